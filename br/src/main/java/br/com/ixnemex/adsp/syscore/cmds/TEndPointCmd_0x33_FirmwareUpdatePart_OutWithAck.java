/*
 * Carries one numbered part of a firmware image, with the same identity fields as the
 * end-of-update command plus part number, total parts and the part's bytes. createIn picks the
 * short layout for protocol 1 and the long layout otherwise, and write emits the layout of the
 * stored protocol. toString summarises the part together with its data size. The part bytes are
 * read and written as one array by the stream's readByteArray and writeByteArray.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.webserver.TUpdateType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck
   extends TEndPointCmd_0x00_OutWithAck
{
   private final int _version;
   private final int _releaseId;
   private final int _processorId;
   private final int _fwPatch;
   private final int _partNumber;
   private final int _partTotal;
   private final byte[] _partData;
   private final byte _protocol;

   public static TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck createIn(int cmdNumber_,
                                                                          TXStreamReader p_)
                                                                   throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      byte protocol = p_.readByte(); // 2 Protocol
      int releaseId, processorId, version, partNumber, partTotal, fwPatch;
      byte[] partData;
      // Protocol 1 layout: a processor byte read signed, a version short, part number and total as
      // ints, then the data. Release id and patch do not appear and are set to 0.
      if (protocol == 1)
      {
         releaseId = 0;
         processorId = p_.readByte(); // 3
         version = p_.readShort();    // 4 e 5
         fwPatch = 0;
         partNumber = p_.readInt();   // 6 a 9
         partTotal = p_.readInt();    // 10 a 13
         partData = p_.readByteArray();   // 14 em diante
      }
      else
      {
         // Any other protocol: the release id int comes first, with unsigned processor id and
         // patch bytes around the version, then part number, total and data. That makes 18 fixed
         // bytes before the data.
         releaseId = p_.readInt();    // 3 a 6
         processorId = p_.readUByte();// 7
         version = p_.readShort();    // 8 e 9
         fwPatch = p_.readUByte();    // 10
         partNumber = p_.readInt();   // 11 a 14
         partTotal = p_.readInt();    // 15 a 18
         partData = p_.readByteArray();   // 19 em diante
      }
      return new TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck(cmdNumber_,
                                 releaseId, processorId, version, fwPatch, partNumber, partTotal, partData, protocol);
   }

   @Override
   public String toString()
   {
      // Both branches read _partData.length, so a null array makes toString throw.
      if (_protocol == 1)
         return "FWUP_PART TYPE " + TUpdateType.evaluate(_processorId) + ", Version " + _version + ", partNº " + _partNumber + ", total " + _partTotal + ", dataSize " + _partData.length;
      return "FWUP_PART RELEASE " + Integer.toUnsignedString(_releaseId) + ", PROCESSOR " + _processorId +
             ", Version " + _version + ", Patch " + _fwPatch + ", partNº " + _partNumber + ", total " + _partTotal + ", dataSize " + _partData.length;
   }

   public TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck(int n_, int releaseId_, int processorId_,
                                                          int version_, int fwPatch_,
                                                          int partNumber_, int partTotal_,
                                                          byte[] partData_, byte protocol_)
   {
      super(ECmdType.FIRMWARE_UPDATE_PART_0x33, n_);
      _version = version_;
      _releaseId = releaseId_;
      _processorId = processorId_;
      _fwPatch = fwPatch_;
      _partNumber = partNumber_;
      _partTotal = partTotal_;
      // The array is kept as given, not copied, so later writes to it by the caller change what
      // write sends.
      _partData = partData_;
      _protocol = protocol_;
   }
   
   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte(_protocol);
      if (_protocol == 1)
      {
         p_.writeByte((byte)_processorId);
         p_.writeShort((short)_version);
         p_.writeInt(_partNumber);
         p_.writeInt(_partTotal);
         p_.writeByteArray(_partData);
         // Only the protocol 1 branch logs each part, as number/total together with the command
         // number from getN.
         TXLogFAKE.println("Output command part " + _partNumber + "/" + _partTotal + ", nº "+getN());
      }
      else
      {
         p_.writeInt(_releaseId);
         p_.writeByte((byte)_processorId);
         p_.writeShort((short)_version);
         p_.writeByte((byte)_fwPatch);
         p_.writeInt(_partNumber);
         p_.writeInt(_partTotal);
         p_.writeByteArray(_partData);
      }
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

   public int getPartNo()
   {
      return _partNumber;
   }

   public int getTotalPart()
   {
      return _partTotal;
   }
}
