/*
 * Abstract base for the titled, draggable control panels in the work area. Each panel holds
 * modules, devices and outgoing links. Its title bar carries a hover menu for select, rename,
 * color, reset, delete and an optional export item. The static registries ALL_VOLUME_LIST,
 * ALL_PROCESSING_LIST and ALL_PROCESSING_DEFS gather panels for JSON export, change logging and
 * bulk deletion. When a device changes, updateOperations walks each module, finds the matching
 * processor block on that device, pushes it into the module and then calls configurationChanged.
 * Subclasses fill in device handling, selection delegation, deletion and dialogs through abstract
 * hooks, and getTJson/setTJson save and restore title, position, link level, color coordinates and
 * selection.
 */
package br.com.ixnemex.adsp.gui.logged.controls;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.buttons.TRTriangleButton;
import br.com.ixnemex.adsp.gui.components.colorable.IColorable;
import br.com.ixnemex.adsp.gui.components.colorable.TRItemColor;
import br.com.ixnemex.adsp.gui.components.link.EReference;
import br.com.ixnemex.adsp.gui.components.link.EReferencePosition;
import br.com.ixnemex.adsp.gui.components.link.Linkable;
import br.com.ixnemex.adsp.gui.components.link.TRLink;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDeviceList;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.exportercontrol.TRExporterControl;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlList;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_Processing_Defs;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlList;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.syscore.handlers.IBlockDragg;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.observations.OPControlPanel_TitleClicked;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema1_Channel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import resources.Images;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;
import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.TXAreaGridMovementConstraintListener;
import x.gui.components.core.events.listeners.TXAreaMovementListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

public abstract class TPControlPanel extends TXRTitledArea implements IXObservable, Linkable, IColorable, IBlockDragg {

    /**
     * Collapsed width is the PROCESSOR_USER image width plus 6 pixels of padding; for example, a
     * 40-pixel image gives 46.
     */
    public static final int collapsedWidth = Images.PROCESSOR_USER.getWidth() + 6;

    /**
     * Collapsed height stacks the PROCESSOR_USER image, 9 pixels of spacing and the TITLE image
     * height.
     */
    public static final int collapsedHeight = Images.PROCESSOR_USER.getHeight() + 9 + Images.TITLE.getHeight();

    /**
     * Registry of volume panels grouped by level; the static helpers read it from the highest
     * level down to level 0.
     */
    public static final TPVolumeControlList ALL_VOLUME_LIST = new TPVolumeControlList();

    /**
     * Registry of processing panels, read through values() by GetTJsonArray_Processings and
     * ClearAll.
     */
    public static final TRProcessingControlList ALL_PROCESSING_LIST = new TRProcessingControlList();

    /**
     * Flushes the pending change info of every registered volume panel, visiting levels from
     * getMaxLevel() down to 0; with a maximum level of 2 it visits levels 2, 1 and then 0, in
     * getLevelList order within each level.
     */
    public static void executeStaticLogChangeInfo() {
        int maxLevel = ALL_VOLUME_LIST.getMaxLevel();
        for (int level = maxLevel; level >= 0; level--) {
            ArrayList<TPVolumeControlPanel> list = ALL_VOLUME_LIST.getLevelList(level);
            for (TPVolumeControlPanel volume : list) {
                volume.executeLogChangeInfo();
            }
        }
    }

    /**
     * Serializes every volume panel in descending level order, so higher-level volumes come first
     * in the array.
     */
    public static TJsonArray GetTJsonArray_Volumes() {
        // The logAll check only prints a developer note and has no effect on the returned array.
        if(lib.logAll){
            TXLogFAKE.println("Editar as listas pra serem privadas.");
        }
        int maxLevel = ALL_VOLUME_LIST.getMaxLevel();
        TJsonArray array = new TJsonArray();
        for (int level = maxLevel; level >= 0; level--) {
            ArrayList<TPVolumeControlPanel> list = ALL_VOLUME_LIST.getLevelList(level);
            for (TPVolumeControlPanel volume : list) {
                array.addJson(volume.getTJson());
            }
        }
        return array;
    }

    /**
     * Array order follows the iteration order of the registry's values().
     */
    public static TJsonArray GetTJsonArray_Processings() {
        TJsonArray array = new TJsonArray();
        for (TRProcessingControlPanel processing : ALL_PROCESSING_LIST.values()) {
            array.addJson(processing.getTJson());
        }
        return array;
    }

    /**
     * ALL_PROCESSING_DEFS is declared further down, but this method can only run after static
     * initialization has finished, so the list already exists here.
     */
    public static TJsonArray GetTJsonArray_ProcessingDefs() {
        TJsonArray array = new TJsonArray();
        for (TPControlPanel_Processing_Defs processing : ALL_PROCESSING_DEFS) {
            array.addJson(processing.getTJson());
        }
        return array;
    }

    /**
     * Volume and processing panels are first copied into a separate list, so the loop does not
     * iterate the registries directly while each delete() runs; processing defs are not deleted
     * here.
     */
    public static void ClearAll() {
        ArrayList controlList = new ArrayList();
        controlList.addAll(ALL_VOLUME_LIST.values());
        controlList.addAll(ALL_PROCESSING_LIST.values());
        controlList.forEach((o) -> {
            ((TPControlPanel) o).delete();
        });
        controlList.clear();
    }

    /**
     * Processing definitions, searched linearly by GetProcessingDefs.
     */
    public static final ArrayList<TPControlPanel_Processing_Defs> ALL_PROCESSING_DEFS = new ArrayList<>();

