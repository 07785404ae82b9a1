/*
 * Decodes the meter command (0x05): a via number, then a length byte and that many signed meter
 * bytes. createOut concatenates per-channel byte arrays into one packet, skips the command id and
 * parses it with the receiving constructor. Callers either read meters one at a time with
 * getNextMeter, checking meterDataEnded, or take the whole array with getFullMeters. The two do
 * not affect each other.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public final class TEndPointCmd_0x05_Meter_In extends TEndPointCmd_0x00_In {
  
  public static TEndPointCmd_0x05_Meter_In createIn(TXStreamReader reader_, String deviceStr_) throws IOException {
    return new TEndPointCmd_0x05_Meter_In(reader_, deviceStr_);
  }
  
//------------------------------------------------------------------------------  
   
  public static TEndPointCmd_0x05_Meter_In createOut(int via_, byte[][] channels_) throws IOException
  {      
    final TXStreamWriter sw = TXStreamWriter.create();  
    // The total of all channel lengths becomes the single meter count.
    int channelsLen = 0;
    
    for (int i = 0; i < channels_.length; i++) {
      channelsLen += channels_[i].length;
    }
    
    final int meterLen = channelsLen;

    sw.writeByte((byte) ECmdType.METER_0x05.getCmdId());
	    
    sw.writeByte((byte) 1); // protocol

    sw.writeByte((byte) via_);

    // The count is written as one byte, so the total must stay within 0–255 to be read back
    // correctly.
    sw.writeByte((byte) meterLen);

    for (int i = 0; i < channels_.length; i++) {
      // The arrays are written back to back with no per-channel boundary; the receiver sees only
      // one flat list.
      sw.writeByteArrayOnly(channels_[i]);
    }

    final TXStreamReader reader = TXStreamReader.create(false, sw.getByteArray());

    // Leaves the reader at the protocol byte, as the constructor expects.
    reader.readByte(); // cmdtype

    return new TEndPointCmd_0x05_Meter_In(reader, "OUT");
  }
   
//------------------------------------------------------------------------------

  private final int _via;
  private int _len;
  private int[] _meters;

  /**
   * Cursor for getNextMeter, starting at 0. Nothing resets it.
   */
  private int _readPos;
   
//------------------------------------------------------------------------------  
  
  protected TEndPointCmd_0x05_Meter_In(TXStreamReader stream_, String deviceStr_) throws IOException {
    super(ECmdType.METER_0x05, stream_);
    
    _via = _sr.readUByte();
    // Read unsigned, so up to 255 meters.
    _len = _sr.readUByte();    

    _meters = new int[_len];
    
    for (int i = 0; i < _len; i++) {
      byte b;
      
      b = _sr.readByte();
      
      // Kept signed, so each meter is in -128..127.
      _meters[i] = b;
    }
  }
  
//------------------------------------------------------------------------------  

  public int getNextMeter() {
    // Advances the cursor one meter per call.
    if (_readPos < _len) {
      return _meters[_readPos++];
    }
    
    // A stored meter can itself be -1, so meterDataEnded is what tells the end apart from data.
    return -1;
  }
  
//------------------------------------------------------------------------------  
  
  public boolean meterDataEnded() {
    return _readPos >= _len;
  }
  
//------------------------------------------------------------------------------ 
  
  public int[] getFullMeters() {
    // This is the held array, complete regardless of the cursor position.
    return _meters;
  }
  
//------------------------------------------------------------------------------  
  
  public int getVia() {
    return _via;
  }
  
}
