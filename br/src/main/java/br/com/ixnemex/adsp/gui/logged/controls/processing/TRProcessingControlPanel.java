/*
 * Groups audio devices, or other processing panels, under one processor schema and opens a
 * full-screen editor for their shared processing modules. A panel runs in one of two modes, fixed
 * by its control panel type. A master keeps a list of child processing panels. Any other panel
 * keeps devices whose model uses the same processing schema. Modules passed to addModule are
 * placed into the editor's equaliser-graph, delay, FIR and compressor slots. The editor also
 * carries a box of save, load, enable, reset and delete buttons. getTJson and setTJson save and
 * restore the group's members together with the editor's module state.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDeviceList;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.compressor.TRModule_Compressor;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButtons;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.filechooser.FileNameExtensionFilter;

import resources.Images;

import br.com.lannozo.zlib.ZLib_IP;
import s.lib.TUtil;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.io.file.TXFile;
import x.etc.lib;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXFileChooser;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.title.TXRTitleSimple;
import x.gui.frame.main.TXMainFrame;
import x.gui.frame.main.TXPanel;

/**
 * Subclasses must supply the three dialog methods. Every other method checks the mode with
 * isMasterProcessing and then works on either the child list or the device list.
 */
public abstract class TRProcessingControlPanel extends TPControlPanel {

    public static final int MODULE_UNDER_SIZE = 300;

    /**
     * Only a master has this list; it is created once in the constructor and is null for every
     * other panel. Methods that use it check the mode first, or check it for null as
     * delegateSelectionToChildren does.
     */
    protected TRProcessingControlList _processingControlList;
    /**
     * The toggle button starts hidden. It appears only after a processor schema is set
     * (onProcessorSchemaSet) and hides again when the schema is cleared.
     */
    private final TXRButton _processingButton;
    /**
     * Master this panel belongs to, or null. It is set by addProcessingControl and cleared by
     * removeProcessingControl, both through setProcessingParent.
     */
    private TRProcessingControlPanel _processingParent;
    /**
     * Holds the frame's maximised state from the moment the editor opened, so closing it restores
     * the normal size only when the frame was not maximised before.
     */
    private boolean wasMaximized;
    /**
     * Full-screen editor area. It sits in the logged panel only while showControl(true) is in
     * effect.
     */
    private final ProcessingPacker _packer;

    @Override
    public String toString() {
        return getTitleStr();
    }

    /**
     * Builds the panel collapsed, creates the hidden toggle, the child list when this is a master,
     * and the editor. It then registers the panel through afterCreate.
     */
    public TRProcessingControlPanel(final TWorkingPanel contentPanel_, final TXRDialogConfig dialog_, final int id_,
                                    final EControlPanelType controlPanelType_, final int left_, final int top_, final String titleString_) {
        super(contentPanel_, dialog_, id_, controlPanelType_, left_, top_, collapsedWidth, collapsedHeight, titleString_, 119, false, 30);
        setBackground(_config.getColors().APP_BACKGROUND_DARK2);
        _processingButton = new TXRButton(5, -1, Images.DEVICE_PROCESSING, TXEButtonType.BOOLEAN) {
            {
                setWantFocus(false);
                setVisible(false);
            }

            @Override
            protected void actionPerformed() {
                // The button is a boolean toggle, so isActive is its new state; that state both
                // selects the panel and opens or closes the editor.
                onProcessingButtonClicked(isActive());
            }

            @Override
            protected void paint(Graphics2D g2d_) {
                super.paint(g2d_);
            }
        };
        internalAddChild(_processingButton);
        // The mode is read once here from the control panel type given to super, so a panel never
        // switches between master and non-master.
        if (isMasterProcessing()) {
            _processingControlList = new TRProcessingControlList();
        } else {
            _processingControlList = null;
        }
        _packer = new ProcessingPacker() {
            @Override
            protected void doOnConfigChanged() {
                TRProcessingControlPanel.this.configurationChanged();
            }

            @Override
            protected void closeProcessing() {
                // A close request from inside the editor is passed to lib.awtRun, which turns the
                // toggle button off from there.
                lib.awtRun(new Runnable() {
                    @Override
                    public void run() {
                        _processingButton.setActive(false, true);
                    }
                });
            }
        };
        _packer.setBackground(_config.getColors().APP_BACKGROUND_DARK2);

        // Registration comes last so the panel is fully built before other code can find it in
        // ALL_PROCESSING_LIST.
        afterCreate();
        showExportControl();
    }

    @Override
    protected boolean controlPanelHasCreatePermission() {
        return ADSP.getInstance().getLoggedPanel().hasPermissions(TPermission.PROCESSING_CREATE);
    }

    /**
     * Master: each child is written as its id rendered by ZLib_IP.intToIP under "child.sourceIp".
     * Other panels: each device is written with its source IP and, when it has a group cell, the
     * group/row/col that setTJson uses to find it again. Packer state goes under "packer" in both
     * cases.
     */
    @Override
    public TJson getTJson() {
        final TJson json = super.getTJson();
        // A format marker written as the byte 1; setTJson reads the key but does not branch on it.
        json.addByte("protocol2", (byte) 1);
        if (isMasterProcessing()) {
            final TJsonArray childArray = new TJsonArray();
            final int childSize = _processingControlList.size();
            // The count is stored next to the array; on load the array itself is walked and the
            // count is only read.
            json.addInt("child.size", childSize);
            for (int i = 0; i < childSize; i++) {
                final TRProcessingControlPanel processingChild = _processingControlList.get(i);
                final TJson child = processingChild.getTJsonChild();
                // The child's numeric id is stored as an IP-style string, and setTJson turns it
                // back into an id with ZLib_IP.ipToInt.
                child.addString("child.sourceIp", ZLib_IP.intToIP(processingChild.getId()));
                childArray.addJson(child);
            }
            json.addArray("child.array", childArray);
        } else {
            final TJsonArray deviceArray = new TJsonArray();
            final ArrayList<TPDevice> deviceList = getDeviceList().values();
            final int deviceSize = deviceList.size();
            json.addInt("device.size", deviceSize);
            for (final TPDevice panel_ : deviceList) {
                final TJson dev = new TJson();
                dev.addString("sourceIp", panel_.getDevice().getSourceIpStr());
                final M2DeviceCell groupCell = panel_.getCell2();
                // A device that has no group cell is written with only its sourceIp, so setTJson
                // has no position to look it up by.
                if (groupCell != null) {
                    dev.addInt("cell.group", groupCell.getGroup());
                    dev.addInt("cell.row", groupCell.getRow());
                    dev.addInt("cell.col", groupCell.getCol());
                }
                deviceArray.addJson(dev);
            }
            json.addArray("device.array", deviceArray);
        }
        // The editor's module state is nested in one sub-object, whichever mode the panel is in.
        json.addTJson("packer", _packer.getTJson());

        return json;
    }

