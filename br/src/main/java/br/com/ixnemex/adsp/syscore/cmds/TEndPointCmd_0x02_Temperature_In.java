/*
 * Decodes the temperature command (0x02) and builds one locally through createOut. createOut
 * writes the packet, skips the command id and parses the rest with the same constructor used for
 * received packets. The temperature travels as an int in hundredths of a degree.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x02_Temperature_In extends TEndPointCmd_0x00_In {
  
  public static TEndPointCmd_0x02_Temperature_In createIn(TXStreamReader reader_) throws IOException
  {
    return new TEndPointCmd_0x02_Temperature_In(reader_);
  }
  
  public static TEndPointCmd_0x02_Temperature_In createOut(float temp) throws IOException
  {
    TXStreamWriter writer = TXStreamWriter.create();
    
    writer.writeByte((byte) ECmdType.TEMPERATURE_0x02.getCmdId());
    // The protocol byte is always 1 here.
    writer.writeByte((byte) 1);
    
    // Truncates to hundredths: 23.456 becomes 2345, which the constructor reads back as 23.45.
    writer.writeInt((int) (temp * 100));
    
    TXStreamReader reader = TXStreamReader.create(false, writer.getByteArray());
    
    // Skips the command id so the constructor starts where it would for a received packet.
    reader.readByte();

    return new TEndPointCmd_0x02_Temperature_In(reader);
  }
  
  private float _temperature;
  
  protected TEndPointCmd_0x02_Temperature_In(TXStreamReader reader_) throws IOException {
    super(ECmdType.TEMPERATURE_0x02, reader_);
    
    // Dividing by 100f restores degrees; -150 becomes -1.5.
    _temperature = _sr.readInt() / 100f;
  }

  @Override
  public String toString() {
    return "Temp: " + _temperature + "\u00baC";
  }
  
  public float getTemperature() {
    return _temperature;
  }
  
}
