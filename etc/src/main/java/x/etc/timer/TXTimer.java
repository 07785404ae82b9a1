/*
 * Abstract repeating timer whose run() is invoked on one shared daemon scheduler thread or handed
 * to lib.awtRun. start() marks it enabled, calls onStart, then schedules a Task; stop() cancels
 * the Task and calls onStop. The first run waits delay milliseconds, or the interval when delay is
 * -1. All instances share the static executor, so cancel() stops scheduling for every timer.
 */
package x.etc.timer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import x.etc.lib;

@SuppressWarnings("javadoc")
 public abstract class TXTimer implements Runnable{


   private static final ScheduledExecutorService _timerThread;
   private final boolean _runawt;
   
    /**
     * When true, each run is scheduled one-shot and the next is queued only after run() returns,
     * so the interval counts from the end of a run; when false, runs follow a fixed rate.
     */
    public static boolean loosenedCalls = true;
   
	private int _delay = -1;
	private int _interval;
	private boolean _enabled;
	private Task _task;
	/**
	 * Incremented on every unschedule, so a Task created before a stop or restart sees a newer
	 * session and does not queue itself again.
	 */
	private int _session;
	
 	public TXTimer(int delay_, int interval_, boolean awt_)
 	{
 		_delay=delay_;
 		_interval=interval_;
 		_runawt=awt_;
 		_enabled=false;
 	}
 	
 	public TXTimer(int interval_)
 	{
 		this(-1, interval_, true);
 	}

 	public TXTimer(int interval_, boolean runawt_)
 	{
 		this(-1, interval_, runawt_);
 	}
	 
 	public TXTimer(int delay_, int interval_)
 	{
 		this(delay_, interval_, true);
 	}
 	
 	public static void cancel()
 	{
 		_timerThread.shutdown();
 	}
 	
 	@Override
    public abstract void run() ;
  
    public final synchronized void start()
    {
    	if(!isEnabled())
    	{
	    	_enabled = true;
	    	onStart();
	    	schedule();
    	}
    }
    
    public final synchronized void stop()
    {
    	if(isEnabled())
    	{
    		_enabled = false;
    		unschedule();
    		onStop();
    	}
    }
    
    public final synchronized void setEnabled(boolean enabled_)
    {
    	if(enabled_)start();else stop();
    }

    private void schedule()
    {
    	unschedule();
    	
    	int d = getDelay();
    	int i = getInterval();
    	_task = new Task(this, _session);

    	if(loosenedCalls)
    	{
    		// Example: delay -1 and interval 500 give a first run after 500 ms; delay 0 runs it as
    		// soon as the shared thread is free.
    		_task._future = _timerThread.schedule(_task, d>-1 ? d : i, TimeUnit.MILLISECONDS);
    	}
    	else
    	{
    		_task._future = _timerThread.scheduleAtFixedRate(_task, d>-1 ? d : i, i, TimeUnit.MILLISECONDS);
    	}
    }
    
    private void unschedule()
    {
    	if(_task!=null)
    	{
    		_session++;
	    	// cancel(false) lets a run already in progress finish; the session increment above
	    	// keeps that run from rescheduling.
	    	_task._future.cancel(false);
	    	_task = null;
    	}
    }

    public final synchronized boolean isEnabled()
    {
    	return _enabled;
    }
 
    public final synchronized void setDelay(int delay)
 	{
 		_delay = delay;
 	}
 	public final synchronized int getDelay()
 	{
 		return _delay;
 	}

    public final synchronized void setInterval(int interval)
 	{
 		_interval = interval;
 	}
 	public final synchronized int getInterval()
 	{
 		return _interval;
 	}
 	
 	public final synchronized boolean getRunAWT()
 	{
 		return _runawt;
 	}

 	protected void onStart(){}
 	protected void onStop(){}
 	
 	
 
	private final class Task implements Runnable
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
			if(_timer.getRunAWT())
			{	
				lib.awtRun(() -> 
				{
					_timer.run();
					if(loosenedCalls)
					{
						// reschedule only while this task's session is still the current one
	    				synchronized(_timer)
	    				{
	    				if(_timer.isEnabled() && _session==_timer._session)
	    				{	
	    					// _task here is the enclosing timer's current task, which receives a
	    					// fresh future for its next run.
	    					_task._future = _timerThread.schedule(_task, _timer.getInterval(), TimeUnit.MILLISECONDS);
	    				}
	    				}
					}
				});
			}
			else
			{
				try
				{
					_timer.run();
					if(loosenedCalls)
					{
					    synchronized(_timer)
					    {
					    if(_timer.isEnabled() && _session==_timer._session)
	    				{	
	    					_task._future = _timerThread.schedule(_task, _timer.getInterval(), TimeUnit.MILLISECONDS);
	    				}
					    }
					}
				}
				catch (Exception e_)
				{
					// Reached when run() throws on the scheduler thread; in loosened mode the
					// reschedule after run() is skipped, so the timer stays enabled but does not
					// fire again until it is restarted.
					lib.unhandledException("txtimer.task.run", e_);
				}
			}
		}
	}
    
   static{lib.classBeginInit(TXTimer.class);_timerThread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory()
   {
       @Override
       public Thread newThread(Runnable r)
       {
           Thread t = new Thread(r);
           // Daemon threads let the JVM exit while timers are still scheduled.
           t.setDaemon(true);
           return t;
       }
   }); lib.classEndInit(TXTimer.class);}
 }