    /**
     * Returns the first definition whose id and title both match, or null when none does; a
     * matching id with a different title is skipped.
     */
    public static TPControlPanel_Processing_Defs GetProcessingDefs(int processingDefId_, String titleStr_) {
        for (TPControlPanel_Processing_Defs defs : ALL_PROCESSING_DEFS) {
            if (defs.getId() == processingDefId_ && defs.getTitleStr().equals(titleStr_)) {
                return defs;
            }
        }
        return null;
    }

    /**
     * Observers notified by triggerObservation; created in the constructor after the title is
     * built.
     */
    private final TXObserverList _observerList;

    /**
     * Devices attached to this panel; subclasses add and remove entries through
     * addPDevice/removePDevice.
     */
    protected final TPDeviceList _pdeviceList;

    /**
     * Modules hosted in this panel, in insertion order; addModule decides where each one sits.
     */
    private final ArrayList<TPModule> _moduleList = new ArrayList();

    /**
     * The grid constraint listener currently installed, or null when the grid is off.
     */
    private TXAreaGridMovementConstraintListener _gridListener;

    private boolean isSelected;

    /**
     * The panel type sets the starting row of the module layout, how updateOperations picks the
     * device position, and the delete menu text.
     */
    private final EControlPanelType _controlPanelType;

    /**
     * Top y of the current module row in addModule.
     */
    private int _activeY;

    /**
     * Lowest bottom edge reached by any module, plus a 2-pixel gap; a new row starts here.
     */
    private int _maxY;

    private final boolean _initialized;

    private int _id;

    /**
     * Left x for the next module in the current row; it starts at 0 and drops back to 2 after a
     * wrap or a removal.
     */
    private int _nextX;

    private final TXRTitleMain _title;

    /**
     * Selection state; it drives the red border and how outgoing links are drawn.
     */
    private boolean _isSelected = false;

    private TRItemColor _itemColor;

    /**
     * Processing schema; its width limits module rows, and only changes between null and non-null
     * fire the set/unset hooks.
     */
    private ProcessorSchema _processorSchema;

    /**
     * Internal panels keep their change info and never log it.
     */
    private boolean _isInternal;

    private boolean _mouseInsideTitle;

    /**
     * Selection inherited from an enclosing group; it is only passed on to children.
     */
    private boolean _parentGroupSelected = false;

    /**
     * Observer that joins the observer list only when triggerObservationDeleted runs.
     */
    private IXObserver _deletedObserver;

    /**
     * Link level, saved to JSON; updateLinkLevel sets the root panel's level to 0.
     */
    private int _linkLevel;

    /**
     * Triangle button in the title that opens the panel menu; it is visible only while the mouse
     * is over the title.
     */
    private final TRTriangleButton _menuButton;

    private final TXRMenu _menu;

    private final TXRMenuItem _miReset;

    protected final ADSPConfig _config;

    /**
     * When true, drags move the selection through onMovingBySelection instead of this panel, and
     * the border is painted blue.
     */
    private boolean _isBlockDragg;

    private final TWorkingPanel _workingPanel;

    /**
     * Maximum title length, checked inclusively by the title's checkMaxTitle.
     */
    private final int _maxSizeTitle;

    /**
     * Entries are keyed, so a second call with the same key replaces the earlier message before
     * executeLogChangeInfo logs it.
     */
    public final void addChangeInfo(String key_, String info_) {
        _changeInfo.put(key_, info_);
    }

    /**
     * Unlike the constructor, this does not call ADSP.registerUniqueID with the new id.
     */
    public void setId(int id_) {
        _id = id_;
    }

    public int getId() {
        return _id;
    }

    /**
     * Called by the title editor through its own validateTitle override.
     */
    public abstract boolean validateTitle(String title_);

    /**
     * Asks the working panel of the logged panel, reached through the ADSP singleton; every menu
     * item's hasPermission and the title's isEditEnabled depend on this.
     */
    protected boolean isOperational() {
        return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
    }

    /**
     * Logs a to-do note, then only toggles visibility; the links are not touched here.
     */
    public void setShowing(boolean isShowing_) {
        TXLog.info(TXLogFactory.NEWLOG_TODO, "ToDo - Precisamos mostrar o link aqui.");
        setVisible(isShowing_);
    }

    public boolean hasOut() {
        return true;
    }

    /**
     * Places the menu button 16 pixels in from the title's right and bottom edges, so a 120x20
     * title puts it at (104, 4), then refreshes.
     */
    public void checkGUI() {
        _menuButton.setPosition(getTitleMain().getWidth() - 16, getTitleMain().getHeight() - 16);
        update();
    }

    /**
     * Per-channel hook with no behavior in this base class.
     */
    public void checkGUIChannel(int channel) {
        //Não tem nada aqui.
    }

    /**
     * Without a processing schema, modules are laid out within 70 pixels; with a schema, within
     * the schema's width.
     */
    protected int getMaxWidth() {
        return _processorSchema == null ? 70 : _processorSchema.getWidth();
    }

    @Override
    public boolean isBlockDragg() {
        return _isBlockDragg;
    }

    @Override
    public void setBlockDragg(boolean blockDragg_) {
        _isBlockDragg = blockDragg_;
    }

    /**
     * Fills the shape with the background first so the border stroke is drawn on top of it.
     */
    @Override
    protected void paint(Graphics2D g2d_) {
        //Fundo.
        g2d_.setColor(getBackground());
        g2d_.fill(getShape());

        //Borda.
        g2d_.setColor(_isBlockDragg ? Color.blue : getBorderColor());
        g2d_.draw(getShape());
    }

    public final boolean isSelected() {
        return _isSelected;
    }