    @Override
    public void setTJson(final TJson json_, final TMessageList messageList_) {
        // The base state is restored first, then the members, and the editor's module state last.
        super.setTJson(json_, messageList_);
        json_.getInt("protocol2");
        if (isMasterProcessing()) {
            json_.getInt("child.size");
            final TJsonArray childArray = json_.getArray("child.array");
            childArray.forEach(new Consumer<TJson>() {
                
                @Override
                public void accept(final TJson child_) {
                    final String childIp = child_.getString("child.sourceIp");
                    long childId;
                    // When "child.sourceIp" is absent the child id is read as a long from
                    // "child.id" instead.
                    if (childIp == null) {
                        childId = child_.getLong("child.id");
                    } else {
                        childId = ZLib_IP.ipToInt(child_.getString("child.sourceIp"));
                    }
                    // Children are looked up in the global registry, so they must already have
                    // been created (afterCreate) before their master loads. Otherwise the lookup
                    // returns null and an error is added to messageList_.
                    final TRProcessingControlPanel p = TPControlPanel.ALL_PROCESSING_LIST.getByID(childId);
                    if (p != null) {
                        addProcessingControl(p);
                    } else {
                        messageList_.addError(TRProcessingControlPanel.this.getTitleStr(), "Erro ao carregar Processing id " + childId + " da lista de processings criados.");
                    }
                }
            });
        } else {
            json_.getInt("device.size");
            final TJsonArray deviceArray = json_.getArray("device.array");
            deviceArray.forEach(new Consumer<TJson>() {
                
                @Override
                public void accept(final TJson child_) {
                    // Devices are found again by group id and cell row and column; the sourceIp
                    // saved next to them is not read here.
                    final int cellGroup = child_.getInt("cell.group");
                    final int cellRow = child_.getInt("cell.row");
                    final int cellCol = child_.getInt("cell.col");
                    final M2DeviceGroup targetGroup = M2DeviceGroup.GetGroupById(cellGroup);
                    // A missing group is reported through messageList_, while a missing cell
                    // within a found group goes only to the log.
                    if (targetGroup != null) {
                        final M2DeviceCell cell = targetGroup.getCell(cellRow, cellCol);
                        if (cell != null) {
                            addPDevice(cell.getPDevice());
                        } else {
                            TXLogFAKE.println("ERROOOOOO ao adicionar processing, corrigir urgente->" + TRProcessingControlPanel.this);
                            TXLogFAKE.println("Grupo em erro: " + lib.intToIp(cellGroup));
                        }
                    } else {
                        messageList_.addError(TRProcessingControlPanel.this.getTitleStr(), "Erro ao carregar grupo ID " + cellGroup + ", grupo não encontrado.");
                    }
                }
            });
        }
        // InnerProcessingPacker.setTJson fills only module slots that are currently set, so
        // modules added later do not receive this state.
        _packer.setTJson(json_.getTJson("packer"), messageList_);
    }

    protected void onProcessingButtonClicked(final boolean isActive_) {
        setSelected(isActive_);
        showControl(isActive_);
    }

    /**
     * Opening hides the working panel, adds the editor to the logged panel, moves it to the top
     * and maximises the frame. Closing reverses those steps in the opposite order.
     */
    protected void showControl(final boolean isShowing_) {
        setModulesVisible(isShowing_);
        final TXMainFrame mainFrame = getTXFrame();
        if (isShowing_) {
            // The state is captured before maximising; otherwise it would always read as
            // maximised.
            wasMaximized = mainFrame.isMaximized();
            mainFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
            final TLoggedPanel loggedPanel = ADSP.getInstance().getLoggedPanel();
            loggedPanel.getWorkingPanel().setVisible(false);
            loggedPanel.addChild(_packer);
            _packer.moveToTop(true);
        } else {
            final TLoggedPanel loggedPanel = ADSP.getInstance().getLoggedPanel();
            loggedPanel.removeChild(_packer);
            loggedPanel.getWorkingPanel().setVisible(true);
            // For example, a frame that was already maximised when the editor opened stays
            // maximised after it closes.
            if (!wasMaximized) {
                mainFrame.setExtendedState(Frame.NORMAL);
            }
        }
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
        super.paint(g2d_);
        paintFolder(g2d_);
    }

    /**
     * Draws the processor icon under the title and lays the equaliser graph's mini image over it
     * at the same spot when one exists.
     */
    protected void paintFolder(final Graphics2D g2d_) {
        g2d_.drawImage(Images.PROCESSOR_USER, getTitleMain().getLeft(), getTitleMain().toBottom(3), null);
        final BufferedImage buffer = _packer.getMiniBuffer();
        if (buffer != null) {
            g2d_.drawImage(buffer, getTitleMain().getLeft(), getTitleMain().toBottom(3), null);
        }
    }

    /**
     * Registration in ALL_PROCESSING_LIST lets a master's setTJson find this panel by id. The link
     * level starts at 0 until members are linked.
     */
    protected void afterCreate() {
        TPControlPanel.ALL_PROCESSING_LIST.add(this);
        setLinkLevel(0);
        getTitleMain().checkGUI();
    }

    /**
     * Only a panel inside a master can have its group selected; a panel without a parent always
     * answers false.
     */
    @Override
    public boolean isParentGroupSelected() {
        if (_processingParent == null) {
            return false;
        }
        return _processingParent.isSelected();
    }

