package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.saving.TXSavingFile;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import resources.Images;

import s.lib.json.ITJsonEnumKey;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.selectbox.SelectBox_OldGUI;
import x.gui.components.core.TXFileChooser;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.string.TXRString;

/**
 * User processing panel of one processor schema, the sibling of the factory panel
 * TPControlPanel_Processing_Defs. It holds one page per user channel of the schema with all its
 * blocks, shown one at a time through the channel selector, and the load, save, send and reset-all
 * buttons of its configuration file. It holds no device panels: each module goes to its own
 * channel on every operational device of the schema.
 * <p>
 * It is a processing panel because its pages hold the processing modules (TRModule_*), whose
 * control group is a TRProcessingControlPanel. It stays out of ALL_PROCESSING_LIST, as the factory
 * panels stay out of it: a sync would delete it as a processing without devices, and the
 * configuration file would load it back as a plain processing.
 */
public abstract class TPControlPanel_ProcessingUser extends TRProcessingControlPanel {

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
    final List<TPControlPanel_ProcessingUser_CHPanel> _outputWayList = new ArrayList<>();

    private final TWorkingPanel _workingPanel;
    private final LoadConfigButton _loadButton;
    private final SaveConfigButton _saveButton;
    private final SendFactoryButton _sendButton;
    private final ResetAllButton _resetAllButton;
    private final SelectBox_OldGUI<TPControlPanel_ProcessingUser_CHPanel> _channelSelector;
    private final TXRString _filePathStr;
    /**
     * Top of the channel pages, below the icon and the button rows.
     */
    private final int _pagesTop;
    /**
     * The device updateOperations is sending to, null otherwise.
     */
    private TDevice _sendingDevice;

