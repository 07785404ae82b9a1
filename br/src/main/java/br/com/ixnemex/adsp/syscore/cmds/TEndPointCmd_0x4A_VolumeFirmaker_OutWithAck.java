/*
 * Carries a second volume command for one endpoint address, with its own command type
 * _OK_VOLUMEFIR_0x4A and the label VOLUMEFIR in toString. createIn decodes it from a received
 * stream and createOut builds it from parameters, both through the private constructor. write
 * emits the command id, a tries count of 1, then the address and volume as 16-bit values, in the
 * order createIn reads them.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    public static TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck createIn(final int cmdNumber_, final TXStreamReader reader_) throws IOException {
        // The first skipped byte is where write puts the command id; the second is the ack slot,
        // where write puts the tries count.
        reader_.readByte();
        reader_.readByte(); //ack
        final int addr_ = reader_.readShort() & 0xFFFF;
        // The 0xFFFF mask reads the volume unsigned, which keeps values from 32768 up, the ones
        // that carry the phase flag, positive.
        final int volume_ = reader_.readShort() & 0xFFFF;
        return new TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck(cmdNumber_, addr_, volume_);
    }

    public static TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck createOut(final int n_, final int addr_, final int volume_) {
        return new TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck(n_, addr_, volume_);
    }

    private final int _addr;
    private final int _volume;
    private final TFullAddress _endPointAddress;

    private
    TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck(final int n_,
                                                final int addr_,
                                                final int volume_) {
        super(ECmdType._OK_VOLUMEFIR_0x4A, n_);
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
            // Example: 33018 gives (33018 - 32768) / 10.0 = 25.0, shown as "Vol -25.0dB, Fase:
            // 180º".
            tVol = (_volume - 32768) / 10.0;
            fase = "180º";
        } else {
            tVol = _volume / 10.0;
            fase = "0º";
        }
        return _endPointAddress.getAdress("VOLUMEFIR") + "  Vol -" + tVol + "dB, Fase: " + fase;
    }

    @Override
    protected
    void write(final TXStreamWriter sr_) throws IOException {
        sr_.writeByte((byte) getCmdType().getCmdId());
        sr_.writeByte((byte) 1); //NRO TRIES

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
