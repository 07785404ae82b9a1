/*
 * Outgoing begin-release or complete-release command that carries a nonzero release id and is
 * serialized by write.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_FirmwareRelease_OutWithAck extends TEndPointCmd_0x00_OutWithAck{

    private final int _releaseId;

    public TEndPointCmd_FirmwareRelease_OutWithAck(
            ECmdType cmd_, int target_address_, int releaseId_
    ) {
        super(cmd_, target_address_);
        // The constructor fails fast on any other command type or on a zero release id, so write
        // never emits either.
        if ((cmd_ != ECmdType.BEGIN_RELEASE_0x29) && (cmd_ != ECmdType.COMPLETE_RELEASE_0x27)) {
            throw new IllegalArgumentException("Invalid release command");
        }
        if (releaseId_ == 0x00000000) {
            throw new IllegalArgumentException("Release must be nonzero");
        }
        _releaseId = releaseId_;
    }

    public int getReleaseId() {
        return _releaseId;
    }

    @Override
    protected void write(TXStreamWriter sw_) throws IOException {
        // Six bytes go out: opcode, version 1 and the four-byte release id; unlike the seven-byte
        // result parsed by the release input class, no status byte follows.
        sw_.writeByte((byte)getCmdType().getCmdId());
        sw_.writeByte((byte)1);
        sw_.writeInt(_releaseId);
    }

    @Override
    public String toString() {
        return getCmdType() + " RELEASE " + Integer.toUnsignedString(_releaseId);
    }
}