    /**
     * Each module type fills exactly one editor slot, tested in this order. Any other type is only
     * added to the module list. A null module is ignored.
     */
    @Override
    public void addModule(final TPModule module_) {
        if (module_ != null) {
            module_.setControlPanelType(getControlPanelType());
            if (module_ instanceof TRModule_EquGraph2) {
                final TRModule_EquGraph2 _pmodule_equGraph = (TRModule_EquGraph2) module_;
                // For a master, the graph's equaliser offset is set to the biquad count of the
                // graph's own equaliser list.
                if (isMasterProcessing()) {
                    _pmodule_equGraph.setEquOffset(_pmodule_equGraph.getEquList().getBiquadCount());
                }
                _packer.setEqu(_pmodule_equGraph);
            } else if (module_ instanceof TRModule_EquDelay) {
                _packer.setDelay((TRModule_EquDelay) module_);
            } else if (module_ instanceof TRModule_FilterFIR) {
                _packer.setFir((TRModule_FilterFIR) module_);
            } else if (module_ instanceof TRModule_Compressor) {
                _packer.setCompressor((TRModule_Compressor) module_);
            }
            internalAddModule(module_);
        }
    }

    /**
     * Marks the module changed and then pushes it downward. A master passes it on through its
     * child list, and any other panel applies it to each of its devices.
     */
    @Override
    public void updateOperations(final TPModule module_) {
        if (module_ != null) {
            module_.setParChanged(true);
            if (isMasterProcessing()) {
                _processingControlList.updateOperations(module_);
            } else {
                for (int i = 0; i < getDeviceList().size(); i++) {
                    final TPDevice panel = getDeviceList().getByIndex(i);
                    updateOperations(module_, panel);
                }
            }
        }
    }

    /**
     * Refreshes the panel and then every module, so module controls follow any state change made
     * at panel level.
     */
    @Override
    public void checkGUI() {
        super.checkGUI();
        for (final TPModule module : getModuleList()) {
            module.checkGUI();
        }
    }

    /**
     * Same order as checkGUI, limited to one channel.
     */
    @Override
    public void checkGUIChannel(final int channel_) {
        super.checkGUIChannel(channel_);
        for (final TPModule module : getModuleList()) {
            module.checkGUIChannel(channel_);
        }
    }

    /**
     * True for the panel itself. A master also reports its direct children, while any other panel
     * reports nothing else.
     */
    public boolean has(final TPControlPanel vcpb_) {
        if (vcpb_ == this) {
            return true;
        }
        if (isMasterProcessing()) {
            return _processingControlList.has(vcpb_);
        } else {
            return false;
        }
    }

    @Override
    final protected TPControlPanel getControlPanelRoot() {
        // Walks up the parent chain. Masters cannot be added as children (GROUP_GROUP), so through
        // addProcessingControl the chain is at most one step long.
        return (_processingParent != null) ? _processingParent.getControlPanelRoot() : this;
    }

    @Override
    public boolean addPDevice(final TPDevice addingPanel_) {
        if (addingPanel_ != null) {
            // A device is accepted only when the panel has no schema yet, or when the device
            // model's processing is the very same schema object. For example, an empty panel takes
            // device A with schema S and adopts S, then refuses device B whose schema is T and
            // returns false.
            final boolean canAdd = (getProcessorSchema() == null) || (addingPanel_.getDevice().getModel().getProcessing() == getProcessorSchema());
            if (canAdd) {
                addingPanel_.setProcessingControlPanel(this);
                getDeviceList().add(addingPanel_);
                setProcessorSchema(addingPanel_.getDevice().getModel().getProcessing());
                addingPanel_.setSelected(true);
                // The parent master is resynchronised as soon as the device is in the list, before
                // linking.
                if (_processingParent != null) {
                    _processingParent.resync();
                }
                linkTo(addingPanel_, true);
                updateLinkLevel();
                getProcessorSchema().getUserChannelCount();
                // The device's meters are registered with the editor, which passes them only to
                // the compressor slot.
                _packer.addPanelForVU(addingPanel_);
                resync();
            }
            return canAdd;
        }
        return false;
    }

    private void onRemovingModule(final TPModule module_, final TPDevice panel) {
        // Per-channel user FIR blocks are left alone on devices that have a firmaker. Every other
        // block type is reset on the device's user channel with ALL_1 and then forced to resync.
        if (module_.getBlockType() != EBlockType.firUser_byChannel || !panel.hasFirmaker()) {
            final TProcessor_Block pb = panel.getDevice().getProcessor().getUserChannel(panel.getChannel()).getProcessor_Block(module_.getBlockType());
            // A channel without a block of this type is skipped.
            if (pb != null) {
                pb.reset(TOperation.ResetType.ALL_1);
                pb.resyncForced();
            }
        }
    }

    /**
     * Applies the removal reset for one module to every device in this panel.
     */
    private void onRemovingModule(final TPModule module) {
        final TPDeviceList deviceList = getDeviceList();
        for (final TPDevice panel_ : deviceList.values()) {
            onRemovingModule(module, panel_);
        }
    }

    /**
     * Clears the device's FIR first and resets the device for this panel's non-FIR modules, then
     * for its parent master's modules. Removing the last device clears the schema and takes the
     * panel out of its master. Unlinking and clearing the device's back-reference come last.
     */
    @Override
    public void removePDevice(final TPDevice removingPanel_) {
        removingPanel_.getDevice().clearFirFromPanel(removingPanel_);
        for (final TPModule module : getModuleList()) {
            if (module.getBlockType() != EBlockType.firUser_byChannel) {
                onRemovingModule(module, removingPanel_);
            }
        }
        if (_processingParent != null) {
            final ArrayList<TPModule> moduleList = _processingParent.getModuleList();
            for (final TPModule module : moduleList) {
                _processingParent.onRemovingModule(module, removingPanel_);
            }
        }
        _pdeviceList.remove(removingPanel_);
        getProcessorSchema().getUserChannelCount();
        _packer.removePanelForVU(removingPanel_);
        // An empty panel gives up its schema, so it can then accept a device of any schema.
        if (_pdeviceList.size() == 0) {
            setProcessorSchema(null);
            if (_processingParent != null) {
                _processingParent.removeProcessingControl(this);
            }
        }
        linkTo(removingPanel_, false);
        removingPanel_.setProcessingControlPanel(null);
    }

    @Override
    final public void delete() {
        internalDelete();
    }