    /**
     * Does nothing when the value is unchanged, so the hooks fire only on a real change. The order
     * is border color, groupSelectedChanged, passing the state to children, then the GUI refresh.
     */
    public final void setSelected(boolean isSelected) {
        if (_isSelected != isSelected) {
            _isSelected = isSelected;
            super.setBorderColor(_isSelected ? Color.red : _config.getColors().APP_BORDER_DARK);
            groupSelectedChanged();
            delegateSelectionToChildren(_isSelected);
            checkGUI();
        }
    }

    protected abstract void groupSelectedChanged();

    protected abstract void delegateSelectionToChildren(boolean selected_);

    /**
     * Only enables or disables the reset menu item; its permission check is separate.
     */
    public void setResetEnabled(boolean isResetEnabled_) {
        _miReset.setEnabled(isResetEnabled_);
    }

    /**
     * Resets every module with the source tag "ControlPanel"; resetType_ does not change what this
     * base version does.
     */
    public void reset(TOperation.ResetType resetType_) {
        for (TPModule module : _moduleList) {
            module.reset("ControlPanel");
        }
    }

    /**
     * When false, hovering the title never shows the menu button.
     */
    protected boolean isMenuEnabled() {
        return true;
    }

    @Override
    public abstract void openColorMenu(int x_, int y_);

    @Override
    public TRItemColor getItemColor() {
        return _itemColor;
    }

    /**
     * Stores the color, tints the title, recolors every outgoing link, runs the subclass hook and
     * reports a configuration change. itemColor_ must be non-null because its color is read at
     * once.
     */
    @Override
    public final void setItemColor(TRItemColor itemColor_) {
        _itemColor = itemColor_;
        _title.setColor(_itemColor.getColor());

        updateLinkItemColor();
        onItemColorChanged();
        configurationChanged();
    }

    /**
     * Only outgoing links are recolored; the incoming link keeps the color of the panel that owns
     * it.
     */
    protected void updateLinkItemColor() {
        _linkList_out.forEach(new Consumer<TRLink>() {
            @Override
            public void accept(TRLink t_) {
                t_.setColor(_itemColor.getColor());
            }
        });
    }

    protected void onItemColorChanged() {
        //nada...protected.   
    }

    /**
     * The previous listener is always removed first, so at most one grid listener is active. When
     * enabled, the new listener runs once at once so the current position snaps to the grid.
     */
    public final void setUseGrid(boolean use_, int gridSize_) {
        removeEventListener(_gridListener);
        if (use_) {
            _gridListener = addGridMovementConstraintListener(gridSize_, gridSize_);
            _gridListener.execute();
        } else {
            _gridListener = null;
        }
    }

    private void editColor(int x, int y) {
        //Abrir o colormenu.
        openColorMenu(x, y);
    }

    protected TPDeviceList getDeviceList() {
        return _pdeviceList;
    }

    /**
     * Looks a device up by its position in the list, not by channel.
     */
    public TPDevice getPDeviceByIndex(int i_) {
        return _pdeviceList.getByIndex(i_);
    }

    public TPDevice getPDeviceByChannel(int channel_) {
        return _pdeviceList.getByChannel(channel_);
    }

    public EControlPanelType getControlPanelType() {
        return _controlPanelType;
    }

    /**
     * Returns the live list; adding to it directly skips the layout and the control-group wiring
     * done by addModule.
     */
    public ArrayList<TPModule> getModuleList() {
        return _moduleList;
    }

    public void setModulesVisible(boolean v) {
        _moduleList.stream().forEach((e) -> {
            e.setVisible(v);
        });
    }

    public int getMaxY() {
        return _maxY;
    }

    public boolean isParentGroupSelected() {
        return _parentGroupSelected;
    }

    /**
     * Unlike setSelected, this leaves the border and GUI unchanged and only informs children when
     * the value flips.
     */
    public void setParentGroupSelected(boolean parentGroupSelected_) {
        if (_parentGroupSelected != parentGroupSelected_) {
            _parentGroupSelected = parentGroupSelected_;
            delegateSelectionToChildren(_parentGroupSelected);
        }
    }

    protected abstract TPControlPanel getControlPanelRoot();

    /**
     * Each module carries the resync flag while operations are updated and the GUI is refreshed,
     * and the flag is cleared only afterwards, so both steps see it set.
     */
    public final void resync() {
        for (TPModule module : _moduleList) {
            module.setResync(true);
        }
        updateOperations();
        checkGUI();
        for (TPModule module : _moduleList) {
            module.setResync(false);
        }

    }

    public abstract void updateOperations(TPModule module_);

    /**
     * Applies the forced-sync flag to each module of this panel.
     */
    public final void setOperationsSyncForce(boolean isAllocated_) {
        ArrayList<TPModule> moduleList = getModuleList();
        for (TPModule module : moduleList) {
            module.setOperationsSyncForce(isAllocated_);
        }
    }

    /**
     * Per-module overload with no behavior in this base class.
     */
    public void setOperationsSyncForce(boolean isAllocated_, TPModule m) {
        //Nada. Protegido na verdade.
    }

    /**
     * Refreshes each module's processor block from the given device.
     */
    public final void updateOperations(TPDevice panel_) {
        _moduleList.stream().forEach((m) -> {
            updateOperations(m, panel_);
        });
    }

