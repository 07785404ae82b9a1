package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.saving.TXSavingFile;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JFileChooser;

import resources.Images;

import s.lib.json.ITJsonEnumKey;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.SelectBox_OldGUI;
import x.gui.components.core.TXFileChooser;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRString;

/**
 * Factory ("defs") processing panel of one processor schema. It holds one page per factory channel
 * of the schema, shown one at a time through the channel selector, and the load, save, send and
 * reset-all buttons of its configuration file. It holds no device panels: its modules go to every
 * operational device of the schema.
 */
public abstract class TPControlPanel_Processing_Defs extends TPControlPanel {

    /**
     * Key of the array of panels in the configuration file.
     */
    public enum Key implements ITJsonEnumKey {
        PROCESSINGSDEFS
    }

    private static final int BUTTON_W = 100;
    private static final int BUTTON_H = 20;
    private static final int SPACER = 3;

    final TXFileChooser _eFileChooser;
    final TXSavingFile _configFile;
    /**
     * True only while the load button hands the entries of the file over.
     */
    boolean _isLoadingFile;
    final TLoggedPanel _loggedPanel;
    final List<TPControlPanel_ProcessingDefs_CHPanel> _outputWayList = new ArrayList<>();

    private final TWorkingPanel _workingPanel;
    private final LoadButton _loadButton;
    private final SaveButton _saveButton;
    private final SendButton _sendButton;
    private final ResetAllButton _resetAllButton;
    private final SelectBox_OldGUI<TPControlPanel_ProcessingDefs_CHPanel> _channelSelector;
    private final TXRString _filePathStr;
    /**
     * Top of the channel pages, below the icon and the button rows.
     */
    private final int _pagesTop;

    /**
     * The schema id is also the panel id: there is one factory panel per schema, and
     * createOrLoadProcessingDefs finds it again by id and title. The schema may already be gone
     * from ProcessorSchema.getById (loadFactoryProcessing takes each one out of the list before it
     * builds its panel), so the schema name joins the title in onProcessorSchemaSet.
     */
    public TPControlPanel_Processing_Defs(final TWorkingPanel workingPanel_, final EControlPanelType controlPanelType_, final TXRDialogConfig dialog_,
                                          final int processingSchemaId_, final int left_, final int top_, final TXSavingFile configFile_) {
        super(workingPanel_, dialog_, processingSchemaId_, controlPanelType_, left_, top_,
                TPControlPanel_ProcessingDefs_CHPanel.W + 4, TPControlPanel_ProcessingDefs_CHPanel.H,
                controlPanelType_.getName(), 119, false, 30);
        _workingPanel = workingPanel_;
        _configFile = configFile_;
        _loggedPanel = ADSP.getInstance().getLoggedPanel();
        _eFileChooser = new TXFileChooser(ADSPConfig.DIR_SAVEDFILES, false);

        // The buttons sit right of the icon painted under the title, the file path below them.
        final int buttonsLeft = getTitleMain().getLeft() + Images.PROCESSOR_DEFS.getWidth() + SPACER;
        final int buttonsTop = getTitleMain().toBottom(SPACER);
        internalAddChild(_loadButton = new LoadButton(this, buttonsLeft, buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.LOAD.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_saveButton = new SaveButton(this, _loadButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.SAVE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_sendButton = new SendButton(this, _saveButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.SEND.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_resetAllButton = new ResetAllButton(this, _sendButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.LANG_RESET_ALL.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_channelSelector = new SelectBox_OldGUI<TPControlPanel_ProcessingDefs_CHPanel>(_resetAllButton.toRight(4 * SPACER), buttonsTop, 120, BUTTON_H,
                _config.getFonts().WHITE_PLAIN12_CENTERED, Color.darkGray, Color.black) {
            @Override
            protected TXRArea getParentBase() {
                return TPControlPanel_Processing_Defs.this;
            }

            @Override
            protected void onValueChanged(final TPControlPanel_ProcessingDefs_CHPanel page_) {
                showPage(page_);
            }
        });
        internalAddChild(_filePathStr = new TXRString(buttonsLeft, _loadButton.toBottom(SPACER), getWidth() - buttonsLeft - SPACER, 18, "", _config.getFonts().WHITE_PLAIN12_LEFT));
        _pagesTop = Math.max(buttonsTop + Images.PROCESSOR_DEFS.getHeight(), _filePathStr.toBottom(0)) + SPACER;

        // The file buttons need the factory edit permission. Reset-all also follows the reset
        // switch of the working panel, as the reset menu item does.
        final boolean canEdit = controlPanelHasCreatePermission();
        _loadButton.setVisible(canEdit);
        _saveButton.setVisible(canEdit);
        _sendButton.setVisible(canEdit);
        _resetAllButton.setVisible(canEdit);
        _resetAllButton.setEnabled(_workingPanel.isResetEnabled());
        updateFilePathStr();
        fitToPages();
    }

    /**
     * Names the panel after the schema, builds one page per factory channel of the schema and
     * shows the first.
     */
    @Override
    protected void onProcessorSchemaSet() {
        final ProcessorSchema schema = getProcessorSchema();
        setTitleStr(getControlPanelType().getName() + " " + schema.getName());
        for (int i = 0; i < schema.getDefsChannelCount(); i++) {
            final TPControlPanel_ProcessingDefs_CHPanel page = new TPControlPanel_ProcessingDefs_CHPanel(i, 2, _pagesTop,
                    TPControlPanel_ProcessingDefs_CHPanel.W, TPControlPanel_ProcessingDefs_CHPanel.H, this, schema.getDefsChannel(i), _config.getColors().APP_BACKGROUND_DARK1);
            _outputWayList.add(page);
            internalAddChild(page);
            _channelSelector.addItem(page, page.getChannelName(), i == 0);
        }
        fitToPages();
    }

    @Override
    protected void onProcessorSchemaUnset() {
        _channelSelector.clear();
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            internalRemoveChild(page);
        }
        _outputWayList.clear();
        fitToPages();
    }

    private void showPage(final TPControlPanel_ProcessingDefs_CHPanel page_) {
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            page.setVisible(page == page_);
        }
    }

    /**
     * Pages grow with their modules, so the panel follows the largest page.
     */
    private void fitToPages() {
        int width = TPControlPanel_ProcessingDefs_CHPanel.W + 4;
        int height = _pagesTop + TPControlPanel_ProcessingDefs_CHPanel.H + 2;
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            width = Math.max(width, page.toRight(2));
            height = Math.max(height, page.toBottom(2));
        }
        setDimensions(width, height);
        setShape(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 10, 10));
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
        super.paint(g2d_);
        g2d_.drawImage(Images.PROCESSOR_DEFS, getTitleMain().getLeft(), getTitleMain().toBottom(SPACER), null);
    }

