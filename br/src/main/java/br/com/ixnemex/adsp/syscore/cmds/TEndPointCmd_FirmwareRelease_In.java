/*
 * Parses a release result for the begin-release or complete-release command and rejects any
 * protocol version other than 1. createIn checks a received payload that still starts with its
 * opcode, while createOut writes the same layout and reads it back, so both paths go through the
 * private constructor.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_FirmwareRelease_In extends TEndPointCmd_0x00_In {

    /**
     * Named status values; the constructor stores any unsigned status byte without checking it
     * against them.
     */
    public static final int OK = 0;
    public static final int INVALID_PROTOCOL = 1;
	
	private final int _releaseId;
    private final int _updateStatus;

    public static TEndPointCmd_FirmwareRelease_In createIn(final byte [] payload_) throws IOException {
        // The seven bytes are opcode 1, version 1, release id 4 and status 1.
        if (payload_.length != 7) { throw new IOException("Release result must contain 7 bytes"); }
    	// Masking with 0xFF turns the opcode into an unsigned value before it is looked up.
    	ECmdType cmd = ECmdType.evaluate(payload_[0] & 0xFF);
        if ((cmd != ECmdType.BEGIN_RELEASE_0x29) && (cmd != ECmdType.COMPLETE_RELEASE_0x27)) {
            throw new IOException("Invalid release result opcode");
        }
        TXStreamReader	cmdSR = TXStreamReader.create(true, payload_);
        // skip the command id
        cmdSR.readByte();
        return new TEndPointCmd_FirmwareRelease_In(cmd, cmdSR);
    }

    public static TEndPointCmd_FirmwareRelease_In createOut(
            ECmdType cmd_, int releaseId_, int updateStatus_ ) throws IOException
    {
        TXStreamWriter	sw = TXStreamWriter.create(true);
        sw.writeByte((byte)cmd_.getCmdId());
        sw.writeByte((byte)1);
        sw.writeInt(releaseId_);
        sw.writeByte((byte)updateStatus_);
        TXStreamReader	cmdSR = TXStreamReader.create(true, sw.getByteArray());
        // skip the command id
        cmdSR.readByte();
        return new TEndPointCmd_FirmwareRelease_In(cmd_, cmdSR);
    }

    private TEndPointCmd_FirmwareRelease_In(ECmdType cmd_, TXStreamReader cmdSR_) throws IOException {
        super(cmd_, cmdSR_);
        // A version other than 1 makes the whole parse fail with an IOException.
        if (getProtocolVersion()!=1) { throw new IOException("Unsupported release protocol version"); }
        _releaseId  = _sr.readInt();
        // readUByte gives the status as 0 to 255.
        _updateStatus = _sr.readUByte();
    }

    public int getReleaseId() {
		return _releaseId;
	}

	public int getUpdateStatus() {
		return _updateStatus;
	}

    @Override
    public String toString() {
        // Unsigned printing shows a release id such as 0xFFFFFFFF as 4294967295, not -1.
        return getCmd() +
                " RELEASE " + Integer.toUnsignedString(_releaseId) +
                ", STATUS " + _updateStatus;
    }
}
