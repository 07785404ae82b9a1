package x.etc.io.protocol;

import x.etc.lib;

/**
 * Leitor de Payload TXPayloadReader
 * <p>
 * Lê um stream de bytes quebrado por uma camada inferior em payloads.
 * 
 */
public abstract class TXPayloadReader
{

  private byte[] _data;

  static
  {
    lib.classBeginInit(TXPayloadReader.class);
    lib.classEndInit(TXPayloadReader.class);
  }
  
  
  /**
   * Adiciona dados e executa quando acumula um bloco ok
   * @param data_
   * @return false se o data for inconsistente ou o handler falhar.
   */
  public boolean add(byte[] data_)
  {
    if (data_.length > 0)
    {
      boolean ok;

      if (_data == null)
      {
        _data = data_;
      }
      else
      {
        byte[] old = _data;
        _data = new byte[old.length + data_.length];
        System.arraycopy(old, 0, _data, 0, old.length);
        System.arraycopy(data_, 0, _data, old.length, data_.length);
      }
      do
      {
        int pos = 0;
        int len = 0;
        ok = false;
        // checa se temos um byte valido
        switch (_data[0])
        {
          case '1':
            // verificar se já temos o cabeçalho completo
            if (_data.length >= 4)
            {
              len = _data[1] & 0xFF; // tamanho do payload
              ok = _data[2] == ~_data[1];
              if (!ok)
              {
                return false;
              }
              pos = 4;
            }
            break;
          case '2':
            // verificar se já temos o cabeçalho completo
            if (_data.length >= 6)
            {
              len = lib.arrayToShort(_data, 1, true) & 0xFFFF; // tamanho do payload
              ok = lib.arrayToShort(_data, 3, true) == ~((short) len);
              if (!ok)
              {
                return false;
              }
              pos = 6;
            }
            break;
          case '4':
            // verificar se já temos o cabeçalho completo
            if (_data.length >= 10)
            {
              len = lib.arrayToInt(_data, 1, true); // tamanho do payload
              ok = lib.arrayToInt(_data, 5, true) == ~len;
              if (!ok)
              {
                return false;
              }
              if (len < 0 || len > Integer.MAX_VALUE - 10)
              {
                return false;
              }
              pos = 10;
            }
            break;
          default:
            return false;
        }
        int payloadend = pos + len;

        ok = ok && (_data.length >= payloadend);
        if (ok)
        {
          // pega o dado, chama o método e remove do _data
          byte payload[] = new byte[len];
          System.arraycopy(_data, pos, payload, 0, len);
          try
          {
            execute(payload);
          } catch (Exception ex_)
          {
            lib.unhandledException("payload handler error",ex_);
            return false;
          }
          if (_data.length > payloadend)
          {
            byte[] old = _data;
            _data = new byte[_data.length - payloadend];
            System.arraycopy(old, payloadend, _data, 0, _data.length);
          } else
          {
            _data = null;
          }
        }
      } while (ok && _data != null);
    }
    return true;
  }

  protected abstract void execute(byte[] data);

}
