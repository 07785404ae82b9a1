/*
 * Turns FIR bypass on or off for the endpoint at a 16-bit address and converts that setting to and
 * from a five-byte frame. The address is also wrapped in a TFullAddress, which only toString uses.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x37_FirBypass_OutWithAck
   extends TEndPointCmd_0x00_OutWithAck
{

   private final int _addr;
   private final boolean _isByPass;
   private final TFullAddress _endPointAddress;

   public static TEndPointCmd_0x00_OutWithAck createIn(int cmdNumber_, TXStreamReader p_)
                                                                   throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      p_.readByte(); // 2 Protocol
      final int addr = p_.readShort();    // 3 e 4
      // Only a byte equal to 1 means bypass; 0 and every other value read as false. write always
      // sends exactly 1 or 0.
      boolean isByPass = (p_.readByte() == 1);    // 5
      return new TEndPointCmd_0x37_FirBypass_OutWithAck(cmdNumber_, addr, isByPass);
   }

   @Override
   public String toString()
   {
      return _endPointAddress.getAdress("BifBypass0x37") + ", bypass=" + _isByPass;
   }

   public TEndPointCmd_0x37_FirBypass_OutWithAck(int n_,
                                                          int addr_,
                                                          boolean isbyPass_)
   {
      super(ECmdType.FIRBYPASS_0x37, n_);
      _addr = addr_;
      _endPointAddress = new TFullAddress(_addr);
      _isByPass = isbyPass_;
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)0x01); //PROTOCOLO 01
      // The address goes out as a 16-bit short, the same width createIn reads.
      p_.writeShort((short)_addr);
      p_.writeByte(_isByPass ? (byte)0x01:(byte)0x00);
   }

}
