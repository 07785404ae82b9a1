package x.etc.io.socket.tcp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.Iterator;

import x.etc.lib;

/**
 * Driver e pool de sockets TCP para cliente ou servidor TXTCP.java
 * <p>
 * Implementa um gerenciador de sockets TCP para servidor ou clientes,
 * utilizando a biblioteca NIO do Java.
 * 
 */
public final class TXTCP extends Thread
{

  private final ByteBuffer _readBuffer;
  private final Selector _selector;
  private final ArrayList<TXTCPPeer> _peerOps;
  private final ArrayList<TXTCPPeer> _peerCancel;
  private boolean _terminated;

  static
  {
    lib.classBeginInit(TXTCP.class);
    lib.classEndInit(TXTCP.class);
  }
  
  
  /**
   * Tenta conncetar num servidor na mesma máquina para ver se a porta TCP está
   * aberta.
   * @param port_
   * @return sucesso
   */
  public static boolean isTCPPortOpen(int port_)
  {
    return isTCPPortOpen("127.0.0.1", port_, 300);
  }
  
  /**
   * Verifica se uma porta está aberta num host.
   * @param host_
   * @param port_
   * @param timeoutMillis_
   * @return sucesso
   */
  public static boolean isTCPPortOpen(String host_, int port_, int timeoutMillis_) 
  {
        if (port_ < 1 || port_ > 65535)
        {
            throw new IllegalArgumentException("Porta TCP inválida: " + port_);
        }

        try (Socket socket = new Socket())
        {
            socket.connect(new InetSocketAddress(host_, port_), timeoutMillis_);
            return true;
        } catch (IOException e_)
        {
            return false;
        }
    }
     
  
  
  private TXTCP()
  {
    setDaemon(true);
    setName("TXTCP");
    _readBuffer = ByteBuffer.allocate(8192);
    _peerOps = new ArrayList<>();
    _peerCancel = new ArrayList<>();
    Selector selector;
    try
    {
      selector = SelectorProvider.provider().openSelector();
    } catch (IOException ex_)
    {
      selector = null;
      lib.unhandledException("TXTCP error: no selector",ex_);
    }
    _selector = selector;
    _terminated = _selector == null;
  }

  /**
   * Cria uma instância e a inicia. Também inicia o gerenciador de leitura
   * TXTCPProcessorThread.java
   *
   * @return a instância criada
   */
  public static TXTCP create()
  {
    TXTCP t = new TXTCP();
    t.start();
    TXTCPProcessorThread.getInstance().start();
    return t;
  }

  @Override
  public void run()
  {
    try
    {
      while (!isTerminated() && _selector.isOpen())
      {
        try
        {
          synchronized (this)
          {
            // fecha e remove peers deletados
            for (TXTCPPeer peer : _peerCancel)
            {
              AbstractSelectableChannel asc = peer.getAbstractSelectableChannel();
              if (asc != null)
              {
                SelectionKey key = asc.keyFor(_selector);
                if (key != null)
                {
                  key.cancel();
                }
              }
            }
            _peerCancel.clear();
            // vê quais peers estão conectados, necessitam conexão, registra com o selector
            for (TXTCPPeer peer : _peerOps)
            {
              try
              {
                AbstractSelectableChannel asc = peer.getAbstractSelectableChannel();
                if (asc != null)
                {
                  if (asc.isOpen())
                  {
                    int ops;
                    if (peer.needAccept())
                    {
                      ops = SelectionKey.OP_ACCEPT;
                    }
                    else if (peer.needConnect())
                    {
                      ops = SelectionKey.OP_CONNECT;
                    }
                    else
                    {
                      ops = (peer.needWrite()) ? SelectionKey.OP_WRITE | SelectionKey.OP_READ : (peer.needRead() ? SelectionKey.OP_READ : 0);
                    }
                    asc.register(_selector, ops, peer);
                  }
                  else
                  {
                    _peerCancel.add(peer);
                  }
                }
              }
              catch (Exception e)
              {
                _peerCancel.add(peer);
              }
            }
            _peerOps.clear();
          }
          _selector.select(1); // 1 ms
          synchronized (this)
          {
            Iterator keys = _selector.selectedKeys().iterator();
            while (keys.hasNext())
            {
              try {
                SelectionKey key = (SelectionKey) keys.next();
                keys.remove();
                if (key.isValid())
                {
                  TXTCPPeer peer = (TXTCPPeer) key.attachment();
                  if (key.isAcceptable())
                  {
                    ((TXTCPServer) peer).channelAccept(key);
                  }
                  else
                  {
                    if (key.isConnectable())
                    {
                      ((TXTCPClient) peer).channelFinishConnection();
                    }
                    else
                    {
                      if (key.isReadable())
                      {
                        ((TXTCPPeerClient) peer).channelRead(_readBuffer);
                      }
                      if (key.isWritable())
                      {
                        ((TXTCPPeerClient) peer).channelWrite();
                      }
                    }
                  }
                  register(peer);
                }
              }
              catch (CancelledKeyException e)
              {
              }
              catch (Exception e)
              {
                lib.unhandledException("TCP selector key error", e);
              }
            }
          }
        }
        catch (Exception e)
        {
          lib.unhandledException("TXTCP error selector loop error", e);
        }
      }
      // fecha o selector
      if (_selector != null)
      {
        _selector.close();
      }
    }
    catch (IOException e)
    {
      lib.unhandledException("TXTCP main loop", e);
    }
  }

  /**
   * Termina o run e fecha o selector.
   */
  public synchronized void terminate()
  {
    _terminated = true;
    wakeup();
  }

  public synchronized boolean isTerminated()
  {
    return _terminated;
  }

  /**
   * Acorda o selector para ele efetuar as últimas operações de registro de
   * peers.
   */
  public synchronized void wakeup()
  {
    if (_selector != null)
    {
      _selector.wakeup();
    }
  }

  /**
   * Registra os eventos do peer que vieram de outras threads.
   *
   * @param peer_ instância do peer
   */
  public synchronized void register(TXTCPPeer peer_)
  {
    _peerOps.add(peer_);
    wakeup();
  }

  /**
   * Registra o peer para ser cancelado.
   *
   * @param peer_ instância do peer
   */
  public synchronized void cancel(TXTCPPeer peer_)
  {
    _peerCancel.add(peer_);
    wakeup();
  }

}
