/*
 * Sends a reset command that carries a reset type byte and expects an ack. It is built through the
 * public constructor, or from a stream by createIn, which skips the command id and ack bytes.
 * write emits the command id, a tries count of 1 and the type.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0xFE_Reset_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

    public static TEndPointCmd_0xFE_Reset_OutWithAck createIn(final int cmdNumber_, final TXStreamReader reader_) throws IOException {
        reader_.readByte();
        reader_.readByte(); //ack
        // readByte is signed, so 0xFF is stored as -1; the byte cast in write sends 0xFF again.
        byte resetType = reader_.readByte();
        return new TEndPointCmd_0xFE_Reset_OutWithAck(cmdNumber_, resetType);
    }

    private final int _type;
    
    public TEndPointCmd_0xFE_Reset_OutWithAck(
            final int n_,
            final int resetType_
            ) {
            super(ECmdType.RESET_0xFE, n_);
            _type = resetType_;
    }

    @Override
    protected
    void write(final TXStreamWriter sr_) throws IOException {
            sr_.writeByte((byte) getCmdType().getCmdId());
            sr_.writeByte((byte) 1); //NRO TRIES
            sr_.writeByte((byte) _type);
    }
    
}