    /**
     * Shows the path of the configuration file once it was loaded or saved.
     */
    void updateFilePathStr() {
        _filePathStr.setText(_configFile.isLoaded() ? _configFile.getPath() : NewLang.NO_FILE_LOADED.getValue());
    }

    void log(final String msgType_, final String msg_) {
        TXLog.info(msgType_ + " - " + msg_);
    }

    /**
     * Writes every factory panel into the configuration file. A panel built without a loaded
     * file is not in ALL_PROCESSING_DEFS yet; it joins here, so the file holds it and a later
     * load finds it again.
     */
    void internalSave() {
        if (!TPControlPanel.ALL_PROCESSING_DEFS.contains(this)) {
            TPControlPanel.ALL_PROCESSING_DEFS.add(this);
        }
        _configFile.clear();
        _configFile.addArray(Key.PROCESSINGSDEFS, TPControlPanel.GetTJsonArray_ProcessingDefs());
        if (_configFile.save(true)) {
            updateFilePathStr();
            showMessageOK(NewLang.SAVECONFIGFACTORY_SUCCESS.getValue());
        } else {
            showMessageError(NewLang.SAVECONFIG_ERROR.getValue());
        }
    }

    /**
     * Each entry is handed to the panel that the working panel creates or finds for it.
     */
    protected abstract void createProcessingDefs(TJson json_, TMessageList messageList_, TXSavingFile configFile_);

