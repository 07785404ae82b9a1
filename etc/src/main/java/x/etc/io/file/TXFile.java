package x.etc.io.file;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import x.etc.lib;

/**
 * Classe TXFile
 * <p>
 * Manipula arquivos sem exceptions.
 * 
 */
public final class TXFile implements AutoCloseable
{

  private File _file;
  private FileChannel _channel;
  private String _mode;

  static
  {
    lib.classBeginInit(TXFile.class);
    lib.classEndInit(TXFile.class);
  }
  
  @Override
  public String toString()
  {
    return "TXFile " + _file.getAbsolutePath();
  }
  
  
  /**
   * Cria a instância com nome de arquivo vazio.
   * 
   */
  public TXFile()
  {
    this("");
  }
  
  /**
   * Cria a instância usando o arquivo indicado.
   * @param fn 
   */
  public TXFile(String fn)
  {
    _file = new File(fn);
    _channel = null;
    _mode = "rw";
  }

  /**
   * Cria um novo arquivo, opcionalmente apagando o já existente.
   *
   * @param deletefirst deleta o arquivo se já existir.
   * @param append_ deixa o cursor no final.
   * @return true se ok
   */
  public boolean create(boolean deletefirst, boolean append_)
  {
    if (deletefirst)
    {
      delete();
    }
    try
    {
      _file.createNewFile();
    }
    catch (Exception e)
    {
    }
    return open(append_);
  }