    /**
     * A master detaches each of its children. Any other panel leaves its master first and then
     * removes its devices. Either way the panel then drops its observers and leaves the global
     * registry.
     */
    private void internalDelete() {
        if (isMasterProcessing()) {
            // removeProcessingControl takes the child out of the list, so always taking index 0
            // empties it; the device loop below works the same way.
            while (_processingControlList.size() > 0) {
                final TRProcessingControlPanel processing = _processingControlList.get(0);
                removeProcessingControl(processing);
            }
        } else {
            // Leaving the parent first sets the parent to null through setProcessingParent.
            // Removing the last device then finds no parent, so removeProcessingControl is not
            // called a second time.
            if (_processingParent != null) {
                _processingParent.removeProcessingControl(this);
            }
            while (getDeviceList().size() > 0) {
                final TPDevice panel = getDeviceList().getByIndex(0);
                removePDevice(panel);
            }
        }
        clearObservers();
        TPControlPanel.ALL_PROCESSING_LIST.remove(this);
        doOnDeletedPanel();
    }

    @Override
    protected void onProcessorSchemaSet() {
        // Creates a user group on the schema for this panel with the argument 1, then shows the
        // editor toggle.
        getProcessorSchema().createUserGroup(this, 1);
        showProcessingButton(true);
    }

    final protected void showProcessingButton(final boolean show_) {
        _processingButton.setVisible(show_);
        // Keeps the button's left edge and moves it to 5 below the title, because the title's
        // height can change.
        _processingButton.setPosition(_processingButton.getLeft(), getTitleMain().toBottom(5));
    }

    @Override
    protected void onProcessorSchemaUnset() {
        // Modules are removed one at a time from the front until the list is empty, then every
        // editor slot is cleared and the toggle hidden.
        while (getModuleList().size() > 0) {
            final TPModule module = getModuleList().get(0);
            removeModule(module);
        }
        _packer.setEqu(null);
        _packer.setDelay(null);
        _packer.setFir(null);
        _packer.setCompressor(null);
        showProcessingButton(false);
    }

    public void setProcessingParent(final TRProcessingControlPanel processingParent_) {
        _processingParent = processingParent_;
        // The delay and graph modules are re-sent after the parent changes, so they go out through
        // the new master or straight to the devices when the parent is null. Either slot may be
        // null, which updateOperations ignores.
        updateOperations(_packer._inner._equDelay);
        updateOperations(_packer._inner._equGrapgh);
        updateLinkLevel();
    }

    public TRProcessingControlPanel getProcessingParent() {
        return _processingParent;
    }

    @Override
    protected void delegateSelectionToChildren(final boolean groupSelected_) {
        // The null check stands in for the mode check, since only masters have the list.
        if (_processingControlList != null) {
            for (int i = 0; i < _processingControlList.size(); i++) {
                final TRProcessingControlPanel child = _processingControlList.get(i);
                child.setParentGroupSelected(groupSelected_);
            }
        }
    }

    final public boolean isMasterProcessing() {
        return getControlPanelType() == EControlPanelType.masterProcessing;
    }
    /**
     * UNKNOW stays as the result when the child has no schema (an error message is shown) or
     * already belongs to a master.
     */
    public enum ADD_RESULT {
        UNKNOW,    /// sem análise
        OK,        /// adicionado com sucesso
        ERRO,
        NOTISMASTER,
        ALREADY_HAS,
        GROUP_GROUP

    }

    /**
     * The checks run in this order. A non-master caller gets NOTISMASTER. Adding this panel itself
     * gets ALREADY_HAS, because has() is true for the panel itself. Adding another master gets
     * GROUP_GROUP. Only a non-master child that has a schema and no parent is added, returning OK.
     */
    public ADD_RESULT addProcessingControl(final TRProcessingControlPanel processingChild) {
        ADD_RESULT added = ADD_RESULT.UNKNOW;
        if (!isMasterProcessing()) {
            added = ADD_RESULT.NOTISMASTER;
        } else if (processingChild.has(this)) {
            added = ADD_RESULT.ALREADY_HAS;
        } else if (processingChild.isMasterProcessing()) {
            added = ADD_RESULT.GROUP_GROUP;
        } else if (processingChild.getProcessorSchema() == null) {
            showMessageError(NewLang.LANG_ERRORMSG_GROUP_LINKED_TO_NON_USED_PROCESSING.getValue());
        } else if (processingChild.getProcessingParent() == null) {
            processingChild.setProcessingParent(this);
            processingChild.setParentGroupSelected(isSelected());
            _processingControlList.add(processingChild);
            // The master takes on the schema of the child it just added.
            setProcessorSchema(processingChild.getProcessorSchema());
            linkTo(processingChild, true);
            updateLinkLevel();
            updateOperations();
            resync();
            added = ADD_RESULT.OK;
        }
        // The GUI is refreshed for every outcome, including refusals.
        checkGUI();
        return added;
    }

    /**
     * Resets this master's modules on each device of the child, then deselects the child and
     * detaches it. The master gives up its schema once its last child leaves.
     */
    public void removeProcessingControl(final TRProcessingControlPanel control_) {
        for (final TPModule module : getModuleList()) {
            control_.onRemovingModule(module);
        }
        control_.setParentGroupSelected(false);
        control_.setProcessingParent(null);
        _processingControlList.remove(control_);
        if (_processingControlList.size() == 0) {
            setProcessorSchema(null);
        }
        linkTo(control_, false);
        checkGUI();
    }

    @Override
    public void reset(final TOperation.ResetType resetType_) {
        // ALL_1 resets every panel, PROCESSING_2 only panels that are not masters, and GROUP_3
        // only masters. For example, GROUP_3 sent to a non-master leaves its modules untouched.
        final boolean reset = (resetType_ == TOperation.ResetType.ALL_1) ||
                              (resetType_ == TOperation.ResetType.PROCESSING_2 && !isMasterProcessing()) ||
                              (resetType_ == TOperation.ResetType.GROUP_3 && isMasterProcessing());

        if (reset) {
            final ArrayList<TPModule> moduleList = getModuleList();
            for (final TPModule module : moduleList) {
                // Only TRModuleProc modules are reset; other module types are skipped.
                if (module instanceof TRModuleProc) {
                    ((TRModuleProc) module).reset("Control by " + resetType_);
                }
            }
        }
    }

