/*
 * Carries the end-of-update summary: processor or update type, version and checksum, plus a
 * release id and patch in the longer layout. The protocol byte read by createIn picks the layout,
 * write emits the layout of the stored protocol, and toString prints it, so a frame read and
 * written back keeps its shape. Only protocol 1 uses the short layout; every other value, 0
 * included, uses the long one.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.webserver.TUpdateType;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck
   extends TEndPointCmd_0x00_OutWithAck
{
   private final int _version;
   private final int _releaseId;
   private final int _processorId;
   private final int _fwPatch;
   private final int _checkSum;
   private final byte _protocol;

   public static TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck createIn(int cmdNumber_,
                                                                         TXStreamReader p_)
                                                                  throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      byte protocol = p_.readByte(); // 2 Protocol
      int releaseId, processorId, version, checkSum, fwPatch;
      // The protocol 1 frame is 9 bytes: a processor byte read signed, a version short and a
      // checksum int. Release id and patch are absent here and are set to 0.
      if (protocol == 1)
      {
         releaseId = 0;
         processorId = p_.readByte(); // 3
         version = p_.readShort();    // 4 e 5
         fwPatch = 0;
         checkSum = p_.readInt();     // 6 a 9
      }
      else
      {
         releaseId = p_.readInt();    // 3 a 6
         // The long layout reads the processor id and patch unsigned, so both range from 0 to 255.
         processorId = p_.readUByte();// 7
         version = p_.readShort();    // 8 e 9
         fwPatch = p_.readUByte();    // 10
         checkSum = p_.readInt();     // 11 a 14
      }
      return new TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck(cmdNumber_,
                                                releaseId, processorId, version, fwPatch, checkSum, protocol);
   }

   @Override
   public String toString()
   {
      if (_protocol == 1)
         return "FWUP_END TYPE " + TUpdateType.evaluate(_processorId) + ", Version " + _version + ", Checksum " + _checkSum;
      // Release id and checksum are printed unsigned, so an int of -1 shows as 4294967295.
      return "FWUP_END RELEASE " +Integer.toUnsignedString(_releaseId)+", PROCESSOR "+ _processorId +
             ", Version " + _version + ", Patch " + _fwPatch + ", Checksum " + Integer.toUnsignedString(_checkSum);
   }

   public TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck(int n_, int releaseId_, int processorId_,
                                            int version_, int fwPatch_, int checkSum_, byte protocol_)
   {
      super(ECmdType.FIRMWARE_UPDATE_END_0x32, n_);
      _version = version_;
      _releaseId = releaseId_;
      _processorId = processorId_;
      _fwPatch = fwPatch_;
      _checkSum = checkSum_;
      _protocol = protocol_;
   }

   /**
    * Returns the same value as getProcessorId.
    */
   public int getType() {
      return _processorId;
   }

   public int getVersion()
   {
      return _version;
   }

   public int getReleaseId()
   {
      return _releaseId;
   }

   public int getProcessorId()
   {
      return _processorId;
   }

   public int getFwPatch()
   {
      return _fwPatch;
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte(_protocol);
      // Each branch mirrors createIn's field order for its layout. The casts keep only the low 8
      // or 16 bits of the processor id and version.
      if (_protocol == 1)
      {
         p_.writeByte((byte)_processorId);
         p_.writeShort((short)_version);
         p_.writeInt(_checkSum);
      }
      else
      {
         p_.writeInt(_releaseId);
         p_.writeByte((byte)_processorId);
         p_.writeShort((short)_version);
         p_.writeByte((byte)_fwPatch);
         p_.writeInt(_checkSum);
      }
   }
}
