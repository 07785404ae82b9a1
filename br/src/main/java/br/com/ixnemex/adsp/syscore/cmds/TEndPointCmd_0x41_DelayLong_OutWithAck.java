/*
 * Carries a long-delay reply: a 16-bit address followed by one 32-bit word. The top bit of that
 * word is the bypass flag and its low 31 bits are the delay. createIn splits the word and write
 * packs it back in the same layout.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x41_DelayLong_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x41_DelayLong_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    // The address is read as a signed short, and write casts it back to short, so all 16 bits
    // survive the round trip.
    int address = reader_.readShort();
    int compValue = reader_.readInt();
    // Example: the word 0x80000010 gives bypass true and delay 16.
    boolean byPass = (compValue & 0x80000000) != 0;
    int delay = (compValue & 0x7fffffff);
    return new TEndPointCmd_0x41_DelayLong_OutWithAck(cmdNumber_, address, byPass, delay);

  }

  @Override
  public String toString() {
    return _endPointAddress.getAdress("DelayLong") + ", ByPass " + _bypass + ", Delay " + _delay;
  }

  private final int _addr;
  private final boolean _bypass;
  private final int _delay;
  private final TFullAddress _endPointAddress;

  public TEndPointCmd_0x41_DelayLong_OutWithAck(int n_, int addr_, boolean bypass_, int delay_) {
    super(ECmdType._OK_DELAYLONG_0x41, n_);
    _addr = addr_;
    _endPointAddress = new TFullAddress(_addr);
    _bypass = bypass_;
    _delay = delay_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeShort((short) _addr);
    // Packing reverses the split: bypass true with delay 16 writes 0x80000010.
    sr_.writeInt(((_bypass ? 0x80000000 : 0)) | _delay);
  }
}