    /**
     * The schema id is also the panel id, as for the factory panel.
     */
    public TPControlPanel_ProcessingUser(final TWorkingPanel workingPanel_, final EControlPanelType controlPanelType_, final TXRDialogConfig dialog_,
                                         final int processingSchemaId_, final int left_, final int top_, final TXSavingFile configFile_) {
        super(workingPanel_, dialog_, processingSchemaId_, controlPanelType_, left_, top_,
                controlPanelType_.getName() + " " + ProcessorSchema.getById(processingSchemaId_).getName());
        // The processing panel starts collapsed; the buttons and the path are laid out on the full width.
        setDimensions(TPControlPanel_ProcessingUser_CHPanel.W + 4, TPControlPanel_ProcessingUser_CHPanel.H);
        _workingPanel = workingPanel_;
        _configFile = configFile_;
        _loggedPanel = ADSP.getInstance().getLoggedPanel();
        _eFileChooser = new TXFileChooser(ADSPConfig.DIR_SAVEDFILES, false);

        // The buttons sit right of the icon painted under the title, the file path below them.
        final int buttonsLeft = getTitleMain().getLeft() + Images.PROCESSOR_USER.getWidth() + SPACER;
        final int buttonsTop = getTitleMain().toBottom(SPACER);
        internalAddChild(_loadButton = new LoadConfigButton(this, buttonsLeft, buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.LOAD.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_saveButton = new SaveConfigButton(this, _loadButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.SAVE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_sendButton = new SendFactoryButton(this, _saveButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.SEND.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_resetAllButton = new ResetAllButton(this, _sendButton.toRight(SPACER), buttonsTop, BUTTON_W, BUTTON_H,
                NewLang.LANG_RESET_ALL.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        internalAddChild(_channelSelector = new SelectBox_OldGUI<TPControlPanel_ProcessingUser_CHPanel>(_resetAllButton.toRight(4 * SPACER), buttonsTop, 120, BUTTON_H,
                _config.getFonts().WHITE_PLAIN12_CENTERED, Color.darkGray, Color.black) {
            @Override
            protected TXRArea getParentBase() {
                return TPControlPanel_ProcessingUser.this;
            }

            @Override
            protected void onValueChanged(final TPControlPanel_ProcessingUser_CHPanel page_) {
                showPage(page_);
            }
        });
        internalAddChild(_filePathStr = new TXRString(buttonsLeft, _loadButton.toBottom(SPACER), getWidth() - buttonsLeft - SPACER, 18, "", _config.getFonts().WHITE_PLAIN12_LEFT));
        _pagesTop = Math.max(buttonsTop + Images.PROCESSOR_USER.getHeight(), _filePathStr.toBottom(0)) + SPACER;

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
     * Builds one page per user channel of the schema and shows the first.
     */
    @Override
    protected void onProcessorSchemaSet() {
        final ProcessorSchema schema = getProcessorSchema();
        for (int i = 0; i < schema.getUserChannelCount(); i++) {
            final TPControlPanel_ProcessingUser_CHPanel page = new TPControlPanel_ProcessingUser_CHPanel(i, 2, _pagesTop,
                    TPControlPanel_ProcessingUser_CHPanel.W, TPControlPanel_ProcessingUser_CHPanel.H, this, schema.getUserChannel(i), _config.getColors().APP_BACKGROUND_DARK1);
            _outputWayList.add(page);
            internalAddChild(page);
            _channelSelector.addItem(page, page.getChannelName(), i == 0);
        }
        fitToPages();
    }

    @Override
    protected void onProcessorSchemaUnset() {
        _channelSelector.clear();
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
            internalRemoveChild(page);
        }
        _outputWayList.clear();
        fitToPages();
    }

    private void showPage(final TPControlPanel_ProcessingUser_CHPanel page_) {
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
            page.setVisible(page == page_);
        }
    }

    /**
     * Pages grow with their modules, so the panel follows the largest page.
     */
    private void fitToPages() {
        int width = TPControlPanel_ProcessingUser_CHPanel.W + 4;
        int height = _pagesTop + TPControlPanel_ProcessingUser_CHPanel.H + 2;
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
            width = Math.max(width, page.toRight(2));
            height = Math.max(height, page.toBottom(2));
        }
        setDimensions(width, height);
        setShape(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 10, 10));
    }

    /**
     * The processing panel's registration, without joining ALL_PROCESSING_LIST (see the class
     * comment). The icon under the title is painted by the processing panel.
     */
    @Override
    protected void afterCreate() {
        setLinkLevel(0);
        getTitleMain().checkGUI();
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
     * Writes this panel, as the only entry of the array, into the configuration file.
     */
    void internalSave() {
        final TJsonArray array = new TJsonArray();
        array.addJson(getTJson());
        _configFile.clear();
        _configFile.addArray(Key.PROCESSINGSDEFS, array);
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
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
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
                    for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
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
     * Sends the module to every operational device of the schema. For this panel type the block
     * is taken by the module's own channel, so the first panel of the device stands for it. The
     * module is marked changed first, as the processing panel does.
     */
    @Override
    public void updateOperations(final TPModule module_) {
        final ProcessorSchema schema = getProcessorSchema();
        if (module_ != null && schema != null) {
            module_.setParChanged(true);
            schema.getDeviceList().forEach(device_ -> {
                if (device_.isOperational()) {
                    for (final TPDevice panel : device_.getPDevicePanels()) {
                        if (panel != null) {
                            _sendingDevice = device_;
                            try {
                                updateOperations(module_, panel);
                            } finally {
                                _sendingDevice = null;
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * No device panels are linked to this panel, so while updateOperations sends to a device, a
     * module asking for the panel of its channel (the FIR module checks it for FIR-tool data) gets
     * that device's panel.
     */
    @Override
    public TPDevice getPDeviceByChannel(final int channel_) {
        if (_sendingDevice != null) {
            for (final TPDevice panel : _sendingDevice.getPDevicePanels()) {
                if (panel != null && panel.getChannel() == channel_) {
                    return panel;
                }
            }
        }
        return super.getPDeviceByChannel(channel_);
    }

    /**
     * Every module of every page is reset, whatever the reset type.
     */
    @Override
    public void reset(final TOperation.ResetType resetType_) {
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
            page.reset("Control by " + resetType_);
        }
    }

    @Override
    public void setResetEnabled(final boolean isResetEnabled_) {
        super.setResetEnabled(isResetEnabled_);
        _resetAllButton.setEnabled(isResetEnabled_);
        for (final TPControlPanel_ProcessingUser_CHPanel page : _outputWayList) {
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
     * Device panels are not linked to this panel.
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
}
