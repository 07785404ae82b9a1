/*
 * Represents one device's TCP connection on the server side and turns its bytes into protocol
 * commands. Incoming bytes go into a CommandBuffer, which hands parsed commands to
 * commandAvailable; that method sends them to processCommand or processAck. Those methods decode
 * the command byte, log the traffic, send acknowledgements and forward the decoded command to the
 * attached TDevice. A timer marks the endpoint offline when no command arrives in time, and
 * observers are told about changes to type, capabilities and online state. The endpoint and its
 * TDevice link to each other through setDevice, and setSourceId keeps the device's source id in
 * step with the endpoint's.
 */
package br.com.ixnemex.adsp.server;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Discovering;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x02_Temperature_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x03_Button_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x04_Protection_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x05_Meter_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x06_MeterStat_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x84_SecurityChallenge_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdateEnd_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdateInit_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdatePart_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_FirmwareRelease_In;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnChanged;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnLineChanged;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointTypeChanged;
import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;
import br.com.lannozo.zlib.logger.TXLogFile;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import s.lib.packs.ACK;
import s.lib.packs.Command;
import s.lib.packs.CommandBuffer;
import s.lib.packs.ECommandType;
import s.lib.packs.ICmdHandler;
import s.lib.packs.Pack;
import s.lib.packs.Payload;

import x.etc.io.socket.tcp.TXTCP;
import x.etc.io.socket.tcp.TXTCPPeerClientForServer;
import x.etc.io.streams.TXStreamReader;
import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;
import x.etc.timer.TXTimer;

public final class TCPConnectionEndPoint extends TXTCPPeerClientForServer implements IXObservable, ICmdHandler {

    /**
     * Every observation this endpoint raises goes through this list; the anonymous subclass only
     * names the list after the endpoint's current toString, so the name shows the current device
     * and address.
     */
    private final TXObserverList _observerList = new TXObserverList(this, true) {
        @Override
        protected String getName() {
            return "TXObserverList on " + TCPConnectionEndPoint.this.toString();
        }
    };

    /**
     * The constant is in seconds and is multiplied by 1000 for the timer. run() is also called
     * directly when corrupted bytes arrive, which forces the same offline transition. run() stops
     * the timer after firing, so processCommand has to start it again.
     */
    private final TXTimer _onlineTimer = new TXTimer(ADSPConfig.GLOBAL_OFFLINE_TIMER_INSECONDS * 1000) {// goes offline when nothing is received in time
        @Override
        public void run() {
            setOnline(false);
            stop();
        }

    };

    /**
     * Starts as a discovering placeholder created in the constructor, and setDevice replaces it
     * later; many paths check it for null because setDevice accepts null.
     */
    private TDevice _device;

    /**
     * Rolling sequence number handed out by nextN.
     */
    private int _n;

    /**
     * The device that was attached before the last setDevice change, kept for getPreviousDevice.
     */
    private TDevice _previous;
    private int _source_id;
    /**
     * Text form of _source_id, rebuilt only inside setSourceId so the two values always match.
     */
    private String _source_ipStr = "0.0.0.0";
    private int _capabilities;
    private boolean _online;

    /**
     * Stays TemporaryFake_WeDontKnowYet until a login sets Physical or Virtual; setOnline reads it
     * to decide whether the endpoint may go offline.
     */
    private EEndPointType _endPointType;

    @Override
    public String toString() {
        // The result is "?" when no device is attached, otherwise the model name with its
        // processing name in parentheses; both forms end with the source address and "on" or
        // "off".
        String result;
        TDevice device = getDevice();

        String end = " addr " + getSourceIpStr() + NewLang.DEFAULTSTRING_SPACE + (isOnline() ? "on" : "off");
        if (device == null) {
            result = "?" + end;
        } else {
            result = device.getModel().getName() + " (" + device.getModel().getProcessing().getName() + ")" + end;
        }
        return result;
    }

