/*
 * Serializes one biquad section as a 16-bit address followed by its coefficients in fixed point,
 * and reads it back. write stores every element of the array, but read always expects exactly
 * five, so writer and reader agree only for five-coefficient arrays.
 */
package br.com.ixnemex.adsp.syscore.operations.biquadFilters;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class BiquadPacker {
  private int _address;
  private double[] _coefs;
  
  public BiquadPacker(final int address_, final double[] coefs_) {
    _address = address_;
    _coefs = coefs_;
  }
  
  public BiquadPacker() {
  }
  
  @Override
  public String toString() {
    // The high byte of the address is the channel and the low byte is the address within it, so
    // 0x0203 prints as ch2, add3.
    final int ch = _address >> 8;
    final int sAdd = _address & 0xFF;
    return "Biquad (ch" + ch + ",add" + sAdd + "):" + _coefs[0] + ", " + _coefs[1] + ", " + _coefs[2] + ", " + _coefs[3] + ", " + _coefs[4];
  }
  
  public void write(final TXStreamWriter sr_) throws IOException {
    sr_.writeShort((short)_address);
    for (final double f : _coefs) {
      // Scaled by 1e8 and truncated, so 0.5 becomes 50,000,000; Java clamps magnitudes above about
      // 21.47 to the int range.
      sr_.writeInt((int)(f * 100_000_000));
    }
  }
  
  public void read(final TXStreamReader reader_) throws IOException {
    _address = reader_.readShort();
    _coefs = new double[5];
    for (int i = 0; i < 5; i++) {
      final double coef = reader_.readInt() / 100_000_000.0;
      _coefs[i] = coef;
    }
  }
  
  public int getAddress() {
    return _address;
  }
}
