package x.etc.io.protocol;

import java.io.IOException;

import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

/**
 * Classe base para geração de payloads TXPayloadWriter.java
 * <p>
 * O tipo de payload é indicado pelo tamanho do mesmo:<br>
 * tamanho 1: payload tipo 1 - 1 byte de tamanho.<br>
 * tamanho 2: payload tipo 2 - 2 bytes de tamanho.<br>
 * outros tamanhos: payload tipo 4 - 4 bytes de tamanho.<br>
 *
 */
public abstract class TXPayloadWriter
{

  private final TXStreamWriter _sr;
  private final byte _type;
  private byte[] _payload;

  static
  {
    lib.classBeginInit(TXPayloadWriter.class);
    lib.classEndInit(TXPayloadWriter.class);
  }
  
  
  public TXPayloadWriter(int size)
  {
    _sr = TXStreamWriter.create(true);
    _type = (size >= 1 && size <= 2)?(byte)('0' + size):(byte)'4';
    
    try
    {
      _sr.writeByte(_type);
      switch (_type)
      {
        case '1':
          _sr.writeByte((byte) 0);
          _sr.writeByte((byte) 0);
          break;
        case '2':
          _sr.writeShort((short) 0);
          _sr.writeShort((short) 0);
          break;
        default:
          _sr.writeInt(0);
          _sr.writeInt(0);
          break;
      }
      _sr.writeByte(_type);
    } catch (IOException ex_)
    {
      lib.unhandledException("playload writer error",ex_);
    }
  }

  public final byte[] getPayload()
  {
    if (_payload == null)
    {
      try
      {
        write(_sr);
      } catch (Exception ex_)
      {
        lib.unhandledException("payload writer error",ex_);
      }
      _payload = _sr.getByteArray();
      // atualiza o tamanho
      switch (_type)
      {
        case '1':
          _payload[1] = (byte) (_payload.length - 4);
          _payload[2] = (byte) ~(_payload.length - 4);
          break;
        case '2':
          lib.shortToArray((short) (_payload.length - 6), _payload, 1, true);
          lib.shortToArray((short) ~(_payload.length - 6), _payload, 3, true);
          break;
        default:
          lib.intToArray(_payload.length - 10, _payload, 1, true);
          lib.intToArray(~(_payload.length - 10), _payload, 5, true);
          break;
      }
    }
    return _payload;
  }

  /**
   * Método para fazer a escrita no stream.
   *
   * @param writer
   * @throws Exception
   */
  protected abstract void write(TXStreamWriter writer) throws Exception;

}