    /**
     * Sets the unknown endpoint type and creates the command buffer, then starts the offline timer
     * and attaches a discovering device. The buffer is passed this endpoint, which implements
     * ICmdHandler, so parsed commands come back through commandAvailable.
     */
    public TCPConnectionEndPoint(TXTCP tcp_) {
        super(tcp_);
        setSourceId(lib.ipToInt("0"));
        _endPointType = EEndPointType.TemporaryFake_WeDontKnowYet;

        _cmdBuffer = new CommandBuffer(this, "{") {
        };

        if (_endPointType.isPhysical()) {
        }

        _onlineTimer.start();
        this._device = TDevice_Discovering.create(this);
    }

    @Override
    public void doOnCrashedBytesNotification(byte[] crashed) {
        TXLog.error(getRemoteIP() + ":TCPPROCESSOR_IGNORE>Crashed bytes len (" + crashed.length + "), data:" + lib.byteArrayToHexString(crashed));
        _onlineTimer.run();
    }

    /**
     * Synchronized so that concurrent callers never get the same number. Values cycle from 1 to
     * 0xFFFF. With _n at 65535, the increment gives 65536, which is above 0xFFFF, so 1 is
     * returned; 0 is never returned.
     */
    public synchronized int nextN() {
        if (++_n > 0xFFFF) {
            _n = 1;
        }
        return _n;
    }

    /**
     * Sends an empty CMD_PACK through send(ECmdType, int, byte[], String), logged as "ACK". This
     * differs from the private sendAck below, which builds a CMD_ACK frame.
     */
    protected void sendAck(ECmdType cmd_, int n_) {
        send(cmd_, n_, new byte[0], "ACK");
    }

