package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.title.TXRTitleSimple;

/**
 * Box of filter buttons shown under the EQ graph. Dragging a button onto the graph adds that
 * filter; subclasses say when a drag may start and what the drop does.
 */
public abstract class TREquButtons extends TXRArea {

  private static final int WIDTH = 150;
  private static final int TITLE_HEIGHT = 30;
  private static final int SPACER = 3;
  private static final int COLUMNS = 2;
  /**
   * Pixels the mouse must move with the button held before a press turns into a drag.
   */
  private static final int DRAG_THRESHOLD = 2;

  private final TXRTitleSimple _title;

  public TREquButtons(final int left_, final int top_, final EBlockType blockType_) {
    super(left_, top_, WIDTH, TITLE_HEIGHT);
    final ADSPConfig config = ADSPConfig.getInstance();
    setBackground(config.getColors().APP_BACKGROUND_DARK1);
    setBorderColor(config.getColors().APP_BORDER_DARK);
    internalAddChild(_title = new TXRTitleSimple(0, 0, getWidth(), TITLE_HEIGHT, NewLang.FILTER_SELECTION.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, config.getColors().APP_BACKGROUND_DARK1, config.getColors().APP_BORDER_DARK, true));

    final TREquButton[] buttons;
    switch (blockType_) {
    case equMultiGraph_a:
      // The first equalizer of a channel also holds the crossover and all-pass slots. The
      // crossover slots take LPF and HPF; the second crossover button carries the HPF images and
      // factory.
      buttons = new TREquButton[] {
          new TREquButtonPeq(this, 0, 0, Images.PEQ, Images.PEQ_DRAG, EEquFactory.PEQ),
          new TREquButtonShelvingLow(this, 0, 0, Images.LOW_SHELVING, Images.LOWSH_DRAG, EEquFactory.SHELV_LOW),
          new TREquButtonShelvingHigh(this, 0, 0, Images.HIGH_SHELVING, Images.HIGHSH_DRAG, EEquFactory.SHELV_HIGH),
          new TREquButtonLpf(this, 0, 0, Images.LPF, Images.LPF_DRAG, EEquFactory.CROSSOVER_LPF),
          new TREquButtonAllPassCrossover(this, 0, 0, Images.HPF, Images.HPF_DRAG, EEquFactory.CROSSOVER_HPF),
          new TREquButtonAllPass1(this, 0, 0, Images.ALLPASS1, Images.ALLPASS1_DRAG, EEquFactory.ALLPASS1),
          new TREquButtonAllPass2(this, 0, 0, Images.ALLPASS2, Images.ALLPASS2_DRAG, EEquFactory.ALLPASS2)
      };
      break;
    default:
      // The other equalizers hold parametric slots only.
      buttons = new TREquButton[] {
          new TREquButtonPeq(this, 0, 0, Images.PEQ, Images.PEQ_DRAG, EEquFactory.PEQ),
          new TREquButtonShelvingLow(this, 0, 0, Images.LOW_SHELVING, Images.LOWSH_DRAG, EEquFactory.SHELV_LOW),
          new TREquButtonShelvingHigh(this, 0, 0, Images.HIGH_SHELVING, Images.HIGHSH_DRAG, EEquFactory.SHELV_HIGH)
      };
      break;
    }

    // The buttons sit under the title in COLUMNS columns, so that the seven buttons of the first
    // equalizer fit in the height left under the graph; the box is at least WIDTH wide.
    int cellWidth = 0;
    int cellHeight = 0;
    for (final TREquButton button : buttons) {
      cellWidth = Math.max(cellWidth, button.getWidth());
      cellHeight = Math.max(cellHeight, button.getHeight());
    }
    final int width = Math.max(WIDTH, COLUMNS * (cellWidth + SPACER) + SPACER);
    final int left = (width - COLUMNS * (cellWidth + SPACER) + SPACER) / 2;
    _title.setDimensions(width, TITLE_HEIGHT);
    final int firstTop = _title.toBottom(SPACER);
    for (int i = 0; i < buttons.length; i++) {
      internalAddChild(buttons[i]);
      buttons[i].setPosition(left + (i % COLUMNS) * (cellWidth + SPACER), firstTop + (i / COLUMNS) * (cellHeight + SPACER));
    }
    // The box ends SPACER below the last row.
    setDimensions(width, firstTop + ((buttons.length + COLUMNS - 1) / COLUMNS) * (cellHeight + SPACER));

    addEventListener(new TREquButtonsDragListener(this, this, DRAG_THRESHOLD));
  }

  @Override
  protected void paint(final Graphics2D g2d_) {
    paintBackground(g2d_);
    paintBorder(g2d_, getBorderColor());
  }

  /**
   * Whether a new filter may be added now. A drag starts only while this is true.
   */
  protected abstract boolean acceptNewFilters();

  /**
   * Called when a button is dropped, after its drag image has left the panel.
   */
  protected abstract void doOnDragEnd(TXAreaDragControlListener<TREquButton> drag_);

  /**
   * Whether the work area is being edited. A drag starts only while this is true.
   */
  protected abstract boolean isEditing();
}
