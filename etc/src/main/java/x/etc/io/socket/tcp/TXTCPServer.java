/*
 * Non-blocking TCP listener for a TXTCP instance. listen() binds a ServerSocketChannel and
 * registers the server, which reports itself as interested only in accept events. For each
 * accepted connection, channelAccept builds a peer through newPeer(), links it to this server and,
 * through lib.awtRun, records it, fires the connect hooks and registers it for I/O. Peers are kept
 * both in order of arrival and keyed by IP. A peer removes itself through doOnPeerDisconnected
 * when it closes.
 */
package x.etc.io.socket.tcp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import x.etc.lib;

public abstract class TXTCPServer<T extends TXTCPPeerClientForServer> extends TXTCPPeer {

    static {
        lib.classBeginInit(TXTCPServer.class);
        lib.classEndInit(TXTCPServer.class);
    }
    private final ArrayList<T> _peerListById;
    private final HashMap<String, T> _peerListByIP;

    private boolean _listening = false;
    private ServerSocketChannel _serverChannel;


    public TXTCPServer(final TXTCP tcp_) {
        super(tcp_);

        _peerListById = new ArrayList();
        _peerListByIP = new HashMap();
        _serverChannel = null;
    }

    ////////////////////////////////////////////////////////////////////////////
    protected abstract T newPeer();

    ////////////////////////////////////////////////////////////////////////////
    public final boolean listen() {
        if (isListening() == false) {
            try {
                _serverChannel = ServerSocketChannel.open();
                _serverChannel.configureBlocking( false );

                final InetAddress addr;
                if ((getHost() != null) && (getHost().length() != 0) && (getHost().equals("*") == false) && (getHost().equals("0.0.0.0") == false)) {
                    addr = InetAddress.getByName(getHost());
                } else {
                    addr = null;
                }

                final InetSocketAddress isa = new InetSocketAddress(addr, getPort());
                _serverChannel.socket().bind(isa);
                _listening = true;

                getTCP().register( this );

                doOnConnect();
            } catch (IOException ex_) {
                // On a failed open, bind or lookup, the partly opened channel is closed and
                // cleared so a later listen() can start over, and then the can't-connect hook
                // runs.
                lib.unhandledException("txtcpserver.listen", ex_);
                if (_serverChannel != null) {
                    try {
                        _serverChannel.close();
                    } catch (IOException closeEx_) {
                        lib.unhandledException("txtcpserver.listen.close", closeEx_);
                    }
                }
                _serverChannel = null;
                doOnCantConnect();
            }
        }
        // Returns true both when this call starts listening and when the server was already
        // listening.
        return isListening();
    }

    public final void closeConnections() {
        // Closes each peer while holding the same lock that doOnPeerConnected and
        // doOnPeerDisconnected use to change the lists.
        synchronized (_peerListById) {
            Iterator<T> i = _peerListById.iterator();
            while (i.hasNext()) {
                T peer = i.next();
                peer.close("TXTCP-CloseAllConnections requested");
            }
        }
    }

    //package
    final void channelAccept(final SelectionKey key) {
        try{
            // The accepted channel is set to no-delay and non-blocking before it is wrapped. If
            // accept returns null, the next call throws and the outer catch reports it.
            final SocketChannel channel = ((ServerSocketChannel) key.channel()).accept();
            channel.socket().setTcpNoDelay(true);
            channel.configureBlocking( false );

            final T peer = newPeer();
            peer.setServer( this );
            peer.setSocketChannel(channel);

            // Recording the peer and registering it with TXTCP happen later, in the task passed to
            // lib.awtRun. If onPeerConnected or the registration throws, the peer is closed with
            // the exception text as its reason.
            lib.awtRun(new Runnable() {
                @Override
                public void run() {
                    try{
                        doOnPeerConnected(peer);
                        
                        getTCP().register(peer);

                    }catch (Exception ex_ ){
                        peer.close("TXTCPServer channel accept, exception onPeerConnected: " + ex_.toString() );
                    }



                }
            });

            }catch (Exception ex_){
                lib.unhandledException("txtcpserver.channelaccept", ex_);
            }
    }


    @Override
    void doOnClose() {
        doOnDisconnect();
    }

    //package
    void doOnPeerConnected( final T peer ) {
        // Both collections change under one lock. Two peers with the same IP both stay in the
        // list, but the map keeps only the later one. When either of them disconnects, its IP key
        // is removed.
        synchronized (_peerListById) {
            _peerListById.add( peer );
            _peerListByIP.put( peer.getIP(), peer);
        }
        // The subclass hook runs before the peer's own doOnConnect. By then the peer can already
        // be found with getPeerByIP or getPeerByIndex.
        onPeerConnected( peer );
        peer.doOnConnect();
    }

    void doOnPeerDisconnected( final T peer ) {
        synchronized (_peerListById) {
            _peerListById.remove( peer );
            _peerListByIP.remove( peer.getIP() );
        }
        onPeerDisconnected( peer );
    }
    ////////////////////////////////////////////////////////////////////////////
    protected abstract void onPeerConnected( T peer );

    protected abstract void onPeerDisconnected( T peer );
    ////////////////////////////////////////////////////////////////////////////

    public final synchronized Iterator<T> getPeerList() {
        // Iterates over the live list, not a snapshot. Peers that connect or disconnect while the
        // iterator is in use change what it sees.
        return _peerListById.iterator();
    }

    public final synchronized T getPeerByIndex(final int i) {
        // Index 0 is the oldest connected peer still present. An index outside 0 to
        // getPeerCount()-1 throws IndexOutOfBoundsException.
        return _peerListById.get( i );
    }

    public final synchronized T getPeerByIP(final String ip_) {
        return _peerListByIP.get( ip_ );
    }

    public final synchronized int getPeerCount() {
        return _peerListById.size();
    }

    ////////////////////////////////////////////////////////////////////////////
    public final boolean isListening() {
        return _listening;
    }

    @Override  //package
    void doOnDisconnect() {
        super.doOnDisconnect();
        // Clears the flag after the base handling, so isListening() turns false and listen() can
        // bind again.
        _listening = false;
    }

    @Override   //package
    final AbstractSelectableChannel getAbstractSelectableChannel() {
        return _serverChannel;
    }

    @Override  //package
    final SocketChannel getSocketChannel() {
        // A listening server has no connected stream of its own, so only the server-channel
        // getters return a channel.
        return null;
    }

    @Override //package
    final ServerSocketChannel getServerSocketChannel() {
        return _serverChannel;
    }

    /**
     * The selector should only watch this channel for new connections. Connect, read and write all
     * report false below.
     */
    @Override //package
    boolean needAccept() {
        return true;
    }

    @Override //package
    boolean needConnect() {
        return false;
    }

    @Override //package
    boolean needRead() {
        return false;
    }

    @Override //package
    boolean needWrite() {
        return false;
    }


}