    /**
     * A module without a block schema is skipped, and no configuration change is reported. For
     * processingUserCH panels the device position comes from the module's channel schema;
     * otherwise it is the device's own channel. A module on channel 3 with a device on channel 1
     * therefore looks up position 3 or 1. The block is pushed only if found and the module is not
     * resetting, but configurationChanged runs either way.
     */
    public final void updateOperations(TPModule module_, TPDevice panel_) {
        //ToDo - Atualiza todas as operações deste módulo, de acordo 
        //com o device, operações de rede, etc.
        ProcessorSchema2_Blocks processorSchema_Block = module_.getProcessorSchema_Block();
        if (processorSchema_Block != null) {
            ProcessorSchema1_Channel channelPS = processorSchema_Block.getChannel();
            int ch = channelPS.getChannel();
            int devicePosition = this.getControlPanelType() == EControlPanelType.processingUserCH ? ch : panel_.getChannel();

            TProcessor_Block pb = panel_.getDevice().getProcessor().getProcessor_Block(devicePosition, module_.getProcessorSchema_Block());
            if (pb != null && !module_.isReseting()) {
                module_.updateProcessor_Block(pb);
            }
            configurationChanged();
        }
    }

    /**
     * Runs the subclass's per-module update for each module in order.
     */
    protected final void updateOperations() {
        for (TPModule module : _moduleList) {
            updateOperations(module);
        }
    }

    public abstract void delete();

    /**
     * Detaches each module, then clears the list. Unlike removeModule, the layout cursors are
     * kept, so the next addModule continues the old layout.
     */
    protected final void removeAllModules() {
        for (TPModule m : _moduleList) {
            m.setControlGroup(null);
            internalRemoveChild(m);
        }
        _moduleList.clear();
    }

    protected abstract void doOnDeletedPanel();

    public final void addObserver(IXObserver o_) {
        _observerList.add(o_);
    }

    public final void removeObserver(IXObserver o_) {
        _observerList.remove(o_);
    }

    protected final void triggerObservation(TXObservation obs_) {
        _observerList.notifyObservers(obs_);
    }

    /**
     * Only stores the observer; it joins the observer list in triggerObservationDeleted.
     */
    public void setDeletedObserver(IXObserver observer_) {
        _deletedObserver = observer_;
    }

    protected abstract void onProcessorSchemaSet();

    protected abstract void onProcessorSchemaUnset();

    /**
     * Replacing a schema with another non-null schema, or null with null, is ignored and leaves
     * the current value in place.
     */
    public final void setProcessorSchema(ProcessorSchema processorSchema_) {
        if (_processorSchema == null && processorSchema_ != null) {
            _processorSchema = processorSchema_;
            onProcessorSchemaSet();
        } else if (_processorSchema != null && processorSchema_ == null) {
            _processorSchema = processorSchema_;
            onProcessorSchemaUnset();
        }
    }

    public ProcessorSchema getProcessorSchema() {
        return _processorSchema;
    }

    public void setInternal(boolean isInternal_) {
        _isInternal = isInternal_;
    }

    public boolean isInternal() {
        return _isInternal;
    }

