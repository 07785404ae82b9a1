/*
 * A firmware-update-end command carrying the update type, version and checksum. write emits the
 * command id byte, a constant 1 byte, the type byte, the version as a short and the checksum as an
 * int. createIn reads the same layout back, skipping the first two bytes.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.webserver.TUpdateType;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x80_FirmwareUpdateEnd_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    private final int _type;
    private final int _version;
    private final int _checkSum;

    /**
     * The two discarded bytes correspond to the command id and the constant 1 byte that write
     * emits. After them, fields are read in write's order.
     */
    public static TEndPointCmd_0x80_FirmwareUpdateEnd_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
        reader_.readByte();
        reader_.readByte();
        // Type and version are read as a signed byte and a signed short, so a byte above 127 or a
        // short above 32767 comes back negative after widening to int.
        final byte type = reader_.readByte();
        final int version = reader_.readShort();
        final int checksum = reader_.readInt();
        return new TEndPointCmd_0x80_FirmwareUpdateEnd_OutWithAck(cmdNumber_, type, version, checksum);
    }

    @Override
    public String toString() {
        return "FWUP_END TYPE " + TUpdateType.evaluate(_type) + ", Version " + _version + ", Checksum " + _checkSum;
    }

    public TEndPointCmd_0x80_FirmwareUpdateEnd_OutWithAck(int n_, int type_, int version_, int checkSum_) {
        // The command type is always FIRMWARE_UPDATE_END_0x32, whatever the caller passes.
        super(ECmdType.FIRMWARE_UPDATE_END_0x32, n_);
        _type = type_;
        _version = version_;
        _checkSum = checkSum_;
    }

    public int getType() {
        return _type;
    }

    public int getVersion() {
        return _version;
    }

    @Override
    protected void write(TXStreamWriter sr_) throws IOException {
        sr_.writeByte((byte) this.getCmdType().getCmdId());
        sr_.writeByte((byte) 1);
        sr_.writeByte((byte) this._type);
        sr_.writeShort((short) this._version);
        sr_.writeInt(_checkSum);
    }
}
