/*
 * Carries six encoded volumes for one channel, named ANL, ANR, D1L, D1R, D2L and D2R, as a command
 * frame. createIn parses a received frame, the constructor stores the values, write emits the same
 * layout, and toString renders each volume in dB. Each volume is a 16-bit word whose low ten bits
 * hold a magnitude in tenths of a dB, with separate bits for sign, mute and phase inversion.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck extends TEndPointCmd_0x00_OutWithAck
{
   /**
    * Sent by write as the count byte; createIn reads exactly six volume words whatever that byte
    * holds.
    */
   public final static int VOLUME_COUNT = 6;
   public final static int VOLUME_PHASE_INVERTED_BIT = 0x8000;
   public final static int VOLUME_GAIN_BIT = 0x4000;
   public final static int VOLUME_MUTE_BIT = 0x400;
   /**
    * The low ten bits hold the magnitude, 0 to 1023 tenths of a dB. The mute bit 0x400 sits just
    * above this mask, so it never leaks into the value.
    */
   public final static int VOLUME_VALUE_MASK = 0x03FF;
   private final int _channel;
   private final int _volumeANL;
   private final int _volumeANR;
   private final int _volumeD1L;
   private final int _volumeD1R;
   private final int _volumeD2L;
   private final int _volumeD2R;

   public static TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck createIn(int cmdNumber_, TXStreamReader p_) throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      p_.readByte(); // 2 NÃO IMPORTA O PROTOCOLO
      // Bytes are masked with 0xFF and shorts with 0xffff, so the stored ints are unsigned: 0 to
      // 255 and 0 to 65535.
      int addr = p_.readByte() & 0xFF; // 3
      int channel = p_.readByte() & 0xFF; // 4
      int count = p_.readByte() & 0xFF; // 5
      int volumeANL = p_.readShort() & 0xffff; // 6
      int volumeANR = p_.readShort() & 0xffff; // 8
      int volumeD1L = p_.readShort() & 0xffff; // 10
      int volumeD1R = p_.readShort() & 0xffff; // 12
      int volumeD2L = p_.readShort() & 0xffff; // 14
      int volumeD2R = p_.readShort() & 0xffff; // 16
      return new TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck(cmdNumber_, channel, volumeANL, volumeANR, volumeD1L, volumeD1R, volumeD2L, volumeD2R);
   }

   public TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck(int n_, int channel_, int volumeANL_, int volumeANR_, int volumeD1L_, int volumeD1R_, int volumeD2L_, int volumeD2R_)
   {
      super(ECmdType.INPUTPRIORITYDUALSELECTOR_0x22, n_);
      _channel = channel_;
      _volumeANL = volumeANL_;
      _volumeANR = volumeANR_;
      _volumeD1L = volumeD1L_;
      _volumeD1R = volumeD1R_;
      _volumeD2L = volumeD2L_;
      _volumeD2R = volumeD2R_;
   }

   @Override
   public String toString()
   {
      return "InputPriorityDualSelector: CH " + _channel + "-> ANL " + formatVolume(_volumeANL) + ", ANR " + formatVolume(_volumeANR) + ", D1L " + formatVolume(_volumeD1L) + ", D1R " + formatVolume(_volumeD1R) + ", D2L " + formatVolume(_volumeD2L) + ", D2R " + formatVolume(_volumeD2R);
   }

   /**
    * Example: 0x4000|125 gives value 125 and text "12.5"; the gain bit adds "+", phase is clear
    * and there is no mute, so the result is "+12.5dB 0º". A value of 0 gets no sign ("0dB 0º"),
    * and 0x8000|0x400|30 gives "-3dB 180º MUTE".
    */
   private static String formatVolume(int encodedVolume_)
   {
      int volume = encodedVolume_ & VOLUME_VALUE_MASK;
      String sv = (volume % 10 == 0 ? Integer.toString(volume/10) : ((volume/10) + "." + (volume%10)));
      String plus = (volume == 0 ? "" : (((encodedVolume_ & VOLUME_GAIN_BIT) != 0) ? "+" : "-"));
      String polarity = (((encodedVolume_ & VOLUME_PHASE_INVERTED_BIT) != 0) ? "180º" : "0º");
      String infix = (((encodedVolume_ & VOLUME_MUTE_BIT) != 0) ? " MUTE" : "");
      return plus + sv + "dB " + polarity + infix;
   }
   
   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      // The frame is the command id, protocol byte 1, an address byte sent as 0, the channel, the
      // count, then the six volume shorts, in the order createIn reads them. The casts keep only
      // the low 8 or 16 bits.
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)1);
      p_.writeByte((byte)0);
      p_.writeByte((byte)_channel);
      p_.writeByte((byte)VOLUME_COUNT);
      p_.writeShort((short)_volumeANL);
      p_.writeShort((short)_volumeANR);
      p_.writeShort((short)_volumeD1L);
      p_.writeShort((short)_volumeD1R);
      p_.writeShort((short)_volumeD2L);
      p_.writeShort((short)_volumeD2R);
   }
}