    /**
     * The base entries plus one entry per channel page.
     */
    @Override
    public TJson getTJson() {
        final TJson json = super.getTJson();
        final TJsonArray array = new TJsonArray();
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            array.addJson(page.getTJson());
        }
        json.addArray("channel.pages", array);
        return json;
    }

    /**
     * Saved pages are matched by position, since two channels of a schema may share a name. A
     * saved page without a page at its position is reported to the message list and skipped.
     */
    @Override
    public void setTJson(final TJson json_, final TMessageList messageList_) {
        super.setTJson(json_, messageList_);
        final TJsonArray array = json_.getArray("channel.pages");
        if (array != null) {
            array.forEach(new Consumer<TJson>() {
                private int _index;

                @Override
                public void accept(final TJson t_) {
                    boolean found = false;
                    for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
                        if (page.getIndex() == _index) {
                            page.setTJson(t_, messageList_);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        messageList_.addError(getTitleStr(), "Channel " + t_.getString("channel.name") + " not found.");
                    }
                    _index++;
                }
            });
        }
    }

    /**
     * Sends the module to its factory block on every operational device of the schema.
     */
    @Override
    public void updateOperations(final TPModule module_) {
        final ProcessorSchema schema = getProcessorSchema();
        if (module_ != null && schema != null) {
            schema.getDeviceList().forEach(device_ -> {
                if (device_.isOperational()) {
                    // Channel -1 searches every channel of the device, the factory ones included.
                    final TProcessor_Block pb = device_.getProcessor().getProcessor_Block(-1, module_.getProcessorSchema_Block());
                    if (pb != null && !module_.isReseting()) {
                        module_.updateProcessor_Block(pb);
                    }
                }
            });
        }
    }

    /**
     * Every module of every page is reset, whatever the reset type.
     */
    @Override
    public void reset(final TOperation.ResetType resetType_) {
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            page.reset("Control by " + resetType_);
        }
    }

    @Override
    public void setResetEnabled(final boolean isResetEnabled_) {
        super.setResetEnabled(isResetEnabled_);
        _resetAllButton.setEnabled(isResetEnabled_);
        for (final TPControlPanel_ProcessingDefs_CHPanel page : _outputWayList) {
            for (final TPModule module : page.getModuleList()) {
                module.setResetEnabled(isResetEnabled_);
            }
        }
    }

    /**
     * Also called from the TPControlPanel constructor, before the fields of this class are set.
     */
    @Override
    public boolean validateTitle(final String title_) {
        return ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork().validateTitle(title_);
    }

    @Override
    protected void groupSelectedChanged() {
        _workingPanel.getWork().setSelected(this);
    }

    /**
     * No child control panels.
     */
    @Override
    protected void delegateSelectionToChildren(final boolean selected_) {
    }

    @Override
    public void openColorMenu(final int x_, final int y_) {
        _workingPanel.getColorPicker().open(this, x_, y_);
    }

    @Override
    protected TPControlPanel getControlPanelRoot() {
        return this;
    }

    @Override
    public void delete() {
        TPControlPanel.ALL_PROCESSING_DEFS.remove(this);
        clearObservers();
        doOnDeletedPanel();
    }

    @Override
    protected void doOnDeletedPanel() {
        _workingPanel.getWork().removeControl(this);
    }

    /**
     * Marks the configuration file changed, except while it is being loaded. Also called from the
     * TPControlPanel constructor, before the fields of this class are set.
     */
    @Override
    public void configurationChanged() {
        if (_configFile != null && !_isLoadingFile) {
            _configFile.setChanged();
        }
    }

    /**
     * Device panels are not linked to a factory panel.
     */
    @Override
    public boolean addPDevice(final TPDevice device_) {
        return false;
    }

    @Override
    public void removePDevice(final TPDevice device_) {
    }

    @Override
    protected boolean controlPanelHasCreatePermission() {
        return ADSP.getInstance().getLoggedPanel().hasPermissions(TPermission.FACTORY_EDIT);
    }

    @Override
    public TJson getExporterJSON(final int id_) {
        return getTJson();
    }

    /**
     * Load button. Each entry of the file's PROCESSINGSDEFS array is handed to createProcessingDefs.
     * It starts hidden, so the owning panel must show it.
     */
    static class LoadButton extends TXRButton {
        final TPControlPanel_Processing_Defs panel;

        LoadButton(final TPControlPanel_Processing_Defs ref, final int left_,
            final int top_, final int width_, final int height_, final String receivedName_
            , final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
            super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
            this.panel = ref;
            setVisible(false);
            setBorderColor(Color.black);
            setBackgroundColor(Color.darkGray);
            setDisabledColor(null);
        }

        /**
         * A cancelled dialog does nothing. The path label is refreshed whenever a file was chosen.
         */
        protected void actionPerformed() {
            final int r = panel._eFileChooser.showOpenDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
            if (r == JFileChooser.APPROVE_OPTION) {
                panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
                if (panel._configFile.load()) {
                    panel._isLoadingFile = true;
                    final TMessageList messageList = new TMessageList();
                    panel._configFile.getArray(TPControlPanel_Processing_Defs.Key.PROCESSINGSDEFS).forEach(t_ -> {
                        panel.createProcessingDefs(t_, messageList, panel._configFile);
                    });
                    panel._isLoadingFile = false;
                }
                panel.updateFilePathStr();
            }
        }
    }

    /**
     * Save button. It starts hidden, so the owning panel must show it.
     */
    static class SaveButton extends TXRButton {
        final TPControlPanel_Processing_Defs panel;

        SaveButton(final TPControlPanel_Processing_Defs ref, final int left_,
            final int top_, final int width_, final int height_, final String receivedName_
            , final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
            super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
            this.panel = ref;
            setVisible(false);
            setBorderColor(Color.black);
            setBackgroundColor(Color.darkGray);
            setDisabledColor(null);
        }

        /**
         * A cancelled dialog does nothing. An existing file is replaced only after a Yes, while a new
         * file is saved at once.
         */
        protected void actionPerformed() {
            final int r = panel._eFileChooser.showSaveDialog2(getTXPanel().getTXFrame(), panel._configFile.getFileFilterExtension());
            if (r == JFileChooser.APPROVE_OPTION) {
                panel.log("ConfigSave", "Default Configuration Save requested by user " + panel._loggedPanel.getLoggedUser());
                panel._configFile.setPath(panel._eFileChooser.getSelectedPath());
                if (panel._configFile.exists()) {
                    panel.showConfirmYesNo(NewLang.SAVECONFIG_REPLACE.getValue(), new ReplaceConfirm(this));
                } else {
                    panel.internalSave();
                }
            }
        }
    }

    /**
     * Confirmation whose Yes runs the panel's internalSave; no other answer does anything here.
     */
    static class ReplaceConfirm extends TXRChooser {
        final SaveButton owner;

        ReplaceConfirm(final SaveButton ref) {
            owner = ref;
        }

        protected void onYes() {
            owner.panel.internalSave();
        }
    }

    /**
     * Send button. It starts hidden, so the owning panel must show it.
     */
    static class SendButton extends TXRButton {
        final TPControlPanel_Processing_Defs panel;

        SendButton(final TPControlPanel_Processing_Defs ref, final int left_,
            final int top_, final int width_, final int height_, final String receivedName_
            , final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
            super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
            this.panel = ref;
            setVisible(false);
            setBorderColor(Color.black);
            setBackgroundColor(Color.darkGray);
            setDisabledColor(null);
        }

        /**
         * Sends every module of every channel page, then tells the user once.
         */
        protected void actionPerformed() {
            for (final TPControlPanel_ProcessingDefs_CHPanel outputWay : panel._outputWayList) {
                for (final TPModule module : outputWay.getModuleList()) {
                    panel.updateOperations(module);
                }
            }
            panel._loggedPanel.showMessageOK(NewLang.ATTENTION.getValue(), NewLang.FACTORY_SENT.getValue());
        }
    }

    /**
     * Reset-all button. It starts hidden and disabled, so the owning panel must show and enable it.
     */
    static class ResetAllButton extends TXRButton {
        final TPControlPanel_Processing_Defs panel;

        ResetAllButton(final TPControlPanel_Processing_Defs ref, final int left_,
            final int top_, final int width_, final int height_, final String receivedName_
            , final TXRFontPack fontPack_, final TXButtonPack buttonPack_, final TXEButtonType receivedPressState_) {
            super(left_, top_, width_, height_, receivedName_, fontPack_, buttonPack_, receivedPressState_);
            this.panel = ref;
            setVisible(false);
            setEnabled(false);
            setBorderColor(Color.black);
            setBackgroundColor(Color.darkGray);
            setDisabledColor(null);
        }

        @Override
        protected void onGuiEvent(final TXGuiEvent event_) {
            // Every event type, enable changes included, goes to the base handling.
            switch (event_.getType()) {
            case GUI_ENABLED_CHANGED:
                super.onGuiEvent(event_);
                break;
            default:
                super.onGuiEvent(event_);
                break;
            }
        }

        @Override
        protected void paint(final Graphics2D g2d_) {
            super.paint(g2d_);
        }

        /**
         * Nothing is reset here. The factory-reset question is asked first, and the reset runs only on
         * Yes.
         */
        protected void actionPerformed() {
            panel
                .showConfirmYesNo(NewLang.RESET_ALL_FACTORY_QUESTION.getValue(), new ResetAllConfirm(this));
        }
    }

    /**
     * Confirmation whose Yes resets everything with ResetType.ALL_1.
     */
    static class ResetAllConfirm extends TXRChooser {
        final ResetAllButton owner;

        ResetAllConfirm(final ResetAllButton ref) {
            owner = ref;
        }

        protected void onYes() {
            owner.panel.reset(TOperation.ResetType.ALL_1);
        }
    }
}
