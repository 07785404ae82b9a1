/*
 * Sends five biquad coefficients for one cache slot, each as a fixed-point int after the command
 * id, protocol 1 and the slot byte.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x39_BiquadCache_OutWithAck extends TEndPointCmd_0x00_OutWithAck
{
   private final int _cacheIndex;
   private final double[] _coef = new double[5];

   public TEndPointCmd_0x39_BiquadCache_OutWithAck(int n_,
                                                  int cacheIndex_,
                                                  double[] coef_)
   {
      super(ECmdType.BIQUADCACHE_0x39, n_);
      _cacheIndex = cacheIndex_;
      // Copies exactly five values; a shorter array throws and extra entries are ignored.
      System.arraycopy(coef_, 0, _coef, 0, _coef.length);
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)1);
      p_.writeByte((byte)_cacheIndex);
      for (double f : _coef)
      {
         // Each value is scaled by 1e8 and truncated toward zero, so 0.5 becomes 50000000. Beyond
         // about ±21.47, the cast clamps to the int limits.
         p_.writeInt((int)(f * 100000000));
      }
   }
}
