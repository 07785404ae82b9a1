/*
 * Decodes the meter status command (0x06). It carries a channel count, three signed meter bytes
 * per channel (in, out, com), then one flag byte per channel. createOut builds such a packet from
 * per-channel arrays and numbers each channel's flag byte with its own index, then parses it with
 * the receiving constructor. getFullMetersStr renders every channel, marking a meter with "*" when
 * its bit in the channel's flag byte is set.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.lannozo.zlib.flaglist.TXFlagByte;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x06_MeterStat_In extends TEndPointCmd_0x00_In {

  public static TEndPointCmd_0x06_MeterStat_In createIn(TXStreamReader reader_, String deviceStr_) throws IOException {
    return new TEndPointCmd_0x06_MeterStat_In(reader_, deviceStr_);
  }
  
//------------------------------------------------------------------------------  
  
  public static TEndPointCmd_0x06_MeterStat_In createOut(byte[][] channels_) throws IOException {
    final TXStreamWriter sw = TXStreamWriter.create();  
    final int channelsLen = channels_.length;
    
    sw.writeByte((byte) ECmdType.METERSTAT_0x06.getCmdId());
	    
    sw.writeByte((byte) 1); // protocol
    
    // The channel count is the number of arrays, not their total length. Each array must hold
    // exactly three bytes to line up with the constructor's reads.
    sw.writeByte((byte) channelsLen);

    for (int i = 0; i < channels_.length; i++) {
      sw.writeByteArrayOnly(channels_[i]);
    }
    
    for (int i = 0; i < channelsLen; i++) {
      // Channel i gets flag value i. For example, channel 5 has flag 0b101, so its in and com
      // meters are marked.
      sw.writeByte((byte) i);
    }

    final TXStreamReader reader = TXStreamReader.create(false, sw.getByteArray());

    reader.readByte(); // cmdtype

    return new TEndPointCmd_0x06_MeterStat_In(reader, "OUT");
  }
  
//------------------------------------------------------------------------------  

  private final TXFlagByte[] _flag; //one flag per channel
  
  private int _channelCount;
  private int[] _meters;
  
//------------------------------------------------------------------------------  
   
  protected TEndPointCmd_0x06_MeterStat_In(TXStreamReader stream_, String deviceStr_) throws IOException {
    super(ECmdType.METERSTAT_0x06, stream_);
    
    _channelCount = _sr.readUByte();
    
    // Three slots per channel: index i*3 is in, i*3+1 is out, i*3+2 is com.
    _meters = new int[_channelCount * 3];
    _flag = new TXFlagByte[_channelCount];
    
    for (int i = 0; i < _channelCount; i++) {
      int n;
      byte vuIn_, vuOut, vuCom;
      
      vuIn_ = _sr.readByte();
      vuOut = _sr.readByte();
      vuCom = _sr.readByte();
      
      n = i * 3;
      
      _meters[n + 0] = vuIn_;
      _meters[n + 1] = vuOut;
      _meters[n + 2] = vuCom;
    }
    
    // All flag objects are created before any flag byte is read, so a read failure below still
    // leaves no null entries for getFullMetersStr.
    for (int i = 0; i < _channelCount; i++) {
      _flag[i] = new TXFlagByte();
    }
    
    try {
      byte readByte;
      
      for (int i = 0; i < _channelCount; i++) {
        readByte = stream_.readByte();
        
        _flag[i].setValue(readByte);
        _flag[i].updateStr();
      }      
    } 
    
    catch (IOException ex) {
      // The error is only logged and construction continues. Flags not yet read keep their freshly
      // constructed state.
      System.getLogger(TEndPointCmd_0x06_MeterStat_In.class.getName()).log(System.Logger.Level.ERROR, (String) null, ex);
    }
  }
  
//------------------------------------------------------------------------------  

  public String getFullMetersStr() {
    String fullChannel, fullLine;

    fullLine = "";
    
    for (int i = 0; i < _channelCount; i++) {
      int ch = i + 1;

      // Channels are shown from 1, padded to two digits: channel index 0 prints as "01".
      String chStr = ch < 10 ? "0" + ch : "" + ch;
      
      int n = i * 3;
      String vuIn_ = check(_meters[n + 0], _flag[i].isSetBit(2));
      String vuOut = check(_meters[n + 1], _flag[i].isSetBit(1));
      String vuCom = check(_meters[n + 2], _flag[i].isSetBit(0));
      
      // Example: flag 0b100 with meters 5, 10, 3 gives " 01[*05 .10 .03]".
      fullChannel = " " + chStr + "[" + vuIn_ + " " + vuOut + " " + vuCom + "]";
      
      fullLine += fullChannel;
    }
       
    return (fullLine);
  }
  
//------------------------------------------------------------------------------    

  private String check(int _meter_, boolean txFlagByte_) {
    // "*" when the bit is set, "." otherwise.
    String flag = txFlagByte_ ? "*" : ".";
    String m;
    
    // Pads to at least two characters: 5 becomes "05", while -3 and 123 are left as they are.
    for (m = "" + _meter_; m.length() < 2; ) {
      m = "0" + m;          
    }
    
    return (flag + m);
  }
  
}
