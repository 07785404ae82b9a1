/*
 * Connected-socket side of a peer. The selector thread reads bytes, and a copy of each read goes
 * to TXTCPProcessorThread for onDataAvailable. send() queues a copy in _dataList and registers the
 * peer, and needWrite() then adds OP_WRITE until channelWrite() has drained the queue. Every
 * access to _dataList is synchronized on it, because send() runs on other threads.
 */
package x.etc.io.socket.tcp;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.ArrayList;

import x.etc.lib;

public abstract class TXTCPPeerClient extends TXTCPPeer  
{

  private final ArrayList<ByteBuffer> _dataList;
  private final ArrayList<byte[]> _buffer = new ArrayList<>();
  private SocketChannel _socketChannel;
  private String _remoteIP;

  static
  {
    lib.classBeginInit(TXTCPPeerClient.class);
    lib.classEndInit(TXTCPPeerClient.class);
  }
  
  
  TXTCPPeerClient(TXTCP tcp_)
  {
    super(tcp_);
    _dataList = new ArrayList<>();
  }

  /**
   * The "null" text is cached too, so a value computed before the socket is connected stays in
   * place.
   */
  public final String getRemoteIP()
  {
    if (_remoteIP == null)
    {
      Socket s = (getSocketChannel() == null ? null : getSocketChannel().socket());
      _remoteIP = s == null || s.getRemoteSocketAddress() == null ? "null" : s.getRemoteSocketAddress().toString();
    }
    return _remoteIP;
  }

  public final long getRemoteIPint()
  {
    Socket s = (getSocketChannel().socket());
    return s == null || s.getRemoteSocketAddress() == null ? 0 : ByteBuffer.wrap((s.getInetAddress()).getAddress()).getInt() & 0xFFFFFFFFL;
  }

  /**
   * Called on the selector thread with TXTCP's shared 8192-byte buffer. clear() makes each read
   * start at index 0, which is why the copy below starts there. A read of -1 means end of stream
   * and closes the peer.
   */
  final void channelRead(ByteBuffer buffer_)
  {
    try
    {
      buffer_.clear();
      int len = getSocketChannel().read(buffer_);
      if (len == -1)
      {
        close("Channel read len = -1");
      }
      else
      {
        // The copy is needed because the shared buffer is overwritten by the next read before the
        // processor thread runs.
        byte data[] = new byte[len];
        System.arraycopy(buffer_.array(), 0, data, 0, len);
        TXTCPProcessorThread.getInstance().runLater(new Runnable()
        {

          @Override
          public String toString()
          {
            return "ChannelRead -> "+new String(data);
          }
          
          @Override
          public void run()
          {
            try
            {
              doOnDataAvailable(data, len);
            } catch (Throwable ex_)
            {
              // A handler failure closes the connection rather than only being logged.
              close("Exception onDataAvailable: " + ex_.getMessage());
              lib.unhandledException(ex_);
            }
          }

        });
      }
    } catch (IOException ex_)
    {
      close("Channel read IOException: " + ex_.getMessage());
      }
  }

  /**
   * Writes queued buffers in order and removes each one that is fully sent. It stops at the first
   * partial write and keeps that buffer with its advanced position, so the next writable event
   * resumes there. E.g. with three buffers and the second half-written, only the first is removed.
   */
  final void channelWrite()
  {
    try
    {
      ByteBuffer buf, buf_;
      boolean more;
      synchronized (_dataList)
      {
        more = !_dataList.isEmpty();
        while (more)
        {
          buf_ = _dataList.get(0);
          buf = buf_;
          getSocketChannel().write(buf);
          more = !buf.hasRemaining();
          if (more)
          {
            _dataList.remove(0);
            more = !_dataList.isEmpty();
          }

        }
      }
    }
    catch (IOException ex_)
    {
      lib.unhandledException("txtcppeerclient.channelwrite",ex_);
      close("ChannelWrite exception "+ex_.getMessage());
    }
  }

  /**
   * Send data to the remote peer
   *
   * @param data
   */
  public void send(byte[] data)
  {
    if (isPeerConnected())
    {
      try
      {
        // The copy lets the caller reuse its array right after send returns.
        byte wd[] = new byte[data.length];
        System.arraycopy(data, 0, wd, 0, data.length);
        synchronized (_dataList)
        {
          _dataList.add(ByteBuffer.wrap(wd));
        }
        // Registration wakes the selector so needWrite() is re-read and OP_WRITE is added.
        getTCP().register(this);
      } catch (Exception ex_)
      {
        lib.unhandledException("txtcppeerclient.send",ex_);
        close("SendBytes exception: " + ex_.getMessage());
      }
    }
  }

  void doOnDataAvailable(byte[] data, int len_)
  {
    onDataAvailable(data, len_);
  }

  protected abstract void onDataAvailable(byte[] data, int len_);
  

  @Override
  void doOnClose()
  {
    // Unsent data is dropped on close before onDisconnect runs.
    synchronized (_dataList)
    {
      _dataList.clear();
    }
    doOnDisconnect();
  }

  @Override
  final SocketChannel getSocketChannel()
  {
    return _socketChannel;
  }

  @Override
  final AbstractSelectableChannel getAbstractSelectableChannel()
  {
    return _socketChannel;
  }

  @Override
  final ServerSocketChannel getServerSocketChannel()
  {
    return null;
  }

  @Override
  boolean needAccept()
  {
    return false;
  }

  @Override
  boolean needConnect()
  {
    return false;
  }

  @Override
  boolean needRead()
  {
    return true;
  }

  @Override
  boolean needWrite()
  {
    synchronized (_dataList)
    {
      return _dataList.size() > 0;
    }
  }

  void setSocketChannel(SocketChannel socketChannel)
  {
    _socketChannel = socketChannel;
  }

}
