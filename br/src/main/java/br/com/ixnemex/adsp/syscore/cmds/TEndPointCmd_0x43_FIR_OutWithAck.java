/*
 * Carries an FIR reply: a 16-bit address, a 16-bit coefficient count, then that many 32-bit
 * floats. createIn reads the floats into a double array and write narrows each back to float with
 * the count in front. toString reports only the length, and getEMUData lists every coefficient for
 * the emulator.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings({"FieldCanBeLocal", "unused", "PointlessArithmeticExpression"})
public class TEndPointCmd_0x43_FIR_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x43_FIR_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    byte ok = reader_.readByte(); // nao interessa...
    int address = reader_.readShort();
    // The count read here sets the array length, so exactly that many floats are consumed.
    int coefLen = reader_.readShort();
    final double[] coefs = new double[coefLen];
    for (int i = 0; i < coefs.length; ++i) {
      coefs[i] = reader_.readFloat();
    }
    return new TEndPointCmd_0x43_FIR_OutWithAck(cmdNumber_, address, coefs);
  }

  @Override
  public String toString() {
    return _endPointAddress.getAdress("Fir") + "CoefsLen: " + _coef.length;
  }

  private final int _addr;
  private final double[] _coef;
  private final TFullAddress _endPointAddress;


  public TEndPointCmd_0x43_FIR_OutWithAck(int n_, int addr_, double[] coef_) {
    super(ECmdType._OK_FIR_0x43, n_);
    _addr = addr_;
    _endPointAddress = new TFullAddress(_addr);
    // The array is kept as passed, not copied, so later changes by the caller show up in write,
    // toString and getEMUData.
    _coef = coef_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeShort((short) _addr);
    // The count goes out as 16 bits, the same width createIn reads.
    sr_.writeShort((short) (_coef.length));
    for (int i = 0; i < _coef.length; ++i) {
      sr_.writeFloat((float) _coef[i]);
    }
  }

  @Override
  public String getEMUData() {
    // For two coefficients 0.5 and 0.25 the result is "{LEN: 2}[0.5],[0.25]," with a trailing
    // comma.
    String coefs = "{LEN: " + _coef.length + "}";
    for (double d : _coef) {
      coefs += "[" + d + "],";
    }
    return coefs;
  }
}
