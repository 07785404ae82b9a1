/*
 * Write-only command. Its frame is the command id, protocol byte 1, a 16-bit address and a
 * one-byte length.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x38_BiquadCopy_OutWithAck extends TEndPointCmd_0x00_OutWithAck
{
   private final int _addr;
   private final int _len;

   public TEndPointCmd_0x38_BiquadCopy_OutWithAck(int n_,
                                                  int addr_,
                                                  int len_)
   {
      super(ECmdType.BIQUADCOPY_0x38, n_);
      _addr = addr_;
      _len = len_;
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)1);
      p_.writeShort((short)_addr);
      // Only the low 8 bits of the length are sent, so 256 goes out as 0.
      p_.writeByte((byte)_len);
   }
}
