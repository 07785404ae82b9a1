/*
 * One-shot HTTP/1.0 GET client built on TXTCPClient that streams the raw response bytes, headers
 * included, into a caller-supplied OutputStream. The operation state moves from none to get when
 * get() starts a connect, to get-result once the request is sent, and back to none on disconnect.
 * The timeout and failure paths pass through cancel. onGet reports the outcome: OK when the server
 * closes after a response, CANTCONNECT or ERROR when the timeout or a failure occurs first. Only
 * one request can be in flight per instance.
 */
package x.etc.io.socket.tcp.http;

import java.io.IOException;
import java.io.OutputStream;

import x.etc.io.socket.tcp.TXTCP;
import x.etc.io.socket.tcp.TXTCPClient;
import x.etc.lib;
import x.etc.timer.TXTimer;

public abstract class TXHTTP extends TXTCPClient {

    static {
        lib.classBeginInit(TXHTTP.class);
        lib.classEndInit(TXHTTP.class);
    }
    //<editor-fold defaultstate="collapsed" desc="Defines">
    private enum TXHTTPOperation {

        httpNONE,
        httpGET,
        httpGETRESULT,
        httpCANCEL
    }

    ;

    public enum TXHTTPGetResult {

        getOK,
        getCANTCONNECT,
        getERROR
    }
    //</editor-fold>
    ////////////////////////////////////////////////////////////////////////////
    //<editor-fold defaultstate="collapsed" desc="Vars">
    private final TXTimer _timeout;
    private TXHTTPOperation _op = TXHTTPOperation.httpNONE;
    private OutputStream _os;
    private String _remotefilename;
    //</editor-fold>

    public TXHTTP(final TXTCP tcp_) {
        super(tcp_);
        setPort( 80 );

        //<editor-fold defaultstate="collapsed" desc="Initialization">
        _timeout = new TXTimer( 15000 ) {

            @Override
            public void run() {
                // Timeout expiry is treated as an error in whichever state the request is in.
                error();
            }
        };
        //</editor-fold>
    }

    public final boolean isActive() {
        return ((_op == TXHTTPOperation.httpGET) || (_op == TXHTTPOperation.httpGETRESULT));
    }

    //<editor-fold defaultstate="collapsed" desc="Close">
    private void error() {
        _timeout.stop();
        // Which result is reported depends on the state: still connecting gives CANTCONNECT,
        // waiting for the response gives ERROR. In the none or cancel state, no callback fires.
        switch (_op) {
            case httpGET:
                onGet(TXHTTPGetResult.getCANTCONNECT);
                break;
            case httpGETRESULT:
                onGet(TXHTTPGetResult.getERROR);
                break;
        }
        cancel();
    }

    public synchronized void cancel() {
        _timeout.stop();
        // Closes only once. A second cancel, or a cancel while nothing is active, just stops the
        // timer.
        if ((_op != TXHTTPOperation.httpNONE) && (_op != TXHTTPOperation.httpCANCEL)) {
            _op = TXHTTPOperation.httpCANCEL;
            close( "HttpCancel" );
        }
    }

    public synchronized boolean get(String remotefilename, OutputStream os) {
        // Refuses a new request unless the state is none, which includes a pending cancel. The
        // caller gets false and nothing is sent.
        if (_op == TXHTTPOperation.httpNONE) {
            _remotefilename = remotefilename;
            _op = TXHTTPOperation.httpGET;

            _os = os;

            connect();
            return true;
        }
        return false;
    }
    //</editor-fold>

    ////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onDataAvailable(byte[] data, int len_) {
        if (isActive()) {
            try {
                // Each received chunk is copied straight to the stream. A write failure aborts the
                // transfer through error().
                _os.write(data, 0, len_);
            } catch (IOException ex) {
                error();
            }
        }
    }

    @Override
    protected final synchronized void onConnect() {
        switch (_op) {
            case httpGET:
                _timeout.start();
                _op = TXHTTPOperation.httpGETRESULT;
                // For example, get("/a.txt", os) on host "h" sends "GET /a.txt HTTP/1.0\r\nHost:
                // h\r\n\r\n". With HTTP/1.0 the server closes the connection after the reply, and
                // that close marks completion.
                String cmd = "GET " + _remotefilename + " HTTP/1.0\r\n"
                        + "Host: " + getHost() + "\r\n\r\n";
                send(cmd.getBytes());
                break;
        }
    }

    @Override
    protected void onCantConnect() {
        error();
    }

    @Override
    protected void onDisconnect() {
        _timeout.stop();

        // A close while the response is awaited counts as success. Any state is then reset to
        // none, so get() can be called again.
        switch (_op) {
            case httpGETRESULT:
                onGet( TXHTTPGetResult.getOK );
                break;
        }

        _op = TXHTTPOperation.httpNONE;
    }

    ////////////////////////////////////////////////////////////////////////////
    protected abstract void onGet(TXHTTPGetResult result);
}
