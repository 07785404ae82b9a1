/*
 * Holds, for one address and channel, a primary and a secondary source with an encoded volume for
 * each of four digital channels, and converts them to and from a command frame. createIn reads
 * four 6-byte groups into four parallel arrays, and the constructor copies those arrays after
 * checking their length. write emits the same groups in the same order, and toString renders
 * sources as numbers and volumes in dB. Volume words use the same bit layout as the 0x22 selector
 * command: low ten bits in tenths of a dB, plus gain, mute and phase bits.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.util.Arrays;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck extends TEndPointCmd_0x00_OutWithAck
{
   public final static int DIGITAL_CHANNEL_COUNT = 4;
   public final static int BACKUP_SOURCE_NOT_USED = 255;
   public final static int VOLUME_PHASE_INVERTED_BIT = 0x8000;
   public final static int VOLUME_GAIN_BIT = 0x4000;
   public final static int VOLUME_MUTE_BIT = 0x400;
   public final static int VOLUME_VALUE_MASK = 0x03FF;
   private final int _address;
   private final int _channel;
   /**
    * Four parallel arrays indexed by digital channel 0 to 3. The constructor ensures each has
    * exactly DIGITAL_CHANNEL_COUNT entries, which write relies on when it indexes 0 to 3 directly.
    */
   private final int[] _primarySource;
   private final int[] _primaryVolume;
   private final int[] _secondarySource;
   private final int[] _secondaryVolume;

   public static TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck createIn(int cmdNumber_, TXStreamReader p_) throws java.io.IOException
   {
      p_.readByte(); // 1 Cmd
      p_.readByte(); // 2 NÃO IMPORTA O PROTOCOLO
      int addr = p_.readByte() & 0xFF; // 3
      int channel = p_.readByte() & 0xFF; // 4

      int[] primarySource = new int[DIGITAL_CHANNEL_COUNT];
      int[] primaryVolume = new int[DIGITAL_CHANNEL_COUNT];
      int[] secondarySource = new int[DIGITAL_CHANNEL_COUNT];
      int[] secondaryVolume = new int[DIGITAL_CHANNEL_COUNT];
      // Each iteration consumes one 6-byte group: source byte, volume short, source byte, volume
      // short. The trailing comments give the 1-based byte position of each field per group; for
      // example, the second group starts at byte 11.
      for (int i = 0; i < DIGITAL_CHANNEL_COUNT; i++)
      {
         primarySource[i] = p_.readByte() & 0xFF; // 5, 11, 17, 23
         primaryVolume[i] = p_.readShort() & 0xffff; // 6, 12, 18, 24
         secondarySource[i] = p_.readByte() & 0xFF; // 8, 14, 20, 26
         secondaryVolume[i] = p_.readShort() & 0xffff; // 9, 15, 21, 27
      }
      return new TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck(cmdNumber_, addr, channel, primarySource, primaryVolume, secondarySource, secondaryVolume);
   }

   public TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck(int n_, int address_, int channel_, int[] primarySource_, int[] primaryVolume_, int[] secondarySource_, int[] secondaryVolume_)
   {
      super(ECmdType.INPUTPRIORITYDUALVALUES_0x24, n_);
      _address = address_;
      _channel = channel_;
      // Copying keeps later changes to the caller's arrays out of this command.
      _primarySource = copy(primarySource_);
      _primaryVolume = copy(primaryVolume_);
      _secondarySource = copy(secondarySource_);
      _secondaryVolume = copy(secondaryVolume_);
   }

   private static int[] copy(int[] list_)
   {
      // Null, or any length other than four, is rejected with IllegalArgumentException, so a 3- or
      // 5-element array fails at construction instead of in write or toString.
      if (list_ == null || list_.length != DIGITAL_CHANNEL_COUNT)
         throw new IllegalArgumentException("InputPriorityDual requires " + DIGITAL_CHANNEL_COUNT + " digital channels");
      return Arrays.copyOf(list_, list_.length);
   }

   @Override
   public String toString()
   {
      return "InputPriorityDual: CH " + _channel + ", addr " + _address + "-> primarySource " + Arrays.toString(_primarySource) + ", primaryVolume " + formatVolumes(_primaryVolume) + ", secondarySource " + Arrays.toString(_secondarySource) + ", secondaryVolume " + formatVolumes(_secondaryVolume);
   }

   /**
    * Formats each volume with formatVolume and joins them the way Arrays.toString does; for
    * example, 0x4000|15 and 0 give "[+1.5dB 0º, 0dB 0º]".
    */
   private static String formatVolumes(int[] encodedVolumes_)
   {
      String[] arr = new String[encodedVolumes_.length];
      for (int i = 0; i < encodedVolumes_.length; i++)
         arr[i] = formatVolume(encodedVolumes_[i]);
      return Arrays.toString(arr);
   }

   /**
    * Same decoding as in the 0x22 command: 0x8000|0x4000|205 gives value 205 and text "+20.5dB
    * 180º".
    */
   private static String formatVolume(int encodedVolume_)
   {
      int volume = encodedVolume_ & VOLUME_VALUE_MASK;
      String sv = (volume % 10 == 0 ? Integer.toString(volume / 10) : ((volume / 10) + "." + (volume % 10)));
      String plus = (volume == 0 ? "" : (((encodedVolume_ & VOLUME_GAIN_BIT) != 0) ? "+" : "-"));
      String polarity = (((encodedVolume_ & VOLUME_PHASE_INVERTED_BIT) != 0) ? "180º" : "0º");
      String infix = (((encodedVolume_ & VOLUME_MUTE_BIT) != 0) ? " MUTE" : "");
      return plus + sv + "dB " + polarity + infix;
   }

   @Override
   protected void write(TXStreamWriter p_) throws java.io.IOException
   {
      // Fields go out in the order createIn reads them. The unrolled groups must stay aligned with
      // that loop, or a frame written here would be parsed with sources and volumes swapped.
      p_.writeByte((byte)getCmdType().getCmdId());
      p_.writeByte((byte)1);
      p_.writeByte((byte)_address);
      p_.writeByte((byte)_channel);
      p_.writeByte((byte)_primarySource[0]);
      p_.writeShort((short)_primaryVolume[0]);
      p_.writeByte((byte)_secondarySource[0]);
      p_.writeShort((short)_secondaryVolume[0]);
      p_.writeByte((byte)_primarySource[1]);
      p_.writeShort((short)_primaryVolume[1]);
      p_.writeByte((byte)_secondarySource[1]);
      p_.writeShort((short)_secondaryVolume[1]);
      p_.writeByte((byte)_primarySource[2]);
      p_.writeShort((short)_primaryVolume[2]);
      p_.writeByte((byte)_secondarySource[2]);
      p_.writeShort((short)_secondaryVolume[2]);
      p_.writeByte((byte)_primarySource[3]);
      p_.writeShort((short)_primaryVolume[3]);
      p_.writeByte((byte)_secondarySource[3]);
      p_.writeShort((short)_secondaryVolume[3]);
   }
}
