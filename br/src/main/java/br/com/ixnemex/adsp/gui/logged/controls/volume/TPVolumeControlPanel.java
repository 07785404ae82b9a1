/*
 * Builds a tree of volume controls: each panel owns a list of child volumes, which are either the
 * internal volumes of single devices or other standalone volume panels, and keeps a link back to
 * its own parent. Children enter through addPDevice or addVolumeControl. Both go through
 * internalAddVolumeControl, which locks the panel to one kind of child, takes on the child's
 * processor schema and draws a link. removeVolumeControl undoes these steps and cascades up when a
 * panel becomes empty. When a processor schema is set, a volume module is created that holds the
 * level, mute and solo state. getTJson and setTJson save and rebuild the children, and the mute
 * and dB helpers walk up the parent chain.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;
import br.com.ixnemex.adsp.gui.components.link.Linkable;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDeviceList;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.handlers.TMessageList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.util.ArrayList;
import java.util.function.Consumer;

import br.com.lannozo.zlib.ZLib_IP;
import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.lib;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRDialogConfig;

public abstract class TPVolumeControlPanel extends TPControlPanel {

  private boolean               _available;
  /**
   * Working panel used to look up volumes by id when loading, to build the volume module, to show
   * mute warnings and to drop this panel on delete.
   */
  private final TWorkingPanel   _contentPanel;
  /**
   * One static toggle button shared by every volume panel; the instance initializer starts it
   * active, and each action forwards its current active state to the logged panel's showVolumes.
   */
  private final static TRButtonCenter _showVolumes = new TRButtonCenter(TPermission.VOLUME_ADMIN, 2
    ,NewLang.VOLUME.getValue()
    ,TXEButtonType.BOOLEAN
    , ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED) {

    {
      setActive(true, false);
    }

    @Override
    protected void actionPerformed() {
      boolean isShowing = isActive();
      ADSP.getInstance().getLoggedPanel().showVolumes(isShowing);
    }

  };

  /**
   * Returns the same shared button no matter which instance or subclass asks.
   */
  public static final TRDiamondButton getVolumeButton() {
    return _showVolumes;
  }

  /**
   * Set in onProcessorSchemaSet and never cleared; onProcessorSchemaUnset clears only
   * _pmodule_volume, so hasChange can still read a module that was removed.
   */
  private TPModule_Volumenew _moduleVolume;

  /**
   * Adds the children to the base JSON under "child.array". Each entry has the child's own JSON,
   * its id written as dotted IP text and its internal flag; internal children also get the group,
   * row and column of their first device's cell. The module state is written under "mod.volume".
   */
  @Override
  public final TJson getTJson() {
    TJson json = super.getTJson();

    int childSize = _volumeControlList.size();
    TJsonArray childArray = new TJsonArray();

    for (int i = 0; i < childSize; i++) {
      TPVolumeControlPanel volumeChild = _volumeControlList.get(i);
      TJson child = volumeChild.getTJsonChild();

      // setTJson turns this text back into an id with ipToInt.
      child.addString("child.sourceIp", ZLib_IP.intToIP(volumeChild.getId()));
      child.addBoolean("child.isInternal", volumeChild.isInternal());
      TPDeviceList devList = volumeChild.getDeviceList();

      // Only the device at index 0 is written, so an internal child with several devices records a
      // single cell.
      if (volumeChild.isInternal()) {
        TPDevice panel = devList.getByIndex(0);

        TXLogFAKE.println("ToDo: precisamos arrumar isso pra pegar todas as c\u00e9lulas.");

        // A device with no cell gives an entry without any cell keys.
        M2DeviceCell cell = panel.getCell2();
        if (cell != null) {
          child.addInt("cell.group", cell.getGroup());
          child.addInt("cell.row", cell.getRow());
          child.addInt("cell.col", cell.getCol());
    }
      }

      childArray.addJson(child);
    }

    json.addArray("child.array", childArray);

    if (_pmodule_volume != null) {
      json.addTJson("mod.volume", _pmodule_volume.getTJson());
    }

    return json;
  }

  /**
   * Builds a separate export form: base JSON plus module under "module" (not "mod.volume"). With a
   * group filter it adds "qtd" and "child.<i>" rows; for example two children in group 5 at rows 3
   * and 7 give qtd=2, child.0=3, child.1=7.
   */
  @Override
  public final TJson getExporterJSON(int groupId_) {
    // A copy: super.getTJson() is this panel's reused object, refilled by the next save.
    TJson json = new TJson(super.getTJson().toString());

    if (_pmodule_volume != null) {
      json.addTJson("module", _pmodule_volume.getTJson());
    }

    // -1 means no group filter, so no qtd or child keys are written.
    if (groupId_ != -1) {
      int fullSize = _volumeControlList.size();
      ArrayList<TPDevice> listPanels = new ArrayList<>();
      for (int i = 0; i < fullSize; i++) {
        // The first device of each child decides whether that child is counted for the group.
        TPDevice panel = _volumeControlList.get(i).getDeviceList().getByIndex(0);
        M2DeviceCell cell = panel.getCell2();
        if (cell != null && cell.getGroup() == groupId_) {
          listPanels.add(panel);
        }
      }
      json.addInt("qtd", listPanels.size());
      for (int i = 0; i < listPanels.size(); i++) {
        json.addInt("child." + i, listPanels.get(i).getCell2().getRow());
      }
    }

    return json;
  }

  /**
   * Restores only the base state and the module from the "module" key, with no message list;
   * children are not rebuilt from an export.
   */
  public final void setExporterJSON(TJson json_) {
    super.setTJson(json_, null);

    if (_pmodule_volume != null) {
      _pmodule_volume.setTJson(json_.getTJson("module"));
    }
  }

  /**
   * Rebuilds the children written by getTJson. Internal entries are found by group and cell and
   * added through addPDevice. Other entries are looked up in the working panel by id and added
   * through addVolumeControl. Each entry that cannot be resolved adds an error to messageList_, so
   * that list must not be null whenever an entry can fail.
   */
  @Override
  public final void setTJson(TJson json_, TMessageList messageList_) {
    super.setTJson(json_, messageList_);

    TJsonArray childArray = json_.getArray("child.array");
    childArray.forEach(new Consumer<TJson>() {
      @Override
      public void accept(TJson child_) {

        String childIp = child_.getString("child.sourceIp");
        long childId = 0;
        // Entries without "child.sourceIp" fall back to a numeric "child.id".
        if (childIp == null) {
          childId = child_.getLong("child.id");
        } else {
          childId = ZLib_IP.ipToInt(childIp);
        }

        boolean isInternal = child_.getBoolean("child.isInternal");
        if (isInternal) {
          int cellGroup = child_.getInt("cell.group");
          int cellRow = child_.getInt("cell.row");
          int cellCol = child_.getInt("cell.col");
          M2DeviceGroup targetGroup = M2DeviceGroup.GetGroupById(cellGroup);
          if (targetGroup != null) {
            M2DeviceCell cell = targetGroup.getCell(cellRow, cellCol);
            if (cell != null) {
              TXLogFAKE.println("ToDo: precisamos arrumar isso, pois temos que fazer isso para todos os paineis.");
              addPDevice(cell.getPDevice());
            } else {
              TXLogFAKE.println("ERROOOOOO ao adicionar volume, corrigir urgente->" + TPVolumeControlPanel.this.toString());
              TXLogFAKE.println("Grupo em erro: " + lib.intToIp(cellGroup));
              messageList_.addError(
                TPVolumeControlPanel.this.getTitleStr(),
                "Erro ao carregar célula " + cellRow + "/" + cellCol + " do grupo ID " + cellGroup + ", célula não encontrada.");
            }
          } else {
            messageList_.addError(
              TPVolumeControlPanel.this.getTitleStr(), 
              "Erro ao carregar grupo ID " + cellGroup + ", grupo não encontrado.");
          }
        } else {
          // A referenced volume that the working panel does not yet know is reported as an error
          // and is not retried later, so the order in which volumes load matters.
          TPVolumeControlPanel volumeChild = _contentPanel.getVolumeById(childId);
          if (volumeChild != null) {
            addVolumeControl(volumeChild);
          } else {
            messageList_.addError(
              TPVolumeControlPanel.this.getTitleStr(),
              "Erro ao carregar volume por ID {" + childId + "}");
          }
        }
      }
    });

    // Reads the same "mod.volume" key that getTJson writes.
    if (_pmodule_volume != null) {
      _pmodule_volume.setTJson(json_.getTJson("mod.volume"));
    }

  }

  //é nulo se não for interno e não tiver nenhum controle de volume
  public boolean isNull() {
    return !isInternal() && _volumeControlList.size() == 0;
  }

  @Override
  public void setIsEditing(boolean editing_) {
    super.setIsEditing(editing_);
  }

  /**
   * Reads _moduleVolume rather than _pmodule_volume, so it answers false only if no schema was
   * ever set.
   */
  boolean hasChange() {
     if (_moduleVolume != null)
     return _moduleVolume.hasChange();

     return false;
  }

  /**
   * Null when no module exists, that is, before a processor schema is set or after it is unset.
   */
  public TXRButton getMuteButton() {
    if (_pmodule_volume != null) {
      return _pmodule_volume.getButtonMute();
    }

    return null;
  }

  public TXRButton getSoloButton() {
    if (_pmodule_volume != null) {
      return _pmodule_volume.getButtonSolo();
    }

    return null;
  }

  public void removeSolo() {
    if (_pmodule_volume != null) {
// REMOVE SOLO
      _pmodule_volume.setSolo(false);
    }
  }

  /**
   * First child fixes the type: DEVICE_ONLY for internal device volumes, VOLUME_ONLY for other
   * panels; NULL until then, or again after the schema is unset. The two kinds are never mixed in
   * one list.
   */
  public enum EVolumeType {
    DEVICE_ONLY, VOLUME_ONLY, NULL
  }

  private EVolumeType _volumeType          = EVolumeType.NULL;

  /**
   * Set and cleared only through setVolumeParent, called from the add and remove paths.
   */
  private TPVolumeControlPanel _volumeParent;
  private final TPVolumeControlList _volumeControlList;
  private TPModule_Volumenew _pmodule_volume;
  /**
   * Shared by all instances and never reset, so untitled panels are numbered "Volume 1", "Volume
   * 2" and so on, across the whole run.
   */
  private static int _titleNaming = 1;

  /**
   * True for a volume that belongs to one device (its getInsideVolume) rather than a standalone
   * panel.
   */
  private boolean _isInternal;

  @Override
  public String toString() {
    return _isInternal
      ? "VOLUME INTERNAL for panel " + getPDeviceByIndex(0)
      : getTitleStr();
  }

  public TPVolumeControlPanel(TWorkingPanel contentPanel_, TXRDialogConfig dialog_, int id_, int left_, int top_) {
    // Post-increment: the first untitled panel gets 1, and the counter then holds 2.
    this(contentPanel_, dialog_, id_, left_, top_, "Volume " + _titleNaming++);
  }

  public TPVolumeControlPanel(TWorkingPanel contentPanel_, TXRDialogConfig dialog_, int id_, int left_, int top_, String titleString_) {
    super(contentPanel_, dialog_, id_, EControlPanelType.volume,
      left_, top_, collapsedWidth, collapsedHeight,
      titleString_,
      119,
      false, 30);

    _contentPanel = contentPanel_;
    _volumeControlList = new TPVolumeControlList();
    // Must run after _volumeControlList is assigned, because setLinkLevel iterates that list.
    afterCreate();
  }

  @Override
  protected boolean controlPanelHasCreatePermission() {
    return ADSP.getInstance().getLoggedPanel().hasPermissions(TPermission.VOLUME_CREATE);
  }

  private void afterCreate() {
    ALL_VOLUME_LIST.add(this);
    setLinkLevel(0);
  }

  @Override
  protected void onGuiEvent(TXGuiEvent event_) {
    super.onGuiEvent(event_);
    switch (event_.getType()) {
      default:
    }
  }

  /**
   * Propagates depth down the tree: a root at level 0 gives its children 1 and grandchildren 2,
   * then refreshes the export control.
   */
  @Override
  protected final void setLinkLevel(int linkLevel_) {
    super.setLinkLevel(linkLevel_);
    _volumeControlList.values().forEach((volume) -> {
      volume.setLinkLevel(linkLevel_ + 1);
    });
    showExportControl();
  }

  @Override
  public final boolean isInternal() {
    return _isInternal;
  }

  @Override
  public final void setInternal(boolean isInternal_) {
    _isInternal = isInternal_;
  }

  @Override
  public void reset(TOperation.ResetType resetType_) {
    // Only the ALL_1 reset touches the volume module; other reset types leave it unchanged.
    if (resetType_ == TOperation.ResetType.ALL_1) {
      if (_pmodule_volume != null) {
        _pmodule_volume.reset("ResetAll");
      }
    }
  }

  @Override
  protected void onProcessorSchemaSet() {
    // The same -800 is returned by getVolumeDB_Centesimal when no module exists.
    _moduleVolume = new TPModule_Volumenew(_contentPanel, EBlockType.volumeUserNew.getId(), getProcessorSchema().getUserVolumeBlock(-1), -800
      ,isInternal() ,this);
    _moduleVolume.setDB_Centesimal(-800);
    setPModule_Volume(_moduleVolume);
    addModule(_moduleVolume);
    _moduleVolume.onControlPanelColorChanged();
    // Placed just below the title bar.
    _moduleVolume.setPosition(1, getTitleMain().toBottom(0));
    _moduleVolume.setVisible(true);
  }

  @Override
  protected void onProcessorSchemaUnset() {
    TPModule_Volumenew m = getPModule_Volume();
    if (m != null) {
      m.setVisible(false);
      removeModule(m);
      setPModule_Volume(null);
    }

    // Resetting the type lets the next child added be of either kind.
    _volumeType = EVolumeType.NULL;
  }

