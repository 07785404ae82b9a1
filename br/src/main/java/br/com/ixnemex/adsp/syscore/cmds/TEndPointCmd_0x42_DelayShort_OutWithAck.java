/*
 * Carries a short-delay reply: a 16-bit address and a 16-bit word. The top bit of that word is the
 * bypass flag and its low 15 bits are stored in the sample-rate field. createIn splits the word
 * and write rebuilds it the same way.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x42_DelayShort_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x42_DelayShort_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    int address = reader_.readShort();
    short compValue = reader_.readShort();
    // The short is sign-extended when widened to int, but masking with 0x8000 and 0x7fff still
    // isolates the right bits: 0x8064 gives bypass true and the value 100.
    boolean byPass = (compValue & 0x8000) != 0;
    short sampleRate = (short) (compValue & 0x7fff);
    return new TEndPointCmd_0x42_DelayShort_OutWithAck(cmdNumber_, address, byPass, sampleRate);

  }

  @Override
  public String toString() {
    return _endPointAddress.getAdress("DelayShort") + ", ByPass " + _bypass + ", SampleRate " + _sampleRate;
  }

  private final int _addr;
  private final boolean _bypass;
  private final short _sampleRate;
  private final TFullAddress _endPointAddress;

  public TEndPointCmd_0x42_DelayShort_OutWithAck(int n_, int addr_, boolean bypass_, short sampleRate_) {
    super(ECmdType._OK_DELAYSHORT_0x42, n_);
    _addr = addr_;
    _endPointAddress = new TFullAddress(_addr);
    _bypass = bypass_;
    _sampleRate = sampleRate_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeShort((short) _addr);
    // Rebuilding reverses the split: bypass true with value 100 writes 0x8064 again.
    sr_.writeShort((short) (((_bypass ? 0x8000 : 0)) | _sampleRate));
  }
}
