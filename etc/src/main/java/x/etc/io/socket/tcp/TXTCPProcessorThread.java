/*
 * A single shared worker thread loops until terminate() is called. On each pass it takes every
 * queued Runnable, runs it, then waits about one millisecond before the next pass. start() may be
 * called more than once, but only the first call starts the thread.
 */
package x.etc.io.socket.tcp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.lib;

public class TXTCPProcessorThread extends Thread {

    private final Object _lock = new Object();
    private boolean _terminated;
    private final ArrayList<Runnable> _runList = new ArrayList();
    private boolean _started;

    public static synchronized TXTCPProcessorThread getInstance(){
        return INSTANCE;
    }
    private static final TXTCPProcessorThread INSTANCE = new TXTCPProcessorThread();

    private TXTCPProcessorThread() {
        super();
        setName("TCPProcessorThread");
    }

    @Override
    public void run() {
        while( isTerminated() == false ){

            ArrayList<Runnable> clone;
            // Copies and clears the queue under the lock so that tasks run outside it and can
            // queue more work without deadlocking. Work queued during a pass runs on the next
            // pass.
            synchronized( _lock ){
                clone = (ArrayList<Runnable>) _runList.clone();
                _runList.clear();
            }

            Iterator<Runnable> i = clone.iterator();
            while( i.hasNext() ){
                Runnable next = i.next();
                next.run();
            }
            // Waits on this object's monitor. terminate() notifies that same monitor, so shutdown
            // does not wait out the timeout.
            aguarde();
        }
    }

    public synchronized boolean isTerminated() {
        return _terminated;
    }
    public synchronized void terminate() {
        _terminated = true;
        notifyAll();
    }
    

    private synchronized void aguarde() {
        try {
            wait(1);
        } catch (InterruptedException ex) {
            Logger.getLogger(TXTCPProcessorThread.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    void runLater( final Runnable runnable_ ) {
        // Hands the task to lib.awtRun, not to _runList, so it does not run on this thread's loop.
        lib.awtRun( runnable_ );
    }

    @Override
    public void start() {
        // Guards against the IllegalThreadStateException that Thread.start throws when called a
        // second time.
        if( _started == false ){
            super.start();
            _started = true;
        }
    }


    }
