/*
 * Models the volume command for one endpoint address as an acknowledged outgoing command. It is
 * built either from parameters by createOut or from a received stream by createIn, and both go
 * through the private constructor. The constructor also wraps the address in a TFullAddress, which
 * only toString uses. write emits the command id, a tries count of 1, then the address and the
 * volume as 16-bit values, the layout createIn reads back.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x49_Volume_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    public static TEndPointCmd_0x49_Volume_OutWithAck createIn(final int cmdNumber_, final TXStreamReader reader_) throws IOException {
        reader_.readByte();
        reader_.readByte(); //ack
        // Masking with 0xFFFF keeps address and volume unsigned, so a wire value of 0x8000 becomes
        // 32768 instead of -32768.
        final int addr_ = reader_.readShort() & 0xFFFF;
        final int volume_ = reader_.readShort() & 0xFFFF;
        return new TEndPointCmd_0x49_Volume_OutWithAck(cmdNumber_, addr_, volume_);
    }

    public static TEndPointCmd_0x49_Volume_OutWithAck createOut(final int n_, final int addr_, final int volume_) {
        return new TEndPointCmd_0x49_Volume_OutWithAck(n_, addr_, volume_);
    }

    private final int _addr;
    private final int _volume;
    private final TFullAddress _endPointAddress;

    private
    TEndPointCmd_0x49_Volume_OutWithAck(final int n_,
                                        final int addr_,
                                        final int volume_) {
        super(ECmdType._OK_VOLUME_0x49, n_);
        _endPointAddress = new TFullAddress(addr_);
        _addr = addr_;
        _volume = volume_;
    }

    public
    String toString() {
        final double tVol;
        final String fase;
        // values from 32768 up carry the 180 degree phase flag
        if (_volume >= 32768) {
            // Example: 32893 gives (32893 - 32768) / 10.0 = 12.5, printed as "Vol -12.5dB, Fase:
            // 180º"; 125 prints the same level with phase 0º.
            tVol = (_volume - 32768) / 10.0;
            fase = "180º";
        } else {
            tVol = _volume / 10.0;
            fase = "0º";
        }
        return _endPointAddress.getAdress("VOLUME") + "  Vol -" + tVol + "dB, Fase: " + fase;
    }

    @Override
    protected
    void write(final TXStreamWriter sr_) throws IOException {
        sr_.writeByte((byte) getCmdType().getCmdId());
        sr_.writeByte((byte) 1); //NRO TRIES

        // The short casts keep only the low 16 bits, so address and volume must stay within 0 to
        // 65535 to survive a round trip.
        sr_.writeShort((short) _addr);
        sr_.writeShort((short) _volume);
    }

    public int getAddress() {
        return _addr;
    }

    public int getVolume() {
        return _volume;
    }

}
