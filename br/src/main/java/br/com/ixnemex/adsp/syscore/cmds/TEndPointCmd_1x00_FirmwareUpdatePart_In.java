/*
 * Wraps the one-byte acknowledgement for a firmware update part. createOut writes the command id,
 * a version byte of 1 and the OK flag, then reads the bytes back through the same constructor that
 * createIn and create use.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_1x00_FirmwareUpdatePart_In extends TEndPointCmd_0x00_In {

    private int _protocolVersion;
    /**
     * Field initializers run right after the superclass constructor returns and before the rest of
     * this class's constructor, so the OK byte is read from _sr at that point, ahead of the log
     * line; only a byte equal to 1 counts as OK.
     */
    private boolean _ok = _sr.readByte()==1;

    public static TEndPointCmd_1x00_FirmwareUpdatePart_In createOut(boolean isOK_) throws IOException{
        TXStreamWriter	sw = TXStreamWriter.create();
        sw.writeByte((byte)ECmdType.FIRMWARE_UPDATE_PART_0x33.getCmdId());
        sw.writeByte((byte)1);
        sw.writeByte((byte)(isOK_?1:0));
        TXStreamReader	cmdSR = TXStreamReader.create(false, sw.getByteArray());
        // skip the command id
        cmdSR.readByte();
        return new TEndPointCmd_1x00_FirmwareUpdatePart_In(cmdSR);
    }

    public static TEndPointCmd_1x00_FirmwareUpdatePart_In createIn(TXStreamReader stream_) throws IOException{return new TEndPointCmd_1x00_FirmwareUpdatePart_In(stream_);}

    protected TEndPointCmd_1x00_FirmwareUpdatePart_In(TXStreamReader cmdSR_) throws IOException{
        super(ECmdType.FIRMWARE_UPDATE_PART_0x33, cmdSR_);
        TXLogFAKE.println("Incoming ack part... ");
    }

    /**
     * Unlike createOut, no leading byte is skipped here, so data_ must begin after the command id.
     */
    public static TEndPointCmd_1x00_FirmwareUpdatePart_In create(final byte[] data_) throws IOException{
        TEndPointCmd_1x00_FirmwareUpdatePart_In c = new TEndPointCmd_1x00_FirmwareUpdatePart_In(TXStreamReader.create(false, data_));
        return c;
    }

    public boolean isOK(){return _ok;}
}
