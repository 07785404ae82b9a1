/*
 * Server-side peer that reports its own close back to the TXTCPServer that accepted it, so the
 * server can drop it from its peer lists.
 */
package x.etc.io.socket.tcp;

import x.etc.lib;

public abstract class TXTCPPeerClientForServer extends TXTCPPeerClient {

    static {
        lib.classBeginInit(TXTCPPeerClientForServer.class);
        lib.classEndInit(TXTCPPeerClientForServer.class);
    }
    private TXTCPServer _serverTCP = null;

    public TXTCPPeerClientForServer(final TXTCP tcp_) {
        super(tcp_);
    }

    public final TXTCPServer getServer() {
        return _serverTCP;
    }

    public final void setServer(final TXTCPServer server_) {
        _serverTCP = server_;
    }

    @Override
    protected void onCantConnect() {
    }

    @Override  //package
    void doOnClose() {
        super.doOnClose();
        // Runs after the base close handling and needs setServer to have been called first, which
        // TXTCPServer.channelAccept does before the peer is registered.
        _serverTCP.doOnPeerDisconnected(this);
    }


}
