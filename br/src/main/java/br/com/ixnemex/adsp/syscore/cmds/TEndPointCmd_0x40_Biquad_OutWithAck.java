/*
 * Carries a single biquad reply: a 16-bit address and exactly five coefficients, each sent as a
 * 32-bit integer equal to the coefficient times 100,000,000. createIn reads that layout, the
 * constructor copies five coefficients into the object's own array, and write emits the same
 * layout back. toString picks its label from bit 14 of the address and from the type, which
 * createIn always sets to 0.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x40_Biquad_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x40_Biquad_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte type = 0;
    final short _addrOrPart = reader_.readShort();
    final double[] coefs = new double[5];
    for (int i = 0; i < 5; ++i) {
      // Fixed-point decode: raw 50000000 gives 0.5, and raw -100000000 gives -1.0.
      final double coef = ((double) reader_.readInt()) / 100000000;
      coefs[i] = coef;
    }
    return new TEndPointCmd_0x40_Biquad_OutWithAck(cmdNumber_, 0/*type*/, _addrOrPart, coefs);
  }

  @Override
  public String getEMUIdentifyer() {
    return this.getCmdType().name() + "_ADDRESS_" + _fullAddress;
  }

  @Override
  public String toString() {
    // Bit 14 of the address selects one of the two label tables. For example, 0x4005 >> 8 is 0x40,
    // so the else table is used.
    if (((_fullAddress >> 8) & 0b01000000) == 0) {
      // Type 0 prints as a plain biquad with its coefficients; 1, 0xFF and any other value get
      // cache labels.
      switch (_type) {
        case 0:
          return _endPointAddress.getAdress("Biquad") + ", cofs: " + _coef[0] + ", " + _coef[1] + ", " + _coef[2] + ", " + _coef[3] + ", " + _coef[4];
        case 1:
          return _endPointAddress.getAdress("BiquadCacheUNKNOW_") + ", cofs: " + _coef[0] + ", " + _coef[1] + ", " + _coef[2] + ", " + _coef[3] + ", " + _coef[4];
        case 0xFF:
          return _endPointAddress.getAdress("BiquadCacheUserEnd");
        default:
          return _endPointAddress.getAdress("BiquadCache0xFF_UNKNOW");
      }
    } else {
      switch (_type) {
        case 0:
          return _endPointAddress.getAdress("Biquad") + ", cofs: " + _coef[0] + ", " + _coef[1] + ", " + _coef[2] + ", " + _coef[3] + ", " + _coef[4];
        case 1:
          return _endPointAddress.getAdress("BiquadCacheUNKNOW_") + ", cofs: " + _coef[0] + ", " + _coef[1] + ", " + _coef[2] + ", " + _coef[3] + ", " + _coef[4];
        case 0xFF:
          return _endPointAddress.getAdress("BiquadCacheUserEND");
        default:
          return _endPointAddress.getAdress("BiquadCache0xFF_UNKNOW");
      }
    }
  }

  private final double[] _coef = new double[5];
  private final int _type;
  private final int _fullAddress;
  private final TFullAddress _endPointAddress;


  public TEndPointCmd_0x40_Biquad_OutWithAck(int n_, int type_, int addrOrPart_, double[] coef_) {
    super(ECmdType._OK_BIQUAD_0x40, n_);
    _type = type_;
    _fullAddress = addrOrPart_;
    _endPointAddress = new TFullAddress(_fullAddress);
    // A null array leaves all five coefficients at 0.0. A non-null array must hold at least five
    // values, because arraycopy copies exactly five.
    if (coef_ != null) {
      System.arraycopy(coef_, 0, _coef, 0, _coef.length);
    }
  }

  @Override
  public boolean equals(Object obj_) {
    if (obj_ instanceof TEndPointCmd_0x40_Biquad_OutWithAck) {
      TEndPointCmd_0x40_Biquad_OutWithAck other = (TEndPointCmd_0x40_Biquad_OutWithAck) obj_;
      // Equality compares type, N and address; the coefficients are not compared.
      return (
            (this.getCmdType() == other.getCmdType()) &&
                  (this.getN() == other.getN()) &&
                  (this._fullAddress == other._fullAddress)
      );
    } else {
      return false;
    }
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeShort((short) _fullAddress);
    // sempre 5 coeficientes, sem campo de tamanho.
    for (double f : _coef) {
      // Encoding: 0.5 writes 50000000. The int cast truncates toward zero and clamps at the int
      // range, so coefficients beyond about ±21.47 saturate.
      sr_.writeInt((int) (f * 100000000));
    }
  }
}
