/*
 * Horizontal scrolling menu bar that lays out diamond buttons inside a viewport, left to right in
 * ascending button-index order, with a scroll arrow at each end. checkPermissions adds or drops a
 * button and then calls checkGUI, which recomputes the total button width, resizes the viewport's
 * virtual area, clamps the scroll offset and enables the arrows only when the buttons overflow.
 * The scroll offset is the virtual area's left and stays between the right-aligned minimum and 0.
 * resizeNeed repositions the arrows and viewport and then also calls checkGUI.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_menu;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import resources.Images;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXViewport;

public class TMenu extends TXRArea {
   
   private enum Direction {
      LEFT, RIGHT
   };
   
   private final TXRButton _scrollLeft;
   private final TXRButton _scrollRight;
   private final TXViewport _viewPort;
   /**
    * Sum of the virtual widths of all registered buttons, as of the last checkGUI.
    */
   private int _currentButtonsWidth;
   /**
    * Viewport width recorded at the end of the last checkGUI, so the next call can tell whether
    * the view was right-aligned before the relayout.
    */
   private int _lastVisibleButtonsWidth;
   
   public TMenu() {
      super(0, -1, -1, Images.SCROLL_LEFT.getHeight() + 4);
      setBackground(ADSPConfig.getInstance().getColors().APP_BACKGROUND_LIGHT);
      setBorderColor(ADSPConfig.getInstance().getColors().APP_BORDER_DARK);
      setConstructed_AreaLevel(false);
      
      internalAddChild(_scrollLeft = new TXRButton(2, 2, Images.SCROLL_LEFT, TXEButtonType.ACTION) {
         @Override
         protected void actionPerformed() {
            move(Direction.LEFT);
         }
      });
      
      internalAddChild(_scrollRight = new TXRButton(-1, 2, Images.SCROLL_RIGHT, TXEButtonType.ACTION) {
         @Override
         protected void actionPerformed() {
            move(Direction.RIGHT);
         }
      });
      
      
      internalAddChild(_viewPort = new TXViewport(0, 0, null, null) {
         @Override
         protected void resizeNeed() {
         }
      });
      setConstructed_AreaLevel(true);
   }
   
   @Override
   protected void resizeNeed() {
      // Skipped during construction because the children assigned in the constructor do not exist
      // yet.
      if(isConstructed()) {
         _scrollLeft.setPosition(2, 2);
         _scrollRight.setPosition(getWidth() - _scrollRight.getWidth() - 2, 2);
         _viewPort.setBounds(_scrollLeft.toRight(0), _scrollLeft.getTop(), getWidth() - _scrollLeft.toRight(1) - _scrollLeft.getWidth() - 1, _scrollLeft.getHeight());
         checkGUI();
      }
   }
   
   /**
    * Scrolls by one visible page and clamps the result. With 500 px of buttons and a 200 px
    * viewport, RIGHT goes 0 to -200 to -300 (the right-aligned limit), and LEFT then goes -300 to
    * -100 to 0.
    */
   private void move(Direction direction_) {
      int top = _viewPort.getVirtual().getTop();
      int currentLeft = _viewPort.getVirtual().getLeft();
      int visibleSize = getVisibleButtonsWidth();
      
      switch(direction_) {
      case LEFT:
         // Scroll to left, new value can be negative
         _viewPort.getVirtual().setPosition(Math.min(0, currentLeft + visibleSize), top);
         break;
      case RIGHT:
         // Scroll to right, new value must align buttons to right
         _viewPort.getVirtual().setPosition(Math.max(getMostRightAlignedLeft(), currentLeft - visibleSize), top);
         break;
      }
   }
   
   @Override
   protected void paint(Graphics2D g2d_) {
      paintBackground(g2d_, getBackground());
      paintBorder(g2d_, getBorderColor());
   }
   
   /**
    * Keyed by each button's index, so the sorted keys give the display order; at most one button
    * per index.
    */
   private final HashMap<Integer, TRDiamondButton> _buttonMap = new HashMap<Integer, TRDiamondButton>();
   
   /**
    * add_ true registers and shows the button; add_ false runs the optional callback first and
    * then removes whatever button holds that index. Re-adding the same instance is accepted, but a
    * different button with an occupied index throws.
    */
   public void checkPermissions(TRDiamondButton button_, boolean add_, Runnable noPermissionCase_) {
      if(add_) {
         final TRDiamondButton previous = _buttonMap.get(button_.getButtonIndex());
         if(previous != null && previous != button_) {
            throw new UnsupportedOperationException("Buttons with same index: " + previous.getText() + " and " + button_.getText());
         }
         _buttonMap.put(button_.getButtonIndex(), button_);
         _viewPort.addChild(button_);
      } else {// Sem permissão. Tirar da lista
         if(noPermissionCase_ != null) {
            noPermissionCase_.run();
         }
         _buttonMap.remove(button_.getButtonIndex());
         _viewPort.removeChild(button_);
      }
      
      checkGUI();
   }
   
   /**
    * Rebuilds the layout from _buttonMap and must run after every change to the buttons or to the
    * viewport width.
    */
   private void checkGUI() {
      // Atual estado dos botões
      int previousButtonsWidth = _currentButtonsWidth;
      int previousVisibleButtonsWidth = _lastVisibleButtonsWidth;
      int currentLeft = _viewPort.getVirtual().getLeft();
      // True when the buttons overflowed and the view sat at the right-aligned limit under the old
      // sizes. For example, 500 px of buttons in a 200 px view at -300 stay right-aligned after a
      // 100 px button is added, moving to -400.
      boolean keepRightAligned = previousButtonsWidth > previousVisibleButtonsWidth && currentLeft == Math.min(0, previousVisibleButtonsWidth - previousButtonsWidth);
      
      ArrayList<Integer> keySet = new ArrayList<Integer>(_buttonMap.keySet());
      keySet.sort(new Comparator<Integer>() {
         @Override
         public int compare(Integer o1_, Integer o2_) {
            return o1_.compareTo(o2_);
         }
      });
      
      // Reposiciona
      _currentButtonsWidth = 0;
      // Buttons are packed with no gaps, each starting where the previous one's virtual width
      // ends.
      for(Integer i : keySet) {
         final TRDiamondButton b = _buttonMap.get(i);
         b.setPosition(_currentButtonsWidth, 0);
         _currentButtonsWidth += b.getWidthVirtual();
      }
      
      final int visibleButtonsWidth = getVisibleButtonsWidth();
      final boolean bigger = _currentButtonsWidth > visibleButtonsWidth;
      // The virtual area is never narrower than the viewport, so a short row still fills it.
      _viewPort.setVirtualDimensions(Math.max(_currentButtonsWidth, visibleButtonsWidth), Math.max(0, _viewPort.getHeight()));
      
      adjustVirtualPosition(keepRightAligned);
      _scrollLeft.setEnabled(bigger);
      _scrollRight.setEnabled(bigger);
      
      // Must be the last step, because the next call reads this value as the previous state.
      _lastVisibleButtonsWidth = visibleButtonsWidth;
   }
   
   private int getVisibleButtonsWidth() {
      return Math.max(0, _viewPort.getWidth());
   }
   
   /**
    * Offset that puts the last button at the viewport's right edge; it is 0 when the buttons fit.
    */
   private int getMostRightAlignedLeft() {
      return Math.min(0, getVisibleButtonsWidth() - _currentButtonsWidth);
   }
   
   /**
    * Forces the right-aligned offset when requested, and otherwise only clamps an out-of-range
    * offset into [min, 0], leaving valid offsets unchanged.
    */
   private void adjustVirtualPosition(boolean keepRightAligned_) {
      int top = _viewPort.getVirtual().getTop();
      int currentLeft = _viewPort.getVirtual().getLeft();
      int minLeft = getMostRightAlignedLeft();
      int nextLeft = currentLeft;
      if(keepRightAligned_ || currentLeft < minLeft) {
         nextLeft = minLeft;
      } else if(currentLeft > 0) {
         nextLeft = 0;
      }

      if(nextLeft != currentLeft) {
         _viewPort.getVirtual().setPosition(nextLeft, top);
      }
   }

   /**
    * Shows the alternative right-arrow image only when the buttons overflow, the sync button is
    * the one registered under its index, and the button is scrolled past the viewport's right
    * edge. Every other case restores the default image.
    */
   public void setScrollRight(TRButtonCenter syncButton__, TXButtonPack scrollRightImagePack__) {
      if(syncButton__ != null && _currentButtonsWidth > getVisibleButtonsWidth()) {
         final TRDiamondButton b = _buttonMap.get(syncButton__.getButtonIndex());
         if(b != syncButton__) {
            _scrollRight.setImagePack(Images.SCROLL_RIGHT);
         } else {
            // Converts the button's virtual x into viewport coordinates by adding the scroll
            // offset, which is negative or 0.
            final int left = syncButton__.getLeft() + _viewPort.getVirtual().getLeft();
            _scrollRight.setImagePack(left >= getVisibleButtonsWidth() ? (scrollRightImagePack__ == null ? Images.SCROLL_RIGHT : scrollRightImagePack__) : Images.SCROLL_RIGHT);
         }
      } else {
         _scrollRight.setImagePack(Images.SCROLL_RIGHT);
      }
   }
}
