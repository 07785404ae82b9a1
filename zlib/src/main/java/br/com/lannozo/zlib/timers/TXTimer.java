/*
 * Runs the abstract run() of each timer subclass from one shared daemon scheduler thread, either
 * on that thread or handed to TXProcessorVirtual.runLater. start() marks the timer enabled, calls
 * onStart and schedules a Task, and stop() cancels it and then calls onStop. Each Task keeps the
 * session number current when it was made. unschedule raises the timer's session, so a Task left
 * from an earlier start sees the mismatch and does not schedule itself again.
 */
package br.com.lannozo.zlib.timers;

import br.com.lannozo.zlib.TXProcessorVirtual;
import br.com.lannozo.zlib.logger.TXLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class TXTimer implements Runnable
{
    /**
     * Read at each schedule and after each run. True gives one-shot runs, each rescheduled
     * interval ms after run() returns; false gives a fixed-rate repeat.
     */
    public static boolean loosenedCalls = true;

    /**
     * One thread serves every timer, so a slow run() on it delays the others; as a daemon thread
     * it does not keep the JVM alive.
     */
    private static final ScheduledExecutorService _timerThread =
            Executors.newSingleThreadScheduledExecutor(
                    new ThreadFactory()
                    {
                        @Override
                        public Thread newThread(Runnable r)
                        {
                            Thread t = new Thread(r);
                            t.setDaemon(true);
                            return t;
                        }
                    });

    private final boolean _runvirtual;
    /**
     * -1 means no separate first delay, so the first run waits one interval.
     */
    private int _delay = -1;
    private int _interval;
    private boolean _enabled;
    private Task _task;
    /**
     * Raised by unschedule; a Task reschedules only while its own copy equals this value.
     */
    private int _session;

    public TXTimer(int delay_, int interval_, boolean virtual_)
    {
        _delay = delay_;
        _interval = interval_;
        _runvirtual = virtual_;
        _enabled = false;
    }

    public TXTimer(int interval_)
    {
        this(-1, interval_, true);
    }

    public TXTimer(int interval_, boolean runvirtual_)
    {
        this(-1, interval_, runvirtual_);
    }

    public TXTimer(int delay_, int interval_)
    {
        this(delay_, interval_, true);
    }

    /**
     * Shuts down the executor that every timer shares, not just this one.
     */
    public static void cancel()
    {
        _timerThread.shutdown();
    }

    @Override
    public abstract void run();

    public final synchronized void start()
    {
        if (!isEnabled())
        {
            _enabled = true;
            onStart();
            schedule();
        }
    }

    public final synchronized void stop()
    {
        if (isEnabled())
        {
            _enabled = false;
            unschedule();
            onStop();
        }
    }

    public final synchronized void setEnabled(boolean enabled_)
    {
        if (enabled_)
        {
            start();
        }
        else
        {
            stop();
        }
    }

    private void schedule()
    {
        unschedule();
        int d = getDelay();
        int i = getInterval();
        _task = new Task(this, _session);

        // With delay -1 and interval 500 the first run comes after 500 ms, and with delay 0 it
        // comes at once. Fixed-rate mode needs an interval above zero.
        if (loosenedCalls)
            _task._future =
                    _timerThread.schedule(_task, d > -1 ? d : i, TimeUnit.MILLISECONDS);
        else
            _task._future =
                    _timerThread.scheduleAtFixedRate(_task, d > -1 ? d : i, i,
                            TimeUnit.MILLISECONDS);
    }

    private void unschedule()
    {
        if (_task != null)
        {
            _session++;
            // Passing false lets a run in progress finish; the raised session then keeps it from
            // scheduling again.
            _task._future.cancel(false);
        }
        _task = null;
    }

    public final synchronized boolean isEnabled()
    {
        return _enabled;
    }

    public final synchronized void setDelay(int delay)
    {
        this._delay = delay;
    }

    public final synchronized int getDelay()
    {
        return _delay;
    }

    public final synchronized void setInterval(int interval)
    {
        this._interval = interval;
    }

    public final synchronized int getInterval()
    {
        return _interval;
    }

    public final synchronized boolean getRunVirtual()
    {
        return _runvirtual;
    }

    protected void onStart()
    {
    }

    protected void onStop()
    {
    }

    final private class Task implements Runnable
    {
        private final TXTimer _timer;
        private ScheduledFuture _future;
        private final int _session;

        Task(final TXTimer t, final int session)
        {
            _timer = t;
            _session = session;
        }

        @Override
        public void run()
        {
            if (_timer.getRunVirtual())
            {
                TXProcessorVirtual.runLater(() ->
                {
                    _timer.run();

                    synchronized (_timer)
                    {
                        // Checked under the timer's lock, as start and stop hold it, so a stop
                        // cannot fall between the check and the reschedule. Storing the new future
                        // lets unschedule cancel the latest one.
                        if (loosenedCalls && _timer.isEnabled() && _session == _timer._session)
                            _future =
                                    _timerThread.schedule(Task.this, _timer.getInterval(), TimeUnit.MILLISECONDS);
                    }
                });
            }
            else
            {
                try
                {
                    _timer.run();

                    synchronized (_timer)
                    {
                        if (loosenedCalls && _timer.isEnabled() && _session == _timer._session)
                            _future =
                                    _timerThread.schedule(Task.this, _timer.getInterval(), TimeUnit.MILLISECONDS);
                    }
                }
                catch (Exception e_)
                {
                    // Catching here keeps a fixed-rate repeat alive, since the executor runs a
                    // task that throws no further times.
                    TXLog.LogException("txtimer.task.run", e_);
                }

            }
        }
    }
}
