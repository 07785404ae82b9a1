/*
 * Decodes the protection command (0x04), carrying one protection byte. createOut builds the bytes
 * with protocol 1, drops the command id and feeds the rest to the constructor, so built and
 * received packets parse the same way.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x04_Protection_In extends TEndPointCmd_0x00_In {
  
  public static TEndPointCmd_0x04_Protection_In createIn(TXStreamReader reader_) throws IOException
  {
    return new TEndPointCmd_0x04_Protection_In(reader_);
  }
  
  public static TEndPointCmd_0x04_Protection_In createOut(byte protection_) throws IOException
  {
    final TXStreamWriter writer = TXStreamWriter.create();
    
    writer.writeByte((byte) ECmdType.PROTECTION_0x04.getCmdId());
    writer.writeByte((byte) 1);
    
    // Written as a raw byte; the constructor reads it unsigned, so (byte) -1 comes back as 255.
    writer.writeByte(protection_);
    
    final TXStreamReader reader = TXStreamReader.create(false, writer.getByteArray());
    
    // Skips the command id so parsing begins at the protocol byte.
    reader.readByte();

    return new TEndPointCmd_0x04_Protection_In(reader);
  }
  
  private int _protection;
  
  protected TEndPointCmd_0x04_Protection_In(TXStreamReader reader_) throws IOException {
    super(ECmdType.PROTECTION_0x04, reader_);
    
    // Stored as 0–255.
    _protection = _sr.readUByte();
  }

  @Override
  public String toString() {
    return "Protection: " + _protection;
  }
  
  public int getProtection() {
    return _protection;
  }
  
}
