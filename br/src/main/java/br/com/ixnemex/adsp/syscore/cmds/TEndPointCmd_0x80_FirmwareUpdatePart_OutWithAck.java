/*
 * A firmware-update-part command carrying one numbered chunk of an update, together with the
 * update type, version and part total. write emits the command id byte, a constant 1 byte, the
 * type byte, the version as a short, the part number and part total as ints, and then the data
 * array. createIn reads the same layout back, skipping the first two bytes. Each write also logs
 * the part index, total and command number.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.webserver.TUpdateType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x80_FirmwareUpdatePart_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    private final int _type;
    private final int _version;
    private final int _partNumber;
    private final int _partTotal;
    private final byte[] _partData;

    /**
     * createIn mirrors write. It drops the command id and constant bytes, then reads the fields in
     * write's order and passes them to the constructor.
     */
    public static TEndPointCmd_0x80_FirmwareUpdatePart_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
        reader_.readByte();
        reader_.readByte();
        // The type byte and version short are signed, so values above 127 or 32767 become negative
        // ints.
        final byte type = reader_.readByte();
        final int version = reader_.readShort();
        final int partNumber = reader_.readInt();
        final int partTotal = reader_.readInt();
        final byte[] data = reader_.readByteArray();
        return new TEndPointCmd_0x80_FirmwareUpdatePart_OutWithAck(cmdNumber_, type, version, partNumber, partTotal, data);
    }

    @Override
    public String toString() {
        // toString reads _partData.length, so it needs a non-null data array.
        return "FWUP_PART TYPE " + TUpdateType.evaluate(_type)+ ", Version " + _version + ", partNº " + _partNumber + ", total " + _partTotal + ", dataSize " + _partData.length;
    }

    public TEndPointCmd_0x80_FirmwareUpdatePart_OutWithAck(int n_, int type_, int version_, int partNumber_, int partTotal_, byte[] partData_) {
        super(ECmdType.FIRMWARE_UPDATE_PART_0x33, n_);
        _type = type_;
        _version = version_;
        _partNumber = partNumber_;
        _partTotal = partTotal_;
        // The caller's array is stored as given, not copied, so later changes to it show up in
        // what write sends.
        _partData = partData_;
    }

    @Override
    protected void write(final TXStreamWriter sr_) throws IOException {
        sr_.writeByte((byte) this.getCmdType().getCmdId());
        sr_.writeByte((byte) 1);
        sr_.writeByte((byte) this._type);
        sr_.writeShort((short) this._version);
        sr_.writeInt(_partNumber);
        sr_.writeInt(_partTotal);
        // writeByteArray is the counterpart of the readByteArray call in createIn, so the framing
        // of the data follows that pair.
        sr_.writeByteArray(_partData);
        TXLogFAKE.println("Output command part " + _partNumber + "/" + _partTotal + ", nº " + this.getN());
    }

    public int getType() {
        return _type;
    }

    public int getVersion() {
        return _version;
    }

    public int getPartNo() {
        return _partNumber;
    }

    public int getTotalPart() {
        return _partTotal;
    }

}
