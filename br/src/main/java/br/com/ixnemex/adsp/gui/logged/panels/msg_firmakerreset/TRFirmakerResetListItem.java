/*
 * A scroll-list row for one device group, with a fixed-width left area showing the group's title
 * and a right area holding a checkbox whose state is the row's selection. A null group gives an
 * empty placeholder row with blank text, whose checkbox is never attached to the right area.
 * Layout happens in resizeNeed, which places both areas, picks the stripe color from the row index
 * and refreshes the text through updateGUI.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;

public class TRFirmakerResetListItem extends TXScrollListItem<M2DeviceGroup> {
   /**
    * Only the checkbox's starting height; the right area's resizeNeed later stretches the checkbox
    * over the whole area.
    */
   private static final int checkboxSize = 26;
   /**
    * Width of the left title column; the panel header uses the same value so header and row
    * columns line up.
    */
   public static final int _firstWidth = 700;
   private final M2DeviceGroup _deviceGroup;
   private TXRStringRenderer _stringRenderer;

   private final TXRArea _areaLeft, _areaRight;
   private final TXRButtonCheckbox _selectBox;

   /**
    * Assigned last in the constructor; updateGUI does nothing until it is set.
    */
   private final boolean _constructed;
   private final ADSPConfig _config = ADSPConfig.getInstance();

   public TRFirmakerResetListItem(M2DeviceGroup deviceGroup_) {
      // Rows are 23 pixels high; the width stays 0 until the list sizes the row.
      super(0, 0, 0, 23, deviceGroup_);
      _deviceGroup = deviceGroup_;

      // The -1 bounds are placeholders; the row's resizeNeed gives the real bounds.
      _areaLeft = new TXRArea(-1, -1, -1, -1) {
         @Override
         protected void paint(Graphics2D g2d_) {
            g2d_.setColor(_config.getColors().APP_BORDER_DARK);
            g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
            g2d_.drawLine(0, 0, 0, getHeight());
            _stringRenderer.paint(g2d_);
         }

         @Override
         protected void resizeNeed() {
            // Centers a 10-pixel text line: a 23-pixel row gives y = (23 - 10) / 2 = 6.
            _stringRenderer.setBounds(0, (getHeight() - 10) / 2, getWidth(), 10);
         }
      };
      _areaRight = new TXRArea(-1, -1, -1, -1) {
         @Override
         protected void paint(Graphics2D g2d_) {
            g2d_.setColor(_config.getColors().APP_BORDER_DARK);
            g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
         }

         @Override
         protected void resizeNeed() {
            super.resizeNeed();

            _selectBox.setBounds(0, 0, getWidth(), getHeight());
            // Centers the checkbox image, e.g. an area 98 wide with an image 26 wide puts it at x
            // = 49 - 13 = 36.
            _selectBox.setImagePoint((getWidth() / 2) - resources.Images.CHECKBOX.getWidth() / 2, (getHeight() / 2) - resources.Images.CHECKBOX.getHeight() / 2);

         }
      };

      // Built with the right area's placeholder width; resizeNeed resets its bounds.
      _selectBox = new TXRButtonCheckbox(0, 0, _areaRight.getWidth(), checkboxSize, "", _config.getFonts().WHITE_PLAIN12_CENTERED, resources.Images.CHECKBOX,
            TXEButtonType.BOOLEAN) {
         // Clicks only toggle the state, which callers read through isSelected.
         @Override
         protected void actionPerformed() {

         }
      };
      // Empty placeholder rows get no checkbox
      if (deviceGroup_ == null) {
         _stringRenderer = new TXRStringRenderer(5, (getHeight() - 10) / 2, getWidth() - 5, 10, "", _config.getFonts().WHITE_PLAIN12_CENTERED);
      }
      else {
         _stringRenderer = new TXRStringRenderer(5, (getHeight() - 10) / 2, getWidth() - 5, 10, deviceGroup_.getTitleStr(),
               _config.getFonts().WHITE_PLAIN12_CENTERED);
         _areaRight.addChild(_selectBox);
      }

      internalAddChild(_areaLeft);
      internalAddChild(_areaRight);

      _constructed = true;
   }

   @Override
   protected void resizeNeed() {
      super.resizeNeed();
      _areaLeft.setBounds(0, 0, _firstWidth, getHeight());
      _areaRight.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());
      // Alternates the background by row index: even rows use _cellColor_IMPAR and odd rows use
      // _cellColor_PAR.
      setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
      updateGUI();
   }

   protected void updateGUI() {
      if (_constructed) {
         if (_deviceGroup == null) {
            _stringRenderer.setText("");
         }
         else {
            _stringRenderer.setText(_deviceGroup.getTitleStr());
         }
      }
   }

   @Override
   protected void paint(Graphics2D g2d_) {
      paintBackground(g2d_);

   }

   /**
    * True when the row backs a real group rather than being a placeholder.
    */
   public final boolean isNotNull() {
      return getItem() != null;
   }

   /**
    * All rows compare equal here; the panel orders rows with its own comparator.
    */
   @Override
   public int compareTo(TXScrollListItem<M2DeviceGroup> other_) {
      return 0;
   }

   public void setSelectedCheckbox(boolean isSelected) {
      _selectBox.setActive(isSelected);
   }

   void cancel() {
      _selectBox.setActive(false, true);
   }

   /**
    * Selection is the checkbox state, not the list's click selection.
    */
   @Override
   public boolean isSelected() {
      return _selectBox.isActive();
   }
}
