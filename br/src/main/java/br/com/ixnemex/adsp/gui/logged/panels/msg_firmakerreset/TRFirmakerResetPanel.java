/*
 * A dialog that lists device groups as checkbox rows, so the user can pick groups to reset.
 * addItem inserts and sorts rows, and checkSize pads the list with placeholder rows up to
 * NULL_QUANTITY. The Confirm button hands a question to the subclass's confirm(title, question,
 * chooser); a yes answer runs confirm(), which calls clearFirmaker for each checked row, closes
 * the dialog and then calls configurationChanged. Each time the dialog becomes visible, the row
 * titles are refreshed and every checkbox is cleared.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class TRFirmakerResetPanel extends TXRMessageShadowBox<TLoggedPanel> {
   private static final int _headerHeight = 25;
   private static final int _buttonsArea = 50;
   private final ADSPConfig _config;
   private final boolean _constructed;
   private final TXScrollList<TRFirmakerResetListItem> _arrays;

   private final TXRButton _confirm;
   private final TXRButton _cancel;
   /**
    * Left inset of the header title text.
    */
   public static final int STRING_LEFT = 0;


   /**
    * Minimum row count; checkSize pads the list up to it with placeholder rows, and addItem
    * removes placeholder rows above it.
    */
   private int NULL_QUANTITY = 17;



   public TRFirmakerResetPanel(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack scrollbarPack_) {
      // The dialog is a fixed 798 by 500 pixels.
      super(loggedPanel_, 0, 0, 798, 500, dialog_);
      _config = ADSPConfig.getInstance();
      setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.FIRMAKERRESET.getValue(), dialog_, true, null) {
         @Override
         protected void onTitleChanged() {
         }
      });


      internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL,
            _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
         @Override
         protected void actionPerformed() {
            close();
         }
      });
      internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM,
            _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
         @Override
         protected void actionPerformed() {
            // The subclass shows the question and calls onYes on acceptance, which leads to the
            // no-argument confirm below.
            confirm(NewLang.CONFIRM.getValue(), NewLang.GROUPRESET_CONFIRMQUESTION.getValue(), new TXRChooser() {
               @Override
               protected void onYes() {
                  confirm();
               }
            });
         }
      });

      _arrays = new TXScrollList<TRFirmakerResetListItem>(-1, -1, -1, -1, scrollbarPack_, null, _config.getColors().APP_BACKGROUND_DARK1,
            _config.getColors().APP_BORDER_DARK);
      _arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {
         private final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {

            // Created with the area's placeholder size; resizeNeed sets the real bounds and
            // centers the text.
            private final TXRStringRenderer _titleStr = new TXRStringRenderer(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight(), NewLang.MATRIZES.getValue());

            @Override
            protected void paint(Graphics2D g2d_) {
               g2d_.setColor(_config.getColors().APP_BORDER_DARK);
               g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());

               _titleStr.paint(g2d_);
            }

            @Override
            protected void resizeNeed() {
               _titleStr.setBounds(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight());
               _titleStr.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            }
         };
         private final TXRArea areaRight = new TXRArea(-1, -1, -1, -1) {
            // Selects every row in the list
            private final TXRButton button = new TXRButton(0, 0, NewLang.ALL1.getValue(), _config.getFonts().WHITE_PLAIN10_CENTERED, Images.BUTTON_45X23,
                  TXEButtonType.ACTION) {
               @Override
               protected void actionPerformed() {
                  // Checks every row in the list; placeholder rows also own a checkbox, so they
                  // are included.
                  _arrays.forEach(new Consumer<TRFirmakerResetListItem>() {
                     @Override
                     public void accept(TRFirmakerResetListItem t) {
                        t.setSelectedCheckbox(true);
                     }
                  });
               }
            };

            {
               button.setShift(-4);
               addChild(button);
            }

            @Override
            protected void paint(Graphics2D g2d_) {
            }

            @Override
            protected void resizeNeed() {
               button.setPosition((getWidth() - button.getWidth()) / 2, (getHeight() / 2) - (button.getHeight() / 2));
            }
         };

         {
            addChild(areaLeft);
            addChild(areaRight);
         }

         @Override
         protected void resizeNeed() {
            super.resizeNeed();
            // Uses the row's left-column width so the header columns sit over the row columns.
            int w = TRFirmakerResetListItem._firstWidth;
            areaLeft.setBounds(0, 0, w, getHeight());
            areaRight.setBounds(w, 0, getWidth() - w, getHeight());
         }

         @Override
         public String toString() {
            return "FirmakerResetPanel TitleArea";
         }

         @Override
         protected void paint(Graphics2D g2d_) {
            paintBackground(g2d_, _config.getColors()._cellColor_PAR);
            paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
         }
      });

      internalAddChild(_arrays);
      // Clicking a row does not select it; the checkboxes alone mark the chosen groups.
      _arrays.setSelectOnClick(false);
      _constructed = true;
      // Pads at construction, so the empty dialog starts with NULL_QUANTITY placeholder rows.
      checkSize();
   }

   @Override
   protected boolean isConstructed() {
      return _constructed;
   }

   @Override
   protected void resizeNeed() {
      super.resizeNeed();
      checkGUI();
   }

   private void checkGUI() {
      if (isConstructed()) {
         // The list spans from 2 pixels below the title to 50 pixels above the bottom, leaving
         // room for the buttons: with a height of 500 and top = 30, its height is 500 - 50 - 30 =
         // 420.
         int top = getTitleMain().toBottom(2);
         _arrays.setBounds(2, top, getWidth() - 4, getHeight() - 50 - top);

         _arrays.fitWidth();
         _arrays.setSelectOnClick(false);
         int center = getWidth() / 2;
         int divisor = 5;
         // Centers the two buttons with a 4-pixel gap, 5 pixels above the bottom edge: at width
         // 798 the center is 399, so Cancel ends at 397 and Confirm starts at 401.
         _cancel.setPosition(center - 2 - _cancel.getWidth(), getHeight() - 5 - _cancel.getHeight());
         _confirm.setPosition(center + 2, getHeight() - 5 - _cancel.getHeight());
      }
   }

   @Override
   public void close() {
      super.close();
   }

   protected void setMessage(String message_) {
   }

   @Override
   protected void onGuiEvent(TXGuiEvent event_) {
      super.onGuiEvent(event_);
      switch (event_.getType()) {
         case GUI_VISIBILITY_CHANGED:
            // Runs on each showing, so checkboxes left from an earlier showing don't carry over
            // and titles show current names.
            if (_constructed && isVisible()) {
               _arrays.forEach(new Consumer<TRFirmakerResetListItem>() {
                  @Override
                  public void accept(TRFirmakerResetListItem t) {
                     t.updateGUI();
                     t.setSelectedCheckbox(false);
                  }
               });
               checkGUI();
            }
            break;
         default:
            break;
      }
   }

   public void confirm() {
      // Checked groups are gathered first, so clearFirmaker never runs while the list is being
      // walked.
      ArrayList<M2DeviceGroup> clearList = new ArrayList<M2DeviceGroup>();

      _arrays.forEach(new Consumer<TRFirmakerResetListItem>() {
         @Override
         public void accept(TRFirmakerResetListItem t) {
            if (t.isSelected()) clearList.add(t.getItem());
         }
      });

      clearList.forEach(new Consumer<M2DeviceGroup>() {
         @Override
         public void accept(M2DeviceGroup t) {
            clearFirmaker(t);
         }
      });

      // The dialog closes before configurationChanged notifies the subclass.
      close();
      configurationChanged();
   }

   public void addItem(TRFirmakerResetListItem item_) {
      _arrays.addListItem(item_);
      // The cast requires each item to be a TXRTitledArea. When the first item is null (a
      // placeholder), the comparator returns 1, which moves placeholders toward the end.
      _arrays.sort(new Comparator<TRFirmakerResetListItem>() {
         @Override
         public int compare(TRFirmakerResetListItem item1_, TRFirmakerResetListItem item2_) {
            TXRTitledArea title1 = (TXRTitledArea)item1_.getItem();
            TXRTitledArea title2 = (TXRTitledArea)item2_.getItem();
            return title1 == null ? 1 : title1.compareTitle(title2);
         }
      });
      // Drop empty placeholder rows while the list holds more than the minimum
      for (boolean wasRemoved = true; _arrays.getChildCount() > NULL_QUANTITY && wasRemoved; wasRemoved = _arrays.removeListItemByInsideObject(null))
         ;
      checkSize();
   }

   public void removeInput(TRFirmakerResetListItem item_) {
      // Padding after removal keeps the row count at NULL_QUANTITY or more.
      _arrays.removeListItem(item_);
      checkSize();
   }

   // Pads the list with empty rows up to the minimum count
   private void checkSize() {
      // For example, 12 rows gain 5 placeholders to reach 17.
      for (int i = (_arrays.getChildCount()); i < NULL_QUANTITY; i++)
         _arrays.addListItem(new TRFirmakerResetListItem(null));
   }

   /**
    * Hook that shows the confirmation question and calls chooser_.onYes when the user accepts.
    */
   protected abstract void confirm(String title_, String question_, TXRChooser chooser_);

   /**
    * Called once after the selected groups are cleared and the dialog is closed.
    */
   protected abstract void configurationChanged();

   /**
    * Called once for each checked row, with that row's item.
    */
   protected abstract void clearFirmaker(M2DeviceGroup item_);

}
