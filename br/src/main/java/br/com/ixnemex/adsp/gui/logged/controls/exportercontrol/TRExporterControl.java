/*
 * Shows a dialog that lists the other volume or processing control panels that match the panel it
 * was built for, lets the user tick some of them, and on confirm copies that panel's exporter JSON
 * into each ticked one. onShow rebuilds the list from the global panel registries each time the
 * dialog opens. addItem inserts and re-sorts rows, and checkSize pads the list with blank rows so
 * it holds at least ten after each change. confirm passes one JSON object from the source panel to
 * every ticked row, closes the dialog, then calls the subclass hook configurationChanged. Cancel
 * rolls each row's checkbox back to its state at the last confirm before closing.
 */
package br.com.ixnemex.adsp.gui.logged.controls.exportercontrol;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Consumer;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class TRExporterControl extends TXRMessageShadowBox<TLoggedPanel> {
    /**
     * Height of the list header row that holds the title column and the toggle-all button.
     */
    private static final int _headerHeight = 35;
    /**
     * Space kept below the list for the confirm and cancel buttons; checkGUI subtracts it from the
     * list height.
     */
    private static final int _buttonsArea = 50;
    private final ADSPConfig _config;
    /**
     * Set only as the last step of the constructor; checkGUI and the visibility handler do nothing
     * while it is false, so layout requests that arrive before the list and buttons exist are
     * ignored.
     */
    private final boolean _constructed;
    /**
     * Rows of the dialog: one per candidate panel, plus blank padding rows whose item is null.
     */
    private final TXScrollList<TRExporterControlItem> _arrays;
    private final TXRButton _confirm, _cancel;
    /**
     * Panel the settings are exported from; it is never offered as a target, and its processor
     * schema and panel type decide which panels are listed.
     */
    private final TPControlPanel _control;
    private final TLoggedPanel _loggedPanel;

    private final ConfirmMessage _confirmMessage;

    public TRExporterControl(final TPControlPanel control_, final TLoggedPanel loggedPanel_, final TXRDialogConfig dialog_, final TXScrollbarPack txScrollbarPackV) {
        super(loggedPanel_, 0, 0, 324, 360, dialog_);
        _control = control_;
        _loggedPanel = loggedPanel_;
        _config = ADSPConfig.getInstance();
        setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.CONTROLS_EXPORT.getValue(), dialog_.getTitleFont(),
                dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {

            @Override
            protected void onTitleChanged() {

            }
        });
        // botoes
        internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM,
                _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // Copies the source settings into the ticked panels and closes the dialog.
                confirm();
            }
        });
        internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL,
                _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // Rolls every row's checkbox back to the state recorded at the last confirm, then
                // closes without exporting.
                cancel();
                close();
            }
        });
        _confirmMessage = new ConfirmMessage(loggedPanel_, 300, 300, NewLang.OK.getValue(), null, null, dialog_, 20) {
        };
        // Bounds are placeholders here; checkGUI sets the real position and size.
        _arrays = new TXScrollList<>(-1, -1, -1, -1, txScrollbarPackV, null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK);
        _arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {
            final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {
                final TXRStringRenderer _titleStr = new TXRStringRenderer(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight(), NewLang.CONTROLS.getValue());

                @Override
                protected void paint(Graphics2D g2d_) {
                    g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                    // Vertical divider at the right edge, separating the name column from the
                    // checkbox column.
                    g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                    _titleStr.paint(g2d_);
                }

                @Override
                protected void resizeNeed() {
                    _titleStr.setBounds(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight());
                }
            };
            final TXRArea areaRight = new TXRArea(-1, -1, -1, -1) {
                final TXRButton button = new TXRButton(0, 0, NewLang.ALL1.getValue(), _config.getFonts().WHITE_PLAIN10_CENTERED, Images.BUTTON_45X23, TXEButtonType.ACTION) {

                    @Override
                    protected void actionPerformed() {
                        // Toggles the checkbox of every non-blank row; see changeAll for how the
                        // direction is chosen.
                        changeAll();
                    }

                    @Override
                    protected int getPaddingLeft() {
                        return 0;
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
                    // Keeps the button centred in whatever space the right column gets.
                    button.setPosition((getWidth() - button.getWidth()) / 2, (getHeight() - button.getHeight()) / 2);
                }
            };

            {
                addChild(areaLeft);
                addChild(areaRight);
            }

            @Override
            protected void resizeNeed() {
                super.resizeNeed();
                int w = 241;
                // 241 equals TRExporterControlItem._firstWidth, so the header's two columns line
                // up with each row's name and checkbox columns.
                areaLeft.setBounds(0, 0, 241, getHeight());
                areaRight.setBounds(241, 0, getWidth() - 241, getHeight());
            }

            @Override
            public String toString() {
                return "Firmaker TitleArea";
            }

            @Override
            protected void paint(Graphics2D g2d_) {
                paintBackground(g2d_, _config.getColors()._cellColor_PAR);
                paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
            }
        });
        _arrays.setMultiSelectionEnabled(true);
        internalAddChild(_arrays);
        _constructed = true;
        // Fills the still empty list with ten blank rows so the dialog never shows a short list.
        checkSize();
    }

    @Override
    protected boolean isConstructed() {
        return _constructed;
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // Layout runs after the superclass has applied the new size, because checkGUI reads
        // getWidth and getHeight.
        checkGUI();
    }

    private void checkGUI() {
        if (isConstructed()) {
            int center, top, divisor;
            top = getTitleMain().toBottom(2);
            // The list starts 2 px under the title and is inset 2 px on each side. Its height
            // leaves _buttonsArea free at the bottom: with the 360 px height given to the
            // superclass and a top of 30, the list is 280 px tall.
            _arrays.setBounds(2, top, getWidth() - 2 * 2, getHeight() - _buttonsArea - top);
            _arrays.fitWidth();
            _arrays.setSelectOnClick(false);
            center = getWidth() / 2;
            divisor = 5;
            // Both buttons sit 5 px above the bottom edge. The right edge of confirm is 2 px left
            // of the centre and cancel starts 2 px right of it, giving a 4 px gap.
            _confirm.setPosition(center - 2 - _cancel.getWidth(), getHeight() - divisor - _confirm.getHeight());
            _cancel.setPosition(center + 2, getHeight() - divisor - _confirm.getHeight());
        }
    }

    @Override
    public void close() {
        super.close();
    }

    protected void setMessage(final String message_) {
    }

    @Override
    protected void onGuiEvent(final TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_VISIBILITY_CHANGED:
                // Re-lays out the dialog whenever it becomes visible, but only once construction
                // has finished.
                if (_constructed && isVisible()) {
                    checkGUI();
                }
                break;
            default:
                break;
        }
    }

    /**
     * If every non-blank row is already ticked, all are unticked; otherwise all are ticked.
     * Example: 3 panels with 2 ticked gives allSelected false, so all 3 become ticked. With no
     * non-blank rows, nothing changes.
     */
    private void changeAll() {
        // verifica se tem todos os selecionados
        boolean allSelected = true;
        TRExporterControlItem item;
        for (int i = 0; i < _arrays.getChildCount(); i++) {
            item = _arrays.getItemAtIndex(i);
            if (item.isNotNull()) {
                if (!item.isSelected()) {
                    allSelected = false;
                    break;
                }
            }
        }
        for (int i = 0; i < _arrays.getChildCount(); i++) {
            item = _arrays.getItemAtIndex(i);
            if (item.isNotNull()) {
                item.setSelectedCheckbox(!allSelected);
            }
        }
    }

    /**
     * Blank rows are skipped because they carry no panel and no checkbox.
     */
    private void cancel() {
        for (int i = 0; i < _arrays.getChildCount(); i++) {
            TRExporterControlItem item = _arrays.getItemAtIndex(i);
            if (item.isNotNull()) {
                item.cancel();
            }
        }
    }

    public void removeItem(final TRExporterControlItem groupItem) {
        // After a removal, checkSize adds blank rows so the list holds at least ten again.
        _arrays.removeListItem(groupItem);
        checkSize();
    }

    public void confirm() {
        TRExporterControlItem item;
        // The source panel's settings are fetched once; that same object is passed to each ticked
        // row in list order.
        TJson exporter = _control.getExporterJSON(-1);
        // coleta informacoes
        for (int i = 0; i < _arrays.getChildCount(); i++) {
            item = _arrays.getItemAtIndex(i);
            // Each ticked row's doOnItemConfirmed writes its own target's title, position and link
            // level into the shared object before handing it to that target. Keys written for one
            // row are therefore replaced by the next row's. Blank rows have an empty hook.
            if (item.isSelected()) {
                item.itemConfirmed(exporter);
            }
        }
        // fecha janela
        close();
        // Notifies the subclass only after the dialog has closed and every target has received its
        // JSON.
        configurationChanged();
    }

    /**
     * Subclass hook called at the end of confirm.
     */
    protected abstract void configurationChanged();

    @Override
    protected void onShow() {
        TRExporterControlItem itemAtIndex;
        ArrayList<TRExporterControlItem> removeList = new ArrayList<>();
        int itemCount = _arrays.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            itemAtIndex = _arrays.getItemAtIndex(i);
            // Every opening starts with all rows unticked.
            itemAtIndex.setSelected(false);
            if (itemAtIndex.getItem() != null) {
                final TPControlPanel control = (TPControlPanel) itemAtIndex.getItem();
                if (control instanceof TPVolumeControlPanel) {
                    // Drops rows whose panel no longer appears in the global volume registry.
                    if (!TPControlPanel.ALL_VOLUME_LIST.values().contains(control)) {
                        removeList.add(itemAtIndex);
                    }
                } else if (control instanceof TRProcessingControlPanel) {
                    // Same check for processing panels against the processing registry.
                    if (!TPControlPanel.ALL_PROCESSING_LIST.values().contains(control)) {
                        removeList.add(itemAtIndex);
                    }
                }

            }
        }
        // Removal happens in a second pass so the indices used by the first loop do not shift.
        for (TRExporterControlItem item : removeList) {
            _arrays.removeListItem(item);
        }
        // A volume panel is offered only if it is not the source, is not already listed, is not
        // internal and shares the source's processor schema object (compared by identity).
        if (_control instanceof TPVolumeControlPanel) {
            TPControlPanel.ALL_VOLUME_LIST.values().forEach(new Consumer<TPVolumeControlPanel>() {
                @Override
                public void accept(final TPVolumeControlPanel t_) {
                    if (t_ != _control) {
                        TRExporterControlItem item = _arrays.getItemByObject(t_);
                        if (item == null) {
                            if (!t_.isInternal()) {
                                if (t_.getProcessorSchema() != null) {
                                    if (t_.getProcessorSchema() == _control.getProcessorSchema()) {
                                        addItem(new TRExporterControlItem(t_) {
                                            @Override
                                            protected void doOnItemConfirmed(final TJson exporter_) {
                                                TXLogFAKE.println("Exporter> " + exporter_);
                                                exporter_.addString("titleStr", t_.getTitleStr());
                                                exporter_.addInt("left", t_.getLeft());
                                                exporter_.addInt("top", t_.getTop());
                                                exporter_.addInt("linkLevel", t_.getLinkLevel());
                                                // The target is always stored as not selected,
                                                // whatever the source's value was.
                                                exporter_.addBoolean("isSelected", false);
                                                t_.setExporterJSON(exporter_); // atualiza o controlador de volume
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } else if (_control instanceof TRProcessingControlPanel) {
            // A processing panel must not be the source, must not be listed yet, and must share
            // both the processor schema object and the control panel type.
            TPControlPanel.ALL_PROCESSING_LIST.values().forEach(new Consumer<TRProcessingControlPanel>() {
                @Override
                public void accept(final TRProcessingControlPanel t_) {
                    if (t_ != _control) {
                        TRExporterControlItem item = _arrays.getItemByObject(t_);
                        if (item == null) {
                            if (t_.getProcessorSchema() != null) {
                                if (t_.getProcessorSchema() == _control.getProcessorSchema()) {
                                    if (t_.getControlPanelType() == _control.getControlPanelType()) {
                                        addItem(new TRExporterControlItem(t_) {
                                            @Override
                                            protected void doOnItemConfirmed(final TJson volumeI) {
                                                TXLogFAKE.println("Exporter> " + volumeI);
                                                volumeI.addString("titleStr", t_.getTitleStr());
                                                volumeI.addInt("left", t_.getLeft());
                                                volumeI.addInt("top", t_.getTop());
                                                volumeI.addInt("linkLevel", t_.getLinkLevel());
                                                volumeI.addBoolean("isSelected", false);
                                                t_.setExporterJSON(volumeI);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // Restores the minimum of ten rows after the removals above.
        checkSize();
    }

    public <Group> void addItem(TRExporterControlItem groupItem_) {
        _arrays.addListItem(groupItem_);
        // Rows are ordered by their panel titles via compareTitle; a row with a null item compares
        // as greater, so blank rows move towards the end.
        _arrays.sort(new Comparator<TRExporterControlItem>() {
            @Override
            public int compare(final TRExporterControlItem item1_, final TRExporterControlItem item2_) {
                TXRTitledArea title1 = item1_.getItem();
                TXRTitledArea title2 = item2_.getItem();
                return title1 == null ? 1 : title1.compareTitle(title2);
            }
        });
        // remove linhas vazias enquanto a lista passar de 10 itens
        boolean wasRemoved = true;
        // Drops blank rows one at a time while more than ten rows remain. Example: 10 rows with 3
        // panels plus one added row makes 11, so one blank row goes. When only real rows remain,
        // removeListItemByInsideObject returns false and the loop stops.
        while (_arrays.getChildCount() > 10 && wasRemoved) {
            wasRemoved = _arrays.removeListItemByInsideObject(null);
        }
        checkSize();
    }

    // completa a lista com linhas vazias ate 10 itens
    private void checkSize() {
        // Example: with 7 rows, 3 blank rows are appended; with 10 or more, nothing is added.
        for (int i = _arrays.getChildCount(); i < 10; i++) {
            _arrays.addListItem(new TRExporterControlItem(null) {
                @Override
                protected void doOnItemConfirmed(final TJson json_) {

                }
            });
        }
    }

    /**
     * Left inset in pixels for title text in the header and in each row.
     */
    public static final int STRING_LEFT = 10;

}
