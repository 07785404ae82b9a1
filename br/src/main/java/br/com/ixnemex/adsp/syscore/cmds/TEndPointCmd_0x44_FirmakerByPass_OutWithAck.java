/*
 * Carries the FIR-maker bypass reply. After the command id and ok byte comes one byte holding the
 * bypass state, which createIn reads and write emits as 1 or 0.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x44_FirmakerByPass_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  /**
   * Returns the base reply type, so callers receive it through the general command interface.
   */
  public static TEndPointCmd_0x00_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    // Only the value 1 means bypass; 0 and any other byte read as false.
    boolean isBypass = reader_.readByte() == 1;
    return new TEndPointCmd_0x44_FirmakerByPass_OutWithAck(cmdNumber_, isBypass);
  }

  @Override
  public String toString() {
    return "FirmakerBypass: " + _isByPass;
  }

  private final boolean _isByPass;

  public TEndPointCmd_0x44_FirmakerByPass_OutWithAck(int n_, boolean isbyPass_) {
    super(ECmdType._OK_FIRMAKER_BYPASS_0x44, n_);
    _isByPass = isbyPass_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeByte(_isByPass ? (byte) 1 : (byte) 0);
  }
}
