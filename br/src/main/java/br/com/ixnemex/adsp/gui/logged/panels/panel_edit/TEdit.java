/*
 * A vertical side panel of editing actions. It builds two toggle buttons, a model select box and a
 * column of action buttons, and each button reports its action as an EditOption through the
 * abstract editOption. checkPermisions rebuilds the child list so that only the controls the
 * logged user may use are stacked from top to bottom, and the separate setters switch groups of
 * buttons on or off from outside. Subclasses react to the configure toggle, rebuild their body
 * view and save temporary state through the abstract hooks.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_edit;

import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Iterator;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.controls.selectbox.TXRSelectBoxItem_interface;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TEdit extends TXRArea {

    private final int bWidth = Images.BLUE_MO.getWidth();
    /**
     * Horizontal offset that centres a column of BLUE_MO-sized buttons within the panel width;
     * every child is placed at this x.
     */
    private final int bLeft = (getWidth() - bWidth) / 2;
    private final int bHeight = Images.BLUE_MO.getHeight();
    private final ADSPConfig _config = ADSPConfig.getInstance();

    private final TRButtonCenter _openButton;
    private final TRButtonCenter _showProcessings;

    private final TXRButton _createVolume;
    private final TXRButton _removeAllSolo;
    private final TXRButton _createProcessing;
    private final TXRButton _createProcessingGroup;
    private TXRButton _resetAllHardware;
    private final TXRSelectBox<TXRSelectBoxItem> _selectBox;
    private final TXRButton _resetAllSoftware;
    private final TXRButton _createMatrizM2;
    private TXRButton _resetFirmaker;

    private final TXRButton _testButton1;
    private final TXRButton _resetAllApplication;
    private final TXRButton _testButton2;

    /**
     * Running y coordinate used by addChild: each added control is placed at nextPos plus its
     * offset, and nextPos then moves to that control's bottom.
     */
    private int nextPos;

    @Override
    public String toString() {
        return "EditPanel";
    }

    protected abstract void doOnOnEditing(boolean isActive_);

    public TEdit() {
        super(-1, -1, 140, -1);

        // BOOLEAN toggle: on each press the subclass is told the new editing state before the
        // panel is shown or hidden to match it, then the body is rechecked and the state is saved.
        _openButton = new TRButtonCenter(TPermission.WORCONF_EDIT, 1, NewLang.CONFIGURE.getValue(), TXEButtonType.BOOLEAN,
                _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            protected void actionPerformed() {
                TEdit.this.doOnOnEditing(isActive());
                TEdit.this.setVisible(isActive());
                TEdit.this.bodyCheckGUI();
                TEdit.this.saveTemp();
            }
        };

        // Toggle that enables both processing-creation buttons and shows or hides every entry in
        // the shared processing list to match its own active state.
        _showProcessings = new TRButtonCenter(TPermission.PROCESSING_ADMIN, 3, NewLang.PROCESSING, TXEButtonType.BOOLEAN,
                _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            protected void actionPerformed() {
                _createProcessing.setEnabled(isActive());
                _createProcessingGroup.setEnabled(isActive());
                TRProcessingControlPanel.ALL_PROCESSING_LIST.showAll(isActive());
                TEdit.this.saveTemp();
            }
        };

        // Any change of selection enables the virtual-matrix button, which afterCreate leaves
        // disabled while nothing has been chosen.
        _selectBox = new TXRSelectBox<TXRSelectBoxItem>(bLeft, _showProcessings.toBottom(15), Images.SELECTBOX_107x36, Images.SELECTBOX_BTN,
                _config.getFonts().WHITE_BOLD12_CENTERED,
                _config.getColors().APP_BORDER_DARK_ITEMS, _config.getColors().APP_BORDER_LIGHT) {
            @Override
            protected void doOnValueChanged(TXRSelectBoxItem value_) {
                _createMatrizM2.setEnabled(true);
            }
        };

        _createMatrizM2 = new TXRButton(bLeft, _selectBox.toBottom(5), bWidth, bHeight,
                NewLang.MATRIZ_VIRTUAL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // With no selection nothing is sent; otherwise the item's wrapped object, a TModel
                // as added in modelInitialized, goes along with CREATE_MATRIZM2.
                TXRSelectBoxItem_interface selected = _selectBox.getSelected();
                if (selected != null) {
                    editOption(EditOption.CREATE_MATRIZM2, selected.getItem());
                }
            }
        };

        _createVolume = new TXRButton(bLeft, _createMatrizM2.toBottom(15), bWidth, bHeight,
                NewLang.VOLUME, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.CreateVolume);
            }
        };
        _removeAllSolo = new TXRButton(bLeft, _createVolume.toBottom(15), bWidth, bHeight,
                NewLang.VOLUME_DISABLE_SOLO, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.DisableSolo);
            }
        };
        // Positions given in the constructor are only starting values, because checkPermisions
        // places every permitted button again.
        _createProcessing = new TXRButton(bLeft, _createVolume.toBottom(0), bWidth, bHeight,
                NewLang.PROCESSING, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.CreateProcessing);
            }
        };
        _createProcessingGroup = new TXRButton(bLeft, _createProcessing.toBottom(0), bWidth, bHeight,
                NewLang.PROCESSING_GROUP, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.CreateProcessingGroup);
            }
        };

        _resetAllHardware = new TXRButton(bLeft, _createProcessingGroup.toBottom(25), bWidth, bHeight,
                NewLang.RESET_ALL_DEVICES, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.OpenHardwareReset);
            }
        };
        _resetAllSoftware = new TXRButton(bLeft, _resetAllHardware.toBottom(0), bWidth, bHeight,
                NewLang.RESET_ALL_SOFTWARE, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.ResetAllSoftware);
            }
        };
        _resetFirmaker = new TXRButton(bLeft, _resetAllSoftware.toBottom(0), bWidth, bHeight,
                NewLang.RESET_ALL_FIRMAKER, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.ResetFirmaker);
            }
        };
        _resetAllApplication = new TXRButton(bLeft, _resetFirmaker.toBottom(25), bWidth, bHeight,
                NewLang.RESET_ALL_APPLICATION, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.ResetApplication);
            }
        };

        // Both developer buttons pass true as the option value, while the other action buttons
        // pass null through the one-argument editOption.
        _testButton1 = new TXRButton(bLeft, _resetAllApplication.toBottom(0), bWidth, bHeight,
                "#SEND_BEGIN", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.YELLOW_ACTIVE, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.SEND_BEGIN_RELEASE, true);
            }
        };
        _testButton2 = new TXRButton(bLeft, _testButton1.toBottom(0), bWidth, bHeight,
                "#SEND_COMPLETE", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.YELLOW_ACTIVE, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                editOption(EditOption.SEND_COMPLETE_RELEASE, true);
            }
        };

        // Sets the initial states only after every control exists, since it touches fields that
        // are assigned above.
        afterCreate();
    }

    protected abstract void bodyCheckGUI();

    private void afterCreate() {
        // Both toggles start active, so the panel begins in editing mode and with processings
        // shown.
        _openButton.setActive(true, true);
        _showProcessings.setActive(true, true);
        // The select box and the solo, matrix and reset buttons start disabled until permissions,
        // a selection or the setters below enable them.
        _selectBox.setEnabled(false);
        _createMatrizM2.setEnabled(false);
        _removeAllSolo.setEnabled(false);
        _resetAllHardware.setEnabled(false);
        _resetAllSoftware.setEnabled(false);
        _resetFirmaker.setEnabled(false);
        _resetAllApplication.setEnabled(false);
        this.setBackground(ADSPConfig.getInstance().getColors().APP_BACKGROUND_LIGHT);
        this.setBorderColor(ADSPConfig.getInstance().getColors().APP_BORDER_DARK);
    }

    /**
     * Places a permitted control at the current nextPos plus offset_, adds it and moves nextPos to
     * its bottom. A control without permission is removed and leaves nextPos as it was, so the
     * controls after it close the gap. Example: if the user lacks the virtual-matrix permission,
     * _createVolume lands at the starting nextPos plus 15. autoEnable only switches a permitted
     * control on; it never disables one.
     */
    private void addChild(TXRArea button_, int offset_, boolean hasPermission_, boolean autoEnableIfHasPermission_) {
        if (hasPermission_) {
            button_.setPosition(bLeft, nextPos + offset_);
            internalAddChild(button_);
            nextPos = button_.toBottom(0);
            if (autoEnableIfHasPermission_) {
                button_.setEnabled(hasPermission_);
            }
        } else {
            internalRemoveChild(button_);
        }
    }

    /**
     * Must run again whenever the logged user changes, because it clears every child and rebuilds
     * the column from scratch. The open and processings toggles are not re-added here; they are
     * reached through the getters so they can be placed elsewhere.
     */
    public void checkPermisions(TUser loggedUser_) {
        clearChild();
        nextPos = bLeft;

        // The select box and the matrix button share one permission. Only the select box is
        // enabled automatically, and the matrix button waits for a selection.
        addChild(_selectBox, 15, loggedUser_.hasPermission(TPermission.WORCONF_CREATE_MATRIZ_VIRTUAL), true);
        addChild(_createMatrizM2, 0, loggedUser_.hasPermission(TPermission.WORCONF_CREATE_MATRIZ_VIRTUAL), false);

        addChild(_createVolume, 15, loggedUser_.hasPermission(TPermission.VOLUME_CREATE), false);
        addChild(_removeAllSolo, 0, loggedUser_.hasPermission(TPermission.VOLUME_VIEW), false);

        addChild(_createProcessing, 0, loggedUser_.hasPermission(TPermission.PROCESSING_CREATE), false);
        addChild(_createProcessingGroup, 0, loggedUser_.hasPermission(TPermission.PROCESSING_CREATE), false);
        // The reset buttons are added but not enabled; setResetEnabled decides their state.
        addChild(_resetAllHardware, 15, loggedUser_.hasPermission(TPermission.RESET_HARDWARE), false);
        addChild(_resetAllSoftware, 0, loggedUser_.hasPermission(TPermission.RESET_SOFTWARE), false);
        addChild(_resetFirmaker, 0, loggedUser_.hasPermission(TPermission.RESET_FIRMAKER), false);
        addChild(_resetAllApplication, 15, loggedUser_.hasPermission(TPermission.RESET_APPLICATION), false);

        // The developer buttons appear only when Developer.show allows it for this panel and
        // button.
        addChild(_testButton1, 5, Developer.show(this, _testButton1), false);
        addChild(_testButton2, 5, Developer.show(this, _testButton2), false);
    }

    public final TRButtonCenter getOpenButton() {
        return _openButton;
    }

    /**
     * The processings toggle is returned through its TRDiamondButton supertype.
     */
    public final TRDiamondButton getProcessingsButton() {
        return _showProcessings;
    }

    protected abstract void saveTemp();

    @Override
    protected void paint(Graphics2D g2d_) {
        // The background is painted before the border so that the border is drawn on top.
        paintBackground(g2d_, getBackground());
        paintBorder(g2d_, getBorderColor());
    }

    /**
     * Shortcut for actions that carry no value; subclasses receive null as value_.
     */
    private void editOption(EditOption editOption_) {
        editOption(editOption_, null);
    }

    protected abstract void editOption(EditOption option_, Object value_);

    /**
     * Action codes passed to editOption. Only some of them are raised by this panel's own buttons,
     * and subclasses dispatch on the rest.
     */
    public static enum EditOption {
        DETECT_LINEARRAY, CreateMatriz, CREATE_MATRIZM2, CreateVolume, DisableSolo,
        CreateProcessing, CreateProcessingGroup, OpenInputSelection,
        OpenHardwareReset, ResetAllSoftware, ResetFirmaker,
        ResetApplication, Factory, Processing, SEND_FIR, SEND_TERFLY, SEND_BEGIN_RELEASE, SEND_COMPLETE_RELEASE;
    }

    /**
     * Adds one select-box item for each registered model that allows virtual matrices. Each item
     * is as wide as the select box and 20 pixels high. Items appear in HashMap iteration order,
     * not sorted by key.
     */
    public void modelInitialized() {
        int height = 20;
        HashMap<Integer, TModel> modelList = TModel.getModelList();
        Iterator<TModel> iterator = modelList.values().iterator();
        while (iterator.hasNext()) {
            TModel model = iterator.next();
            if (model.enableVirtual()) {
                TXRSelectBoxItem item = new TXRSelectBoxItem(model, model.getName(),
                        _config.getFonts().WHITE_BOLD12_CENTERED, 0, _selectBox.getWidth(), height);
                _selectBox.add(item);
            }
        }
    }

    /**
     * All four reset buttons are enabled or disabled together.
     */
    public void setResetEnabled(boolean resetEnabled) {
        _resetAllHardware.setEnabled(resetEnabled);
        _resetAllSoftware.setEnabled(resetEnabled);
        _resetFirmaker.setEnabled(resetEnabled);
        _resetAllApplication.setEnabled(resetEnabled);
    }

    public void setVolumeEnabled(boolean volumeEnabled_) {
        _createVolume.setEnabled(volumeEnabled_);
    }

    public void setRemoveSoloEnabled(boolean isRemoveSoloEnabled_) {
        _removeAllSolo.setEnabled(isRemoveSoloEnabled_);
    }

    /**
     * Editing mode is the active state of the configure toggle, the same state the open button
     * reports to doOnOnEditing.
     */
    public boolean isEditing() {
        return _openButton.isActive();
    }
}
