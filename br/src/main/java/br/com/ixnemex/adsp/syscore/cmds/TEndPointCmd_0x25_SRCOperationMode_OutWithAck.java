/*
 * Sets the operation mode, stereo or multichannel, and converts it to and from a five-byte command
 * frame. createIn skips the frame's address and channel bytes, and write sends both as zero.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x25_SRCOperationMode_OutWithAck extends TEndPointCmd_0x00_OutWithAck
{
   public final static int MODE_STEREO = 1;
   public final static int MODE_MULTICHANNEL = 2;
   private final int _mode;

   public static TEndPointCmd_0x25_SRCOperationMode_OutWithAck createIn(int cmdNumber_, TXStreamReader p_)
      throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      p_.readByte(); // 2 NÃO IMPORTA O PROTOCOLO
      int addr = p_.readByte() & 0xFF; // 3
      int channel = p_.readByte() & 0xFF; // 4
      int mode = p_.readByte() & 0xFF; // 5
      return new TEndPointCmd_0x25_SRCOperationMode_OutWithAck(cmdNumber_, mode);
   }

   public TEndPointCmd_0x25_SRCOperationMode_OutWithAck(int n_, int mode_)
   {
      super(ECmdType.SRCOPERATIONMODE_0x25, n_);
      // Any mode other than 1 or 2 throws, including a bad mode byte arriving through createIn, so
      // every instance holds a valid mode.
      if (mode_ != MODE_STEREO && mode_ != MODE_MULTICHANNEL)
         throw new IllegalArgumentException("SRCOperationMode invalid mode: " + mode_);
      _mode = mode_;
   }

   public int getMode()
   {
      return _mode;
   }

   @Override
   public String toString()
   {
      // The constructor admits only two modes, so anything not multichannel is stereo.
      return "SRCOperationMode: " + ((_mode == MODE_MULTICHANNEL) ? "MULTICHANNEL" : "STEREO");
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)1);
      p_.writeByte((byte)0);
      p_.writeByte((byte)0);
      p_.writeByte((byte)_mode);
   }
}
