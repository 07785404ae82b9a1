/*
 * Builds a firmware-update-init reply from a byte stream and exposes its fields. createOut writes
 * the given values in the same byte layout that the protected constructor parses, then reads them
 * back, so a locally made command and one received through createIn or create go through one
 * parsing path. After the command id the layout is a version byte of 1, a type byte, a two-byte
 * firmware version with the low byte first, an OK byte, an int part size and a step byte.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_1x00_FirmwareUpdateInit_In extends TEndPointCmd_0x00_In {

    private int _fwVersion;
    private final EUpdateType _type;
    private int _protocolVersion;
    private boolean _ok;
    private int _partSize;
    private int _step;

    /**
     * Casting to byte keeps only the low 8 bits of type_ and step_ and the low 16 bits of
     * fwVersion_ across its two bytes.
     */
    public static TEndPointCmd_1x00_FirmwareUpdateInit_In createOut(int type_, int fwVersion_, boolean isOK_, int partSize_, int step_) throws IOException{
        TXStreamWriter	sw = TXStreamWriter.create();
        sw.writeByte((byte)ECmdType.FIRMWARE_UPDATE_INIT_0x80.getCmdId());
        sw.writeByte((byte)1);
        sw.writeByte((byte)type_);
        sw.writeByte((byte)fwVersion_);
        sw.writeByte((byte)(fwVersion_ >> 8));
        sw.writeByte((byte)(isOK_ ? 1 :0));
        sw.writeInt(partSize_);
        sw.writeByte((byte)step_);
        TXStreamReader	cmdSR = TXStreamReader.create(false, sw.getByteArray());
        // skip the command id
        cmdSR.readByte();
        return new TEndPointCmd_1x00_FirmwareUpdateInit_In(cmdSR);
    }

    public static TEndPointCmd_1x00_FirmwareUpdateInit_In createIn(TXStreamReader cmdSR_) throws IOException{return new TEndPointCmd_1x00_FirmwareUpdateInit_In(cmdSR_);}

    protected TEndPointCmd_1x00_FirmwareUpdateInit_In(TXStreamReader cmdSR_) throws IOException{
        super(ECmdType.FIRMWARE_UPDATE_INIT_0x80, cmdSR_);
        _type			= EUpdateType.evaluate(_sr.readUByte());
        final byte lsb	= _sr.readByte();
        final byte msb	= _sr.readByte();
        // Masking with 0xFF stops a byte such as 0x80 from being sign-extended; lsb 0x02 and msb
        // 0x01 give (0x01 << 8) | 0x02 = 0x0102.
        _fwVersion	= (msb & 0xFF) << 8;
        _fwVersion	|= (lsb & 0xFF);
        // Only a byte equal to exactly 1 reads as OK; any other value reads as not OK.
        _ok				= _sr.readByte()==1;
        _partSize		= _sr.readInt();
        // readByte yields a signed byte, so a step written as 200 reads back as -56.
        _step			= _sr.readByte();
    }

    /**
     * Unlike createOut, no leading byte is skipped here, so data_ must start at the byte that
     * follows the command id.
     */
    public static TEndPointCmd_1x00_FirmwareUpdateInit_In create(final byte[] data_) throws IOException{
        TEndPointCmd_1x00_FirmwareUpdateInit_In c = new TEndPointCmd_1x00_FirmwareUpdateInit_In(TXStreamReader.create(false, data_));
        return c;
    }

    public boolean isOK(){return _ok;}

    public int getPartSize(){return _partSize;}

    public EUpdateType getType(){return _type;}

    public int getFWVersion(){return _fwVersion;}

    public int getStep(){return _step;}
}
