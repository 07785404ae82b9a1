/*
 * Opens a non-blocking outgoing TCP connection and tracks whether it is connecting or connected.
 * connect() opens the channel and queues the client with TXTCP; while _connecting is true,
 * needConnect() makes the selector thread wait for connect readiness and call
 * channelFinishConnection(). That method sets the flags and, through lib.awtRun, calls doOnConnect
 * and registers the client again. Failures clear _connecting and report through doOnCantConnect.
 */
package x.etc.io.socket.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import x.etc.lib;

/**
 * Cliente TCP TXTCPClient
 * <p>
 * Gerencia o cliente TCP.
 * 
 */
public abstract class TXTCPClient extends TXTCPPeerClient  
  {

  private boolean _connected;
  private boolean _connecting;

  static
  {
    lib.classBeginInit(TXTCPClient.class);
    lib.classEndInit(TXTCPClient.class);
  }
  
  public TXTCPClient(TXTCP tcp)
  {
    super(tcp);
    _connected = false;
    _connecting = false;
  }

  public final void connect()
  {
    // A call made while a connection is pending or already up does nothing.
    if (!(isConnected())&&(!isConnecting()))
    {
      try
      {
        _connecting = true;
        setSocketChannel(SocketChannel.open());
        getSocketChannel().configureBlocking(false);
        getSocketChannel().socket().setTcpNoDelay(true);
        InetSocketAddress ia = new InetSocketAddress(InetAddress.getByName(getHost()), getPort());
        if (getSocketChannel().connect(ia))
        {
        }
        // Registration hands the client to the selector thread, which picks OP_CONNECT because
        // needConnect() returns _connecting.
        getTCP().register(this);
      } catch (IOException ex_)
      {
        lib.unhandledException("txtcpclient.connect",ex_);
        lib.awtRun(() ->
        {
          _connecting = false;
          doOnCantConnect();
        });
      }
    }
  }

  /**
   * Runs on the TXTCP selector thread when the key is connectable. If finishConnect() returns
   * false, the flags stay unchanged, and the selector's own re-registration keeps waiting for
   * connect readiness.
   */
  final void channelFinishConnection()
  {
    try
    {
      if (getSocketChannel().finishConnect())
      {
        _connecting = false;
        _connected = true;
        TXTCPClient _this_ = this;
        lib.awtRun(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              doOnConnect();
              // needConnect() is now false, so this registration switches the selector to read and
              // write interest.
              getTCP().register(_this_);
            }
            catch (Exception ex_)
            {
              close(ex_.toString());
              System.err.println("Connection closed by exception ex_"+ex_.toString());
            }
          }

        });
      }
    }
    catch (IOException e_)
    {
      _connecting = false;
      doOnCantConnect();
    }
  }

  public final boolean isConnected()
  {
    return _connected;
  }

  public final boolean isConnecting()
  {
    return _connecting;
  }

  @Override
  boolean needConnect()
  {
    return _connecting;
  }

  @Override
  void doOnClose()
  {
    // Clearing the channel and _connected lets a later connect() open a fresh socket.
    setSocketChannel(null);
    _connected = false;
    super.doOnClose();
  }

}
