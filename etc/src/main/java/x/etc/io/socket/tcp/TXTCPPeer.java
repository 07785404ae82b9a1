/*
 * Base of the TCP endpoints driven by a TXTCP instance. It holds host, port, connection time and a
 * cached IP, and it declares the need* queries that the selector thread uses to choose interest
 * ops. doOnConnect marks the peer connected, stamps the time, then calls afterCreate followed by
 * onConnect. close() clears the flag at once and defers key cancellation, channel close and
 * doOnClose to a task passed to lib.awtRun.
 */
package x.etc.io.socket.tcp;

import java.io.IOException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

import x.etc.data.TXDateTime;
import x.etc.lib;

/**
 * Gerenciador de peer TXTCPPeer
 * <p>
 * Manipula o acesso TCP via conector TXTCP .
 * <p>
 * 
 */
public abstract class TXTCPPeer
{

  private final TXTCP _tcp;
  private String _host;
  private int _port;
  private TXDateTime _dtcon;
  private boolean _peerConnected;
  private String _hostip;

  static
  {
    lib.classBeginInit(TXTCPPeer.class);
    lib.classEndInit(TXTCPPeer.class);
  }
  
   
  TXTCPPeer(TXTCP tcp_)
  {
    _tcp = tcp_;
  }

  /**
   * Only the first call after doOnConnect has any effect, because the flag is cleared before the
   * task is queued.
   */
  public final void close(String closeReason_)
  {
    TXTCPPeer obj = this;
    if (_peerConnected)
    {
      _peerConnected = false;
      lib.awtRun(new Runnable()
      {
        @Override
        public void run()
        {
          // With no channel, the task neither closes anything nor calls doOnClose.
          if (getAbstractSelectableChannel() != null)
          {
            try
            {
              // Queued cancellation lets the selector thread cancel this peer's key on its next
              // loop.
              _tcp.cancel(obj);
              getAbstractSelectableChannel().close();
            } catch (IOException ex_)
            {
              lib.unhandledException("txtcppeer.close",ex_);
              }
            doOnClose();
          }
        }
      });
    }
  }

  protected final boolean isPeerConnected()
  {
    return _peerConnected;
  }

  abstract void doOnClose();

  void doOnConnect()
  {
    _peerConnected = true;
    _dtcon = TXDateTime.create();
    afterCreate();
    onConnect();
  }

  /**
   * Chamado na conexão, antes de onConnect.
   */
  protected void afterCreate()
  {
  }

  void doOnCantConnect()
  {
    onCantConnect();
  }

  void doOnDisconnect()
  {
    onDisconnect();
  }

  public final TXTCP getTCP()
  {
    return _tcp;
  }

  public final String getHost()
  {
    return _host;
  }

  /**
   * The current connection is closed first, so the new host takes effect on the next connect.
   */
  public final void setHost(String host)
  {
    close("hostChanged");
    _host = host;
  }

  public final int getPort()
  {
    return _port;
  }

  public final void setPort(int port)
  {
    close("portChanged");
    _port = port;
  }

  public final TXDateTime getDtcon()
  {
    return _dtcon;
  }

  /**
   * The IP is cached on the first call that finds a channel and is kept even if the channel later
   * changes.
   */
  public final String getIP()
  {
    if (_hostip == null)
    {
      if (getSocketChannel() != null)
      {
        _hostip = getSocketChannel().socket().getInetAddress().getHostAddress();
      }
    }
    return _hostip;
  }

  abstract AbstractSelectableChannel getAbstractSelectableChannel();

  abstract SocketChannel getSocketChannel();

  abstract ServerSocketChannel getServerSocketChannel();

  abstract boolean needAccept();

  abstract boolean needConnect();

  abstract boolean needRead();

  abstract boolean needWrite();

  protected abstract void onConnect();

  protected abstract void onCantConnect();

  protected abstract void onDisconnect();

}