    public boolean isNull() {
        // Reads the list that matches the mode: children for a master, devices for any other
        // panel.
        return isMasterProcessing() ? (_processingControlList.size() == 0) : (_pdeviceList.size() == 0);
    }

    public void checkManualFirEnabled() {
        _packer.checkManualFirEnabled();
    }

    public void setMetersActive(final boolean isActive_) {
        final ArrayList<TDevice> deviceList = new ArrayList<>();
        for (final TPDevice panel : getDeviceList().values()) {
            // Collects distinct devices first, so each device is switched once even when several
            // entries in the list point to the same device.
            if (!deviceList.contains(panel.getDevice())) {
                deviceList.add(panel.getDevice());
            }
        }
        for (final TDevice device : deviceList) {
            device.setVUsOn(isActive_);
        }
    }

    @Override
    public TJson getExporterJSON(final int groupId_) {
        // A copy: super.getTJson() is this panel's reused object, refilled by the next save.
        final TJson json = new TJson(super.getTJson().toString());
        json.addTJson("packer", _packer.getTJson());
        // Lists only devices whose cell belongs to groupId_ and records each one's row under
        // "child.<index>". For example, rows 0 and 4 in group 7, plus one device in group 3, give
        // qtd 2, child.0 = 0 and child.1 = 4.
        final int quantity = getPDeviceList().size();
        final ArrayList<TPDevice> listPanels = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            final TPDevice panel = getPDeviceList().getByIndex(i);
            final M2DeviceCell cell = panel.getCell2();
            if (cell != null && cell.getGroup() == groupId_) {
                listPanels.add(panel);
            }
        }
        json.addInt("qtd", listPanels.size());
        for (int i = 0; i < listPanels.size(); i++) {
            json.addInt("child." + i, listPanels.get(i).getCell2().getRow());
        }

