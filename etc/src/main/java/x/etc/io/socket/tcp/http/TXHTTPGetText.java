/*
 * Background daemon thread that downloads a text resource by URL on a repeating TXTimer schedule
 * and reports each attempt. The timer only raises a flag. The thread waits for that flag, fetches
 * the whole body line by line, and posts onSuccess with the text or onFailure with a running
 * failure count through lib.awtRun. Checks that are requested during a download merge into one
 * further check. terminate() wakes the thread and ends the loop after any download in progress.
 */
package x.etc.io.socket.tcp.http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

import x.etc.lib;
import x.etc.timer.TXTimer;

public abstract class TXHTTPGetText extends Thread {

    static {
        lib.classBeginInit(TXHTTPGetText.class);
        lib.classEndInit(TXHTTPGetText.class);
    }

    //<editor-fold defaultstate="collapsed" desc="Vars">
    private final TXTimer _timer;
    private final String _httpfile;
    private boolean _terminated;
    private boolean _check;
    private int _count;
    //</editor-fold>

    public TXHTTPGetText(String httpfile, int secondsToFirstCheck, int secondsBetweenChecks) {
        super();
        setName("TXHTTPGet");
        setDaemon(true);

        _httpfile = httpfile;

        // Seconds are converted by multiplying by 1000, so 5 and 60 give 5000 and 60000. Values
        // above about 2,147,483 seconds overflow int.
        _timer = new TXTimer(secondsToFirstCheck * 1000, secondsBetweenChecks * 1000, false) {

            @Override
            public void run() {
                checkNow();
            }
        };
    }

    @Override
    public void run() {
        _timer.start();

        while (_terminated == false) {

            synchronized (this ) {
                try {
                    // Re-checks both flags in a loop, so spurious wakeups do not start a download.
                    // An interrupt is reported, and the outer loop then waits again.
                    while ((_terminated == false) && (_check == false)) {
                        wait();
                    }
                } catch (InterruptedException ex_) {
                    lib.unhandledException( "txhttpgettext.run", ex_ );
                }
            }

            if (_terminated == false) {
                // Clearing the flag before the download lets a checkNow that arrives during the
                // fetch cause exactly one further fetch.
                _check = false;

                try {
                    URL url = URI.create(_httpfile).toURL();
                    BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                    String str;
                    final StringBuilder sb = new StringBuilder();
                    while ((str = in.readLine()) != null) {
                        // Lines are joined with "\n" and no trailing newline. Lines "a" and "b"
                        // give "a\nb", and an empty body gives "".
                        if( sb.length() > 0 ) { sb.append( "\n" ); }
                        sb.append( str );
                    }
                    in.close();

                    _count = 0;
                    lib.awtRun( new Runnable() {

                        @Override
                        public void run() {
                            onSuccess(sb.toString());
                        }
                    } );
                } catch (Exception ex) {
                    lib.awtRun( new Runnable() {

                        @Override
                        public void run() {
                            // The count grows inside the posted task. Three failures in a row
                            // report 1, 2, 3, and a success resets it to 0.
                            onFailure(++_count);
                        }
                    } );
                }
            }
        }
    }

    private synchronized void checkNow() {
        _check = true;
        notifyAll();
    }

    public synchronized void terminate() {
        _terminated = true;
        // Wakes a thread that is waiting so the loop sees the flag. A download already in progress
        // still finishes and reports.
        notifyAll();
    }

    ////////////////////////////////////////////////////////////////////////////
    protected abstract void onSuccess( String text );

    protected abstract void onFailure(int count);
}