////////////////////////////
// region VOLUME CHILDREN MANAGEMENT
////////////////////////////
  /**
   * Verifica se este volume pai já tem o volume filho na hierarquia de
   * controle de volumes.
   *
   * @param vcpb_ volume a ser verificado
   * @return retorna true se o volume já pertence a este controlador de
   * volumes.
   */
  public boolean has(TPControlPanel vcpb_) {
    // já é o volume.
    if (vcpb_ == this) {
      return true;
    }

    // internalAddVolumeControl calls candidate.has(this) to refuse a candidate that already
    // contains this panel, keeping the tree free of cycles.
    return _volumeControlList.has(vcpb_);
  }

  /**
   * Detaches from the parent first, so removing the last child below does not cascade into a
   * former parent.
   */
  @Override
  public void delete() {
    if (_volumeParent != null) {
      _volumeParent.removeVolumeControl(this, this);
    }

    // Always takes index 0 because removeVolumeControl shrinks the list; for internal children the
    // device is passed so the link removed matches the one addPDevice created.
    while (_volumeControlList.size() > 0) {
      TPVolumeControlPanel volume = _volumeControlList.get(0);
      TXLogFAKE.println("PRECISAMOS ARRUMAR ISSO. O VOLUME DEVE SER FEITO POR MEIO DO LINK, E NÃO DO DEVICE.");
      this.removeVolumeControl(volume, volume.isInternal() ? volume.getPDeviceByIndex(0) : volume);
    }
    
    this._contentPanel.removeVolume(this);
    doOnDeletedPanel();
  }

  @Override
  protected void onItemColorChanged() {
    // The final list can only be null here if this runs before the constructor has assigned it.
    if (_volumeControlList != null) {
      for (TPVolumeControlPanel vol : _volumeControlList.values()) {
        // Only device volumes take this panel's item colour; child volume panels keep their own.
        if (vol.isInternal()) {
          vol.setItemColor(getItemColor());
        }
      }

      if (_pmodule_volume != null) {
        _pmodule_volume.onControlPanelColorChanged();
      }
    }
  }

  /**
   * recupera o controle de volume pai, para o qual este está associado, se
   * existir um.
   */
  public TPVolumeControlPanel getVolumeParent() {
    return _volumeParent;
  }

  protected TPVolumeControlList getVolumeControlList() {
    return _volumeControlList;
  }

  /**
   * Retorna se este controlador de volume possui pelo menos um volume ou um
   * dispositivo vinculado.
   */
  protected boolean hasVolumeChildren() {
    // True when either volume children or linked devices exist.
    return _volumeControlList.size() > 0
      || getDeviceList().size() > 0;
  }

  @Override
  public void delegateSelectionToChildren(boolean groupSelected_) {
    for (int i = 0; i < _volumeControlList.size(); i++) {
      TPVolumeControlPanel child = _volumeControlList.get(i);
      child.setParentGroupSelected(groupSelected_);
    }
  }

  public void checkEnable() {
    if (_pmodule_volume != null) {
      _pmodule_volume.checkEnable();
    }
  }

  /**
   * Falls back to -800 when no module exists.
   */
  public int getVolumeDB_Centesimal() {
    if (_pmodule_volume != null) {
      return _pmodule_volume.getDB_Centesimal();
    }
    return -800;
  }

  /**
   * Recupera a soma do DB centesimal de todos os volumes pais na hierarquia.
   */
  public int getParentedVolumeDB_Centesimal() {
    if (_volumeParent == null) {
      return 0;
    }

    return _volumeParent.getVolumeDB_Centesimal() + _volumeParent.getParentedVolumeDB_Centesimal();
  }

  public boolean isVolumeType_dev() {
    // An empty panel (NULL) counts as device-type.
    return this._volumeType == EVolumeType.DEVICE_ONLY || this._volumeType == EVolumeType.NULL;
  }

  public EVolumeType getVolumeType() {
    return _volumeType;
  }

  public void setAvailable(boolean available_) {
    _available = available_;
    // /r/ precisamos definir uma utilidade pra isso aqui.
    TXLog.info(TXLogFactory.NEWLOG_TODO, "Volume - Precisamos ver pra que servia o setAvailable do volume.");
  }

  /**
   * Refreshes children first through their own updateOperations, then builds operations for each
   * linked device and marks it changed, and finally reports the configuration change.
   */
  @Override
  public final void updateOperations(TPModule module_) {
    _volumeControlList.values().forEach((volumeControlChild) -> {
      volumeControlChild.updateOperations();
    });

    // cria as operações dos paineis relacionados
    for (int i = 0; i < this.getDeviceList().size(); i++) {
      TPDevice panel_ = getDeviceList().getByIndex(i);
      updateOperations(module_, panel_);
      panel_.getDevice().changed();
    }

    configurationChanged();
  }

  /**
   * Adds the device's inside volume, linked by the device itself; only a successful add selects
   * the device and refreshes links. Null gives false.
   */
  @Override
  public boolean addPDevice(TPDevice pdevice_) {
    if (pdevice_ != null) {
      boolean added = internalAddVolumeControl(pdevice_.getInsideVolume(), pdevice_);
      if (added) {
        pdevice_.setSelected(true);
        updateLinks();
      }

      return added;
    }

    return false;
  }

  @Override
  public void removePDevice(TPDevice pdevice_) {
    // Passes the device as the link reference, matching addPDevice.
    removeVolumeControl(pdevice_.getInsideVolume(), pdevice_);
  }

  @Override
  public boolean hasOut() {
    //Volume sempre permite ter controle de saída
    return true;
  }

  /**
   * Walks parents up to the topmost panel; a panel without a parent is its own root.
   */
  @Override
  protected final TPControlPanel getControlPanelRoot() {
    return _volumeParent != null
      ? _volumeParent.getControlPanelRoot()
      : this;
  }

  public void setPModule_Volume(TPModule_Volumenew pmodule_volume_) {
    this._pmodule_volume = pmodule_volume_;
  }

  public TPModule_Volumenew getPModule_Volume() {
    if (_pmodule_volume != null) {
      return _pmodule_volume;
    }

    return null;
  }

  public final boolean addVolumeControl(TPVolumeControlPanel control_) {
    return internalAddVolumeControl(control_, control_);
  }

  /**
   * The candidate is detached from any old parent before any check, so a refused candidate ends up
   * with no parent.
   */
  private boolean internalAddVolumeControl(TPVolumeControlPanel control_, Linkable reference_) {
    TPVolumeControlPanel old = control_.getVolumeParent();
    if (old != null) {
      old.removeVolumeControl(control_, control_.isInternal() ? control_.getPDeviceByIndex(0) : control_);
    }

    boolean canAdd = false;

    // A candidate that already contains this panel would form a cycle; it is reported and canAdd
    // stays false.
    if (control_.has(this)) {
      TXLogFAKE.println("Testando adição...");
      lib.unhandledException("Adição recursiva de volume");
    } else {

      // Example: on an empty panel an internal child sets DEVICE_ONLY, and a later standalone
      // volume is then refused with false.
      if (control_.isInternal()) {
        if (_volumeType == EVolumeType.NULL
          || _volumeType == EVolumeType.DEVICE_ONLY) {
          canAdd = true;
          _volumeType = EVolumeType.DEVICE_ONLY;
          control_.setItemColor(this.getItemColor());
        }
      } else {
        if (_volumeType == EVolumeType.NULL
          || _volumeType == EVolumeType.VOLUME_ONLY) {
          // A standalone volume is accepted only if it has a processor schema.
          if (control_.getProcessorSchema() != null) {
            canAdd = true;
            _volumeType = EVolumeType.VOLUME_ONLY;
          }
        }
      }

      if (canAdd) {
        _volumeControlList.add(control_);
        // The parent takes on the schema of the child just added.
        setProcessorSchema(control_.getProcessorSchema());
        control_.setVolumeParent(this);
        // The child's group selection follows this panel's current selection.
        control_.setParentGroupSelected(isSelected());
                linkTo(reference_, true);
              }
    }
    // The GUI is rechecked whether or not the child was added.
    checkGUI();
    return canAdd;
  }

  /**
   * Reverses the add steps. When the last child leaves, solo is cleared, the schema is dropped and
   * this panel removes itself from its own parent. Example: in A containing B containing C,
   * removing C from B empties B, which then leaves A.
   */
  public void removeVolumeControl(TPVolumeControlPanel control_, Linkable reference_) {
      control_.setParentGroupSelected(false);
      control_.setVolumeParent(null);

      _volumeControlList.remove(control_);

      if (_volumeControlList.size() == 0) {
        // isSolo is true only when the module exists, so the module call below cannot meet a null.
        if (isSolo()) {
          // REMOVE SOLO
          _pmodule_volume.setSolo(false);
        }
          setProcessorSchema(null);
          
          if (_volumeParent != null) {
            _volumeParent.removeVolumeControl(this, this);
          }
      }
            
      // Unlinking runs after any upward cascade.
      linkTo(reference_, false);

      checkGUI();
  }

  /**
   * A parent change alters depth and the operation chain, so both are rebuilt here.
   */
  private void setVolumeParent(TPVolumeControlPanel volumeParent_) {
    _volumeParent = volumeParent_;

    updateOperations(_pmodule_volume);
    // atualiza a relação de link.
    updateLinkLevel();
  }

  public boolean isSolo() {
    return _pmodule_volume != null && _pmodule_volume.getGlobal_isSolo();
  }

  public boolean isMute() {
    return _pmodule_volume != null && _pmodule_volume.getGlobal_isMute();
  }

  public void setMute(TAVolumeState.State muteState_, boolean isMute_) {
    if (_pmodule_volume != null) {
      _pmodule_volume.setMute(muteState_, isMute_);
    }
  }

  /**
   * Warns when a standalone volume has muted ancestors. Example: the hierarchy "A;B;" splits into
   * A and B (split drops the trailing empty part), giving the plural message with "A", "B"; a
   * single name uses the single message.
   */
  void checkMuteHierarchy() {
    if (!isInternal() && _volumeParent != null) {
      String parentMuteHierarchy = _volumeParent.getMuteHierarchy();
      if (parentMuteHierarchy != null && !parentMuteHierarchy.isEmpty()) {
        String mutedControls[] = parentMuteHierarchy.split(";");
        if (mutedControls.length == 1) {
          _contentPanel.showMessageERR(NewLang.VOLUME_MUTEMESSAGE_SINGLE_TITLE.getValue(), NewLang.VOLUME_MUTEMESSAGE_SINGLE_MESSAGE.replace(
                  mutedControls[0]));
        } else {
          parentMuteHierarchy = "";
          for (int i = 0; i < mutedControls.length - 1; i++) {
            parentMuteHierarchy += "\"" + mutedControls[i] + "\", ";
          }
          parentMuteHierarchy += "\"" + mutedControls[mutedControls.length - 1] + "\"";
          _contentPanel.showMessageERR(NewLang.VOLUME_MUTEMESSAGE_PLURAL_TITLE.getValue(), NewLang.VOLUME_MUTEMESSAGE_PLURAL_MESSAGE.replace(
                  parentMuteHierarchy));

        }
      }
    }
  }

  /**
   * True if any ancestor is locally muted; this panel's own mute is not counted.
   */
  boolean isParentedMute() {
    if (_volumeParent != null) {
      return _volumeParent.isLocallyMuted() || _volumeParent.isParentedMute();
    }
    return false;
  }

  /**
   * Collects the titles of locally muted panels from this one up to the root, each followed by
   * ';', or an empty string when none are muted.
   */
  private String getMuteHierarchy() {
    String mutedName = "";
    if (isLocallyMuted()) {
      mutedName += getTitleStr() + ";";
    }

    if (_volumeParent != null) {
      mutedName += _volumeParent.getMuteHierarchy();
    }

    return mutedName;
  }

  /**
   * Local mute is this module's own flag, unlike the global flag used by isMute.
   */
  boolean isLocallyMuted() {
    return _pmodule_volume != null && _pmodule_volume.getLocal_isMute();
  }

}