  /**
   * Abre o arquivo para leitura e escrita.
   *
   * @param append_ deixa o cursor no final.
   * @return true se conseguiu criar um canal de acesso
   */
  public boolean open(boolean append_)
  {
    close();
    try
    {
      if (!exists())
        return false;
      RandomAccessFile raf = new RandomAccessFile(_file, _mode);
      _channel = raf.getChannel();
      if (append_)
        position(size());
      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  /**
   * O canal está aberto.
   *
   * @return true ou false
   */
  public boolean isOpen()
  {
    return _channel != null && _channel.isOpen();
  }

  /**
   * Fecha o arquivo.
   */
  @Override
  public void close()
  {
    if (isOpen())
    {
      try
      {
        _channel.close();
      } catch (IOException ex_)
      {
        lib.unhandledException("txfile.close",ex_);
      }
      finally
      {
        _channel = null;
      }
    }
  }

  /**
   * Tamanho do arquivo.
   *
   * @return -1 se erro
   */
  public long size()
  {
    try
    {
      return _file.length();
    }
    catch (Exception ex)
    {
      return -1L;
    }
  }

  /**
   * Define a posição do cursor no arquivo.
   *
   * @param p nova posição
   * @return a nova posição
   */
  public long position(long p)
  {
    try
    {
      return _channel.position(p).position();
    } catch (IOException ex)
    {
      return -1L;
      }
  }

  /**
   * Retorna a posição do cursor no arquivo.
   *
   * @return retorna a posição, -1 se erro
   */
  public long position()
  {
    try
    {
      return _channel.position();
    } catch (IOException ex)
    {
      return -1L;
      }
  }

  /**
   * Escreve um byte no arquivo.
   *
   * @param b_ byte a ser escrito
   * @return true ou false para erro
   */
  public boolean write(byte b_)
  {
    byte b[] = new byte[1];
    b[0] = b_;
    return write(b, 0, 1);
  }

  /**
   * Escreve um array no arquivo.
   *
   * @param data dados
   * @return true ou false para erro
   */
  public boolean write(byte[] data)
  {
    return write(data, 0, data.length);
  }

  /**
   * Escreve um array no arquivo.
   *
   * @param data dados
   * @param offset posição do dado
   * @param len tamanho a ser escrito
   * @return true ou false para erro
   */
  public boolean write(byte[] data, int offset, int len)
  {
    return write(ByteBuffer.wrap(data, offset, len));
  }

  /**
   * Escreve o conteúdo de um ByteBuffer no arquivo.
   *
   * @param data dados
   * @return true ou false se erro
   */
  public boolean write(ByteBuffer data)
  {
    if (isOpen())
    {
      try
      {
        while (data.hasRemaining())
        {
          _channel.write(data);
        }
        return true;
      } catch (IOException ex)
      {
        return false;
        }
    }
    return false;
  }

  /**
   * Escreve um <CR> no arquivo.
   *
   * @return true ou false se erro
   */
  public boolean writeLn()
  {
    return write(lib.CR);
  }

  /**
   * Lê dados do arquivo para um array.
   *
   * @param data array para destino
   * @return true ou false se erro
   */
  public boolean read(byte[] data)
  {
    return read(data, 0, data.length);
  }

  /**
   * Lê dados do arquivo para um array.
   *
   * @param data array para destino
   * @param offset posição do dado
   * @param len tamanho para ler
   * @return true ou false se erro
   */
  public boolean read(byte[] data, int offset, int len)
  {
    return read(ByteBuffer.wrap(data, offset, len));
  }

  /**
   * Lê dados do arquivo para dados em um ByteBuffer
   *
   * @param data dados
   * @return true ou false se erro
   */
  public boolean read(ByteBuffer data)
  {
    if (isOpen())
    {
      try
      {
        int n;
        do
        {
          n = _channel.read(data);
        } while (n != -1 && data.hasRemaining());
        return true;
      } catch (IOException ex)
      {
        return false;
        }
    }
    return false;
  }

  /**
   * Lê dados do arquivo até encontrar um <LF> . Ignora <CR> .
   *
   * @param maxSize_ tamanho máximo a chamar para este método
   * @return array com os dados ou null se erro
   */
  public byte[] readLine(int maxSize_)
  {
    if (isOpen())
    {
      ByteBuffer _bbr = ByteBuffer.wrap(new byte[maxSize_]);
      boolean end;
      do
      {
        try
        {
          byte b[] = new byte[1];
          ByteBuffer bb = ByteBuffer.wrap(b);
          int n = _channel.read(bb);
          end = n < 1;
          if (!end)
          {
            end = b[0] == 0x0A;
            if (!end)
            {
              if (b[0] != 0x0D)
                _bbr.put(b[0]);
            }
          } else if (_bbr.position() == 0)
          {
            return null;
          }
        } catch (IOException | BufferOverflowException ex_)
        {
          return null;
        }
      } while (!end);
      byte[] r = new byte[_bbr.position()];
      System.arraycopy(_bbr.array(), 0, r, 0, r.length);
      return r;
    }
    return null;
  }

  /**
   * Lê dados do arquivo até encontrar um <LF> . Ignora <CR> . Tamanho máximo
   * 1024 caracteres.
   *
   * @return array com os dados ou null se erro
   */
  public byte[] readLine()
  {
    return readLine(1024);
  }

  /**
   * Lê o arquivo inteiro a partir da posição corrente no cursor.
   *
   * @return array com os dados
   */
  public byte[] readFile()
  {
    byte[] data = new byte[(int) size()];
    read(data);
    return data;
  }

  /**
   * Apaga o arquivo.
   *
   * @return true ou false se erro
   */
  public boolean delete()
  {
    close();
    try
    {
      return _file.delete();
    } catch (Exception ex)
    {
      return false;
    }
  }

  /**
   * Checa se o arquivo existe.
   *
   * @return true ou false
   */
  public boolean exists()
  {
    try
    {
      return _file.exists();
    } catch (Exception ex)
    {
      return false;
    }
  }

  /**
   * Retorna o path e nome do arquivo.
   *
   * @return "" se erro
   */
  public String getFileName()
  {
    try
    {
      return _file.getAbsolutePath();
    } catch (Exception ex)
    {
      return "";
    }
  }

  public void setFileName(String filename)
  {
    close();
    _file = new File(filename);
  }

  public File getFile()
  {
    return _file;
  }
  
  public void mkDirs()
  {
    _file.getParentFile().mkdirs();
  }

}