    /**
     * MOUSE_ENTER does nothing here. A left click not already used by a child toggles selection,
     * brings the panel to the front and marks the event used, so enclosing areas do not handle it
     * again. selectOnClick can veto this.
     */
    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {

            case MOUSE_ENTER: {

            } break;

            case MOUSE_EXIT: {
                _mouseInsideTitle = false;
                checkGUI();
            } break;

            case MOUSE_CLICK: {
                switch (event_.getButton()) {
                    case LEFT: {
                        if (!event_.isUsed()) {
                            if (selectOnClick()) {
                                setSelected(!_isSelected);
                                moveToTop(true);
                                event_.setUsed(true);
                            }
                        }
                    }
                    break;
                }
            } break;
        }
    }

    /**
     * When visibility changes, outgoing links take the current global link mode again with this
     * panel's selection. Hiding the panel also deselects it.
     */
    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_VISIBILITY_CHANGED: {
                for (TRLink link : _linkList_out) {
                    link.setLinkMode(TRLinkMode.getLinkMode(), _isSelected);
                }
                if (!isVisible()) {
                    setSelected(false);
                }
            } break;
        }
    }

    public abstract void onMovingBySelection(int dx_, int dy_);

    public abstract void configurationChanged();

    public int getLinkLevel() {
        return _linkLevel;
    }

    protected void setLinkLevel(int linkLevel_) {
        _linkLevel = linkLevel_;
    }

    /**
     * Only the root's level is reset to 0, and the root may be this panel itself; other levels are
     * not recomputed here.
     */
    protected final void updateLinkLevel() {
        TPControlPanel panel = getControlPanelRoot();
        if (panel != null) {
            panel.setLinkLevel(0);
        }
    }

    /**
     * Export item, built in the constructor but added to the menu only by showExportControl.
     */
    private final TXRMenuItem _miExporter;

    /**
     * The exportAdded flag keeps the export item from being added to the menu more than once.
     */
    protected void showExportControl() {
        if (!exportAdded) {
            _menu.addItem(_miExporter);
            exportAdded = true;
        }
    }

    /**
     * Each pass takes the last device, so the loop ends only when the subclass's removePDevice
     * actually removes it from _pdeviceList. The device is then deselected, and its processing
     * panel is cleared if it points to this panel.
     */
    public void removeAllPDevice() {
        if (_pdeviceList != null) {
            while (_pdeviceList.size() > 0) {
                TPDevice panel = _pdeviceList.getByIndex(_pdeviceList.size() - 1);
                TXLogFAKE.println("ToDo: precisamos arrumar isso pra tirar tudo.");
                removePDevice(panel);
                panel.setSelected(false);
                if (panel.getInsideVolume() == this) {
                    TXLogFAKE.println("  VERIFICAR ISSO, TEMOS QUE IMPLEMENTAR.");
                } else if (panel.getProcessingControlPanel() == this) {
                    TXLogFAKE.println("  VERIFICAR ISSO, TEMOS QUE IMPLEMENTAR.");
                    panel.setProcessingControlPanel((TRProcessingControlPanel) null);
                    panel.setProcessingControlPanel((TRProcessingControlPanel) null);
                }
            }
        }
    }

    public abstract boolean addPDevice(TPDevice device_);

    public abstract void removePDevice(TPDevice device_);

    /**
     * Modules fill rows from left to right with 2-pixel gaps. With a 70-pixel limit and 30-pixel
     * modules, the first goes at x=0 (0+30 < 68) and the next _nextX is 32. The second goes at 32
     * and the next _nextX is 64. The third fails 64+30 >= 68, so it wraps to x=2 on a new row at
     * _maxY. A module wider than the limit still wraps only once and overflows its row.
     */
    public void addModule(TPModule module_) {
        if (module_ != null) {
            //Limita em X.

            int x;
            if (_nextX + module_.getWidth() >= getMaxWidth() - 2) {
                _nextX = 2;
                x = 2;
                _activeY = _maxY;
            } else {
                x = _nextX;
            }
            _nextX += module_.getWidth() + 2;

            module_.setPosition(x, _activeY);

            // Keeps _maxY at the tallest module's bottom edge plus a 2-pixel gap, so the next row
            // clears every module in this one.
            int y = _activeY + module_.getHeight() + 2;
            if (y > _maxY) {
                _maxY = y;
            }

            internalAddModule(module_);
        }
    }

    /**
     * Adds the module hidden and without positioning it; callers such as addModule choose the
     * position first.
     */
    protected final void internalAddModule(TPModule module_) {
        if (module_ != null) {
            internalAddChild(module_);
            module_.setVisible(false);
            _moduleList.add(module_);
            module_.setControlGroup(this);
        }
    }

    /**
     * The layout cursors go back to (2, 2) without moving the remaining modules, so the next
     * addModule starts at y=2 even on panels whose rows normally start below the title.
     */
    public final void removeModule(TPModule module_) {
        if (module_ != null) {
            _nextX = 2;
            _activeY = 2;
            _maxY = 2;
            module_.setVisible(false);
            internalRemoveChild(module_);
            _moduleList.remove(module_);
            module_.setControlGroup(null);
        }
    }

    //----------- LInk Methods
    private final ArrayList<TRLink> _linkList_out = new ArrayList<>();

    /**
     * The single incoming link; a second setLinkTo with adding_ true replaces the first.
     */
    TRLink _linkIn;

    /**
     * Last reference positions seen by updateLinks.
     */
    EReferencePosition lastReferenceOut;

    EReferencePosition lastReferenceIn;

    /**
     * Only devices and control panels can be linked; any other reference just triggers a
     * recalculation. Removal destroys the first link to that target. Adding always creates a new
     * link, even if one to the same target exists. The initial red is replaced at once by the item
     * color, and the panel must sit inside a TWork, whose viewport the link uses.
     */
    @Override
    public void linkTo(Linkable ref_, boolean adding_) {
        if (ref_ instanceof TPDevice || ref_ instanceof TPControlPanel) {
            if (!adding_) {
                TRLink dLink = null;
                for (TRLink link : _linkList_out) {
                    if (link.getTarget() == ref_) {
                        dLink = link;
                        break;
                    }
                }
                if (dLink != null) {
                    dLink.destroy();
                    _linkList_out.remove(dLink);
                }
            } else {
                // toString is overridden only to describe both ends of the link in logs.
                TRLink link = new TRLink(this, ref_, Color.red, TRLinkMode.getLinkMode(), _isSelected, getParentTypeOf(TWork.class).getViewport().getVirtual()) {

                    @Override
                    public String toString() {
                        return "Link (" + super.toString() + ") from " + TPControlPanel.this.toString() + " to " + String.valueOf(ref_);
                    }

                };
                _linkList_out.add(link);
            }
        }
        _linkList_out.forEach(new Consumer<TRLink>() {
            @Override
            public void accept(TRLink t_) {
                t_.calculate();
            }
        });
        updateLinkItemColor();
    }

    /**
     * The panel accepts links on every reference side.
     */
    @Override
    public int getReferences() {
        return EReference.getReference(EReference.ALL);
    }

    /**
     * With adding_ false the incoming link is cleared, whichever link is passed.
     */
    @Override
    public void setLinkTo(TRLink link_, boolean adding_) {
        _linkIn = adding_ ? link_ : null;
    }

    public void calculateLinks() {
        for (TRLink link : _linkList_out) {
            link.calculate();
        }
    }

    /**
     * Anchors each link end at the middle of the side named by its calculated reference, in
     * viewport coordinates. When the incoming link ends on the same side where the first outgoing
     * link starts, the offset of 5 moves the two ends apart. For example, with both on RIGHT, top
     * 100 and height 60, the outgoing end sits at y=125 and the incoming end at y=135.
     */
    @Override
    public void updateLinks() {
        TWork scroll = getParentTypeOf(TWork.class);
        if (scroll != null) {
            TXRGlobalPosition2 gp = getGlobalPosition2(scroll.getViewport().getVirtual());

            int offset = 0;
            if (_linkIn != null && !_linkList_out.isEmpty()) {
                // An incoming link is only matched against the first outgoing link, and this path
                // is skipped when there is no outgoing link.
                TRLink linkOut = _linkList_out.get(0);
                EReferencePosition referenceOut = linkOut.getCalculatedReference();
                EReferencePosition referenceIn = _linkIn.getCalculatedReference();

                if (referenceOut != lastReferenceOut || referenceIn != lastReferenceIn) {
                    lastReferenceOut = referenceOut;
                    lastReferenceIn = referenceIn;
                }
                if (referenceIn.getDestin() == referenceOut.getOrigin()) {
                    offset = 5;
                }
            }

            // Links whose reference has not been calculated yet are left where they are.
            for (TRLink linkOut_ : _linkList_out) {
                EReferencePosition reference = linkOut_.getCalculatedReference();
                if (reference != null) {
                    switch (reference.getOrigin()) {
                        case LEFT:
                            linkOut_.setPositionSource(gp.getLeft(), gp.getTop() + getHeight() / 2 - offset);
                            break;

                        case RIGHT:
                            linkOut_.setPositionSource(gp.getLeft() + getWidth(), gp.getTop() + getHeight() / 2 - offset);
                            break;

                        case TOP:
                            linkOut_.setPositionSource(gp.getLeft() + getWidth() / 2 - offset, gp.getTop());
                            break;

                        case BOTTOM:
                            linkOut_.setPositionSource(gp.getLeft() + getWidth() / 2 - offset, gp.getTop() + getHeight());
                            break;
                    }
                }
            }

            if (_linkIn != null) {
                EReferencePosition reference = _linkIn.getCalculatedReference();
                if (reference != null) {
                    switch (reference.getDestin()) {
                        case LEFT:
                            _linkIn.setPositionTarget(gp.getLeft(), gp.getTop() + getHeight() / 2 + offset);
                            break;

                        case RIGHT:
                            _linkIn.setPositionTarget(gp.getLeft() + getWidth(), gp.getTop() + getHeight() / 2 + offset);
                            break;

                        case TOP:
                            _linkIn.setPositionTarget(gp.getLeft() + getWidth() / 2 + offset, gp.getTop());
                            break;

                        case BOTTOM:
                            _linkIn.setPositionTarget(gp.getLeft() + getWidth() / 2 + offset, gp.getTop() + getHeight());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Passes the mode and this panel's selection to each outgoing link.
     */
    @Override
    public void setLinkMode(TRLinkMode linkMode_) {
        _linkList_out.forEach(new Consumer<TRLink>() {
            @Override
            public void accept(TRLink t_) {
                t_.setLinkMode(linkMode_, _isSelected);
            }
        });
    }

    /**
     * Subclasses return false to stop a left click from toggling selection.
     */
    protected boolean selectOnClick() {
        return true;
    }

    /**
     * Dragging is limited to the title's bounds, read at this moment. Without create permission a
     * drag does nothing. In block-drag mode the whole selection moves through onMovingBySelection,
     * and each allowed movement step reports a configuration change.
     */
    protected final void createListeners() {
        TXRTitleMain title = getTitleMain();

        addEventListener(new TXAreaMovementListener(this, title.getLeft(), title.getTop(), title.toRight(0), title.toBottom(0)) {
            @Override
            protected void movement(int dx_, int dy_) {
                if (controlPanelHasCreatePermission()) {
                    if (_isBlockDragg) {
                        onMovingBySelection(dx_, dy_);
                    } else {
                        super.movement(dx_, dy_);
                    }

                    TPControlPanel.this.configurationChanged();
                }
            }
        });
    }

    protected abstract boolean controlPanelHasCreatePermission();

    /**
     * Reused buffer: getTJson clears and returns this same object on each call, so a caller that
     * keeps the result sees it overwritten by the next call.
     */
    private final TJson _json = new TJson();

    private final TJson _jsonChild = new TJson();

    /**
     * Like _json, the child buffer is cleared and shared between calls.
     */
    protected final TJson getTJsonChild() {
        _jsonChild.clear();
        return _jsonChild;
    }

    private final HashMap<String, String> _changeInfo;

    /**
     * Takes a snapshot and clears the map before logging, so entries added while logging wait for
     * the next flush. Only the message is logged, not its key.
     */
    public void executeLogChangeInfo() {
        if (!isInternal()) {
            HashMap<String, String> clone = (HashMap) _changeInfo.clone();
            _changeInfo.clear();
            clone.forEach(new BiConsumer<String, String>() {
                @Override
                public void accept(String key_, String message_) {
                    TXLog.info("ChangeInfo", new Object[]{"UserChange ---> " + TPControlPanel.this + " {" + message_ + "}"});
                }
            });
        }
    }

    /**
     * The id is written as a long, processingId is -1 when there is no schema, protocol1 is a
     * constant marker of 1, and the color is stored as four picker coordinates rather than an RGB
     * value.
     */
    public TJson getTJson() {
        _json.clear();
        _json.addString("titleStr", getTitleStr());
        _json.addLong("id", getId());
        _json.addByte("protocol1", (byte) 1);
        _json.addInt("processingId", _processorSchema == null ? -1 : _processorSchema.getId());
        _json.addInt("left", getLeft());
        _json.addInt("top", getTop());
        _json.addInt("linkLevel", getLinkLevel());
        TRItemColor itemColor = getItemColor();
        _json.addInt("colorExtX", itemColor.getExtX());
        _json.addInt("colorExtY", itemColor.getExtY());
        _json.addInt("colorIntX", itemColor.getIntX());
        _json.addInt("colorIntY", itemColor.getIntY());
        _json.addInt("type", _controlPanelType.getTypeId());
        _json.addBoolean("isSelected", _isSelected);

        return _json;
    }

    /**
     * The id, processingId and type are not read here, and protocol1 is read and dropped. The
     * color goes back through the color picker, and selection is applied last so its border and
     * child hooks run with the restored state.
     */
    public void setTJson(TJson json_, TMessageList messageList_) {
        setTitleStr(json_.getString("titleStr"));
        json_.getByte("protocol1");
        setPosition(json_.getInt("left"), json_.getInt("top"));
        setLinkLevel(json_.getInt("linkLevel"));
        int extX = json_.getInt("colorExtX");
        int extY = json_.getInt("colorExtY");
        int intX = json_.getInt("colorIntX");
        int intY = json_.getInt("colorIntY");
        _workingPanel.getColorPicker().setCustomColorFor(this, extX, extY, intX, intY);
        setSelected(json_.getBoolean("isSelected"));
    }

    protected void clearObservers() {
        _observerList.clear();
    }

    /**
     * The deleted observer is added just before notification, so it receives this observation and
     * any that follow.
     */
    protected void triggerObservationDeleted(TXObservation emptyControls_) {
        if (_deletedObserver != null) {
            _observerList.add(_deletedObserver);
        }
        triggerObservation(emptyControls_);
    }

    public final void syncDevice(TDevice device_) {
        TXLogFAKE.println("PRECISAMOS IMPLEMENTAR URGENTE");
    }

    /**
     * Dialog hooks implemented by each panel type.
     */
    public abstract void showConfirmYesNo(String message_, TXRChooser chooser_);

    public abstract void showMessageOK(String message_);

    public abstract void showMessageError(String message_);

    /**
     * Red alert dialog style, passed to the exporter.
     */
    private final TXRDialogConfig _configRed;

    private final TXScrollbarPack _txScrollbarPackV;

    private boolean exportAdded;

    private final TLoggedPanel _loggedPanel;

    private final TXRMenuItem _miChangeTitle;

    private final TXRMenuItem _miChangeColor;

    private final TXRMenuItem _miDeleteControl;

    private final TRExporterControl _exporter;

    public TPDeviceList getPDeviceList() {
        return _pdeviceList;
    }

    /**
     * Builds the title, observers, device list, menu and exporter in that order, then installs the
     * drag listener. configurationChanged and setItemColor run inside this constructor, so
     * subclass overrides execute before the subclass's own fields are initialized.
     */
    public TPControlPanel(TWorkingPanel workingPanel_, TXRDialogConfig dialog_, int id_, EControlPanelType controlPanelType_, int left_, int top_, int width_, int height_, String titleString_, int titleWidth, boolean autoResizeTitle_, int maxSizeTitle_) {
        super(left_, top_, width_, height_);
        _loggedPanel = ADSP.getInstance().getLoggedPanel();

        _maxSizeTitle = maxSizeTitle_;
        _workingPanel = workingPanel_;
        _config = ADSPConfig.getInstance();

        _configRed = new TXRDialogConfig(_config.getColors().ALERTMESSAGE_BACKGROUND, _config.getColors().APP_BORDER_DARK, _config.getColors().APP_BORDER_DARK, 10, 10, Color.red, _config.getColors().APP_BORDER_DARK, Images.TITLE, _config.getFonts().WHITE_PLAIN12_CENTERED);
        _txScrollbarPackV = new TXScrollbarPack(Images.SCROLLBAR_UP, Images.SCROLLBAR_DOWN, _config.getColors().SCROLLBAR_COLOR_BUTTON, _config.getColors().SCROLLBAR_COLOR_BACKGROUND, Images.SCROLLBAR_UP.getWidth() + 2);
        _changeInfo = new HashMap<>();

        setBackground(_config.getColors().CONTROLPANEL_COLOR);
        setBorderColor(_config.getColors().APP_BORDER_DARK);
        _id = id_;
        // Registers the constructor id as a unique id with ADSP.
        ADSP.registerUniqueID(_id);

        // The shape is one pixel smaller than the bounds so the stroked border stays inside width
        // x height, with 10-pixel corner arcs.
        setShape(new RoundRectangle2D.Double(0, 0, getWidth() - 1, getHeight() - 1, 10, 10));

        // Title at (3, 3), its height taken from the dialog's title background image; _title is
        // assigned inside the setTitle call.
        setTitle(_title = new TXRTitleMain(3, 3, titleWidth, dialog_.getTitleBackgroundImage().getHeight(), titleString_, dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), autoResizeTitle_, null) {

            // This field shadows the panel's _mouseInsideTitle, so the title's hover handling
            // writes only to its own copy.
            private boolean _mouseInsideTitle;

            @Override
            protected void onTitleChanged() {
                TPControlPanel.this.configurationChanged();
            }

            @Override
            protected boolean validateOnFocusLost() {
                return true;
            }

            @Override
            protected boolean validateTitle(String title_) {
                return TPControlPanel.this.validateTitle(title_);
            }

            // Null is rejected and the limit is inclusive: a maximum of 12 accepts 12 characters
            // and rejects 13.
            @Override
            protected boolean checkMaxTitle(String text_) {
                return text_ != null && text_.length() <= _maxSizeTitle;
            }

            // Hovering shows the menu button only if the menu is enabled and the user has
            // VOLUME_CREATE; leaving always hides it. In editing mode a left click raises
            // OPControlPanel_TitleClicked with the click count, and a right click opens the color
            // menu at the click point offset by the title's position.
            @Override
            protected void onMouseEvent(TXMouseEvent event_) {
                super.onMouseEvent(event_);
                switch (event_.getType()) {
                    case MOUSE_ENTER: {
                        if (TPControlPanel.this.isMenuEnabled()) {
                            _mouseInsideTitle = true;
                            _menuButton.setPosition(_title.getWidth() - 16, _title.getHeight() - 16);

                            if (_menuButton.hasPermission()) {
                                _menuButton.setVisible(true);
                            }
                        }
                    }
                    break;

                    case MOUSE_EXIT: {
                        _mouseInsideTitle = false;
                        _menuButton.setVisible(false);
                    }
                    break;

                    case MOUSE_CLICK: {
                        switch (event_.getButton()) {
                            case LEFT: {
                                if (_workingPanel.isEditing() && !event_.isUsed()) {
                                    TPControlPanel.this.triggerObservation(new OPControlPanel_TitleClicked<>(TPControlPanel.this, event_.getClickCount()));
                                    event_.setUsed(true);
                                    TPControlPanel.this.moveToTop(true);
                                }
                            }
                            break;

                            case RIGHT: {
                                if (_workingPanel.isEditing() && !event_.isUsed()) {
                                    editColor(event_.getLeft() + getLeft(), event_.getTop() + getTop());
                                }
                            }
                            break;
                        }
                    } break;
                }
            }

            // Title editing needs both an operational working panel and editing mode.
            @Override
            protected boolean isEditEnabled() {
                return TPControlPanel.this.isOperational() && _workingPanel.isEditing();
            }
        });
        _observerList = new TXObserverList(this, true) {
            @Override
            protected String getName() {
                return "TXObserverList on " + TPControlPanel.this.toString();
            }
        };
        _pdeviceList = TPDeviceList.create("TPControlPanel");
        _controlPanelType = controlPanelType_;

        //Pegar pra não encostar na barra principal.
        if (_controlPanelType == EControlPanelType.processingControl || _controlPanelType == EControlPanelType.masterProcessing) {
            _activeY = Images.TITLE.getHeight() + 6;
        }
        // _maxY starts at the first row's top, so a wrap before any module is placed stays below
        // the title.
        _maxY = _activeY;
        setWorkOnTop(true);

        // The button starts at (-1, -1) until checkGUI or a hover positions it. Its permission is
        // VOLUME_CREATE for every panel type.
        _menuButton = new TRTriangleButton(-1, -1) {
            @Override
            public String toString() {
                return "MenuButton";
            }

            @Override
            public boolean hasPermission() {
                return _loggedPanel.hasPermissions(TPermission.VOLUME_CREATE);
            }

            @Override
            protected void actionPerformed() {
                // The menu opens in the panel's parent, next to the button's right edge.
                _menu.open(TPControlPanel.this.getParent(), _menuButton, _menuButton.getWidth(), 0, false);
            }
        };
        _menuButton.setVisible(false);
        getTitleMain().addChild(_menuButton);
        _menu = new TXRMenu(0, 0, 150, 100, true, _config.getColors().MENU_BACKGROUND_DARK, _config.getColors().APP_BORDER_DARK);

        // This item can only select; deselecting happens through a click or setSelected.
        _menu.addItem(new TXRMenuItem(20, NewLang.MENUITEM_SELECT, _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                TPControlPanel.this.setSelected(true);
            }
        });

        _menu.addItem(_miChangeTitle = new TXRMenuItem(20, NewLang.MENUITEM_CHANGETITLE, _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                TPControlPanel.this.getTitleMain().edit();
            }
        });

        _menu.addItem(_miChangeColor = new TXRMenuItem(20, NewLang.MENUITEM_CHANGECOLOR, _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                editColor(_menuButton.toRight(0), 0);
            }
        });

        // Reset asks for confirmation through the working panel, then resets with ResetType.ALL_1.
        _menu.addItem(_miReset = new TXRMenuItem(20, NewLang.MENUITEM_RESETCONTROL.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                _workingPanel.confirmRed_YesNo(NewLang.CONFIRM.getValue(), NewLang.RESET_CONTROL.replace(new String[]{_controlPanelType.getName()}), new TXRChooser() {
                    @Override
                    protected void onYes() {
                        TPControlPanel.this.reset(TOperation.ResetType.ALL_1);
                    }
                });
            }
        });
        // The reset item's starting state comes from the working panel; setResetEnabled changes it
        // later.
        _miReset.setEnabled(_workingPanel.isResetEnabled());
        // The delete label and confirmation message come from the panel type; delete() runs only
        // after the user confirms.
        _menu.addItem(_miDeleteControl = new TXRMenuItem(20, _controlPanelType.getDeleteOption(), _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                _workingPanel.confirmRed_YesNo(NewLang.CONFIRM.getValue(), _controlPanelType.getDeleteOptionMessage().getValue(), new TXRChooser() {
                    @Override
                    protected void onYes() {
                        TPControlPanel.this.delete();
                    }
                });
            }
        });

        // Not added to the menu here; showExportControl adds it when needed.
        _miExporter = new TXRMenuItem(20, NewLang.CONTROLS_EXPORT.getValue(), _config.getColors().MENU_BACKGROUND_LIGHT, _config.getFonts().WHITE_PLAIN12_CENTERED) {
            @Override
            public boolean hasPermission() {
                return TPControlPanel.this.isOperational();
            }

            @Override
            protected void onAction() {
                _exporter.show();
            }
        };

        // Position constraint with zero margins on every side.
        addPositionConstraintListener(0, 0, 0, 0);

        // Placeholder color with -1 coordinates; setItemColor also tints the title and fires
        // configurationChanged before _exporter exists.
        setItemColor(new TRItemColor(-1, -1, -1, -1, null));

        // The exporter reports its changes through this panel's configurationChanged.
        _exporter = new TRExporterControl(this, ADSP.getInstance().getLoggedPanel(), _configRed, _txScrollbarPackV) {
            @Override
            protected void configurationChanged() {
                TPControlPanel.this.configurationChanged();
            }
        };
        _initialized = true;
        // The drag listener is created only here, after the title exists, because its active area
        // is taken from the title's bounds.
        createListeners();
        configurationChanged();
    }

    /**
     * Only the change color, change title, delete and export items follow editing mode; the select
     * and reset items are left unchanged.
     */
    public void setIsEditing(boolean isEditing_) {
        _miChangeColor.setEnabled(isEditing_);
        _miChangeTitle.setEnabled(isEditing_);
        _miDeleteControl.setEnabled(isEditing_);
        _miExporter.setEnabled(isEditing_);
    }

    /**
     * Subclasses build the export payload for the given id.
     */
    public abstract TJson getExporterJSON(int id_);

}
