/*
 * Ties one DSP device's model, signal processor, GUI panels and TCP endpoint together, and is the
 * base that concrete device types extend. Endpoint and processor events arrive through
 * observationNotification, which updates online, login and firmware-update state and then fans
 * each event out to the observer list and every panel through triggerObservation. Changed
 * processor operations are pulled by checkSend into a pending list, written, and parked in a
 * waiting-for-ack list until checkAck matches replies; a reconnect marks them changed again so
 * they are resent. Firmware transfer is a step machine: executeUpdate requests init, updateStep
 * reacts to each step the device reports by sending parts and then an end command, and
 * setUpdateStep(BLOCKED) wipes all transfer state. Subclasses must fill every panel slot with
 * setPDevice and call init() before most methods run, because many of them dereference the panels
 * and the processor without null checks.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TAVolumeState;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell.InputChannelCellData;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.EUpdateType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x84_SecurityChallenge_In;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_Reset;
import br.com.ixnemex.adsp.syscore.observations.ODevice_Reset;
import br.com.ixnemex.adsp.syscore.observations.ODevice_UpdateGUI;
import br.com.ixnemex.adsp.syscore.observations.ODevice_UpdateGUIForChannel;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareReleaseResult;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStatus;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;
import br.com.ixnemex.adsp.syscore.observations.OSecurityChallengeIn;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnChanged;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnLineChanged;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointTypeChanged;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareRelease;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareUpdate;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareUpdate_Part;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Volume;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_FIR;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_FirmwareUpdate;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_InputPriority;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_InputPriorityDual;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_MeterActive;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Noise;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Reset;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Security;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_SpeakerAsk;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Volume;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_VolumeFir;
import br.com.ixnemex.adsp.webserver.TUpdateFile;
import br.com.ixnemex.adsp.webserver.TUpdateType;
import br.com.ixnemex.afmg.TRFir;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;
import br.com.lannozo.zlib.logger.TXLogFile;

import dsp.schema.DSPSchema;
import dsp.schema.InputChannelSchema;

import java.awt.Color;
import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;
import x.etc.timer.TATrigger_Boolean;

public abstract class TDevice implements IXObserver, IXObservable {
  
  /**
   * Registry shared by all instances: AddDevice appends to it and GetDeviceBySourceId searches it
   * by source id.
   */
  public static final TDeviceList ALL_DEVICE_LIST = TDeviceList.create("ALL_DEVICE_LIST");
  
  
  public static TDeviceList GetAllDevicesList() {
    return ALL_DEVICE_LIST;
  }
  
  public static void AddDevice(TDevice device_) {
     
    ALL_DEVICE_LIST.add(device_);
  }
  
  public static TDevice GetDeviceBySourceId(int sourceId_) {
    
    return ALL_DEVICE_LIST.getBySourceId(sourceId_);
  }

  /**
   * Builds the label shown in device lists. While a firmware transfer is running and the step is
   * not BLOCKED, the progress text replaces everything else. Otherwise an 8-wide status column
   * comes first, sized with ZLib.ensure and a space filler: the security flags, or UPDATE, or
   * OFFLINE, followed by the name.
   */
  @Override
  public String toString() {

    if (_fwup_isUpdating && _fwup_currentFirmwareUpdateStep != OFirmwareUpdateStep.UpdateStep.BLOCKED) {
      return _fwup_updatingString;
    }
    else {
      String name = getName();
      String secOption = getSecurityStateStr();
      secOption += "   ";
      secOption = ZLib.ensure(secOption, 8, " ");

      if (isOnline()) {
        // _forceUpdate replaces the security flags with UPDATE, but only while the device is
        // online.
        if (_forceUpdate) {
          return "UPDATE  " + name;
        }
        else {
          return secOption + name;
        }
      }
      else {
        return ZLib.ensure("OFFLINE", 8, " ") + name;
      }
    }
  }

  /**
   * Joins three language strings for the operational, ownership and lock state, then drops one
   * trailing slash. An offline device always gets "?/?/?", whatever the flags computed before.
   */
  String getSecurityStateStr() {
    String secOption = "";

    secOption += (isOperational() ? NewLang.SECURITY_OPTRUE.getValue() : NewLang.SECURITY_OPFALSE.getValue());
    secOption += (hasProperty() ? NewLang.SECURITY_PROPTRUE.getValue() : NewLang.SECURITY_PROPFALSE.getValue());
    secOption += (isLocked() ? NewLang.SECURITY_LOCKTRUE.getValue() : NewLang.SECURITY_LOCKFALSE.getValue());

    if (secOption.endsWith("/")) {
      secOption = secOption.substring(0, secOption.length() - 1);
    }

    if (!isOnline()) {

      secOption = "?/?/?";
    }
    return secOption;
  }
  /**
   * Lets onSourceIdSet copy the source id into the panel volumes only once, and only after the
   * model is no longer the discovering placeholder.
   */
  private boolean _firstCreate = true;
  private final TModel _model;
  private TPDevice[] _devicePanels;
  private int _noiseVol;
  /**
   * Nesting depth of startChanging/endChanging; the GUI is refreshed only when it drops back to
   * zero.
   */
  private int _changeDeep;

  /**
   * The panel array is sized from the model's panel count but starts empty. Subclasses fill it
   * with setPDevice. The processor is created later, in init(), not here.
   */
  public TDevice(TModel model_, boolean isPhysical_, TDeviceAFMGHolder afmgHolder_) {
    super();

    // _config is static, so each construction stores the same singleton again.
    _config = ADSPConfig.getInstance();
    // Default progress label, used until a firmware transfer changes it.
    _fwup_updatingString = NewLang.DEFAULTSTRING_SPACE + NewLang.DEVICE_NEED_UPDATE.getValue();
    _isPhysical = isPhysical_;
    _model = model_;
    _afmgHolder = afmgHolder_;
    
    _devicePanels = new TPDevice[model_.getPanelCount()];
  }

  public final boolean isPhysical() {
    return _isPhysical;
  }

  /**
   * True only for a physical device whose source IP does not start with "252" (see isDualMode).
   */
  public final boolean isPhysicalReal() {
    return _isPhysical && !isDualMode();
  }

  /**
   * Virtual devices get a language prefix, and every name ends with the source IP. The IP is a
   * placeholder text until setSourceId runs.
   */
  public String getName() {
    String kind = (_isPhysical ? "" : NewLang.DEVICE_VIRTUAL.getValue() + NewLang.DEFAULTSTRING_SPACE);
    return kind + _model.getName() + NewLang.DEFAULTSTRING_SPACE + getSourceIpStr();
  }

  /**
   * Sends the shared UPDATE_GUI observation to each panel together with its index. Every slot must
   * already hold a panel.
   */
  public final void checkGUI() {
    
    for (int i = 0; i < _devicePanels.length; i++) {
      
      TPDevice _devicePanel = _devicePanels[i];
      
      _devicePanel.observationTriggered(UPDATE_GUI, i);
    }
  }
  /**
   * A single instance is reused for every refresh, so it carries no per-call data.
   */
  private static final ODevice_UpdateGUI UPDATE_GUI = new ODevice_UpdateGUI();

  /**
   * Channels are 1-based and panels are 0-based: channel 1 refreshes panel 0. A channel outside
   * 1..panel count is ignored; for example, channel 3 on a two-panel device gives index 2, which
   * is skipped.
   */
  public final void checkGUI_byChangeOfChannel(final int channel_) {
    
    int index = channel_ - 1;
    
    if ((index >= 0) && (index < _devicePanels.length)) {
      
      TPDevice _devicePanel = _devicePanels[index];
      
      _devicePanel.observationTriggered(UPDATE_GUI_FOR_CHANNEL, index);
    }
  }
  private static final ODevice_UpdateGUIForChannel UPDATE_GUI_FOR_CHANNEL = new ODevice_UpdateGUIForChannel();
  private boolean _isPhysical;
  private boolean _paused;
  private static ADSPConfig _config;

  /**
   * Must run before any method that touches the processor. It builds the processor from the
   * model's processing definition. If that throws, it logs and tries once more, and a second
   * failure propagates. Registering as an observer routes processor events into
   * observationNotification.
   */
  protected void init() {
      try{
    _processor = _model.getProcessing().createProcessor(this);
      } catch(Exception e){
          lib.unhandledException("Exception on processor creator", e);
         _processor = _model.getProcessing().createProcessor(this);// retry once
      }

    _processor.addObserver(this);
  }

  public final TProcessor getProcessor() {
    return _processor;
  }

  public TModel getModel() {
    return _model;
  }

  public void checkProtections() {

    checkProtections_temperature();

  }

  /**
   * The processor reports -1 when no button is pressed.
   */
  public boolean getButton() {
    return getProcessor().getButton() != -1;
  }
  /**
   * Set only by checkProtections_temperature: green, yellow or red.
   */
  private Color temperatureColor = Color.black;

  public Color getTemperatureColor() {
    return temperatureColor;
  }
  /**
   * Raised by the temperature check; each update of its value refreshes the GUI.
   */
  private final TATrigger_Boolean tShowWarning = new TATrigger_Boolean(false) {

    public void onUpdate() {

      checkGUI();

    }
  };

  public TATrigger_Boolean getShowWarning() {
    return tShowWarning;
  }
  private final TATrigger_Boolean triggerTemperature = new TATrigger_Boolean(false) {

    public void onUpdate() {

      checkGUI();

    }
  };

  public TATrigger_Boolean getTriggerTemperature() {
    return triggerTemperature;
  }

  /**
   * Positions at or beyond the panel count are silently dropped.
   */
  protected final void setPDevice(final TPDevice pdevice_, int position_) {

    if (position_ < _devicePanels.length) {
      _devicePanels[position_] = pdevice_;
    }

  }

  /**
   * Returns null for positions at or beyond the panel count, so callers asking for panel 0 rely on
   * the subclass having filled it.
   */
  public final TPDevice getPDevice(int position_) {
      try{

          
      if (position_ >= _devicePanels.length) {
        return null;
      }
      else {
        
        return _devicePanels[position_];
      }
      } catch(ArrayIndexOutOfBoundsException ex){
          TXLogFAKE.println("Exception");
          if (position_ < _devicePanels.length) {
        
        return _devicePanels[position_];
      }
      else {
        return null;
      }
    }
  }
  public final TPDevice[] getPDevicePanels(){
      return _devicePanels;
      
  }

  /**
   * Upward link in a stacked array of devices. setTopDevice changes only this side and does not
   * set the partner's bottom link.
   */
  private TDevice _topDevice;

  public final TDevice getTopDevice() {
    return _topDevice;
  }

  /**
   * The GUI is refreshed only when the link actually changes.
   */
  public final void setTopDevice(TDevice topDevice_) {
    if (_topDevice != topDevice_) {
      _topDevice = topDevice_;
      changed();
    }
  }

  /**
   * Walks down the chain recursively and stops at the first device with no bottom link. It is true
   * if device_ appears anywhere below this one, not only directly beneath it.
   */
  public final boolean hasBottomDevice(final TDevice device_) {
    final TDevice bottom = getBottomDevice();
    if (bottom != null) {
      if (bottom == device_) {
        return true;
      }
      else {
        return bottom.hasBottomDevice(device_);
      }
    }
    else {
      return false;
    }
  }

  public final TDevice getBottomDevice() {
    return _bottomDevice;
  }

  /**
   * Linking a bottom device spreads this device's array colour, taken from panel 0, to the new
   * bottom device and everything below it. Unlinking (null) leaves colours as they are.
   */
  public final void setBottomDevice(TDevice bottomDevice_) {
    if (_bottomDevice != bottomDevice_) {
      _bottomDevice = bottomDevice_;

      if (_bottomDevice != null) {
        
        _bottomDevice.setArrayColor(_devicePanels[0].getArrayColor()); // the array color is taken from the first panel
      }

      changed();
    }
  }
  private TDevice _bottomDevice;

  /**
   * Sets the colour on all own panels, then recurses down the chain, so the whole tail shares one
   * colour.
   */
  private void setArrayColor(Color randomColor) {

      for (TPDevice _panel : _devicePanels) {
          _panel.setArrayColor(randomColor);
    
  }
    if(_bottomDevice != null)
    _bottomDevice.setArrayColor(randomColor);
  }

  /**
   * Follows top links to the head of the array; a device with no top link returns itself.
   */
  public final TDevice getTopDevice_First() {
    if (getTopDevice() != null) {
      return getTopDevice().getTopDevice_First();
    }
    else {
      return this;
    }
  }

  /**
   * Follows bottom links to the tail; a device with no bottom link returns itself.
   */
  public final TDevice getBottomDevice_Last() {
    if (getBottomDevice() != null) {
      return getBottomDevice().getBottomDevice_Last();
    }
    else {
      return this;
    }
  }

  /**
   * Observer list whose name override makes log lines identify this device.
   */
  protected final TXObserverList _observerList = new TXObserverList(this, true) {

    protected String getName() {

      return "TXObserverList on " + TDevice.this.getName();
    }

  };

  public void addObserver(final IXObserver o) {

    if (lib.logAll) {
      TXLogFAKE.println("Adding observer: " + o);
    }
    _observerList.add(o);
  }

  public void removeObserver(final IXObserver o) {

    if (lib.logAll) {
      TXLogFAKE.println("Removing observer: " + o);
    }
    _observerList.remove(o);

  }

  /**
   * Notifies registered observers first, then each non-null panel with its index. Reset
   * observations are handled inside the panel loop, so their action repeats once for each non-null
   * panel. Type 1 retries sending, type 2 unpauses and retries, type 3 shows a message, resyncs
   * and announces ODevice_Reset, and any other type shows an error message.
   */
  public final void triggerObservation(final TXObservation e) {

    _observerList.notifyObservers(e);

    for (int i = 0; i < _devicePanels.length; i++) {
      
      TPDevice _devicePanel = _devicePanels[i];

      if (_devicePanel != null) {
        
        _devicePanel.observationTriggered(e, i);
        
        if (e instanceof ODeviceOperation_Reset) {
          switch (((ODeviceOperation_Reset) e).getType()) {
            case 1:
              checkSend();
              break;
            case 2:
              setPaused(false);
              checkSend();
              LogOperation("Device Sending paused: FALSE ***********************************");
              break;
            case 3: // RESYNC ALL
              _devicePanel.showMessage(NewLang.ATTENTION.getValue(),
                      NewLang.DEVICE_RESET3.replace(new String[]{getSourceIpStr()}),
                      null);
              resync();
              // ODevice_Reset goes only to the observer list; panels get only the message box.
              _observerList.notifyObservers(new ODevice_Reset(this));
              break;
            default:
              _devicePanel.showMessage("#ERROR", "#DEVICERESET0", null);
          }

        }

      }
    }
  }

  /**
   * Updates device state first, then always forwards the event through triggerObservation at the
   * end. Observers and panels therefore see the state already changed.
   */
  @Override
  public final void observationNotification(final TXObservation e_) {
    if (e_ instanceof Obs_EndPointOnChanged) {
      changed();
    }
    else if (e_ instanceof Obs_EndPointOnLineChanged) {
      // Coming online refreshes the GUI, logs the event and requeues unacknowledged work through
      // onReconnect.
      if (isOnline()) {
        changed();
        TXLog.forceInfo(TXLogFactory.NEWLOG_DEVICES,
                _sourceIp + ":Device Online: " + getSourceIpStr() + ", model " + getModel(), new Object[0]);
        onReconnect();
      }
      else {
        // A disconnect during RESETING or WAITING_SUCCESS is the reboot after flashing, so the
        // state is kept at WAITING_SUCCESS for checkUpdate to verify the version after the next
        // login. Any other disconnect aborts the transfer with BLOCKED.
        if ((_fwup_currentFirmwareUpdateStep == OFirmwareUpdateStep.UpdateStep.RESETING) || (_fwup_currentFirmwareUpdateStep == OFirmwareUpdateStep.UpdateStep.WAITING_SUCCESS)) {
          setUpdateStep(OFirmwareUpdateStep.UpdateStep.WAITING_SUCCESS);
        }
        else {
          
          setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
        }
        TXLog.forceInfo(TXLogFactory.NEWLOG_DEVICES,
                _sourceIp + ":Device Offline: " + getSourceIpStr() + ", model " + getModel(), new Object[0]);
        
        // Panels get the offline event here and again through triggerObservation below, so in this
        // branch each panel receives it twice.
        for (int i = 0; i < _devicePanels.length; i++) {
          
          TPDevice _devicePanel = _devicePanels[i];
          _devicePanel.observationTriggered(e_, i);
        }

        // Closes and detaches the endpoint. Clearing the login also cancels any pending release
        // operations and resets the release numbers, before the onDisconnect hook runs.
        if (_ep != null) {
          _ep.close("EndPointOnlineChanged to false, close requested.");
          setEndPoint(null);
        }
        setLogin(null);
        onDisconnect();
      }
    }
    else if (e_ instanceof OFirmwareReleaseResult) {
    }
    else if (e_ instanceof OFirmwareUpdateStep) {
      OFirmwareUpdateStep firmwareUpdateStep = (OFirmwareUpdateStep) e_;
      updateStep(firmwareUpdateStep);
    }
    else if (e_ instanceof Obs_EndPointTypeChanged) {
      changed();
    }

    triggerObservation(e_);
  }
  /**
   * Current connection. isOnline needs it to be both non-null and online.
   */
  private TCPConnectionEndPoint _ep;
  /**
   * Stays 0 until setSourceId runs. equals treats 0 as "no identity".
   */
  private int _sourceId;
  private String _sourceIp = NewLang.SOURCE_IP.getValue();
  private TEndPointCmd_0x01_Login_In _login;

  /**
   * False whenever no endpoint is attached, even if one existed before.
   */
  public final boolean isOnline() {
    return _ep != null && _ep.isOnline();

  }

  /**
   * Rebuilds the outgoing work after a reconnect. The pending list and the unacknowledged list are
   * merged without duplicates and both lists are emptied. Firmware-update operations are instead
   * reset to unchanged, because the step machine restarts them. Every merged operation gets its
   * sent list cleared and is re-marked changed through the changing bracket, so the processor
   * offers it again to checkSend.
   */
  protected void onReconnect() {

    ArrayList<TOperation> tempSendList = new ArrayList<>();
    tempSendList.addAll(_needSendOpList);
    
    _needSendOpList.clear();
    
    for (TOperation op : _waitingACK) {
      if (op instanceof TOperationOut_FirmwareUpdate) {
        op.clearSendList();
        op.setChanging(false);
        op.setChanged(false);
        
      }
      else if (!tempSendList.contains(op)) {
        tempSendList.add(op);
      }
    }
    _waitingACK.clear();
    tempSendList.forEach(new Consumer<TOperation>() {
      @Override
      public void accept(TOperation t_) {
        t_.clearSendList();
        t_.setChanging(true);
        t_.setChanged(true);
        t_.setChanging(false);
      }
    });

    // A device coming back after a flash keeps WAITING_SUCCESS for checkUpdate to judge. Otherwise
    // any stale transfer is blocked before sending resumes.
    if (_fwup_currentFirmwareUpdateStep == OFirmwareUpdateStep.UpdateStep.WAITING_SUCCESS) {
      System.out.println("Opa, vamos ver ...");
      
    }
    else {
      setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
    }
    checkSend();
  }

  protected void onDisconnect() {
  }

  /**
   * Skipped unless panel 0 sits inside a TWork container.
   */
  public void resync() {
    if (isAllocated()) {
      getProcessor().resync();
    }
  }

  public final TCPConnectionEndPoint getEndPoint() {
    return _ep;
  }

  /**
   * The startChanging/endChanging bracket absorbs the nested change from setSourceId, so the GUI
   * refreshes once at the end. The old endpoint is unlinked only if it still points to this
   * device. The source id is adopted before linking, so setSourceId finds matching ids and does
   * not drop the new endpoint. Panels are then resized to the model's work-mode size.
   */
  public final synchronized void setEndPoint(TCPConnectionEndPoint ep_) {
    if (_ep != ep_) {
      startChanging();
      final TCPConnectionEndPoint old = _ep;
      _ep = ep_;
      if (old != null) {
        if (old.getDevice() == this) {
          old.setDevice(null);
        }

        old.removeObserver(this);

      }
      if (_ep != null) {
        setSourceId(_ep.getSourceId());
        _ep.addObserver(this);
        _ep.setDevice(this);

        for (TPDevice _devicePanel : _devicePanels) {
          _devicePanel.setDimensions(getModel().getWorkMode().getWidth(),
                  getModel().getWorkMode().getHeight());

        }
      }
      else {
        TXLog.forceInfo(TXLogFactory.NEWLOG_TODO, "Precisamos mudar toda a lista para reenviar novamente depois.", new Object[0]);
      }
      endChanging();

    }
  }

  /**
   * Registers the id and derives the dotted IP text with lib.intToIp. An attached endpoint with a
   * different id is dropped. afterSourceIdSet calls into the processor, so init() must have run
   * first. Setting the same id again does nothing.
   */
  public final void setSourceId(int sourceId_) {
    if (_sourceId != sourceId_) {
      startChanging();
      _sourceId = sourceId_;
      ADSP.registerUniqueID(_sourceId, "DEVICE");
      _sourceIp = lib.intToIp(_sourceId);

      if (_ep != null && _ep.getSourceId() != sourceId_) {
        setEndPoint(null);
      }
      
      afterSourceIdSet();
      endChanging();
    }
  }

  public final int getSourceId() {
    return _sourceId;
  }

  public final String getSourceIpStr() {

    return _sourceIp;
  }

  protected void afterSourceIdSet() {
    onSourceIdSet();
    getProcessor().onDeviceSetIEEEAddr();
  }

  /**
   * While the model is still the discovering placeholder, the flag stays true, so the panel volume
   * ids are set on a later call once the real model is known.
   */
  protected void onSourceIdSet() {
      
      
    if (_firstCreate == true && getModel() != TModel.getModelDiscovering()) {

      _firstCreate = false;      
      for(TPDevice panel: getPDevicePanels()){
          panel.getInternalVolume().setId(getSourceId());
      }
      
    }
    
  }

  /**
   * Devices are equal by source id, but an id of 0 never matches. A device with id 0 is not even
   * equal to itself.
   */
  @Override
  public boolean equals(final Object obj_) {
    if ((obj_ != null) && (obj_ instanceof TDevice)) {
      final TDevice other = (TDevice) obj_;
      return (getSourceId() != 0) && (other.getSourceId() == getSourceId());
    }
    else {
      return false;
    }
  }

  /**
   * Every call must be paired with endChanging; an unmatched call leaves the depth above zero and
   * suppresses later refreshes from endChanging.
   */
  public final void startChanging() {
    _changeDeep++;
  }

  public final void endChanging() {
    if ((--_changeDeep) == 0) {
      changed();
    }
  }

  public final void changed() {

    checkGUI();
  }

  public final void changedByProcessorChannel(final int channel_) {

    checkGUI_byChangeOfChannel(channel_);
  }
  /**
   * Result of the last checkUpdate; when false, getStatusColor returns red.
   */
  private boolean _fwup_isUpdated = true;
  /**
   * Volatile because toString reads it for the GUI while firmware steps update it.
   */
  private volatile boolean _fwup_isUpdating;

  /**
   * A device counts as placed when panel 0 has a TWork ancestor.
   */
  public final boolean isAllocated() {

    return getPDevice(0).getParentTypeOf(TWork.class) != null;

  }

  public final void operationChanged() {

    checkSend();
  }

  /**
   * Pulls at most one changed operation from the processor per call. Operational-only operations
   * are allowed while the device is operational or a configuration replace is running. A new
   * operation is queued only if it forces sending or the device is placed and no resync is
   * pending. The send window is checked once before the loop. With SENDLIST 2, one op waiting and
   * three queued, all three are processed and four end up waiting. Each processed op leaves the
   * queue, and it moves to the waiting list only if it produced commands.
   */
  protected synchronized void checkSend() {

    if (_ep != null && _isPhysical) {

      TOperation nextOpChanged = null;
      boolean isDeviceOperational = isOperational() || _replacingConfiguration;

      nextOpChanged = _processor.getOperationChanged(isDeviceOperational);

      if (nextOpChanged != null) {

        boolean forceSend = nextOpChanged.isForceSend();
        boolean normalUse = isAllocated() && !isResyncNeed();

        if (forceSend || normalUse) {
          if (!_needSendOpList.contains(nextOpChanged)) {
            _needSendOpList.add(nextOpChanged);
          }
        }
      }

      
      // Iterates over a copy because the loop removes entries from _needSendOpList.
      ArrayList<TOperation> clone = (ArrayList<TOperation>) _needSendOpList.clone();

      // A SENDLIST of 0 means no limit on unacknowledged operations.
      if (Developer.SENDLIST == 0 || _waitingACK.size() < Developer.SENDLIST) {
        for (TOperation op : clone) {
          if (!_waitingACK.contains(op)) {

            if (op.addCmdList()) {
              while (op.hasCmdToSend()) {
              }

              _waitingACK.add(op);

            }

            _needSendOpList.remove(op);

          }
        }
      }

      // Processando lista de operações, não há mais operações para enviar, vamos redefinir replacingConfiguration.
      if (nextOpChanged == null) {
        _replacingConfiguration = false;
      }

    }

  }

  /**
   * Empties the pending queue but re-marks each operation changed, so the processor offers it
   * again on a later checkSend.
   */
  public void clearOperations() {


    ArrayList<TOperation> _sendingOperationsClone = (ArrayList<TOperation>) _needSendOpList.clone();
    _needSendOpList.clear();
    for (TOperation get : _sendingOperationsClone) {
      get.setChanging(true);
      get.setChanged(true);
      get.setChanging(false);
    }
  }
  /**
   * Both lists are touched only from synchronized methods of this class; checkSend and checkAck
   * move operations from the first list to the second and back out.
   */
  ArrayList<TOperation> _needSendOpList = new ArrayList<>();
  ArrayList<TOperation> _waitingACK = new ArrayList<>();

  /**
   * Gives the ack to the first waiting operation that claims the command id and accepts it. It
   * then runs type-specific follow-ups and drops operations with nothing left in flight. If cmdIn_
   * is null, a matched ack returns true. Data replies go on to the processor, whose answer is
   * returned after another send pass. An unmatched pure ack returns false.
   */
  public final synchronized boolean checkAck(final int cmdId_, final int packNumber_,
          final TEndPointCmd_0x00_In cmdIn_, final String upperLog_, String dataHex_, byte ackResult_) {

    TOperation currentOpSending = null;
    int i = 0;

    while (i < _waitingACK.size()) {
      TOperation op = _waitingACK.get(i);

      if (op.isAckForThisOperation(cmdId_)) {
        if (op.checkAck(cmdId_, packNumber_, cmdIn_, ackResult_)) {
          if (op instanceof TOperationOut_FirmwareUpdate_Part) {
            TOperationOut_FirmwareUpdate_Part part = (TOperationOut_FirmwareUpdate_Part) op;
            if (_fwup_currentFirmwareUpdateStep != OFirmwareUpdateStep.UpdateStep.BLOCKED) {
              // Part acks advance the firmware step machine only while a transfer is active; after
              // BLOCKED they are absorbed.
              part.onAckReceivedLater();
            }
          }
          else if (op instanceof TOperationOut_Security) {
            ADSP.getInstance().getLoggedPanel().getWorkingPanel().updateOperationalStatus();
          }
          else if (op instanceof TOperationOut_Volume && ((TOperationOut_Volume) op).getDBCent() == 45422) {
            // acknowledgement of the configuration replacement marker
            System.out.println("Opa, configuração recebida....");
            if (_replacingConfiguration) {
              resync();
            }
          }
          currentOpSending = op;
          break;
        }
      }

      i++;
    }

    boolean instantReturn = false;
    if (currentOpSending != null) {
      String opname = "INPUT-> " + currentOpSending.getCmdType() + ", CH " + currentOpSending.getChannel() + " ADD_HEX" + lib.intToHex(currentOpSending.getAddress()) + " ADDCHint" + currentOpSending.getChannelAndAddress() + "->" + (cmdIn_ == null ? "--ACKDATA--->" + upperLog_ : "--PACKDATA-->" + cmdIn_.toString());
      logCMD2("ACK", currentOpSending.getCmdType(), currentOpSending.getChannel(), lib.intToHex(currentOpSending.getAddress()), currentOpSending.getChannelAndAddress(), "", dataHex_);
      // An operation whose commands are all acknowledged leaves the waiting list; one with
      // commands still outstanding stays.
      if (!currentOpSending.hasSendedList()) {
        _waitingACK.remove(currentOpSending);
      }
      instantReturn = true;
    }
    else {

      logCMD2("CMDIN", ECmdType.NULL, -1, "NULL", -1, cmdIn_ == null ? "" : cmdIn_.toString(), dataHex_);
    }

    ArrayList<TOperation> removeList = new ArrayList<>();
    // Purges any operation whose sent list became empty, including ones other than the matched op.
    for (TOperation op : _waitingACK) {
      if (op.getSendedList().size() == 0) {
        removeList.add(op);
      }

    }

    _waitingACK.removeAll(removeList);
    for (TOperation op : _waitingACK) {
      if (op.getSendedList().size() == 0) {
        removeList.add(op);
      }

    }

    nextSend();

    if (cmdIn_ == null && instantReturn) {
      return true;
    }

    boolean toRet = false;
    if (cmdIn_ != null) {
      toRet = _processor.checkAck(cmdId_, packNumber_, cmdIn_, currentOpSending);
    }
    nextSend();
    return toRet;
  }

  private synchronized void nextSend() {

    checkSend();
  }

  @Deprecated
  private synchronized void oldnextSend() {
  }

  protected final void setOperationsToChanged() {

    _processor.setOperationsToChanged();
  }

  /**
   * Returns 0 when no endpoint is attached; otherwise the endpoint supplies the next command
   * number.
   */
  public final int nextN() {
    return _ep == null ? 0 : _ep.nextN();
  }
  boolean _resetManual = true;

  /**
   * Writes only while online. A null result from the command's write means nothing was sent, so
   * nothing is logged. LogOperation keeps only messages containing "UPDATING", so the first line,
   * which embeds toString, is logged only while the label shows transfer progress.
   */
  public final void write(TEndPointCmd_0x00_OutWithAck _cmd, TOperation op_) {

    if (_ep != null && isOnline()) {

      LogOperation(header("WRITE TCP") + this + " sending command " + _cmd);
      LogOperation(header("CALLER_OP") + op_);
      byte[] dataSent = _cmd.write(_ep, true);
      if (dataSent == null) {
        return;
      }

      String opname = "->" + _cmd.toString() + "--DATA-->" + lib.byteArrayToHexString(dataSent);
      logCMD2("OUTPUT", op_.getCmdType(), op_.getChannel(), lib.intToHex(op_.getAddress()), op_.getChannelAndAddress(), _cmd.toString(), lib.byteArrayToHexString(dataSent));

      String msg = getSourceIpStr() + "\tOutput:\t" + _cmd.getCmdType() + " cmdNº " + _cmd.getN() + ", data{" + lib.byteArrayToHexString(dataSent) + "}";
      LogOperation(msg);

    }
  }


  /**
   * Left-pads with DEFAULTSTRING_SPACE until at least 22 characters, then wraps the result as
   * "*...: " so log headers line up.
   */
  public static String header(String header){
    while(header.length() < 22)
      header = NewLang.DEFAULTSTRING_SPACE + header;
    return "*"+header+": ";
  }
  /**
   * The speaker-ask block is found by its enum name on channel 1; a model without one ignores the
   * call.
   */
  public final void searchSpeaker(final int led_) {
    TProcessor_Block_SpeakerAsk speakerAsk = (TProcessor_Block_SpeakerAsk) getUserProcessorBlockTitle(EBlockType.speakerask.name());
    if (speakerAsk != null) {
      speakerAsk.searchSpeaker(led_);
    }
  }

  private TProcessor _processor;

  public abstract boolean wantsPowerOn();

  public abstract void processCmdIn(TEndPointCmd_0x00_In cmdIn_);

  public TProcessor_Block getUserProcessorBlockTitle(final String title) {
    return getUserProcessorBlockTitle(title, 1);
  }

  /**
   * The single-argument overload uses channel 1.
   */
  public TProcessor_Block getUserProcessorBlockTitle(final String title, int channel_) {

    return _processor.getUserProcessor_BlockByTitle(title, channel_);
  }

  public TEndPointCmd_0x01_Login_In getLogin() {
    return _login;
  }
  /**
   * Both release numbers are copied from the login and reset to 0 when the login is cleared.
   */
  private int _currentRelease;
  private int _pendingRelease;

  public int getCurrentRelease() {
    return _currentRelease;
  }

  public int getPendingRelease() {
    return _pendingRelease;
  }

  /**
   * A pending release wins over the latest one: pending 0 and latest 7 gives 7, pending 4 gives 4.
   */
  public int getFirmwareTargetRelease(int latestRelease_) {
    return _pendingRelease != 0 ? _pendingRelease : latestRelease_;
  }

  /**
   * Needs an online device with login protocol 4 or higher and a firmware block. With current
   * release 5, beginRelease(5) or beginRelease(0) throws, while beginRelease(6) marks the begin
   * operation changed with releaseId 6.
   */
  public synchronized void beginRelease(int releaseId_) {
    TProcessor_Block_FirmwareUpdate block = requireReleaseBlock();
    if (releaseId_ == 0 || releaseId_ == _currentRelease) {
      throw new IllegalArgumentException("BEGIN requires a nonzero release different from current_release");
    }
    changeReleaseOperation(block, block.getBeginRelease(), releaseId_);
  }

  /**
   * Completes the release the device reported as pending. It is refused while nothing is pending
   * or while a firmware transfer is running.
   */
  public synchronized void completeRelease() {
    TProcessor_Block_FirmwareUpdate block = requireReleaseBlock();
    if (_pendingRelease == 0) {
      throw new IllegalStateException("No pending release to complete");
    }
    if (_fwup_isUpdating) {
      throw new IllegalStateException("Firmware transfer is still in progress");
    }
    changeReleaseOperation(block, block.getCompleteRelease(), _pendingRelease);
  }

  /**
   * Protocol 3 or lower, no login, or being offline all throw before the block lookup on user
   * channel 0.
   */
  private TProcessor_Block_FirmwareUpdate requireReleaseBlock() {
    if (!isOnline() || _login == null || _login.getProtocolVersion() <= 3) {
      throw new IllegalStateException("Release commands require an online device with login protocol 4 or higher");
    }
    TProcessor_Block_FirmwareUpdate block = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);
    if (block == null) {
      throw new IllegalStateException("Device has no firmware update block");
    }
    return block;
  }

  /**
   * Only one release command may be in flight. The finally block always closes the changing
   * bracket, even if setting the parameter throws.
   */
  private void changeReleaseOperation(TProcessor_Block_FirmwareUpdate block_, TOperationOut_FirmwareRelease operation_, int releaseId_) {
    if (block_.getBeginRelease().isPending() || block_.getCompleteRelease().isPending()) {
      throw new IllegalStateException("A release command is already in progress");
    }
    operation_.setChanging(true);
    try {
      operation_.getParameters().get("releaseId").setInteger(releaseId_);
      operation_.setChanged(true);
    }
    finally {
      operation_.setChanging(false);
    }
  }

  /**
   * Before switching login, both release operations are removed from both send lists and
   * cancelled, so a release started under the old session is never resent. This is skipped when
   * the processor does not exist yet. Release numbers follow the new login, or become 0.
   */
  public void setLogin(TEndPointCmd_0x01_Login_In login_) {

    if (_processor != null) {
      TProcessor_Block_FirmwareUpdate block = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);
      if (block != null) {
        _needSendOpList.remove(block.getBeginRelease());
        _needSendOpList.remove(block.getCompleteRelease());
        _waitingACK.remove(block.getBeginRelease());
        _waitingACK.remove(block.getCompleteRelease());
        block.cancelReleaseOperations();
      }
    }
    _login = login_;
    _currentRelease = login_ == null ? 0 : login_.getCurrentRelease();
    _pendingRelease = login_ == null ? 0 : login_.getPendingRelease();
    if (_login != null) {
      // A fresh login re-evaluates firmware versions, which may finish or block a pending update.
      checkUpdate();
      getPDevice(0).getSecurityMsg().afterDeviceLogin(_login != null);
    }
    else if (_deviceMiniPanelMsg != null) {
      getPDevice(0).getSecurityMsg().close();
      _deviceMiniPanelMsg.close();
    }
    ADSP.getInstance().getLoggedPanel().getWorkingPanel().updateOperationalStatus();

  }
  private boolean _forceUpdate;
  private boolean _replacingConfiguration;

  public boolean forceUpdate() {
    return _forceUpdate;
  }

  /**
   * Broadcasts the challenge as an observation, then shows it in panel 0's security dialog.
   */
  public void setChallengeIn(TEndPointCmd_0x84_SecurityChallenge_In challengeIn_) {
    OSecurityChallengeIn oSecurityChallengeIn = new OSecurityChallengeIn(challengeIn_.getRequestType(), challengeIn_.getChallengeCode());
    triggerObservation(oSecurityChallengeIn);
    getPDevice(0).getSecurityMsg().showChallenge(oSecurityChallengeIn);
  }

  /**
   * Compares the login's firmware versions with the web server's latest files for this model. A
   * missing file counts as up to date and shows "?". If a transfer was running or waiting for
   * reboot, the device's reported version for the transfer's type must equal the target version,
   * or the transfer is blocked. Afterwards the updating flag is always cleared, the status is
   * published and the label reset.
   */
  public void checkUpdate() {
    if (_login != null && getSourceIpStr() != null) {

      TUpdateFile lastFWUC = ADSP.getInstance().getWebServer().getLastVersion(TUpdateType.UC, getModel().getName());
      TUpdateFile lastFWDSP = ADSP.getInstance().getWebServer().getLastVersion(TUpdateType.DSP, getModel().getName());
      boolean ucUpdated = lastFWUC == null || lastFWUC.checkVersion(_login.getFW_UC());
      String ucCurrentVersion = lib.shortToVersion((short) _login.getFW_UC());
      String ucNewVersion = lastFWUC == null ? "?" : lib.shortToVersion((short) lastFWUC.getVersionInt());

      boolean dspUpdated = lastFWDSP == null || lastFWDSP.checkVersion(_login.getFW_DSP());
      String dspCurrentVersion = lib.shortToVersion((short) _login.getFW_DSP());
      String dspNewVersion = lastFWDSP == null ? "?" : lib.shortToVersion((short) lastFWDSP.getVersionInt());


      _fwup_isUpdated = ucUpdated && dspUpdated;

      if (_fwup_isUpdating || _fwup_currentFirmwareUpdateStep == OFirmwareUpdateStep.UpdateStep.WAITING_SUCCESS) {
        switch (_fwup_type) {
          case UC:
            if (_login.getFW_UC() == _fwup_updatingFW.getVersionInt()) {
              TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - UC UPDATE TO " + ucCurrentVersion + " SUCCESS.", new Object[0]);
            }
            else {
              TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - UC UPDATE ERROR.", new Object[0]);
              setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
            }
            break;
          case DSP:
            if (_login.getFW_DSP() == _fwup_updatingFW.getVersionInt()) {
              TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - DSP UPDATE TO " + dspCurrentVersion + " SUCCESS.", new Object[0]);
            }
            else {
              TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - DSP UPDATE ERROR.", new Object[0]);

              setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
            }
            break;
        }
      }

      _fwup_isUpdating = false;

      triggerObservation(new OFirmwareUpdateStatus(ucUpdated, ucCurrentVersion, ucNewVersion, dspUpdated, dspCurrentVersion, dspNewVersion));

      _fwup_updatingString = NewLang.DEVICE_NEED_UPDATE.getValue();
      triggerObservation(UPDATE_GUI);
    }
  }
  private EUpdateType _fwup_type;
  /**
   * Number of parts in the current transfer; updateStep recomputes it when erasing finishes, and
   * BLOCKED sets it to 0.
   */
  private int _fwup_totalPart = 10;
  /**
   * Zero-based index of the last part sent.
   */
  private int _fwup_part;
  private TUpdateFile _fwup_updatingFW;
  /**
   * Byte offset in the firmware data where the next part starts.
   */
  private int _fwup_position = 0;
  final HashMap<Integer, String> schemaMap = new HashMap<>();

  /**
   * Takes the first file off the caller's list, which shrinks the list, downloads it if needed and
   * loads it. It enters INIT_0 and sends step 1 with the file's type and version. Further progress
   * comes only from device step reports handled by updateStep. An empty list does nothing; a
   * missing block or an undownloaded file blocks.
   */
  public void executeUpdate(ArrayList<TUpdateFile> _updateList_) {
    if (_updateList_.size() > 0) {
      TProcessor_Block_FirmwareUpdate updateBlock = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);

      if (updateBlock != null) {
        _fwup_updatingFW = _updateList_.remove(0);
        _fwup_updatingFW.ensureDownload();
        if (_fwup_updatingFW.isDownloaded()) {
          _fwup_updatingFW.load();
          // change updateStep to initializing
          setUpdateStep(OFirmwareUpdateStep.UpdateStep.INIT_0);
          _fwup_updatingFW.getData();
          TXVarList par = new TXVarList();
          TXVar parStep = par.get("step");
          TXVar parType = par.get("type");
          TXVar parVersion = par.get("versionMajor");
          TXVar parTotalPart = par.get("totalPart");

          parStep.setInteger(0x01);
          parType.setInteger(_fwup_updatingFW.getType().getId());
          parVersion.setInteger(_fwup_updatingFW.getVersionInt());
          parTotalPart.setInteger(0x01);

          updateBlock.updateOperation(par);

          TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + _fwup_updatingFW.getType().parseVersion(_login) + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + ". ->Step: REQUEST INIT", new Object[0]);
        }
        else {
          TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - FW " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + " ERROR - NOT DOWNLOADED YET.", new Object[0]);
          setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);

        }
      }
      else {
        setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
      }
    }
  }
  private String _fwup_updatingString;
  private int _fwup_partSize;
  private int _fwup_fwStep;

  /**
   * Accepts only steps later than the current one. The state advances first and the switch then
   * acts on the new state. A repeated or older step is stamped on the observation and blocks the
   * whole transfer.
   */
  private void updateStep(OFirmwareUpdateStep stepObservation) {
    boolean isOk = stepObservation.isOk();

    String versionStrFrom = _login == null ? "__LOGINNULL__" : stepObservation.getUpdateType().parseVersion(_login);

    OFirmwareUpdateStep.UpdateStep updateStep = stepObservation.getUpdateStep();

    if (updateStep.isAfter(_fwup_currentFirmwareUpdateStep)) {
      setUpdateStep(updateStep);

      switch (_fwup_currentFirmwareUpdateStep) {
        case INIT_0:
        case INIT_1:

          if (isOk) {

            _fwup_type = stepObservation.getUpdateType();
            _fwup_partSize = stepObservation.getPartSize();
            _fwup_fwStep = stepObservation.getStep();
            switch (_fwup_fwStep) {
              // Device step 0 means erasing has begun. The label switches to erasing and the
              // machine moves to INIT_1 to wait for step 1.
              case 0x00:
                _fwup_isUpdating = true;
                _fwup_updatingString = getSourceIpStr() + " " + NewLang.FWUP_ERASINGMEMORY.getValue();
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwREQ " + lib.shortToVersion((short) stepObservation.getFWVersion()) + ". <-Step: 0 - MEMORY_ERASING", new Object[0]);
                setUpdateStep(OFirmwareUpdateStep.UpdateStep.INIT_1);
                break;
              case 0x01:

                // Ceiling division of file size by part size. For 10000 bytes and 256-byte parts,
                // 39 × 256 = 9984 is still short, so the count becomes 40. The offset restarts at
                // 0 before part 0 goes out.
                _fwup_totalPart = _fwup_updatingFW.getSize() / _fwup_partSize;
                if (_fwup_totalPart * _fwup_partSize < _fwup_updatingFW.getSize()) {
                  _fwup_totalPart++;
                }
                _fwup_position = 0;

                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwREQ " + lib.shortToVersion((short) stepObservation.getFWVersion()) + ". <-Step: 1 - MEMORY_ERASED|START_SEND PART_SIZE:" + stepObservation.getPartSize(), new Object[0]);
                sendFwPart(0);
                break;
              default:
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwREQ " + lib.shortToVersion((short) stepObservation.getFWVersion()) + ". <-Step: UNKNOW_STEP: " + stepObservation.getStep(), new Object[0]);
                _fwup_isUpdating = false;
            }
          }
          else {
            TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP File start error", new Object[0]);
            setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
          }
          break;
        case PART:

          if (isOk) {
            // Each acknowledged part sends the next one. After the last index (total − 1), the
            // machine moves to END_0 and sends the end command with the whole-file checksum.
            if (_fwup_part < _fwup_totalPart - 1) {
              sendFwPart(_fwup_part + 1);

            }
            else {
              setUpdateStep(OFirmwareUpdateStep.UpdateStep.END_0);
              sendFwEnd();
            }
          }
          else {
            TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP FILE PART ERROR.", new Object[0]);
            setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
          }
          break;
        case END_0:
        case END_1:
          // Device step 0 confirms the integrity check has started (END_1), and step 1 confirms
          // the reboot (RESETING). The offline handler then keeps WAITING_SUCCESS until the next
          // login.
          switch (stepObservation.getStep()) {
            case 0:
              if (isOk) {
                _fwup_updatingString = getSourceIpStr() + NewLang.DEFAULTSTRING_SPACE + NewLang.CHECKING_FW;
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + ". Step: END 0 - Checando integridade", new Object[0]);
                setUpdateStep(OFirmwareUpdateStep.UpdateStep.END_1);
              }
              else {
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + ". Step: END 0 - Erro no processo", new Object[0]);
                setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
              }
              break;
            case 1:
              if (isOk) {
                _fwup_updatingString = getSourceIpStr() + NewLang.DEFAULTSTRING_SPACE + NewLang.WAIT_REBOOT;
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + ". Step: END 1 - resetando ", new Object[0]);
                setUpdateStep(OFirmwareUpdateStep.UpdateStep.RESETING);
              }
              else {
                TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + versionStrFrom + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + ". Step: END 1 - Erro no processo", new Object[0]);
                setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
              }
              break;
          }
          break;
      }
    }
    else {
      stepObservation.setMessage_("MESSAGE = USED TRUE");
      stepObservation.setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
      setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);

    }

  }

  /**
   * Copies min(remaining bytes, part size) from the current offset and then advances it. Parts
   * must therefore go out in order starting at 0. The percentage uses the 1-based part count: part
   * index 9 of 40 gives (10 × 100) / 40 = 25%. The part checksum is only logged.
   */
  private void sendFwPart(int part_) {

    TProcessor_Block_FirmwareUpdate fwUpdate = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);
    if (fwUpdate != null) {
      _fwup_isUpdating = true;
      TXVarList par = new TXVarList();
      TXVar parStep = par.get("step");
      TXVar parType = par.get("type");
      TXVar parVersion = par.get("versionMajor");
      TXVar parPart = par.get("part");
      TXVar parPartTotal = par.get("totalPart");
      TXVar parData = par.get("data");

      parStep.setInteger(2);
      parType.setInteger(_fwup_type.getId());
      parVersion.setInteger(_fwup_updatingFW.getVersionInt());
      parPart.setInteger(part_);

      _fwup_part = part_;
      parPartTotal.setInteger(_fwup_totalPart);

      int currentSize = Math.min(_fwup_updatingFW.getSize() - _fwup_position, _fwup_partSize);
      byte[] data = new byte[currentSize];
      System.arraycopy(_fwup_updatingFW.getData(), _fwup_position, data, 0, currentSize);
      parData.setByteArray(data);

      int partSum = lib.checkSumInt(data, 0, data.length - 1);
      _fwup_position += currentSize;

      fwUpdate.updateOperation(par);
      int percent = Math.min(((_fwup_part + 1) * 100) / _fwup_totalPart, 100);
      _fwup_updatingString = getSourceIpStr() + " UPDATING " + percent + "%";

      TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - From fw " + _fwup_type.parseVersion(_login) + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + " -> Step: SENDPART " + (_fwup_part + 1) + "/" + _fwup_totalPart + ", " + percent + "%, Size " + currentSize + ", partCHECKSUM=" + partSum, new Object[0]);
    }
    else {
      setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
    }
  }

  /**
   * Step 3 carries the checksum of the whole file and the part count, and the label is pinned at
   * 100% while the device checks.
   */
  private void sendFwEnd() {
    TProcessor_Block_FirmwareUpdate fwUpdate = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);
    if (fwUpdate != null) {
      TXVarList par = new TXVarList();
      TXVar parStep = par.get("step");
      TXVar parType = par.get("type");
      TXVar parVersion = par.get("versionMajor");
      TXVar parChecksum = par.get("checksum");
      TXVar parPartTotal = par.get("totalPart");

      parStep.setInteger(0x03);
      parType.setInteger(_fwup_type.getId());
      parVersion.setInteger(_fwup_updatingFW.getVersionInt());
      int checkSum = lib.checkSumInt(_fwup_updatingFW.getData(), 0, _fwup_updatingFW.getSize() - 1);
      parChecksum.setInteger(checkSum);
      parPartTotal.setInteger(_fwup_totalPart);

      fwUpdate.updateOperation(par);
      _fwup_updatingString = getSourceIpStr() + " UPDATING 100%";

      TXLog.forceInfo(TXLogFactory.NEWLOG_DEVICES, "FWUP " + getSourceIpStr() + " - From fw " + _fwup_type.parseVersion(_login) + " to fwSEND " + lib.shortToVersion((short) _fwup_updatingFW.getVersionInt()) + " -> Step: END, totalFileChecksum " + checkSum, new Object[0]);
    }
    else {
      setUpdateStep(OFirmwareUpdateStep.UpdateStep.BLOCKED);
    }
  }

  /**
   * Does nothing offline or without a security block. Challenge value 1 limits and 2 removes the
   * limit. The hash is packed into one int by lib.arrayToInt from offset 0. The ack handler is set
   * before the operation is updated, so it is in place when the reply arrives.
   */
  public void setLimited(boolean isLimited, byte[] hash_, TProcessor_Block.ACKResultHandler ackResultHandler_) {

    // {"SECURITY_OPERATION", "SECURITY_CHALLENGE", "SECURITY_CODE4B"
    if (isOnline()) {
      TProcessor_Block_Security security = (TProcessor_Block_Security) getProcessorBlock_USER(0, EBlockType.security);
      if (security != null) {
        TXVarList varList = new TXVarList();
        varList.get("SECURITY_OPERATION").setInteger(ECmdType.SECURITY_LIMIT_0x85.getCmdId());
        varList.get("SECURITY_CHALLENGE").setInteger(isLimited ? 0x01 : 0x02);
        int parseInt = lib.arrayToInt(hash_, 0, true);
        varList.get("SECURITY_CODE4B").setInteger(parseInt);

        security.setAckResultHandler(ackResultHandler_);

        security.updateOperation(varList);

      }
    }
  }

  /**
   * Sends the owner command with the request type as its challenge value; like the other security
   * calls, it is silent when offline.
   */
  public void setOwner(boolean setOwner_, TOperationOut_Security.RequestType requestType_, TProcessor_Block.ACKResultHandler ackResultHandler_) {
    if (isOnline()) {
      TProcessor_Block_Security security = (TProcessor_Block_Security) getProcessorBlock_USER(0, EBlockType.security);
      if (security != null) {
        TXVarList varList = new TXVarList();
        varList.get("SECURITY_OPERATION").setInteger(ECmdType.SECURITY_OWNER_0x82.getCmdId());
        varList.get("SECURITY_CHALLENGE").setInteger((int) requestType_.getValue());
        security.setAckResultHandler(ackResultHandler_);
        security.updateOperation(varList);
      }
    }
  }

  /**
   * The code is parsed as a decimal integer; null or non-numeric text becomes 0.
   */
  public void setLock(TOperationOut_Security.RequestType requestType_, String secCode_, TProcessor_Block.ACKResultHandler ackResultHandler_) {
    if (isOnline()) {

      if (requestType_ == TOperationOut_Security.RequestType.RESET_FACTORY) {

        TXLog.forceInfo("Reset de fábrica *************IGNORED, device is online  *************************************", new Object[0]);
        
      }
      TProcessor_Block_Security security = (TProcessor_Block_Security) getProcessorBlock_USER(0, EBlockType.security);
      if (security != null) {
        TXVarList varList = new TXVarList();
        varList.get("SECURITY_OPERATION").setInteger(ECmdType.SECURITY_LOCK_0x83.getCmdId());
        varList.get("SECURITY_CHALLENGE").setInteger((int) requestType_.getValue());

        int parseInt;
        try {
          parseInt = Integer.parseInt(secCode_);
        }
        catch (Exception ex) {
          parseInt = 0;
        }

        varList.get("SECURITY_CODE4B").setInteger(parseInt);
        security.setAckResultHandler(ackResultHandler_);
        security.updateOperation(varList);
      }
    }
    else {
         TXLog.forceInfo("Reset de fábrica *************IGNORED, device is offline  *************************************", new Object[0]);
      
    }
  }

  /**
   * Sends only operation and request type, with no code and no new ack handler. Offline, only
   * factory-reset requests leave a log line.
   */
  public void requestChallenge(TOperationOut_Security.RequestType requestType_) {
    if (isOnline()) {
      if (requestType_ == TOperationOut_Security.RequestType.RESET_FACTORY) {
        TXLog.forceInfo("Requesting challenge for Reset de fábrica *************device is online ************************************************", new Object[0]);
        
      }
      TProcessor_Block_Security security = (TProcessor_Block_Security) getProcessorBlock_USER(0, EBlockType.security);
      if (security != null) {
        TXVarList varList = new TXVarList();
        varList.get("SECURITY_OPERATION").setInteger(ECmdType.SECURITY_CHALLENGE_0x84.getCmdId());
        varList.get("SECURITY_CHALLENGE").setInteger((int) requestType_.getValue());
        security.updateOperation(varList);

      }
    }
    else if (requestType_ == TOperationOut_Security.RequestType.RESET_FACTORY) {
        TXLog.forceInfo("Requesting challenge for Reset de fábrica *************IGNORED, device is offline  *************************************", new Object[0]);
      
    }
  }

  /**
   * Sets the replace flag, so checkSend allows operational-only operations, and sends the marker
   * volume with changed forced. checkAck recognises the marker's ack and resyncs. checkSend clears
   * the flag when nothing changed remains. A model without the volume block ignores the call.
   */
  public void replaceConfiguration() {
    TProcessor_Block_Volume pb = (TProcessor_Block_Volume) getProcessorBlock_USER(0, EBlockType.volumeUserNew);
    if (pb != null) {
      _replacingConfiguration = true;
      TXVarList par = new TXVarList();

      // marker value, recognised again when its ack arrives in checkAck
      TXVar volume = par.get("db");
      volume.setInteger(45422);

// passamos changed forçadamente
      TXVar parChanged = par.get("changed");
      parChanged.setBoolean(true);
      TXLogFAKE.println("FIRVOLUME: VAMOS DAR UPDATE OPERATIONS");
      pb.updateOperation(par);

    }

  }
  /**
   * Starts as BLOCKED, meaning no transfer is in progress.
   */
  private OFirmwareUpdateStep.UpdateStep _fwup_currentFirmwareUpdateStep = OFirmwareUpdateStep.UpdateStep.BLOCKED;

  OFirmwareUpdateStep.UpdateStep getUpdateStep() {
    return _fwup_currentFirmwareUpdateStep;
  }

  /**
   * BLOCKED clears the update block and every transfer field on each call, even when already
   * blocked, but logs only on the transition. Any other step is simply stored.
   */
  public void setUpdateStep(OFirmwareUpdateStep.UpdateStep updateStep_) {

    if (updateStep_ == OFirmwareUpdateStep.UpdateStep.BLOCKED) {
      if (_fwup_currentFirmwareUpdateStep != updateStep_) {
        TXLog.forceInfo(TXLogFactory.FIRMWARE_UPDATE, "FWUP " + getSourceIpStr() + " - Received updateStep in BLOCKED state, cancelling all fwUpdate processs", new Object[0]);
      }

      TProcessor_Block_FirmwareUpdate updateBlock = (TProcessor_Block_FirmwareUpdate) getProcessorBlock_USER(0, EBlockType.firmwareupdate);
      if (updateBlock != null) {
        updateBlock.clear();
      }
      _fwup_isUpdating = false;
      _fwup_updatingString = NewLang.DEFAULTSTRING_SPACE + NewLang.DEVICE_NEED_UPDATE.getValue();
      _fwup_partSize = 0;
      _fwup_fwStep = 0;
      _fwup_type = null;
      _fwup_totalPart = 0;
      _fwup_part = 0;
      _fwup_updatingFW = null;
      _fwup_position = 0;
    }
    if (_fwup_currentFirmwareUpdateStep != OFirmwareUpdateStep.UpdateStep.BLOCKED && updateStep_ == OFirmwareUpdateStep.UpdateStep.BLOCKED) {
    }
    if (_fwup_currentFirmwareUpdateStep != updateStep_) {
      _fwup_currentFirmwareUpdateStep = updateStep_;
    }
  }

  public boolean isUpdated() {
    return _fwup_isUpdated;
  }
  private TPDeviceMiniMsg _deviceMiniPanelMsg;

  protected final void setDeviceMiniPanelMsg(TPDeviceMiniMsg deviceMiniPanelMsg_) {
    _deviceMiniPanelMsg = deviceMiniPanelMsg_;
  }

  public final TPDeviceMiniMsg getDeviceMiniPanelMsg() {
    return _deviceMiniPanelMsg;
  }

  /**
   * Channel -1 makes the lookup scan all user channels and use the first one that has a meter
   * block.
   */
  public void setVUsOn(boolean isMeterActive_) {
    TProcessor_Block_MeterActive meter = (TProcessor_Block_MeterActive) getProcessorBlock_USER(-1, EBlockType.meteractive_FACP);
    if (meter != null) {

      TXVarList par = new TXVarList();
      TXVar meterActive = par.get("active");
      meterActive.setBoolean(isMeterActive_);
      meter.updateOperation(par);
    }
  }

  /**
   * Adds the model's FIR input-channel schema to the shared schema unless an equal one is already
   * there. It returns whether the model has a TRFir at all.
   */
  public boolean initializeThrift(DSPSchema schemaMatriz){
              
      TRFir trFir = getModel().getTRFir();
      if(trFir != null){
          
          InputChannelSchema inputChannelSchema = trFir.getInputChannelSchema();
          if(!schemaMatriz.getInputChannels().contains(inputChannelSchema))
              schemaMatriz.addToInputChannels(inputChannelSchema);
           
           return true;
      }
      
      return false;                  
  }
  
  /**
   * Does nothing unless the normalizer is enabled. The changed flag is set explicitly alongside
   * the value.
   */
  public final void sendFirmakerVolume(int firVol_, int channel_){
      
      if(Developer.NORMALIZER_ENABLED){
          
          TProcessor_Block_VolumeFir pb = (TProcessor_Block_VolumeFir) getProcessorBlock_USER(channel_, EBlockType.firmakerVolumeNormalizer);
          
            if (pb != null) {


              TXVarList par = new TXVarList();

              TXVar parVolFir = par.get("db");
              parVolFir.setInteger(firVol_);

              
              // passamos changed forçadamente
              TXVar parChanged = par.get("changed");
              parChanged.setBoolean(true);

              TXLogFAKE.println("FIRVOLUME: VAMOS DAR UPDATE OPERATIONS");
              
              pb.updateOperation(par);

            }
          else
              TXLogFAKE.println("FIRVOLUME: PROCESSOR BLOCK IS NULL");
          
      }
  }
    
  /**
   * Looks up the FIR block by title on the given channel and forces changed along with the bypass
   * flag.
   */
  public final void sendFirBypass(String firName_, int channel_, boolean isBypass_){
      
      TProcessor_Block_FIR pb =  (TProcessor_Block_FIR) getUserProcessorBlockTitle(firName_, channel_);
      
      if (pb != null) {


              TXVarList par = new TXVarList();

              TXVar parFIRBYPASS = par.get("firbypass");
              parFIRBYPASS.setBoolean(isBypass_);

              // passamos changed forçadamente
              TXVar parChanged = par.get("changed");
              parChanged.setBoolean(true);
              

              
              pb.updateOperation(par);

            }

            else {

            TXLogFAKE.println("SENDFIR: PB IS NULL:");
            }
  }
  
  /**
   * Copies the taps in reverse, so {a, b, c} is sent as {c, b, a}. The caller's array is left
   * untouched.
   */
  public final void sendFirmakerTaps(double[] f, String firName_, int channel_) {
      
          // taps are sent in reverse order
          double[] _coefD = new double[f.length];
          
          for(int i = 0; i < f.length; i++){
              _coefD[i] = f[f.length-1 - i];
          }
          
            TProcessor_Block_FIR pb =  (TProcessor_Block_FIR) getUserProcessorBlockTitle(firName_, channel_);
            
            TXLogFAKE.println("SENDFIR: VAMOS ENVIAR, taps: " +  f.length + ", channel " + channel_);

            if (pb != null) {


              TXVarList par = new TXVarList();

              TXVar parFIR = par.get("fir");
              parFIR.setObject(_coefD);

              // passamos changed forçadamente
              TXVar parChanged = par.get("changed");
              parChanged.setBoolean(true);
              TXLogFAKE.println("SENDFIR: pars changed, vamos dar update operations: "  +  f.length + ", channel " + channel_);
              pb.updateOperation(par);

            }

            else {

            TXLogFAKE.println("SENDFIR: PB IS NULL:");
            }
  }

  /**
   * Last temperature read by checkProtections_temperature.
   */
  private float _showingTemperature = 0;

  /**
   * Readings up to 80 are green, up to 100 yellow, and above that red. Above 80 every panel is
   * told to show the temperature, and nothing here turns that off. The warning fires when not yet
   * raised, or when the reading exceeds the last triggered one. After firing at 85, a reading of
   * 90 fires again but 84 does not.
   */
  private void checkProtections_temperature() {
    //check temperature.

    float newTemperature = getProcessor().getTemperature();

    boolean trigger;
    int level;

    if (newTemperature <= tempMAX_LV1) {
      temperatureColor = Color.green;
      trigger = false;
      level = -20;
    }
    else if (newTemperature <= tempMAX_LV2) {


      temperatureColor = Color.yellow;
      
      for (TPDevice _devicePanel : _devicePanels) {

        _devicePanel.setShowingTemperature(true);
        
      }
      trigger = true;
      level = tempMAX_LV1;
    }
    else {


      temperatureColor = Color.red;

      for(TPDevice _devicePanel: _devicePanels){
          
          _devicePanel.setShowingTemperature(true);
      }
      trigger = true;
      level = tempMAX_LV2;
    }
    if (trigger && (!triggerTemperature.getValue() || (newTemperature > _lastTriggeredTemperature))) {
      _lastTriggeredTemperature = newTemperature;
      triggerTemperature.setValue(true);
      tShowWarning.setValue(true);

    }
    _showingTemperature = newTemperature;
  }

  public float getShowingTemperature() {

    return _showingTemperature;
  }
  private static final int tempMAX_LV1 = 80;
  private static final int tempMAX_LV2 = 100;
  private float _lastTriggeredTemperature = 0;

  /**
   * The channel is 1-based here: channel 1 reads definition channel 0.
   */
  public void setDefsChannelMuted(int channel_, boolean isMute_) {
    TProcessor processor = getProcessor();
    TProcessor_Channel channel = processor.getChannelDefs(channel_ - 1);
    if (channel != null) {
      TProcessor_Block_Volume volume = (TProcessor_Block_Volume) channel.getProcessor_Block(EBlockType.volumeUserNew);
      if (volume != null) {
        TXVarList par = new TXVarList();
        TXVar muteValue = par.get("mute");
        muteValue.setBoolean(isMute_);
        volume.updateOperation(par);
      }
    }
  }

  /**
   * First mutes every volume control in the global list, across all devices, as muted by another
   * solo (or unmutes when isSolo is false). Then it sets solo on this channel's volume block,
   * using the same 1-based mapping as setDefsChannelMuted.
   */
  public void setChannelSoloed(int channel_,boolean isSolo){

       for(TPVolumeControlPanel vol : TPControlPanel.ALL_VOLUME_LIST.values()){           
               vol.setMute(TAVolumeState.State.MUTE_BY_ANOTHERSOLO, isSolo);
       }

      TProcessor processor = getProcessor();

      TProcessor_Channel channel = processor.getChannelDefs(channel_ -1);

      if (channel != null) {

          TProcessor_Block_Volume volumeDefs = (TProcessor_Block_Volume) channel.getProcessor_Block(EBlockType.volumeUserNew);

          if (volumeDefs!= null) {

              TXVarList par = new TXVarList();

              TXVar soloValue = par.get("solo");

              soloValue.setBoolean(isSolo);

              volumeDefs.updateOperation(par);

          }

      }

  }
  /**
   * Unlike the definition setters, the channel number is passed unchanged to getUserChannel.
   */
  public void setNoise(int volume_, boolean isNoiseActive_, int channel_) {
    TProcessor processor = getProcessor();
    if (processor != null) {
      TProcessor_Channel channel = processor.getUserChannel(channel_);
      if (channel != null) {
        TProcessor_Block_Noise noise = (TProcessor_Block_Noise) channel.getProcessor_Block(EBlockType.noise_FACP);
        if (noise != null) {
          TXVarList par = new TXVarList();
          TXVar parVolumeNoise = par.get("volume");
          TXVar parNoiseEnabled = par.get("enabled");
          parVolumeNoise.setInteger(volume_);
          parNoiseEnabled.setBoolean(isNoiseActive_);
          noise.updateOperation(par);
        }
      }
      else {
        TXLogFAKE.println("Channel is null");
      }
    }
  }

  public int getNoiseVol() {
    return _noiseVol;
  }
  
  /**
   * One shared object, refilled by each getTJson call, so a previously returned result changes on
   * the next call.
   */
  TJson json = new TJson();

  public TJson getTJson() {

    json.clear();
    json.addByte("protocol", (byte) 2);
    json.addInt("modelId", _model.getId());
    json.addInt("panel.len", _devicePanels.length);

    for (int i = 0; i < _devicePanels.length; i++) {
      json.addTJson("panel." + i, _devicePanels[i].getTJson());
    }


    json.addString("sourceIp", _sourceIp);

    if (_login != null) {

      json.addInt("appInfo.fwUC", _login.getFW_UC());
      json.addInt("appInfo.fwDSP", _login.getFW_DSP());
    }
    else {
      json.addInt("appInfo.fwUC", 0);
      json.addInt("appInfo.fwDSP", 0);
    }


    json.addBoolean("isPhysical", _isPhysical);

    if (_topDevice == null) {
      json.addString("dev.top", "0.0.0.0");
    }
    else {
      json.addString("dev.top", _topDevice.getSourceIpStr());
    }
    if (_bottomDevice == null) {
      json.addString("dev.bottom", "0.0.0.0");
    }
    else {
      json.addString("dev.bottom", _bottomDevice.getSourceIpStr());
     
      
    }

    return json;
  }

  /**
   * Reads the "deviceJSON" sub-object and returns null when it is absent. The full jsonMain is
   * kept in the result for later restoring.
   */
  public static TRSavingDeviceInfo setTJson(TJson jsonMain) {

    TJson json_ = jsonMain.getTJson("deviceJSON");
    if (json_ != null) {
      byte protocol = json_.getByte("protocol");
      int model = json_.getInt("modelId");
      int fwC = json_.getInt("appInfo.fwUC");
      int fwDSP = json_.getInt("appInfo.fwDSP");
      String sourceIp = json_.getString("sourceIp");


      boolean isPhysical = json_.getBoolean("isPhysical");

      TRSavingDeviceInfo trSavingDeviceInfo = new TRSavingDeviceInfo(TModel.getById(model), jsonMain, fwC, fwDSP, sourceIp, isPhysical ? EEndPointType.Physical : EEndPointType.Virtual);
      return trSavingDeviceInfo;
    }
    return null;
  }

  /**
   * Serialises each block of user channel 1 in index order into a new stream.
   */
  public TXStreamWriter getUSBSaveStream() throws IOException {

    TXStreamWriter dStream = TXStreamWriter.create();
    TProcessor_Channel userChannel = getProcessor().getUserChannel(1);


    int count = userChannel.getProcessor_BlockCount();
    for (int i = 0; i < count; i++) {
      TProcessor_Block block = userChannel.getProcessor_Block(i);
      block.saveConfig(dStream);
    }

    return dStream;
  }

  /**
   * Red marks firmware that checkUpdate found outdated; otherwise the model's own colour is used.
   */
  public Color getStatusColor() {

    return isUpdated() ? getModel().getStringColor() : Color.red;

  }

  public final TDeviceAFMGHolder getAFMGHolder() {
    return _afmgHolder;
  }
  private final TDeviceAFMGHolder _afmgHolder;

  /**
   * Only models with a TRFir get volume 0, bypass and identity taps: 1024 zeros with a 1 at index
   * 1023, which the reversal in sendFirmakerTaps sends as a unit first tap. The panel's firmaker
   * flag is cleared in every case.
   */
  public void clearFirmakerFromPanel(TPDevice panel_) {

    TRFir trFir = getModel().getTRFir();
    if (trFir != null) {

      sendFirmakerVolume(0, panel_.getChannel());
      sendFirBypass("FIR1024", panel_.getChannel(), true);
      // identity filter: a single unit tap
      double[] d = new double[1024];
      d[1023] = 1;
      sendFirmakerTaps(d, "FIR1024", panel_.getChannel());
    }
    panel_.setHasFirmaker(false);
  }

  /**
   * Resets the FIR the same way, but only on panels without a firmaker filter.
   */
  public void clearFirFromPanel(TPDevice panel_) {
    if (!panel_.hasFirmaker()) {
      sendFirBypass("FIR1024", panel_.getChannel(), true);
      double[] d = new double[1024];
      d[1023] = 1;
      sendFirmakerTaps(d, "FIR1024", panel_.getChannel());
    }
  }

  /**
   * Prints the whole array, starting from its top device, marking the last one; the arguments are
   * not used in the walk.
   */
  public final void arrayPrint(final TDevice device_, final String t) {
    TDevice current = getTopDevice_First();
    TDevice next;
    TXLogFAKE.println("--------------------------------------------------------");
    TXLogFAKE.println("TOP_DEVICE >:" + current);
    for (current = current.getBottomDevice(); current != null; current = next) {
      next = current.getBottomDevice();
      if (next != null) {
        TXLogFAKE.println("----------->:" + current);
      }
      else {
        TXLogFAKE.println("LAST_DEVICE>:" + current);
        TXLogFAKE.println("--------------------------------------------------------");
      }
    }
  }

  /**
   * Only physical devices with reset enabled send the reset through the block on user channel 0.
   * The runner set on that block logs once the device acknowledges, and the processor then resets
   * its own state.
   */
  public void reset(TOperation.ResetType resetType) {
    if (isPhysical() && isResetEnabled) {
      TXVarList par = new TXVarList();
      par.get("reset").setInteger(resetType.getId());
      TProcessor_Block_Reset resetBlock = (TProcessor_Block_Reset) getProcessorBlock_USER(0, EBlockType.reset);
      resetBlock.updateOperation(par);

      resetBlock.setRunnerAfterACK(new Runnable() {

        @Override
        public void run() {
          TDevice.this.LogOperation("Device Sending paused: TRUE ************************************");
        }
      });
      getProcessor().reset(resetType);
      

    }
  }

  /**
   * Only messages containing "UPDATING" reach the log; all others are dropped.
   */
  public final void LogOperation(String message_) {
    if(message_.contains("UPDATING")){
      TXLog.info(TXLogFactory.NEWLOG_DEVICES, "SendOperation", new Object[]{message_});
      TXLogFAKE.println("OPERATION     " + message_ + " at " + Instant.now());
    }
    
  }

  /**
   * Channel -1 scans user channels 0 to count − 1 and returns the first block of the type. Any
   * other value looks at that channel only. Null means not found.
   */
  private final TProcessor_Block getProcessorBlock_USER(int channelNumber_, EBlockType blockType) {

    TProcessor_Block block = null;
    if (channelNumber_ == -1) {

      int channelUserCount = _processor.getChannelUserCount();

      for (int i = 0; i < channelUserCount; i++) {
        TProcessor_Channel userChannel = _processor.getUserChannel(i);

        if (userChannel != null) {

          TProcessor_Block processor_Block = userChannel.getProcessor_Block(blockType);

          if (processor_Block != null) {
            return processor_Block;
          }
        }

      }

    }
    else {
      TProcessor_Channel userChannel = _processor.getUserChannel(channelNumber_);

      if (userChannel != null) {

        block = userChannel.getProcessor_Block(blockType);

      }

    }
    return block;
  }

  public final void sendInputTypeM23(int channel_, int data) {
    TProcessor_Block_InputPriority pb = (TProcessor_Block_InputPriority) getProcessorBlock_USER(channel_, EBlockType.inputpriority_FACP);
    if (pb != null) {
      TXVarList par = new TXVarList();
      TXVar pis = par.get("inputselector");
      pis.setInteger(data);

      pb.updateOperation(par);
    }
  }

  /**
   * Each of the six cells fills its own prefixed keys. A null cell leaves its keys unset.
   */
  public final void sendInputTypeM24(int channel_, InputChannelCellData d1L_, InputChannelCellData d1R_, InputChannelCellData d2L_,
          InputChannelCellData d2R_, InputChannelCellData anL_, InputChannelCellData anR_) {
    TProcessor_Block_InputPriorityDual pb = (TProcessor_Block_InputPriorityDual) this.getProcessorBlock_USER(channel_, EBlockType.inputprioritydual_FACP);
    if (pb != null) {
      TXVarList par = new TXVarList();
      setInputPriorityDualCellData(par, d1L_, "d1l.isanalogic", "d1l.selected", "d1l.volume", "d1l.backup1type", "d1l.backup1volume", "d1l.backup1phaseinverted", "d1l.backup2type", "d1l.backup2volume", "d1l.backup2phaseinverted");
      setInputPriorityDualCellData(par, d1R_, "d1r.isanalogic", "d1r.selected", "d1r.volume", "d1r.backup1type", "d1r.backup1volume", "d1r.backup1phaseinverted", "d1r.backup2type", "d1r.backup2volume", "d1r.backup2phaseinverted");
      setInputPriorityDualCellData(par, d2L_, "d2l.isanalogic", "d2l.selected", "d2l.volume", "d2l.backup1type", "d2l.backup1volume", "d2l.backup1phaseinverted", "d2l.backup2type", "d2l.backup2volume", "d2l.backup2phaseinverted");
      setInputPriorityDualCellData(par, d2R_, "d2r.isanalogic", "d2r.selected", "d2r.volume", "d2r.backup1type", "d2r.backup1volume", "d2r.backup1phaseinverted", "d2r.backup2type", "d2r.backup2volume", "d2r.backup2phaseinverted");
      setInputPriorityDualCellData(par, anL_, "anl.isanalogic", "anl.selected", "anl.volume", "anl.backup1type", "anl.backup1volume", "anl.backup1phaseinverted", "anl.backup2type", "anl.backup2volume", "anl.backup2phaseinverted");
      setInputPriorityDualCellData(par, anR_, "anr.isanalogic", "anr.selected", "anr.volume", "anr.backup1type", "anr.backup1volume", "anr.backup1phaseinverted", "anr.backup2type", "anr.backup2volume", "anr.backup2phaseinverted");
      pb.updateOperation(par);
    }
  }

  /**
   * Multichannel mode is sent as 2 and single mode as 1, to the first user channel that has the
   * dual block.
   */
  public final void sendSRCOperationMode(boolean isMultiChannel_) {
    TProcessor_Block_InputPriorityDual pb = (TProcessor_Block_InputPriorityDual) getProcessorBlock_USER(-1, EBlockType.inputprioritydual_FACP);
    if (pb != null) {

      pb.updateOperationMode(isMultiChannel_ ? 2 : 1);
    }
  }

  private void setInputPriorityDualCellData(TXVarList par_, InputChannelCellData data_, String isAnalogic_, String selected_, String volume_, String backup1Type_,
          String backup1Volume_, String backup1PhaseInverted_, String backup2Type_, String backup2Volume_, String backup2PhaseInverted_) {
    if (data_ != null) {
      par_.get(isAnalogic_).setBoolean(data_.isAnalogic());
      par_.get(selected_).setBoolean(data_.isSelected());
      par_.get(volume_).setInteger(parseInputPriorityDualVolume(data_.getVolume()));
      par_.get(backup1Type_).setInteger(data_.getBackup1Type() == null ? 0 : data_.getBackup1Type().getId());
      par_.get(backup1Volume_).setInteger(parseInputPriorityDualVolume(data_.getBackup1Volume()));
      par_.get(backup1PhaseInverted_).setBoolean(data_.isBackup1PhaseInverted());
      par_.get(backup2Type_).setInteger(data_.getBackup2Type() == null ? 0 : data_.getBackup2Type().getId());
      par_.get(backup2Volume_).setInteger(parseInputPriorityDualVolume(data_.getBackup2Volume()));
      par_.get(backup2PhaseInverted_).setBoolean(data_.isBackup2PhaseInverted());
    }
  }

  /**
   * Accepts a comma or a point and an optional "dB", and returns tenths of a dB truncated toward
   * zero. "-3,5 dB" gives -35, and "1.25" gives 12. Blank or unparseable text gives 0.
   */
  private int parseInputPriorityDualVolume(String volume_) {
    if (volume_ == null || volume_.trim().isEmpty()) {
      return 0;
    }

    try {
      return ((int) (Double.parseDouble(volume_.replace(',', '.').replace("dB", "").trim()) * 10));
    }
    catch (NumberFormatException ex_) {
      return 0;
    }
  }

  public void DEV_PRINT() {
    _processor.DEV_PRINT();
  }

  public final void setPaused(final boolean paused_) {
  }
  private boolean isResetEnabled = true;

  /**
   * The first panel with a TLoggedPanel ancestor decides the answer; with none, no resync is
   * needed.
   */
  private boolean isResyncNeed() {

    for(TPDevice _devicePanel: _devicePanels){

        TLoggedPanel panel = _devicePanel.getParentTypeOf(TLoggedPanel.class);


        if (panel != null) {
          return panel.isResyncNeed();
        }
    }

    return false;
  }

  /**
   * Silent when no endpoint is attached, since the log file belongs to the endpoint.
   */
  public void log(String key_, String message_) {

    if (_ep != null) {
      TXLogFile logFile = _ep.getLogFile();
      logFile.write(key_, message_, (String[]) null);
    }
  }

  /**
   * Builds one fixed-width line from direction, command type, channel and addresses, padded by
   * ensure.
   */
  public void logCMD2(String direction, ECmdType cmdType_, int channel_, String address_, int channelAndAddress_, String aditional, String hexData_) {
    String log = ensure(direction, 10, "-") + "> ";
    log += ensure(cmdType_.name(), 15, " ") + ", ";
    log += ensure("CH_" + channel_, 5, " ") + ", ";
    log += ensure("ADD_" + address_, 6, " ") + ", ";
    log += ensure("ADDFULL_" + channelAndAddress_, 10, " ") + ", ";
    log += "----->";
    log += aditional;
    log += " DATA IS " + (hexData_);
  }

  /**
   * Right-pads by repeating string_ until the length reaches i_; longer input is returned
   * unchanged. ("CH_3", 5, " ") gives "CH_3 ".
   */
  private String ensure(String message_, int i_, String string_) {
    while (message_.length() < i_) {
      message_ += string_;
    }
    return message_;
  }

  public void setResetEnabled(boolean b_) {
    isResetEnabled = b_;
  }

  /**
   * Decided only by the IP text starting with "252".
   */
  public boolean isDualMode() {

    return getSourceIpStr().startsWith("252");
  }

  public void setReplacing(boolean replacing_) {
    for (TPDevice panel : getPDevicePanels()) {
      panel.setReplacing(replacing_);
    }
  }

  public boolean hasProperty() {
    return _login != null && _login.hasOwner();
  }
  
  public boolean isMyProperty(){
      return _login != null && _login.isMyProperty();
  }

  public boolean isLocked() {
    return _login != null && _login.isLocked();
  }
  public boolean isLockedByMe(){
      return _login != null && _login.isLockedByMe();
  }
  
  public void close(){
      if(_ep != null) _ep.close("CloseRequested inside TDevice");
  }

  /**
   * Operational when not locked, locked by this client, or owned by this client. Without a login,
   * isLocked is false, so the device counts as operational.
   */
  public boolean isOperational() {
    final boolean isLocked = isLocked();
    final boolean isLockedByMe = isLockedByMe();
    final boolean isMyProperty = isMyProperty();
    
    final boolean isOperational = !isLocked || isLockedByMe || (isMyProperty);
    
    return isOperational;
  }
}
