/*
 * Stand-in for a DSP amplifier: its state and its answers to the program's commands. The payload layouts are the
 * program's own (br.com.ixnemex.adsp.syscore.cmds): the program writes little-endian, the device answers big-endian,
 * except the release result and the challenge code.
 */
package stubs.device;

import br.com.ixnemex.adsp.syscore.TRSecurityCodeReference;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import s.lib.packs.ECommandType;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

/**
 * One simulated amplifier. It keeps what the program sets (processing values, owner, lock, limit, releases,
 * firmware versions) for as long as the process runs, across reconnections.
 */
final class Amplifier {

    private static final int DEVICE_TYPE = 1; // any type but 3 (virtual)
    private static final int PART_SIZE = 1024;
    // Bytes of one METER packet; the program hands them out in channel and block order. Models 1, 2 (schema 1): the
    // user channel's meter2vus {in, out}, then 8 factory channels of compressordefs {in, out, compression} and
    // meter2vus {in, out}. Models 3, 4 (schemas 2, 3): 16 user channels of compressorUser {in, out, compression},
    // the meters of the group info panel.
    private static final int METER_BYTES_SCHEMA1 = 2 + 8 * (3 + 2);
    private static final int METER_BYTES_16CH = 16 * 3;
    private static final int UC = 0;
    private static final int DSP = 1;

    // reqType of 0x82/0x83/0x84
    private static final int SET = 1;
    private static final int CLEAR_BY_CURRENTUSER = 2;
    private static final int CLEAR_BY_OWNER = 3;
    private static final int RESET_FACTORY = 5;
    private static final int CLEAR_BY_PASS = 6;

    private static final int OK = 0;
    private static final int REFUSED = 1;

    private final int _sourceId;
    private final int _modelId;
    private final int _protocol;
    private final int[] _version = new int[2]; // UC, DSP: major << 8 | minor
    private final Map<String, String> _values = new LinkedHashMap<>();
    private final Random _random = new Random();

    private DeviceStandIn _link;

    private byte[] _currentUser; // login-extended hash of the program's logged user, from the login ACK
    private byte[] _owner;
    private byte[] _locker;
    private int _lockCode;
    private boolean _limited;
    private int _limitCode;
    private int _challenge = -1;
    private int _currentRelease;
    private int _pendingRelease;
    private boolean _meterOn;

    // firmware image being received; _fwImage is null when no update is running
    private ByteArrayOutputStream _fwImage;
    private int _fwType;
    private int _fwVersion;
    private int _fwNextPart;
    private int _fwTotalPart;

    Amplifier(int sourceId_, int modelId_, int ucVersion_, int dspVersion_, int protocol_) {
        _sourceId = sourceId_;
        _modelId = modelId_;
        _version[UC] = ucVersion_;
        _version[DSP] = dspVersion_;
        _protocol = protocol_;
    }

    void setLink(DeviceStandIn link_) {
        _link = link_;
    }

    void print(String line_) {
        System.out.println("[" + lib.intToIp(_sourceId) + "] " + line_);
    }

    // ------------------------------------------------------------------------------------------------ link events

    synchronized void onConnected() {
        sendLogin(1);
    }

    synchronized void onDisconnected() {
        _meterOn = false;
        _fwImage = null;
    }

    /**
     * The program ACKs a login step 1 with [01] + its user's 8-byte login hash; step 2 follows with the flags
     * worked out against that user.
     */
    synchronized void onAck(int n_, byte[] payload_) {
        if (payload_.length == 9 && payload_[0] == 0x01) {
            boolean firstStep = _currentUser == null;
            _currentUser = Arrays.copyOfRange(payload_, 1, 9);
            if (firstStep) {
                sendLogin(2);
            }
        }
    }

    synchronized void sendTemperature() {
        send(0x02, w -> w.writeInt(3500 + _random.nextInt(1000))); // 35.00 .. 44.99 °C, ×100
    }

    synchronized void sendMeters() {
        if (_meterOn) {
            send(0x05, w -> {
                w.writeByte((byte) 0); // via
                int count = _modelId == 3 || _modelId == 4 ? METER_BYTES_16CH : METER_BYTES_SCHEMA1;
                w.writeByte((byte) count);
                for (int i = 0; i < count; i++) {
                    w.writeByte((byte) _random.nextInt(81)); // attenuation 0..80, shown as -dB
                }
            });
        }
    }

