/*
 * Carries the speaker-ask reply, which write emits as the command id, an ok byte of 1 and the
 * direction value.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x47_SpeakerAsk_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  private final int _dir;

  @Override
  public String toString() {
    return "SpeakerAsk, dir " + _dir;
  }


  public TEndPointCmd_0x47_SpeakerAsk_OutWithAck(int n_, int dir_) {
    super(ECmdType.SPEAKASK_0x47, n_);
    _dir = dir_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    // Only the low 16 bits of the direction are sent.
    sr_.writeShort((short) _dir);
   }
}
