/*
 * One-shot timeout built on an inner TXTimer: starting it calls onRun, and if it is not stopped
 * within the interval, onTimeout runs once and isTimeouted becomes true. Starting and restarting
 * do nothing unless setEnabled(true) was called first.
 */
package x.etc.timer;

public abstract class TXTimeout
{
	private boolean _isTimeouted = false;
	private final TXTimer _timer = new TXTimer(0)
	{

		@Override
		public void onStart()
		{
			_isTimeouted = false;
			onRun();
		}

		@Override
		public void run()
		{
			// Stops itself so the timeout fires once instead of repeating every interval.
			this.stop();
			_isTimeouted = true;
			onTimeout();
		}
	};

	private final int _timeout;
	private boolean _enabled = false;

	public TXTimeout(int timeout_)
	{
		_timeout = timeout_;

		_timer.setInterval(timeout_);
	}

	protected abstract void onRun();

	protected abstract void onTimeout();

	public final void stop()
	{
		_timer.stop();
		// Restores the constructor's timeout, discarding any value set by setTimeout.
		_timer.setInterval(_timeout);
	}

	public void start(boolean setEnabled_)
	{
		setEnabled(setEnabled_);
		start();
	}

	public final void start()
	{
		if (_enabled)
		{
			_timer.start();
		}
	}

	public final void restart()
	{
		if (_enabled)
		{
			_timer.stop();
			_timer.start();
		}
	}

	public final void setEnabled(boolean enabled_)
	{
		_enabled = enabled_;
	}

	public final boolean isEnabled()
	{
		return _enabled;
	}

	public void setTimeout(int resetTimeout_)
	{
		_timer.stop();
		_timer.setInterval(resetTimeout_);
	}

	public final boolean isTimeouted()
	{
		return _isTimeouted;
	}
}
