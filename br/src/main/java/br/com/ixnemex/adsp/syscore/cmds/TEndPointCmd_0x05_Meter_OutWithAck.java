/*
 * Carries the meter on/off request (command 0x05) as an acknowledged outgoing command. write emits
 * the command id, protocol 1 and an active flag byte. createIn parses the same layout back by
 * skipping the first two bytes and reading the flag. The command number is passed to the base
 * class with the command type.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x05_Meter_OutWithAck extends TEndPointCmd_0x00_OutWithAck {
  
  private final boolean _active;
  
  public static TEndPointCmd_0x00_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException
  {
    // Skips the command id and the protocol byte, in the order write emits them.
    reader_.readByte();
    reader_.readByte();
    
    boolean active = reader_.readBoolean();
    
    return new TEndPointCmd_0x05_Meter_OutWithAck(cmdNumber_, active);
  }  
  
//------------------------------------------------------------------------------  

  @Override
  public String toString()  {
    return "MeterOut: Active: " + _active;
  }
  
//------------------------------------------------------------------------------  

  public TEndPointCmd_0x05_Meter_OutWithAck(int n_, boolean active_) {
    super(ECmdType.METER_0x05, n_);
    
    _active = active_;
  }

//------------------------------------------------------------------------------  
  
  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) getCmdType().getCmdId());
    
    // The protocol byte is always 1.
    sr_.writeByte((byte) 1);
    
    // Encoded as 1 for active, 0 for inactive.
    sr_.writeByte(_active ? (byte) 1 : (byte) 0);
  }
  
//------------------------------------------------------------------------------  

  public final boolean isActive() {
    return _active;
  }
  
}