    @Override
    public void commandAvailable(Command command_) {
        try {
            switch (command_.getType()) {
                case CMD_PING_A:
                    if (_device != null) {
                        TXLogFAKE.println("Device  ping received.");
                    }
                    break;
                case CMD_LOGIN:
                case CMD_PACK:
                    processCommand(command_);
                    break;
                case CMD_ACK:
                    processAck(command_);
                    break;
                default:
                    TXLogFAKE.println("UnknowProcessedPackage: " + command_);
                    break;
            }
        } catch (IOException ex) {
            Logger.getLogger(TCPConnectionEndPoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private final CommandBuffer _cmdBuffer;
    private TXLogFile _log = new TXLogFile();

    @Override
    public synchronized void onDataAvailable(byte[] data_, int len_) {
        _cmdBuffer.add(data_);
    }

    public void DEV_PRINT() {
        _device.DEV_PRINT();
    }

    public TDevice getDevice() {
        return this._device;
    }

    /**
     * Does nothing if the same device is passed again. The old device is detached only when it
     * still points back to this endpoint, so a device already moved to another endpoint keeps that
     * link. A null argument just detaches the current device.
     */
    public void setDevice(TDevice device_) {
        if (device_ != this._device) {
            this._previous = this._device;
            this._device = device_;
            if (this._previous != null && this._previous.getEndPoint() == this) {
                this._previous.setEndPoint(null);
            }
            if (device_ != null) {
                device_.setEndPoint(this);
            }
        }
    }

    public TDevice getPreviousDevice() {
        return this._previous;
    }

    /**
     * Observers get the specific type-change notice first and then the generic change notice.
     */
    public final void setType(EEndPointType endPointType_) {
        this._endPointType = endPointType_;
        notifyObservers(new Obs_EndPointTypeChanged());
        changed();
    }

    public final boolean isPhysical() {
        return _endPointType.isPhysical();
    }

    protected void changed() {
        _observerList.notifyObservers(new Obs_EndPointOnChanged());
    }

    /**
     * Stores the capability bits and notifies observers of a generic change.
     */
    public void update(int capabilities_) {
        this._capabilities = capabilities_;
        changed();
    }

    public final void notifyObservers(TXObservation observation_) {
        _observerList.notifyObservers(observation_);
    }

    public int getSourceId() {
        return this._source_id;
    }

    /**
     * Package-private route into the private setSourceId, so code in the same package can assign
     * an id without a login.
     */
    void setFakeSourceId(int sourceId__) {
        setSourceId(sourceId__);
    }

    /**
     * Only acts when the id really changes. In that case it refreshes the cached IP text and
     * pushes the new id to the attached device, if there is one.
     */
    private void setSourceId(int sourceId_) {
        if (_source_id != sourceId_) {
            this._source_id = sourceId_;
            _source_ipStr = lib.intToIp(_source_id);
            if (_device != null) {
                _device.setSourceId(_source_id);
            }
        }
    }

    public final String getSourceIpStr() {
        return _source_ipStr;
    }

    public int getCapabilities() {
        return _capabilities;
    }

    /**
     * Frames data_ as a CMD_PACK numbered n_, logs the hex frame with cmdType_ and the label,
     * writes the frame through the inherited byte send, and returns the exact bytes that were
     * sent.
     */
    public byte[] send(ECmdType cmdType_, int n_, byte[] data_, String cmdStr_) {
        Command command = new Command(ECommandType.CMD_PACK, n_).setPayload(new Pack(data_));
        byte[] bytesToSend = command.getBytesToSend();
        _log.write("OUTPT", "%s, %s, %s", new String[]{cmdType_.toString(), ZLib.byteArrayToHexString(bytesToSend).toUpperCase(), cmdStr_});
        super.send(bytesToSend);
        return bytesToSend;
    }

    public boolean isOnline() {
        return _online;
    }

    /**
     * A change is applied only when the value differs and either the endpoint is going online or
     * its type is Physical. For example, a Virtual or still-unknown endpoint whose timer fires
     * stays online. The order of effects is: generic change, online-change observation to
     * observers, then the same observation straight to the device.
     */
    public void setOnline(boolean online_) {
        if (_online != online_ && (online_ || _endPointType == EEndPointType.Physical)) {
            this._online = online_;
            this.changed();
            Obs_EndPointOnLineChanged onlineObs = new Obs_EndPointOnLineChanged(this._online);
            _observerList.notifyObservers(onlineObs);
            if (_device != null) {
                _device.observationNotification(onlineObs);
            }
        }

    }

    @Override
    public void addObserver(IXObserver o) {
        _observerList.add(o);
    }

    @Override
    public void removeObserver(IXObserver o) {
        _observerList.remove(o);
    }

    @Override
    protected void onConnect() {

    }

    @Override
    protected void onDisconnect() {
        setOnline(false);
    }

    /**
     * Restarting the timer here means that only login and pack frames postpone the offline
     * timeout; pings and ACKs do not.
     */
    private void processCommand(Command command_) throws IOException {
        _onlineTimer.stop();
        _onlineTimer.start();

        int cmdNumber = command_.getNumber();
        Payload payload_ = command_.getPayload();
        // The payload is read as one command byte, masked to 0..255 so it is unsigned, followed by
        // the command's own fields.
        byte[] payloadData = payload_.getBytes(); // first byte ID, remain  data.
        TXStreamReader stream = TXStreamReader.create(false, payloadData);
        int commandByte = stream.readByte() & 0x00FF;
        ECmdType commandType = ECmdType.evaluate(commandByte);

        TEndPointCmd_0x00_In endpointCommandIn = null;
        Command ack = null;

        // The source is logged as the device's IP when a device is attached, otherwise as the
        // socket IP.
        TXLog.forceInfo(new TXLog.IXLogFile() {
            @Override
            public String getName() {
                return "TCP_IN";
            }
        }, "tcp_in %s, CMD %s, data %s", new Object[]{_device == null ? getIP() : _device.getSourceIpStr(), commandType.toString(), lib.byteArrayToHexString(command_.getBytesToSend())});
        switch (commandType) {
            case LOGIN_0x01: {
                // Login sets the source id and the physical or virtual type. It opens the
                // per-device log, named after the source IP, on the first login only, and sends
                // the ACK before the device sees the command.
                endpointCommandIn = TEndPointCmd_0x01_Login_In.createIn(stream);
                TEndPointCmd_0x01_Login_In login = (TEndPointCmd_0x01_Login_In) endpointCommandIn;
                setSourceId(login.getSourceId());
                if (login.isPhysical()) {
                    setType(EEndPointType.Physical);
                } else {
                    setType(EEndPointType.Virtual);
                }
                if (!_log.isWriting()) {
                    _log.startWrite(TXLogFactory.DEVICE.getName() + "_" + getSourceIpStr());
                }
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), login.toString()});
                // Protocol 1 gets an ACK that carries only the command id. Later protocols also
                // get the logged user's extended login bytes, or those of TUser.NULL when nobody
                // is logged in.
                if (login.getProtocolVersion() > 1) {
                    // newer protocols get the logged user's extended login data in the ack
                    TUser loggedUser = ADSP.getInstance().getLoggedPanel().getLoggedUser();
                    if (loggedUser == null) {
                        loggedUser = TUser.NULL;
                    }
                    byte[] loginData = loggedUser.getLoginExtendedBA();
                    ack = sendAck(command_, commandType, loginData);
                } else {
                    ack = sendAck(command_, commandType, null);
                }
                // the first login step is only acknowledged, not passed to the device
                if (login.getLoginStep() == 1) {
                    return;
                }
                break;
            }
            case BUTTON_0x03:
                endpointCommandIn = TEndPointCmd_0x03_Button_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            // Meter readings are logged and forwarded to the device but not acknowledged; meter
            // statistics below are also written to the METER_STAT log.
            case METER_0x05:
                endpointCommandIn = TEndPointCmd_0x05_Meter_In.createIn(stream, (_device == null ? "UNKNOW" : _device.toString()));
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                break;
            case METERSTAT_0x06:
                endpointCommandIn = TEndPointCmd_0x06_MeterStat_In.createIn(stream, (_device == null ? "UNKNOW" : _device.toString()));
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                TXLog.forceInfo(new TXLog.IXLogFile() {
                    @Override
                    public String getName() {
                        return "METER_STAT";
                    }
                }, "DEVICE %s, METERSTAT: %s, CONFIG%s", new Object[]{_device == null ? getIP() : _device.getSourceIpStr(), ((TEndPointCmd_0x06_MeterStat_In) endpointCommandIn).getFullMetersStr(), ADSP.getInstance().getLoggedPanel().getConfigName()});
                break;
            case PROTECTION_0x04:
                endpointCommandIn = TEndPointCmd_0x04_Protection_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            case TEMPERATURE_0x02:
                endpointCommandIn = TEndPointCmd_0x02_Temperature_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            // A reset is not decoded into a command. It unpauses the device and is acknowledged,
            // and because endpointCommandIn stays null it is never forwarded.
            case RESET_0xFE:
                if (_device != null) {
                    _device.setPaused(false);
                }
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), "RESET RECEIVED NOT IMPLEMENTED"});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            case BEGIN_RELEASE_0x29:
            case COMPLETE_RELEASE_0x27:
                // Firmware release frames are acknowledged before they are parsed, and they are
                // built from the whole payload, command byte included, rather than from the
                // stream.
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                endpointCommandIn = TEndPointCmd_FirmwareRelease_In.createIn(payloadData);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                break;
            case FIRMWARE_UPDATE_INIT_0x80:
                endpointCommandIn = TEndPointCmd_1x00_FirmwareUpdateInit_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            case FIRMWARE_UPDATE_PART_0x33:
                endpointCommandIn = TEndPointCmd_1x00_FirmwareUpdatePart_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            case FIRMWARE_UPDATE_END_0x32:
                endpointCommandIn = TEndPointCmd_1x00_FirmwareUpdateEnd_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            case SECURITY_CHALLENGE_0x84:
                endpointCommandIn = TEndPointCmd_0x84_SecurityChallenge_In.createIn(stream);
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), endpointCommandIn.toString()});
                ack = sendAck(command_, commandType, Payload.NULL_BA);
                break;
            // Unknown command bytes are logged with their raw payload and are neither acknowledged
            // nor forwarded.
            default:
                TXLog.forceInfo(new TXLog.IXLogFile() {
                    @Override
                    public String getName() {
                        return "UNKNOW_PROTOCOL";
                    }
                }, "DEVICE %s, PROTOCOL_BYTE %s, DATA %s", new Object[]{_device == null ? getIP() : _device.getSourceIpStr(), "" + commandByte, lib.byteArrayToHexString(payloadData)});
                _log.write("INPUT", "%s, %s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase(), String.format("UNKNOW_ %s, DATA %s", "" + commandByte, lib.byteArrayToHexString(payloadData).toUpperCase())});
                break;
        }
        // Reached only by commands that were decoded while a device is attached. For the device's
        // ack tracking, the full frame hex marks the payload with dashes when the payload starts
        // after the frame header. For example, a header "AABB" followed by payload "0301" becomes
        // "AABB-0301-".
        if (_device != null && endpointCommandIn != null) {
            String fullCommand = lib.byteArrayToHexString(command_.getBytesToSend());
            String payloadCommand = lib.byteArrayToHexString(payloadData);
            int index = fullCommand.indexOf(payloadCommand);
            if (index > 0) {
                fullCommand = fullCommand.replace(payloadCommand, "-" + payloadCommand + "-");

            }
            _device.checkAck(commandType.getCmdId(), cmdNumber, endpointCommandIn, null, fullCommand, (byte) 0);
            _device.processCmdIn(endpointCommandIn);
        }
    }

    /**
     * Handles ACKs from the device for commands the server sent earlier. Without an attached
     * device the ACK is silently ignored.
     */
    private void processAck(Command command_) throws IOException {
        if (_device != null) {

            int cmdNumber = command_.getNumber();
            Payload payload_ = command_.getPayload();
            byte[] data = payload_.getBytes();
            // An ACK that carries only the command byte is padded with 0x00, so the second read
            // returns a result of 0 and does not run past the end. For example, [0x03] becomes
            // [0x03, 0x00].
            if (data.length == 1) {
                byte[] newData = new byte[]{data[0], 0x00};
                data = newData;
            }
            TXStreamReader stream = TXStreamReader.create(false, data);
            ECmdType commandType = ECmdType.evaluate(stream.readByte() & 0x00FF);
            byte ackResult = stream.readByte();
            String logACK = "ACK----> " + commandType + ", " + command_.toString() + ", data " + lib.byteArrayToHexString(data);

            String msg = _device.getSourceIpStr() + ": ACKIN FOR: " + commandType + ", nº " + cmdNumber + ", data " + lib.byteArrayToHexString(data);

            TXLogFAKE.println(msg);
            String fullCommand = lib.byteArrayToHexString(command_.getBytesToSend());
            String payloadCommand = lib.byteArrayToHexString(data);
            int index = fullCommand.indexOf(payloadCommand);
            if (index > 0) {
                fullCommand = fullCommand.replace(payloadCommand, "-" + payloadCommand + "-");

            }
            _log.write("OUTPUT-ACKRECEIVED", "%s, %s", new String[]{commandType.toString(), ZLib.byteArrayToHexString(command_.getBytesToSend()).toUpperCase()});
            // Passes the command id, the frame number and the result byte so the device can match
            // this ACK to a command it sent; no decoded command is passed.
            _device.checkAck(commandType.getCmdId(), cmdNumber, null, logACK, fullCommand, ackResult);

        }
    }

    /**
     * Builds a CMD_ACK that reuses the incoming frame's number, so the peer can match it to its
     * request. The payload is the command id followed by data_, and null is treated as an empty
     * payload. For example, an id with 10 bytes of login data gives an 11-byte payload. The frame
     * is logged and written through the inherited byte send, and the Command is returned to the
     * caller.
     */
    private Command sendAck(Command cmd_, ECmdType commandType_, byte[] data_) {
        if (data_ == null) {
            data_ = Payload.NULL_BA;
        }
        Command ackCommand = new Command(ECommandType.CMD_ACK, cmd_.getNumber());
        byte[] ackData = new byte[1 + data_.length];
        ackData[0] = (byte) commandType_.getCmdId();
        if (data_.length > 0) {
            System.arraycopy(data_, 0, ackData, 1, data_.length);
        }
        ackCommand.setPayload(new ACK(ackData));
        byte[] ackDataToSend = ackCommand.getBytesToSend();
        _log.write("INPUT-ACKSENDED", "%s, %s", new String[]{commandType_.toString(), ZLib.byteArrayToHexString(ackDataToSend).toUpperCase()});
        send(ackDataToSend);
        return ackCommand;
    }

    private void log(String msg_) {

        TXLogFAKE.println(msg_);
    }

    private String ensure(String toString_, int i_) {
        for (; toString_.length() < i_;) {
            toString_ += " ";
        }
        return toString_;
    }

    /**
     * Exposes the per-device traffic log; it records traffic only after a login has started it.
     */
    public TXLogFile getLogFile() {
        return _log;
    }

}
