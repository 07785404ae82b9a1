package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;

/**
 * A 47x47 cursor of five image buttons around its center. The buttons perform no action
 * themselves; each gets a double-tap listener and a drag listener that moves the cursor.
 */
public abstract class TRControlPanelCursor extends TXRArea {
  @Override
  public String toString() {
    return "TRCursor";
  }
  private final TXRButton _buttonLeft;
  private final TXRButton _buttonUp;
  private final TXRButton _buttonRight;
  private final TXRButton _buttonDown;
  private final TXRButton _buttonCenter;
  private static final int SIZE = 47;

  /**
   * 
   * @param centerX_ posição horizontal do centro do cursor
   * @param centerY_ posição vertical do centro do cursor
   */
  public TRControlPanelCursor(final int centerX_, final int centerY_) {
      // Centered on the given point. SIZE/2 is 23, so a center of 100 gives left 77.
      super(centerX_ - (SIZE / 2), centerY_ - (SIZE / 2), SIZE, SIZE);

    // Center of the area in local coordinates, 23.
    final int middle = SIZE / 2;
    create(_buttonCenter = new TXRButton(middle - (Images.EQUCURSOR_CENTER.getWidth() / 2), middle - (Images.EQUCURSOR_CENTER.getHeight() / 2), Images.EQUCURSOR_CENTER.getWidth(), Images.EQUCURSOR_CENTER.getHeight(), "", TXRFontPack.NULL, Images.EQUCURSOR_CENTER, TXEButtonType.NONE) {
      @Override
      protected void actionPerformed() {
      }

      @Override
      protected boolean changeOnMouseExit() {
        return false;
      }
    });

    // The left arrow's right edge sits 3 pixels left of the middle, and the arrow is centered
    // vertically.
    create(_buttonLeft = new TXRButton(middle - Images.EQUCURSOR_LEFT.getWidth() - 3, middle - (Images.EQUCURSOR_LEFT.getHeight() / 2), Images.EQUCURSOR_LEFT.getWidth(), Images.EQUCURSOR_LEFT.getHeight(), "", TXRFontPack.NULL, Images.EQUCURSOR_LEFT, TXEButtonType.NONE) {
      @Override
      protected void actionPerformed() {
      }

      @Override
      protected boolean changeOnMouseExit() {
        return false;
      }
    });
    // The up arrow's bottom edge sits 4 pixels above the middle.
    create(_buttonUp = new TXRButton(middle - (Images.EQUCURSOR_UP.getWidth() / 2), middle - Images.EQUCURSOR_UP.getHeight() - 4, Images.EQUCURSOR_UP.getWidth(), Images.EQUCURSOR_UP.getHeight(), "", TXRFontPack.NULL, Images.EQUCURSOR_UP, TXEButtonType.NONE) {
      @Override
      protected void actionPerformed() {
      }

      @Override
      protected boolean changeOnMouseExit() {
        return false;
      }
    });
    // Fixed x of 29, 6 pixels right of the middle. Unlike left and up, this does not depend on the
    // image size.
    create(_buttonRight = new TXRButton(29, middle - (Images.EQUCURSOR_RIGHT.getHeight() / 2), Images.EQUCURSOR_RIGHT.getWidth(), Images.EQUCURSOR_RIGHT.getHeight(), "", TXRFontPack.NULL, Images.EQUCURSOR_RIGHT, TXEButtonType.NONE) {
      @Override
      protected void actionPerformed() {
      }

      @Override
      protected boolean changeOnMouseExit() {
        return false;
      }
    });
    // Fixed y of 28, 5 pixels below the middle.
    create(_buttonDown = new TXRButton(middle - (Images.EQUCURSOR_DOWN.getWidth() / 2), 28, Images.EQUCURSOR_DOWN.getWidth(), Images.EQUCURSOR_DOWN.getHeight(), "", TXRFontPack.NULL, Images.EQUCURSOR_DOWN, TXEButtonType.NONE) {
      @Override
      protected void actionPerformed() {
        throw new UnsupportedOperationException("Not supported yet.");
      }

      @Override
      protected boolean changeOnMouseExit() {
        return false;
      }
    });
  }

  @Override
  protected void paint(final Graphics2D g2d_) {
  }

  /**
   * Adds the button as a child and attaches a double-tap listener whose timing and submenu flags
   * are read from ADSPConfig. Both listener callbacks are empty. A drag that draggEnabled allows
   * calls move with the pointer's movement that the cursor has not followed yet.
   */
  private void create(final TXRButton button_) {
    internalAddChild(button_);
    final ADSPConfig config = ADSPConfig.getInstance();

    button_.addEventListener(new TXEDoubleTabActionListener(ToLoggedPanel.getInstance().getBackground(), config.getDouble_Tab_Time(), config.getHiddenTab_Action_SubMenu(), config.getBlockEvents_InSubMenu(), true) {
      @Override
      protected void double_Tab_FIRE() {
      }

      @Override
      protected void double_Tab_BLOCK() {
      }
    });
    button_.addEventListener(new TXAreaDragControlListener<Object>(button_) {
      @Override
      protected boolean onDragStart() {
        return draggEnabled();
      }

      @Override
      protected void onDragMove() {
        // The pointer's offset, in the button's own coordinates, from the point that pressed it:
        // the movement the cursor has yet to follow, rounding of earlier steps included.
        move(getLeft() - getLeftMouseDown(), getTop() - getTopMouseDown());
      }
    });
  }

  protected abstract boolean draggEnabled();

  protected abstract void move(final int left_, final int top_);

  /**
   * Directions in which a cursor may move the slide.
   */
  public enum ECursor {

    /**
     * Para ir com o slide pra esquerda mano
     */
    LEFT,
    /**
     * Slide pra cima mano
     */
    UP,
    /**
     * Slide pra direita mano
     */
    RIGHT,
    /**
     * Slide pra baixo mano
     */
    DOWN,
    /**
     * Slide vertical e/ou horizontal mano
     */
    BOTH,
    /**
     * Quando desisti e para mano
     */
    CENTER,
    /**
     * Se não, aí agora não vai mexer nada cazzo
     */
    NONE;
  }
}