        return json;

    }

    /**
     * Restores the base state and the editor's module state but not the members, with no message
     * list for errors.
     */
    public final void setExporterJSON(final TJson json_) {
        super.setTJson(json_, null);
        _packer.setTJson(json_.getTJson("packer"), null);
    }

    @Override
    public abstract void showConfirmYesNo(String message_, TXRChooser chooser_);

    @Override
    public abstract void showMessageOK(final String message_);

    @Override
    public abstract void showMessageError(final String message_);

    /**
     * Wraps the inner editor in an area that fills its parent. It passes the config-changed and
     * close callbacks outward and every slot or state call inward to _inner.
     */
    private abstract static class ProcessingPacker extends TXRArea {

        final private InnerProcessingPacker _inner;

        @Override
        public String toString() {
            return "ProcessingPacker";
        }

        public ProcessingPacker() {
            // 1920x1015 is the design size; resizeNeed then stretches the area to fill its parent,
            // and the inner editor scales itself with zoom.
            super(0, 0, 1920, 1015);
            internalAddChild(_inner = new InnerProcessingPacker() {
                @Override
                protected void configChanged() {
                    ProcessingPacker.this.doOnConfigChanged();
                }

                @Override
                protected void closePacker() {
                    ProcessingPacker.this.closeProcessing();
                }

                @Override
                protected void confirm(final String message_, final TXRChooser chooser_) {
                    ADSP.getInstance().getLoggedPanel().doConfirmRedYesNo(message_, chooser_);
                }
            });
        }

        protected abstract void closeProcessing();

        protected abstract void doOnConfigChanged();

        @Override
        protected void paint(final Graphics2D g2d_) {
            paintBackground(g2d_);
            paintBorder(g2d_, Color.yellow);
        }

        @Override
        protected void resizeNeed() {
            // The outer area always fills its parent; scaling is left to the inner editor.
            maximizeArea(0, 0);
        }

        private BufferedImage getMiniBuffer() {
            return _inner.getMiniBuffer();
        }

        private TJson getTJson() {
            return _inner.getTJson();
        }

        private void setTJson(final TJson json_, final TMessageList messageList_) {
            _inner.setTJson(json_, messageList_);
        }

        private void setEqu(final TRModule_EquGraph2 module_) {
            _inner.setEqu(module_);
        }

        private void setDelay(final TRModule_EquDelay module_) {
            _inner.setDelay(module_);
        }

        private void setFir(final TRModule_FilterFIR module_) {
            _inner.setFir(module_);
        }

        private void setCompressor(final TRModule_Compressor limiter_) {
            _inner.setCompressor(limiter_);
        }

        private void checkManualFirEnabled() {
            _inner.checkManualFirEnabled();
        }

        private void addPanelForVU(final TPDevice panelAdding_) {
            _inner.addPanelForVU(panelAdding_);
        }

        private void removePanelForVU(final TPDevice panelRemoving_) {
            _inner.removePanelForVU(panelRemoving_);
        }

    }

    /**
     * Holds up to four optional module slots. The equaliser graph goes on top, and its buttons,
     * the FIR, the delay, the compressor and the additional box are laid out in a row beneath it.
     * The whole area zooms to fit its panel.
     */
    public static abstract class InnerProcessingPacker extends TXRArea {

        private int _viewSpacer;
        private TRModule_EquDelay _equDelay;
        private TRModule_EquGraph2 _equGrapgh;
        private TRModule_FilterFIR _fir;
        private TRModule_Compressor _compressor;
        /**
         * Save and load dialogs start in the configured saved-files directory.
         */
        private final TXFileChooser _eFileChooser;
        private final TXRButton _close;
        /**
         * Built from the equaliser graph's saving extension in setEqu; it stays null until a graph
         * is first set.
         */
        private FileNameExtensionFilter _fileFilter;
        private final AditionalControl _aditional;
        /**
         * The graph's own button strip, added and removed together with the graph.
         */
        private TREquButtons _equButtons;

        @Override
        public String toString() {
            return "InnerProcessingPacker";
        }

        protected abstract void closePacker();

        public InnerProcessingPacker() {
            super(0, 0, 1920, 1015);
            _viewSpacer = 6;
            setZoomEnabled(true);
            final ADSPConfig config = ADSPConfig.getInstance();
            internalAddChild(_aditional = new AditionalControl(this));
            internalAddChild(_close = new TXRButton(10, 3, NewLang.LANG_CLOSEBTN.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_ACTIVE, TXEButtonType.ACTION) {
                @Override
                protected void actionPerformed() {
                    closePacker();
                }
            });
            _eFileChooser = new TXFileChooser(new File(ADSPConfig.PATH_SAVEDFILES), true);
        }

        /**
         * Creates any missing directories, then writes the pretty-printed JSON of every slot that
         * is set. If the file cannot be created, nothing is written.
         */
        private void internalSave(final TXFile savingFile_) {
            savingFile_.mkDirs();
            if (savingFile_.create(true, false)) {
                final TJson tJson = getTJson();
                savingFile_.write(tJson.toPretty().getBytes());
                savingFile_.close();
            }
        }

        private void internalLoad(final TXFile _loadF) {
            // If the file cannot be opened, nothing changes. Otherwise its text is parsed and
            // applied to the current slots, and configChanged fires.
            if (_loadF.open(false)) {
                final TJson _json = new TJson();
                _json.load(new String(_loadF.readFile()));
                setTJson(_json, new TMessageList());
                _loadF.close();
            }
        }

        @Override
        protected void resizeNeed() {
            // Fits the 1920x1015 design into the panel by the smaller of the two percentage
            // ratios, then centres it. For example, a 960x1015 panel gives 50 and 100, so the zoom
            // is 50. If the zoomed size is 960x507, the position becomes ((960-960)/2,
            // (1015-507)/2) = (0, 254).
            final TXPanel txFrame = getTXPanel();
            if (txFrame != null) {
                final int sizeW = txFrame.getWidth();
                final int sizeH = txFrame.getHeight();
                final int zoomInX = (100 * sizeW) / getWidth();
                final int zoomInY = (100 * sizeH) / getHeight();
                setZoom(Math.min(zoomInX, zoomInY));
                final int widthScreen = getWidthZ();
                final int heightScreen = getHeightZ();
                final int centerX = (sizeW - widthScreen) / 2;
                final int centerY = (sizeH - heightScreen) / 2;
                setPosition(centerX, centerY);
                internalUpdateGUI();
            }
        }

        @Override
        protected void paint(final Graphics2D g2d_) {
        }

        /**
         * Opening a file replaces the current settings. When the graph already holds equaliser
         * filters, the user must confirm, and everything is deleted before loading; declining
         * leaves the settings untouched. This relies on _equGrapgh being set.
         */
        private void executeLoad() {
            final int r = _eFileChooser.showOpenDialog2(getTXPanel().getTXFrame(), getFileFilter());
            // 0: file approved by the user
            if (r == 0) {
                final String path_ = _eFileChooser.getSelectedPath();
                final boolean autoUpdate_ = true;
                final TXFile _loadF = new TXFile(path_);
                if (_equGrapgh.hasEqu()) {
                    confirm(NewLang.LANG_OVERRIDE_FILTERS.getValue(), new TXRChooser() {
                        @Override
                        protected void onYes() {
                            deleteAll();
                            internalLoad(_loadF);
                        }
                    });
                } else {
                    internalLoad(_loadF);
                }
            } else {
                TXLogFAKE.println("OPAAAA");
            }
        }

        /**
         * Removes the previous graph and its buttons before adding the new one. A null argument
         * only removes them, and the old file filter is kept.
         */
        private void setEqu(final TRModule_EquGraph2 equGraph_) {
            if (_equGrapgh != null) {
                removeChild(_equGrapgh);
                removeChild(_equButtons);
            }
            _equGrapgh = equGraph_;
            if (_equGrapgh != null) {
                final String end = _equGrapgh.getSavingExtension();
                // The filter uses the graph's extension. For example, ".ext" gives the description
                // "Attack Processing Files (.ext)" and the bare extension "ext".
                _fileFilter = new FileNameExtensionFilter("Attack Processing Files (" + end + ")", end.replace(".", ""));
                _equGrapgh.setPacker(this);
                addChild(_equGrapgh);
                addChild(_equButtons = _equGrapgh.getButtons());
                // The additional box is raised above the new graph, the other slots are given the
                // new graph, and then the layout is redone.
                _aditional.moveToTop(true);
                checkCrossReference();
                internalUpdateGUI();
            }
        }

        private void internalUpdateGUI() {
            // The close button sits in the bottom-right corner, inset by _viewSpacer on both axes.
            _close.setPosition(getWidth() - _close.getWidth() - _viewSpacer, getHeight() - _close.getHeight() - _viewSpacer);

            // Everything below the graph shares one top edge, graph.toBottom(_viewSpacer), and
            // runs left to right. Each item starts at the previous item's toRight(_viewSpacer),
            // and empty slots take no space. This needs the graph and its buttons to be set.
            int currentLeftUnderside = _equGrapgh.getLeft();
            _equButtons.setPosition(currentLeftUnderside, _equGrapgh.toBottom(_viewSpacer));

            currentLeftUnderside = _equButtons.toRight(_viewSpacer);
            if (_fir != null) {
                _fir.setPosition(currentLeftUnderside, _equGrapgh.toBottom(_viewSpacer));

                currentLeftUnderside = _fir.toRight(_viewSpacer);
            }
            if (_equDelay != null) {
                _equDelay.setPosition(currentLeftUnderside, _equGrapgh.toBottom(_viewSpacer));
                currentLeftUnderside = _equDelay.toRight(_viewSpacer);
            }
            if(_compressor != null){
                _compressor.setPosition(currentLeftUnderside, _equGrapgh.toBottom(_viewSpacer));
                currentLeftUnderside = _compressor.toRight(_viewSpacer);
            }
            _aditional.setPosition(currentLeftUnderside, _equGrapgh.toBottom(_viewSpacer));
            currentLeftUnderside = _aditional.toRight(_viewSpacer);

        }

        /**
         * A slot counts as enabled when it is present and not bypassed. For example, a bypassed
         * FIR, no delay and an active compressor give true. The combined flag decides the
         * enable/disable label in the additional box.
         */
        final public void updateGUI(final boolean hasFilter_, final boolean anyGraphFiltersEnabled_) {

            final boolean firEnabled;
            if (_fir == null) {
                firEnabled = false;
            } else {
                firEnabled = !_fir.isByPass();
            }

            final boolean equEnabled;
            if (_equDelay == null) {
                equEnabled = false;
            } else {
                equEnabled = !_equDelay.isByPass();
            }

            final boolean compressorEnabled;
            if (_compressor == null) {
                compressorEnabled = false;
            } else {
                compressorEnabled = !_compressor.isByPass();
            }

                final boolean globalAnyEnabled = firEnabled || equEnabled || compressorEnabled || anyGraphFiltersEnabled_;

                _aditional.updateGUI(hasFilter_, globalAnyEnabled);
        }

        /**
         * Gives the graph's mini image, or null when there is no graph; paintFolder then draws
         * only the icon.
         */
        private BufferedImage getMiniBuffer() {
            return _equGrapgh == null ? null : _equGrapgh.getMiniBuffer();
        }

        /**
         * One object reused by every getTJson call and cleared each time, so a caller that keeps
         * the result past the next call must copy it.
         */
        final private TJson json = new TJson();

        /**
         * Only slots that are set get a key, so a saved file lacks keys for empty slots.
         */
        private TJson getTJson() {
            json.clear();
            if (_equDelay != null) {
                json.addTJson("equ.delay", _equDelay.getTJson());
            }
            if (_equGrapgh != null) {
                json.addTJson("equ.graph", _equGrapgh.getTJson());
            }
            if (_fir != null) {
                json.addTJson("equ.fir", _fir.getTJson());
            }
            if (_compressor != null){
                json.addTJson("equ.compressor", _compressor.getTJson());
            }
            return json;
        }

        /**
         * Each slot that is set reads its own key, then configChanged fires once for the whole
         * update.
         */
        private void setTJson(final TJson json_, final TMessageList messageList_) {
            if (_equDelay != null) {
                _equDelay.setTJson(json_.getTJson("equ.delay"));
            }
            if (_equGrapgh != null) {
                _equGrapgh.setTJson(json_.getTJson("equ.graph"));
            }
            if (_fir != null) {
                _fir.setTJson(json_.getTJson("equ.fir"));
            }
            if (_compressor != null){
                _compressor.setTJson(json_.getTJson("equ.compressor"));
            }
            configChanged();
        }

        protected abstract void configChanged();

        private FileNameExtensionFilter getFileFilter() {
            return _fileFilter;
        }

        protected abstract void confirm(final String message_, final TXRChooser chooser_);

        /**
         * Forces the graph's saving extension onto the chosen path and asks before overwriting an
         * existing file; declining saves nothing.
         */
        private void saveButtonPressed() {
            final int r = _eFileChooser.showSaveDialog2(getTXPanel().getTXFrame(), getFileFilter());
            // 0: file approved by the user
            if (r == 0) {
                final String fullName = TUtil.checkExtension(_eFileChooser.getSelectedPath(), _equGrapgh.getSavingExtension());
                final TXFile savingFile = new TXFile(fullName);
                if (savingFile.exists()) {
                    confirm(NewLang.LANG_REPLACE_FILE.getValue(), new TXRChooser() {
                        @Override
                        protected void onYes() {
                            internalSave(savingFile);
                        }
                    });
                } else {
                    internalSave(savingFile);
                }
            }
        }

        /**
         * Applies the same enabled state to every slot that is set.
         */
        private void setFiltersEnabledDisabled_ALL(final boolean isEnabled_) {
            if (_equGrapgh != null) {
                _equGrapgh.setFilterEnabledDisabled_ALL(isEnabled_);
            }
            if (_equDelay != null) {
                _equDelay.setFilterEnabledDisabled_ALL(isEnabled_);
            }
            if (_fir != null) {
                _fir.setFilterEnabledDisabled_ALL(isEnabled_);
            }
            if (_compressor != null) {
                _compressor.setFilterEnabledDisabled_ALL(isEnabled_);
            }
        }

        /**
         * The graph uses its own resetAll, while the other slots reset with a "ButtonsPanel" tag.
         */
        private void resetAll() {
            if (_equGrapgh != null) {
                _equGrapgh.resetAll();
            }

            if (_equDelay != null) {
                _equDelay.reset("ButtonsPanel");
            }
            if (_fir != null) {
                _fir.reset("ButtonsPanel");
            }
            if (_compressor != null) {
                _compressor.reset("ButtonsPanel");
            }
        }

        /**
         * Unlike resetAll, this clears the graph's equaliser list. The other slots get the same
         * reset as in resetAll, under a different tag.
         */
        private void deleteAll() {
            if (_equGrapgh != null) {
                _equGrapgh.clearEQU();
            }
            if (_equDelay != null) {
                _equDelay.reset("ButtonsPanel:delete");
            }
            if (_fir != null) {
                _fir.reset("ButtonsPanel:delete");
            }
            if (_compressor != null) {
                _compressor.reset("ButtonsPanel:delete");
            }
        }

        /**
         * The new delay is linked to the graph before it becomes a child; passing null only
         * removes the old one.
         */
        private void setDelay(final TRModule_EquDelay module_) {
            if (_equDelay != null) {
                removeChild(_equDelay);
            }
            _equDelay = module_;
            checkCrossReference();
            if (_equDelay != null) {
                addChild(_equDelay);
            }
        }

        /**
         * Same replace-then-link order as setDelay, for the FIR slot.
         */
        private void setFir(final TRModule_FilterFIR module__) {
            if (_fir != null) {
                removeChild(_fir);
            }
            _fir = module__;
            checkCrossReference();
            if (_fir != null) {
                addChild(_fir);
            }
        }
        /**
         * Same replace-then-link order as setDelay, for the compressor slot.
         */
        private void setCompressor(final TRModule_Compressor limiter_) {
            if(_compressor != null){
                removeChild(_compressor);
            }
            _compressor = limiter_;
            checkCrossReference();
            if(_compressor != null){
                addChild(_compressor);
            }
        }

        private void checkManualFirEnabled() {
            if (_fir != null) {
                _fir.checkManualFirEnabled();
            }
        }

        /**
         * The FIR and the compressor are raised above their siblings. The FIR receives the graph
         * only when one is set, while the compressor and the delay are handed the graph even when
         * it is null.
         */
        private void checkCrossReference() {
            if (_fir != null) {
                _fir.moveToTop(true);
                if (_equGrapgh != null) {
                    _fir.setEquGraph(_equGrapgh);
                }
            }
            if (_compressor != null){
                _compressor.moveToTop(true);
                _compressor.setEquGraph(_equGrapgh);
            }
            if (_equDelay != null) {
                _equDelay.setEquGraph(_equGrapgh);
            }
        }

        /**
         * Device meters go only to the compressor. With no compressor set, the device is not kept
         * anywhere, so setting a compressor later does not bring earlier devices back.
         */
        private void addPanelForVU(final TPDevice panelAdding_) {
            if (_compressor != null) {
                _compressor.addPanelForVU(panelAdding_);
            }
        }

        private void removePanelForVU(final TPDevice panelRemoving_) {
            if (_compressor != null) {
                _compressor.removePanelForVU(panelRemoving_);
            }

        }

    }

    /**
     * A stacked box of five action buttons. Each button works only when the user holds the listed
     * permissions and the working panel is operational. It acts on the inner editor through
     * _innerPacker.
     */
    private static class AditionalControl extends TXRArea {

        private int _viewSpacer;
        TXRTitleSimple _ttitle;
        final private TXRButton _save;
        final private TXRButton _load;
        final private TXRButton _enableDisable;
        final private TXRButton _resetAll;
        final private TXRButton _deleteAll;
        private final InnerProcessingPacker _innerPacker;
        private boolean _anyEnabled;
        private boolean _hasAnyFilter;
        private final TLoggedPanel _loggedPanel;

        public AditionalControl(final InnerProcessingPacker aThis) {
            // The starting position is overwritten by the inner editor's layout; only the 155x300
            // size takes effect.
            super(500, 250, 155, 300);
            _viewSpacer = 2;
            _anyEnabled = false;
            _innerPacker = aThis;
            _loggedPanel = ADSP.getInstance().getLoggedPanel();
            final ADSPConfig config = ADSPConfig.getInstance();
            internalAddChild(_ttitle = new TXRTitleSimple(0, 0, getWidth(), 30, NewLang.LANG_ADITIONAL_CONTROL.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, config.getColors().APP_BACKGROUND_DARK1, config.getColors().APP_BORDER_DARK, true));
            setBackground(config.getColors().APP_BACKGROUND_DARK1);
            setBorderColor(config.getColors().APP_BORDER_DARK);
            internalAddChildCentralize(_save = new TXRButton(0, _ttitle.toBottom(_viewSpacer), NewLang.LANG_SAVEFILTERS.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {

                @Override
                public boolean hasPermission() {
                    return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();

                }

                @Override
                protected void actionPerformed() {
                    _innerPacker.saveButtonPressed();
                }
            });
            internalAddChildCentralize(_load = new TXRButton(0, _save.toBottom(_viewSpacer), NewLang.LANG_LOAD_FILTERS.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {

                @Override
                public boolean hasPermission() {
                    return _loggedPanel.hasPermissions(TPermission.PROCESSING_CREATE, TPermission.PROCESSING_EDIT) && isOperational();
                }

                @Override
                protected void actionPerformed() {
                    _innerPacker.executeLoad();
                }
            });
            // The enable/disable button is set apart from load by twice the usual spacing.
            internalAddChildCentralize(_enableDisable = new TXRButton(0, _load.toBottom(2 * _viewSpacer), NewLang.LANG_DISABLE_ALL.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {

                @Override
                public boolean hasPermission() {
                    return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();
                }

                @Override
                protected void actionPerformed() {
                    // The button's current label plus "?" serves as the confirmation question, so
                    // the prompt always names the action that will run.
                    _innerPacker.confirm(_enableDisable.getText() + "?", new TXRChooser() {
                        @Override
                        protected void onYes() {
                            // Flips the flag, applies it to every slot and relabels the button.
                            // For example, with _anyEnabled true the button reads as disable-all;
                            // confirming sets it false, disables all filters and switches the
                            // label to enable-all.
                            _anyEnabled = !_anyEnabled;
                            _innerPacker.setFiltersEnabledDisabled_ALL(_anyEnabled);
                            updateGUI(_hasAnyFilter, _anyEnabled);
                        }

                    });
                }
            });
            internalAddChildCentralize(_resetAll = new TXRButton(0, _enableDisable.toBottom(_viewSpacer), NewLang.LANG_RESET_ALL.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {

                @Override
                public boolean hasPermission() {
                    return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperational();

                }

                @Override
                protected void actionPerformed() {
                    _innerPacker.confirm(_resetAll.getText() + "?", new TXRChooser() {

                        @Override
                        protected void onYes() {
                            _innerPacker.resetAll();
                        }

                    });
                }
            });
            internalAddChildCentralize(_deleteAll = new TXRButton(0, _resetAll.toBottom(_viewSpacer), NewLang.LANG_DELETE_ALL.getValue(), config.getFonts().WHITE_PLAIN12_CENTERED, Images.BLUE_MO, TXEButtonType.ACTION) {

                @Override
                public boolean hasPermission() {
                    return _loggedPanel.hasPermissions(TPermission.PROCESSING_CREATE, TPermission.PROCESSING_EDIT) && isOperational();
                }

                @Override
                protected void actionPerformed() {
                    _innerPacker.confirm(_deleteAll.getText() + "?", new TXRChooser() {

                        @Override
                        protected void onYes() {
                            _innerPacker.deleteAll();
                        }

                    });
                }
            });

        }

        private boolean isOperational() {
            // The working panel shows its own error message when it is not operational, so a
            // refused button needs no further message here.
            return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
        }

        @Override
        protected void paint(final Graphics2D g2d_) {
            paintBackground(g2d_);
            paintBorder(g2d_, 0, getBorderColor());

        }

        /**
         * Save, enable/disable, reset and delete follow hasFilter_, while load keeps its state so
         * filters can be loaded into an empty editor.
         */
        final private void updateGUI(final boolean hasFilter_, final boolean hasAnyEnabled_) {
            _hasAnyFilter = hasFilter_;
            _anyEnabled = hasAnyEnabled_;
            _save.setEnabled(hasFilter_);
            _enableDisable.setEnabled(hasFilter_);
            if (_anyEnabled) {
                _enableDisable.setText(NewLang.LANG_DISABLE_ALL.getValue());
            } else {
                _enableDisable.setText(NewLang.LANG_ENABLE_ALL.getValue());
            }
            _resetAll.setEnabled(hasFilter_);
            _deleteAll.setEnabled(hasFilter_);
        }

    }
}