    synchronized void pressButton(int type_) {
        print("button " + type_ + " pressed");
        send(0x03, w -> w.writeByte((byte) type_));
    }

    // ------------------------------------------------------------------------------------------------ commands in

    synchronized void onCommand(int n_, byte[] payload_) {
        int id = payload_[0] & 0xFF;
        TXStreamReader r = TXStreamReader.create(true, payload_);
        try {
            r.readByte(); // id
            int protocol = r.readUByte();
            switch (id) {
                case 0x05:
                    _meterOn = r.readBoolean();
                    done(n_, id, "meters " + (_meterOn ? "on" : "off"));
                    break;
                case 0x49: {
                    int addr = r.readUShort();
                    int vol = r.readUShort();
                    if (addr == 0xC3 && vol == 0xB16E) {
                        done(n_, id, "configuration replacement marker");
                    } else {
                        keep(n_, id, "VOLUME " + address(addr), volume(vol));
                    }
                    break;
                }
                case 0x4A: {
                    int addr = r.readUShort();
                    keep(n_, id, "FIR VOLUME " + address(addr), volume(r.readUShort()));
                    break;
                }
                case 0x40: {
                    int addr = r.readUShort();
                    keep(n_, id, "BIQUAD " + address(addr), coefficients(r));
                    break;
                }
                case 0x3F: {
                    int count = r.readUByte();
                    for (int i = 0; i < count; i++) {
                        int addr = r.readUShort();
                        _values.put("BIQUAD " + address(addr), coefficients(r));
                    }
                    done(n_, id, "BIQUAD LIST of " + count);
                    break;
                }
                case 0x41: {
                    int addr = r.readUShort();
                    int value = r.readInt();
                    keep(n_, id, "DELAY LONG " + address(addr), (value & 0x7FFFFFFF) + (value < 0 ? " bypass" : ""));
                    break;
                }
                case 0x42: {
                    int addr = r.readUShort();
                    int value = r.readUShort();
                    keep(n_, id, "DELAY SHORT " + address(addr), (value & 0x7FFF) + " samples" + ((value & 0x8000) != 0 ? " bypass" : ""));
                    break;
                }
                case 0x46: {
                    int addr = r.readUShort();
                    keep(n_, id, "LIMITER " + address(addr), "threshold " + r.readShort() + ", gain " + r.readShort() + ", ratio " + r.readByte()
                            + ", knee " + r.readByte() + ", attack " + r.readShort() + ", release " + r.readShort() + ", hold " + r.readShort());
                    break;
                }
                case 0x43: {
                    int addr = r.readUShort();
                    int count = r.readUShort();
                    float[] taps = new float[count];
                    for (int i = 0; i < count; i++) {
                        taps[i] = r.readFloat();
                    }
                    keep(n_, id, "FIR " + address(addr), count + " taps" + (count > 0 ? ", first " + taps[0] : ""));
                    break;
                }
                case 0x37: {
                    int addr = r.readUShort();
                    keep(n_, id, "FIR BYPASS " + address(addr), "" + r.readBoolean());
                    break;
                }
                case 0x44:
                    keep(n_, id, "FIRMAKER BYPASS", "" + r.readBoolean());
                    break;
                case 0x48: {
                    int addr = r.readUByte();
                    int channel = r.readUByte();
                    int vol = r.readUShort();
                    keep(n_, id, "NOISE ADDR " + addr, channel == 0xFF ? "disabled" : "CH " + channel + ", -" + (vol / 10.0) + " dB, enabled " + r.readBoolean());
                    break;
                }
                case 0x45: {
                    int addr = r.readUByte();
                    int channel = r.readUByte();
                    keep(n_, id, "INPUT PRIORITY CH " + channel + " ADDR " + addr, "selector 0x" + Integer.toHexString(r.readUByte()));
                    break;
                }
                case 0x22: {
                    r.readUByte(); // address 0
                    int channel = r.readUByte();
                    int count = r.readUByte();
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        text.append(i == 0 ? "" : ", ").append(new String[]{"ANL", "ANR", "D1L", "D1R", "D2L", "D2R"}[i % 6]).append(' ').append(inputVolume(r.readUShort()));
                    }
                    keep(n_, id, "INPUT DUAL SELECTOR CH " + channel, text.toString());
                    break;
                }
                case 0x24: {
                    int addr = r.readUByte();
                    int channel = r.readUByte();
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < 4; i++) {
                        text.append(i == 0 ? "" : "; ").append("D").append(i).append(" src ").append(r.readUByte()).append(' ').append(inputVolume(r.readUShort()))
                                .append(", backup ").append(r.readUByte()).append(' ').append(inputVolume(r.readUShort()));
                    }
                    keep(n_, id, "INPUT DUAL VALUES CH " + channel + " ADDR " + addr, text.toString());
                    break;
                }
                case 0x25: {
                    r.readUByte(); // address
                    r.readUByte(); // channel
                    int mode = r.readUByte();
                    keep(n_, id, "SRC MODE", mode == 2 ? "multichannel" : mode == 1 ? "stereo" : "unknown " + mode);
                    break;
                }
                case 0x47:
                    done(n_, id, "SPEAKER IDENTIFY direction " + r.readShort());
                    break;
                case 0xFE: {
                    int type = r.readUByte();
                    int cleared = _values.size();
                    _values.clear();
                    _meterOn = false;
                    done(n_, id, "RESET " + (type == 1 ? "ALL" : type == 2 ? "PROCESSING" : type == 3 ? "GROUP" : "type " + type) + ", " + cleared + " values cleared");
                    break;
                }
                case 0x82:
                    owner(n_, r.readUByte());
                    break;
                case 0x83:
                    lock(n_, r.readUByte(), r.readInt());
                    break;
                case 0x84:
                    challenge(n_, r.readUByte());
                    break;
                case 0x85:
                    limit(n_, r.readUByte(), r.readInt());
                    break;
                case 0x29:
                case 0x27:
                    release(n_, id, r.readInt());
                    break;
                case 0x80:
                    firmwareInit(n_, protocol, r);
                    break;
                case 0x33:
                    firmwarePart(n_, protocol, r);
                    break;
                case 0x32:
                    firmwareEnd(n_, protocol, r);
                    break;
                default:
                    done(n_, id, "unknown command " + lib.byteArrayToHexString(payload_));
                    break;
            }
        } catch (IOException ex_) {
            print(String.format("0x%02X short payload %s: %s", id, lib.byteArrayToHexString(payload_), ex_.getMessage()));
            _link.ack(n_, id, REFUSED);
        }
    }

    // ------------------------------------------------------------------------------------------------ security

    private void owner(int n_, int reqType_) {
        boolean accepted;
        if (reqType_ == SET) {
            accepted = _currentUser != null && (_owner == null || Arrays.equals(_owner, _currentUser));
            if (accepted) {
                _owner = _currentUser;
            }
        } else if (reqType_ == CLEAR_BY_CURRENTUSER) {
            accepted = _owner != null && Arrays.equals(_owner, _currentUser);
            if (accepted) {
                _owner = null;
            }
        } else {
            accepted = false;
        }
        securityDone(n_, 0x82, accepted, "OWNER request " + reqType_);
    }

    /**
     * An owner unlock (CLEAR_BY_OWNER) needs the code the program computes for this device's owner, source id and
     * last challenge. The locker or the owner may clear a lock as the current user. The support code has no rule
     * known here and is refused; a factory reset (which also drops the owner and the limit) takes the owner's code,
     * the only code rule the program has.
     */
    private void lock(int n_, int reqType_, int code_) {
        boolean accepted;
        switch (reqType_) {
            case SET:
                accepted = _currentUser != null && (_locker == null || Arrays.equals(_locker, _currentUser));
                if (accepted) {
                    _locker = _currentUser;
                    _lockCode = code_;
                }
                break;
            case CLEAR_BY_CURRENTUSER:
                accepted = _locker != null && (Arrays.equals(_locker, _currentUser) || _owner != null && Arrays.equals(_owner, _currentUser));
                break;
            case CLEAR_BY_PASS:
                accepted = _locker != null && _lockCode != 0 && code_ == _lockCode;
                break;
            case CLEAR_BY_OWNER:
                accepted = _locker != null && _owner != null && _challenge >= 0
                        && code_ == TRSecurityCodeReference.ownerUnlockCode(lib.arrayToInt(_owner, 0, true), _sourceId, _challenge);
                _challenge = -1;
                break;
            case RESET_FACTORY:
                accepted = _owner != null && _challenge >= 0
                        && code_ == TRSecurityCodeReference.ownerUnlockCode(lib.arrayToInt(_owner, 0, true), _sourceId, _challenge);
                _challenge = -1;
                if (accepted) {
                    _owner = null;
                    _limited = false;
                    _values.clear();
                }
                break;
            default:
                accepted = false;
                break;
        }
        if (accepted && reqType_ != SET) {
            _locker = null;
            _lockCode = 0;
        }
        securityDone(n_, 0x83, accepted, "LOCK request " + reqType_ + ", code " + code_);
    }

    private void limit(int n_, int type_, int code_) {
        boolean accepted;
        if (type_ == 1) {
            accepted = true;
            _limited = true;
            _limitCode = code_;
        } else {
            accepted = type_ == 2 && _limited && code_ == _limitCode;
            if (accepted) {
                _limited = false;
            }
        }
        securityDone(n_, 0x85, accepted, "LIMIT " + (type_ == 1 ? "set" : type_ == 2 ? "free" : "type " + type_));
    }

    private void securityDone(int n_, int id_, boolean accepted_, String text_) {
        print(String.format("0x%02X %s: %s", id_, text_, accepted_ ? "accepted" : "refused"));
        _link.ack(n_, id_, accepted_ ? OK : REFUSED);
        if (accepted_) {
            sendLogin(2);
        }
    }

    private void challenge(int n_, int reqType_) {
        _challenge = 100000 + _random.nextInt(900000);
        print(String.format("0x84 CHALLENGE request %d: %d", reqType_, _challenge));
        _link.ack(n_, 0x84, OK);
        send(0x84, w -> {
            w.writeByte((byte) reqType_);
            byte[] code = new byte[4];
            lib.intToArray(_challenge, code, 0, true);
            w.writeByteArrayOnly(code);
        });
    }

    /**
     * Bits read by the program's login: b0 has owner, b1 has locker, b2 owner matches, b3 locker matches, b4 limited.
     */
    private int securityFlags() {
        return (_owner != null ? 0x01 : 0)
                | (_locker != null ? 0x02 : 0)
                | (_owner != null && Arrays.equals(_owner, _currentUser) ? 0x04 : 0)
                | (_locker != null && Arrays.equals(_locker, _currentUser) ? 0x08 : 0)
                | (_limited ? 0x10 : 0);
    }

    // ------------------------------------------------------------------------------------------------ releases

    /**
     * ACK first, then the result under a new number: id, 01, release (LE), status 0.
     */
    private void release(int n_, int id_, int releaseId_) throws IOException {
        if (id_ == 0x29) {
            _pendingRelease = releaseId_;
        } else {
            _currentRelease = releaseId_;
            _pendingRelease = 0;
        }
        print(String.format("0x%02X %s RELEASE %s", id_, id_ == 0x29 ? "BEGIN" : "COMPLETE", Integer.toUnsignedString(releaseId_)));
        _link.ack(n_, id_, OK);
        TXStreamWriter w = TXStreamWriter.create(true);
        w.writeByte((byte) id_);
        w.writeByte((byte) 1);
        w.writeInt(releaseId_);
        w.writeByte((byte) OK);
        _link.send(ECommandType.CMD_PACK, w.getByteArray());
    }

    // ------------------------------------------------------------------------------------------------ firmware

    /**
     * Protocol 1: type, version. Protocol 3: release, processor (= type here), version, patch. The reply under
     * the same number says "ready" at once: 80 01 type verLSB verMSB ok partSize step=1.
     */
    private void firmwareInit(int n_, int protocol_, TXStreamReader r_) throws IOException {
        if (protocol_ != 1) {
            r_.readInt(); // release
        }
        int type = r_.readUByte();
        int version = r_.readUShort();
        boolean ok = type == UC || type == DSP;
        if (ok) {
            _fwImage = new ByteArrayOutputStream();
            _fwType = type;
            _fwVersion = version;
            _fwNextPart = 0;
            _fwTotalPart = -1;
        }
        print(String.format("0x80 FIRMWARE INIT %s to %s: %s", typeName(type), lib.shortToVersion((short) version), ok ? "ready, parts of " + PART_SIZE : "unknown type"));
        TXStreamWriter w = TXStreamWriter.create();
        w.writeByte((byte) 0x80);
        w.writeByte((byte) 1);
        w.writeByte((byte) (ok ? type : UC));
        w.writeByte((byte) version);
        w.writeByte((byte) (version >> 8));
        w.writeByte((byte) (ok ? 1 : 0));
        w.writeInt(PART_SIZE);
        w.writeByte((byte) 1);
        _link.reply(n_, w.getByteArray());
    }

    /**
     * A part must be the next one of the running update, for its type and version, no longer than the part size,
     * with exactly the length its length field gives. A good part gets a plain ACK; a bad one the reply 33 01 00,
     * which stops the update in the program.
     */
    private void firmwarePart(int n_, int protocol_, TXStreamReader r_) throws IOException {
        if (protocol_ != 1) {
            r_.readInt(); // release
        }
        int type = r_.readUByte();
        int version = r_.readUShort();
        if (protocol_ != 1) {
            r_.readUByte(); // patch
        }
        int part = r_.readInt();
        int total = r_.readInt();
        byte[] data;
        try {
            data = r_.readByteArray();
        } catch (IOException ex_) {
            data = null;
        }
        boolean ok = _fwImage != null && data != null && r_.size() == 0 && type == _fwType && version == _fwVersion
                && part == _fwNextPart && (_fwTotalPart < 0 || total == _fwTotalPart) && part < total && data.length <= PART_SIZE;
        print(String.format("0x33 FIRMWARE PART %d/%d, %d bytes, sum %d: %s", part + 1, total, data == null ? -1 : data.length,
                data == null ? 0 : lib.checkSumInt(data, 0, data.length - 1), ok ? "ok" : "bad, update dropped"));
        if (ok) {
            _fwImage.write(data);
            _fwNextPart++;
            _fwTotalPart = total;
            _link.ack(n_, 0x33, OK);
        } else {
            _fwImage = null;
            _link.reply(n_, new byte[]{0x33, 0x01, 0x00});
        }
    }

    /**
     * Checks that every part came and that the image sums (as the program's sender sums it) to the checksum sent.
     * The reply under the same number is 32 01 ok 01 (reboot); then the device restarts and logs in with the new
     * version, or the old one when the check failed.
     */
    private void firmwareEnd(int n_, int protocol_, TXStreamReader r_) throws IOException {
        if (protocol_ != 1) {
            r_.readInt(); // release
        }
        int type = r_.readUByte();
        int version = r_.readUShort();
        if (protocol_ != 1) {
            r_.readUByte(); // patch
        }
        int checksum = r_.readInt();
        byte[] image = _fwImage == null ? null : _fwImage.toByteArray();
        int sum = image == null ? 0 : lib.checkSumInt(image, 0, image.length - 1);
        boolean ok = image != null && type == _fwType && version == _fwVersion && _fwNextPart == _fwTotalPart && sum == checksum;
        print(String.format("0x32 FIRMWARE END %s %s, %d bytes, checksum %d, image sum %d: %s", typeName(type), lib.shortToVersion((short) version),
                image == null ? 0 : image.length, checksum, sum, ok ? "ok, rebooting" : "failed, rebooting with the old version"));
        if (ok) {
            _version[type] = version;
        }
        _fwImage = null;
        _link.reply(n_, new byte[]{0x32, 0x01, (byte) (ok ? 1 : 0), 0x01});
        _link.reboot();
    }

    // ------------------------------------------------------------------------------------------------ helpers

    /**
     * Protocol 3: 01 03 srcId model ucMaj ucMin dspMaj dspMin devType step flags. Protocol 4: 01 04 srcId devType
     * step flags currentRelease pendingRelease 2 x {processor, status, product, board, fwMaj, fwMin, fwPatch, bootloader x 3},
     * processor 0 = UC, 1 = DSP (the type the firmware commands carry).
     */
    private void sendLogin(int step_) {
        if (step_ == 1) {
            _currentUser = null;
        }
        print("LOGIN step " + step_ + ", model " + _modelId + ", UC " + lib.shortToVersion((short) _version[UC]) + ", DSP "
                + lib.shortToVersion((short) _version[DSP]) + ", flags 0x" + Integer.toHexString(securityFlags()));
        TXStreamWriter w = TXStreamWriter.create();
        try {
            w.writeByte((byte) 0x01);
            w.writeByte((byte) _protocol);
            w.writeInt(_sourceId);
            if (_protocol > 3) {
                w.writeByte((byte) DEVICE_TYPE);
                w.writeByte((byte) step_);
                w.writeByte((byte) securityFlags());
                w.writeInt(_currentRelease);
                w.writeInt(_pendingRelease);
                w.writeByte((byte) 2);
                for (int processor : new int[]{UC, DSP}) {
                    w.writeByteArrayOnly(new byte[]{(byte) processor, 0, (byte) _modelId, 1, (byte) (_version[processor] >> 8), (byte) _version[processor], 0, 1, 0, 0});
                }
            } else {
                w.writeByte((byte) _modelId);
                w.writeShort((short) _version[UC]);
                w.writeShort((short) _version[DSP]);
                w.writeByte((byte) DEVICE_TYPE);
                w.writeByte((byte) step_);
                w.writeByte((byte) securityFlags());
            }
        } catch (IOException ex_) {
            print("login: " + ex_.getMessage());
        }
        _link.send(ECommandType.CMD_LOGIN, w.getByteArray());
    }

    private interface IBody {
        void write(TXStreamWriter w_) throws IOException;
    }

    /**
     * Sends a device command under a new number: id, 01, then the body, big-endian.
     */
    private void send(int id_, IBody body_) {
        TXStreamWriter w = TXStreamWriter.create();
        try {
            w.writeByte((byte) id_);
            w.writeByte((byte) 1);
            body_.write(w);
        } catch (IOException ex_) {
            print("send: " + ex_.getMessage());
        }
        _link.send(ECommandType.CMD_PACK, w.getByteArray());
    }

    private void keep(int n_, int id_, String what_, String value_) {
        _values.put(what_, value_);
        done(n_, id_, what_ + ": " + value_);
    }

    private void done(int n_, int id_, String text_) {
        print(String.format("0x%02X %s", id_, text_));
        _link.ack(n_, id_, OK);
    }

    private static String address(int addr_) {
        return "CH " + ((addr_ >> 8) & 0xFF) + " ADDR 0x" + Integer.toHexString(addr_ & 0xFF);
    }

    /**
     * 0x8000 polarity, 0x4000 positive, low bits |dB x 10|; 800 (-80 dB) is also mute.
     */
    private static String volume(int vol_) {
        int tenths = vol_ & 0x3FFF;
        return ((vol_ & 0x4000) != 0 ? "+" : tenths == 0 ? "" : "-") + (tenths / 10.0) + " dB" + ((vol_ & 0x8000) != 0 ? " 180°" : " 0°");
    }

    /**
     * 0x8000 phase, 0x4000 gain (+), 0x400 mute, 0x3FF dB x 10.
     */
    private static String inputVolume(int vol_) {
        int tenths = vol_ & 0x3FF;
        return ((vol_ & 0x4000) != 0 ? "+" : tenths == 0 ? "" : "-") + (tenths / 10.0) + "dB" + ((vol_ & 0x8000) != 0 ? " 180°" : "") + ((vol_ & 0x400) != 0 ? " MUTE" : "");
    }

    private static String coefficients(TXStreamReader r_) throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(i == 0 ? "" : ", ").append(r_.readInt() / 100_000_000.0);
        }
        return text.toString();
    }

    private static String typeName(int type_) {
        return type_ == UC ? "UC" : type_ == DSP ? "DSP" : "type " + type_;
    }
}
