/*
 * Carries a limiter reply. After the command id and ok byte come a 16-bit address, 16-bit
 * threshold and gain, one byte each for ratio and knee depth, then 16-bit attack, release and
 * hold. createIn reads this layout and write emits it in the same order, but the constructor takes
 * the timing arguments in a different order: attack, hold, release.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x46_Limiter_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x46_Limiter_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    int address = (int) reader_.readShort();
    int threshold = (int) reader_.readShort();
    int gain = (int) reader_.readShort();
    // Ratio and knee depth are signed bytes, so a raw 0xFF arrives as -1, and the byte cast in
    // write restores 0xFF.
    int ratio = (int) reader_.readByte();
    int kneeDepth = (int) reader_.readByte();
    int attack = (int) reader_.readShort();
    int release = (int) reader_.readShort();
    int hold = (int) reader_.readShort();
    // Passes attack, hold, release to match the constructor's order, not the wire order; swapping
    // the last two arguments would exchange hold and release.
    return new TEndPointCmd_0x46_Limiter_OutWithAck(cmdNumber_, address, threshold, gain, ratio, kneeDepth, attack, hold, release);
  }

  private final int _addr;
  private final int _threshold;
  private final int _gain;
  private final int _ratio;
  private final int _kneeDepth;
  private final int _attack;
  private final int _hold;
  private final int _release;
  private final TFullAddress _endPointAddress;

  public TEndPointCmd_0x46_Limiter_OutWithAck(int n_, int addr_, int threshold_, int gain_, int ratio_, int kneeDepth_, int attack_, int hold_, int release_) {
    super(ECmdType._OK_LIMITER_0x46, n_);
    _addr = addr_;
    _endPointAddress = new TFullAddress(_addr);
    _threshold = threshold_;
    _gain = gain_;
    _ratio = ratio_;
    _kneeDepth = kneeDepth_;
    _attack = attack_;
    _hold = hold_;
    _release = release_;
  }

  @Override
  public String toString() {
    return _endPointAddress.getAdress(getCmdType().name()) + "threshold " + _threshold + ", ratio " + _ratio + ", attack " + _attack + ", release " + _release + ", kneeDepth" + _kneeDepth + ", gain " + _gain + ", hold " + _hold;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeShort((short) _addr);
    sr_.writeShort((short) _threshold);
    sr_.writeShort((short) _gain);
    sr_.writeByte((byte) _ratio);
    sr_.writeByte((byte) _kneeDepth);
    sr_.writeShort((short) _attack);
    // Release is written before hold, matching the order createIn reads them.
    sr_.writeShort((short) _release);
    sr_.writeShort((short) _hold);
  }
}
