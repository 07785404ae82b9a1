/*
 * Decodes the button command (0x03), whose payload is a single button-type byte. createOut writes
 * a packet with protocol 1, skips the command id and parses it back through the same constructor
 * used for received data.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x03_Button_In extends TEndPointCmd_0x00_In {
  
  public static TEndPointCmd_0x03_Button_In createIn(TXStreamReader reader_) throws IOException
  {
    return new TEndPointCmd_0x03_Button_In(reader_);
  }
  
  public static TEndPointCmd_0x03_Button_In createOut(int buttonType_) throws IOException
  {
    TXStreamWriter writer = TXStreamWriter.create();
    
    writer.writeByte((byte) ECmdType.BUTTON_0x03.getCmdId());
    writer.writeByte((byte) 1);
    
    // Only the low 8 bits survive: 300 is sent as 44.
    writer.writeByte((byte) buttonType_);
    
    TXStreamReader reader = TXStreamReader.create(false, writer.getByteArray());
    
    // Command id consumed; the constructor expects to start at the protocol byte.
    reader.readByte();

    return new TEndPointCmd_0x03_Button_In(reader);
  }
  
  private int _type;
  
  protected TEndPointCmd_0x03_Button_In(TXStreamReader reader_) throws IOException {
    super(ECmdType.BUTTON_0x03, reader_);
    
    // Read unsigned, so the type is always 0–255.
    _type = _sr.readUByte();
  }

  @Override
  public String toString() {
    return "Button: " + _type;
  }
  
  public int getType() {
    return _type;
  }
  
}
