/*
 * Carries the noise-generator reply: an address byte, a channel byte, a 16-bit volume and a
 * boolean enabled flag. createIn reads the fields in that order and write emits them in the same
 * order. A channel of -1 makes toString report the generator as disabled.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

@SuppressWarnings("PointlessArithmeticExpression")
public class TEndPointCmd_0x48_Noise_OutWithAck extends TEndPointCmd_0x00_OutWithAck {

  public static TEndPointCmd_0x48_Noise_OutWithAck createIn(int cmdNumber_, TXStreamReader reader_) throws IOException {
    @SuppressWarnings("unused") byte cmd = reader_.readByte(); // nao interessa...
    @SuppressWarnings("unused") byte ok = reader_.readByte(); // nao interessa...
    // The address is one signed byte, and write casts it back to a byte.
    int address_ = (int) reader_.readByte();
    byte channelNumber = reader_.readByte();
    short volume = reader_.readShort();
    boolean enabled = reader_.readBoolean();
    // The constructor takes the channel before the address, the reverse of the wire order, and
    // this call follows the constructor's order.
    return new TEndPointCmd_0x48_Noise_OutWithAck(cmdNumber_, channelNumber, address_, volume, enabled);
  }

  @Override
  public String toString() {
    if (_channel == -1) { // 0xFF lido como byte com sinal.
      return "Noise: Disabled";
    } else {
      // Volume is in tenths of a dB: volume 125 shows as "-12.5".
      return "Noise: Channel " + _channel + ", Volume -" + (_volume/10.0) + ", ACTIVE " + _enabled;
    }
  }

  private final int _channel;
  private final int _volume;
  private boolean _enabled;
  private int _address;

  public TEndPointCmd_0x48_Noise_OutWithAck(int n_, int channelNumber_, int address_, int volume_, boolean enabled_) {
    super(ECmdType._OK_NOISE_0x48, n_);
    _channel = channelNumber_;
    _address = address_;
    _volume = volume_;
    _enabled = enabled_;
  }

  @Override
  protected void write(TXStreamWriter sr_) throws IOException {
    sr_.writeByte((byte) this.getCmdType().getCmdId());// 0: cmd
    sr_.writeByte((byte) 1); // 1: ok = 1 - sempre sucess;
    sr_.writeByte((byte) _address);
    sr_.writeByte((byte) _channel);
    sr_.writeShort((short) (_volume));
    sr_.writeBoolean(_enabled);
  }
}
