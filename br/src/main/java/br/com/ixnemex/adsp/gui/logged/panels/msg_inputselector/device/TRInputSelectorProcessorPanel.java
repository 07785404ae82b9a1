/*
 * A modal input-selector dialog that lists one row per device, ordered by the row of the device's
 * cell, with Cancel, Confirm and Reset buttons under the list. The header above the list flips one
 * selection type on or off across every row at once. Confirm commits each row's value, sends it to
 * the row's device, closes the dialog and then calls the subclass's configurationChanged hook.
 * Each time the dialog becomes visible, the rows are synced and checkGUI lays out the list and
 * buttons again. Subclasses supply the group title and the hook that runs after a confirm.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.device;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorHEADER;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorProcessorListItem;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import x.etc.lib;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.title.TXRTitleMain;

public abstract class TRInputSelectorProcessorPanel
        extends TXRMessageShadowBox<TLoggedPanel> {

    public static final int NAME_SIZE = 1000;
    public static final int CHECKBOX_WIDTH = 50;
    private static final int _headerHeight = 80;
    private static final int _buttonsArea = 50;
    public static final int DIVISOR = 23;

    private final ADSPConfig _config = ADSPConfig.getInstance();
    private final boolean _constructed;
    private final TXScrollList<TRInputSelectorProcessorListItem> _panelArray;
    private final TXRButton _confirm;
    private final TXRButton _cancel;
    private final TXRButton _resetBtn;
    public static final int STRING_LEFT = 10;
    private final TRInputSelectorHEADER _header;

    public TRInputSelectorProcessorPanel(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack scrollbarPack_) {
        // The dialog is fixed at 1098 by 600. Its children are created at -1 coordinates and only
        // placed by checkGUI.
        super(loggedPanel_, 0, 0, 1098, 600, dialog_);
        this.setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.INPUTSELECTOR.getValue(), dialog_, true, null) {
            @Override
            protected void onTitleChanged() {
            }
        });
        
        // Cancel only closes the dialog: rows are not confirmed and nothing is sent to devices.
        this.internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                TRInputSelectorProcessorPanel.this.close();
            }
        });
        this.internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                TRInputSelectorProcessorPanel.this.confirm();
            }
        });
        this.internalAddChild(_resetBtn = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.RESET, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // The Reset button only resets the rows in place. Unlike reset(), it neither sends
                // values nor closes, so Confirm or Cancel still decides the outcome.
                TRInputSelectorProcessorPanel.this.internalReset();
            }
        });
        
        _panelArray = new TXScrollList<>(-1, -1, -1, -1, scrollbarPack_, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);
        _panelArray.setHeader(_header = new TRInputSelectorHEADER(_headerHeight) {

            @Override
            protected String getGroupName() {
                return TRInputSelectorProcessorPanel.this.getGroupTitle();
            }

            @Override
            protected int getScrollSize() {
                return _panelArray.getVerticalBarWidth();
            }
            // This counter is a field of the anonymous header because the forEach callbacks cannot
            // change a local variable. select clears it first so that each call starts from zero.
            int activeCount = 0;

            @Override
            protected void select(TRInputSelectorHEADER.SELECTION type_) {
                // There are two passes. The first counts the rows already selected for type_, and
                // the second clears every row if all of them were selected, or else selects every
                // row. With 3 of 5 selected, all 5 become selected; with 5 of 5, all are cleared.
                activeCount = 0;
                TRInputSelectorProcessorPanel.this._panelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {

                    @Override
                    public void accept(TRInputSelectorProcessorListItem item_) {
                        if (item_.isSelected(type_)) {
                            activeCount++;
                        }
                    }
                });
                int count = TRInputSelectorProcessorPanel.this._panelArray.getItemCount();
                TRInputSelectorProcessorPanel.this._panelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
                    @Override
                    public void accept(TRInputSelectorProcessorListItem item_) {
                        if (activeCount == count) {
                            item_.allSelection(type_, false);
                        } else {
                            item_.allSelection(type_, true);
                        }
                    }
                });

            }
        });
        this.internalAddChild(_panelArray);
        // Row clicks are not turned into list selection. checkGUI sets this again on every layout.
        _panelArray.setSelectOnClick(false);
        // isConstructed reports false until this point, so checkGUI skips layout if resizing
        // happens before the buttons and list exist.
        _constructed = true;
        
        // Reset availability mirrors the logged panel's flag and is read again on every show.
        _resetBtn.setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());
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

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_VISIBILITY_CHANGED:
                // This acts only when the dialog becomes visible after construction; hiding the
                // dialog does nothing here.
                if (_constructed && this.isVisible()) {
                    _resetBtn.setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());
                    
                    _panelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
                        @Override
                        public void accept(TRInputSelectorProcessorListItem t) {
                            // Every row syncs before layout, so values edited but not confirmed on
                            // an earlier showing are replaced each time the dialog opens.
                            t.sync();
                        }
                    });
                    checkGUI();
                }
                break;
        }
    }

    /**
     * Each row commits its current value first. Only rows with a device send that value; rows
     * without one just keep it. The dialog closes before configurationChanged runs.
     */
    public void confirm() {
        _panelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
            @Override
            public void accept(TRInputSelectorProcessorListItem item_) {
                item_.confirmCurrentValue();
                TPDevice pDevice = item_.getItem();
                if (pDevice != null) {
                    TXLogFAKE.println("************************************************PRECISAMOS ENVIAR O SENDINPUTSELECTOR " + item_);
                    pDevice.sendInputSelector(item_.getCurrentValue());
                    TXLogFAKE.println("************************************************Enviado ***************************** " + item_);
                }
            }
        });

        this.close();
        this.configurationChanged();
    }

    
    private void selectAll(int flag_) {
        TXLogFAKE.errPrintln("PRECISAMOS rever o select ALL ******************************************************************************");
    }

    /**
     * Rows are reset right away, but confirm (sending, closing and the change hook) is deferred
     * through lib.awtRun instead of running inline.
     */
    public void reset() {
        this.internalReset();
        lib.awtRun(new Runnable() {
            @Override
            public void run() {
                confirm();
            }
        });
    }

    private void internalReset() {
        _panelArray.forEach(new Consumer<TRInputSelectorProcessorListItem>() {
            @Override
            public void accept(TRInputSelectorProcessorListItem item_) {
                item_.reset();
            }
        });
    }

    /**
     * The whole list is re-sorted after every add. Rows without a device go after the others, then
     * rows whose device has no cell, and the rest are in ascending cell row. Devices on rows 3 and
     * 1 plus a row with no device end up as row 1, row 3, then the device-less row.
     */
    public void addItem(TRInputSelectorProcessorListItem item_) {
        _panelArray.addListItem(item_);
        _panelArray.sort(((item1, item2) -> {
            TPDevice panel1 = ((TRInputSelectorProcessorListItem) item1).getItem();
            TPDevice panel2 = ((TRInputSelectorProcessorListItem) item2).getItem();
            if (panel1 == null)
            {
                return 1;
            }
            if (panel2 == null)
            {
                return -1;
            }
            M2DeviceCell cell1 = panel1.getCell2();
            M2DeviceCell cell2 = panel2.getCell2();
            if (cell1 == null)
            {
                return 1;
            }
            if (cell2 == null)
            {
                return -1;
            }
            return Integer.compare(cell1.getRow(), cell2.getRow());
        }));
        checkSize();
    }

    public void clear() {
        _panelArray.clear();
    }

    /**
     * The row is taken out of the list, and the list is not re-sorted.
     */
    public void removeInput(TRInputSelectorProcessorListItem item_) {
        _panelArray.removeListItem(item_);
        checkSize();
    }

    private void checkSize() {
    }

    /**
     * An outside caller can override Reset availability, but the next visibility change sets it
     * again from the logged panel.
     */
    public void setResetEnabled(boolean isResetEnabled_) {
        _resetBtn.setEnabled(isResetEnabled_);
    }

    @Override
    protected void setMessage(String message_) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Runs after confirm has sent the values and closed the dialog.
     */
    protected abstract void configurationChanged();

    /**
     * Supplies the text the header shows through getGroupName.
     */
    protected abstract String getGroupTitle();

    /**
     * The list runs from 2 px below the title down to _buttonsArea px above the bottom, with 2 px
     * side margins. Cancel, Confirm and Reset sit in one row with 5 px gaps, centred horizontally
     * and 5 px above the bottom. If each button were 100 px wide, the row would be 310 px and
     * Cancel would start at (1098 - 310) / 2 = 394.
     */
    private void checkGUI() {
        if (this.isConstructed()) {
            TXRTitleMain titleMain = this.getTitleMain();
            int top = titleMain.toBottom(2);

            _panelArray.setBounds(2, top, this.getWidth() - 4, this.getHeight() - _buttonsArea - top);
            _panelArray.fitWidth();
            _panelArray.setSelectOnClick(false);

            int divisor = 5;
            int size = _cancel.getWidth() + divisor + _confirm.getWidth() + divisor + _resetBtn.getWidth();

            _cancel.setPosition((this.getWidth() - size) / 2, this.getHeight() - divisor - _cancel.getHeight());
            _confirm.setPosition(_cancel.toRight(divisor), this.getHeight() - divisor - _cancel.getHeight());
            // Reset is centred vertically on Cancel's row, so a button of a different height still
            // lines up.
            _resetBtn.setPosition(_confirm.toRight(divisor), _cancel.getTop() + (_cancel.getHeight() - _resetBtn.getHeight()) / 2);

        }
    }
}
