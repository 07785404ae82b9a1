/*
 * Carries the firmware update init command in two wire formats, chosen by the protocol byte.
 * createIn reads either format from a stream, and the public constructor builds one directly.
 * write emits the command id, the protocol byte and then the matching payload. Protocol 0x01
 * carries only a type byte and a version, so releaseId and fwPatch are zero. Any other protocol
 * value carries a 32-bit release id, a processor id, a version and a patch. getType and
 * getProcessorId return the same field, which holds the type in the 0x01 format.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.webserver.TUpdateType;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    public static TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck createIn(final int cmdNumber_, final TXStreamReader reader_) throws IOException {
        // Discards the byte where write puts the command id; the second byte here is the protocol,
        // not an ack.
        reader_.readByte();
        final byte protocol = reader_.readByte();
        if (protocol == 0x01) {
            final int releaseId = 0;
            final byte type = reader_.readByte();
            // readShort is not masked here, so a version of 0x8000 or more is held as a negative
            // int; write still emits the same 16 bits.
            final int version = reader_.readShort();
            final int fwPatch = 0;
            return new TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck(cmdNumber_, releaseId, type, version, fwPatch, protocol);
        } else {
            final int releaseId = reader_.readInt();
            // Processor id and patch use readUByte, so both range from 0 to 255.
            final int processorId = reader_.readUByte();
            final int version = reader_.readShort();
            final int fwPatch = reader_.readUByte();
            return new TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck(cmdNumber_, releaseId, processorId, version, fwPatch, protocol);
        }
    }

    private final int _version;
    private final int _releaseId;
    private final int _processorId;
    private final int _fwPatch;
    private final byte _protocol;

    @Override
    public String toString() {
        if (_protocol == 0x01) {
            return "FWUP_INIT TYPE " + TUpdateType.evaluate(_processorId) + ", Version " + _version;
        } else {
            // The release id is printed unsigned, so a wire value of 0xFFFFFFFF shows as
            // 4294967295 instead of -1.
            return "FWUP_INIT RELEASE " + Integer.toUnsignedString(_releaseId) + ", PROCESSOR " + _processorId + ", Version " + _version + ", Patch " + _fwPatch;
        }
    }

    public TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck(final int n_, final int releaseId_, final int processorId_, final int version_, final int fwPatch_, final byte protocol_) {
        super(ECmdType.FIRMWARE_UPDATE_INIT_0x80, n_);
        _version = version_;
        _releaseId = releaseId_;
        _processorId = processorId_;
        _fwPatch = fwPatch_;
        _protocol = protocol_;
    }

    public int getType() {
        return _processorId;
    }

    public int getVersion() {
        return _version;
    }

    public int getReleaseId() {
        return _releaseId;
    }

    public int getProcessorId() {
        return _processorId;
    }

    public int getFwPatch() {
        return _fwPatch;
    }

    @Override
    protected
    void write(final TXStreamWriter sr_) throws IOException {
        sr_.writeByte((byte) getCmdType().getCmdId());
        sr_.writeByte(_protocol);

        if (_protocol == 0x01) {
            sr_.writeByte((byte) _processorId);
            sr_.writeShort((short) _version);
        } else {
            sr_.writeInt(_releaseId);
            sr_.writeByte((byte) _processorId);
            sr_.writeShort((short) _version);
            sr_.writeByte((byte) _fwPatch);
        }

    }

}
