/*
 * Stopwatch started at construction and restarted by reset(), reporting the time since then in a
 * chosen unit. It reads System.nanoTime, so wall-clock changes do not affect it, and each unit
 * conversion truncates: for example, 1,999,999 ns gives 1 ms, and 59 s gives 0 minutes.
 */
package x.etc.timer;

import java.util.concurrent.TimeUnit;

import x.etc.lib;

public class TXElapsedTime
{

	private long _time = System.nanoTime();

	public void reset()
	{
		_time = System.nanoTime();
	}

	public long elapsedNanoseconds()
	{
		return System.nanoTime() - _time;
	}

	public long elapsedMicroseconds()
	{
		return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - _time);
	}

	public long elapsedMilliseconds()
	{
		return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - _time);
	}

	public long elapsedSeconds()
	{
		return TimeUnit.NANOSECONDS.toSeconds(System.nanoTime() - _time);
	}

	public long elapsedMinutes()
	{
		return TimeUnit.NANOSECONDS.toMinutes(System.nanoTime() - _time);
	}

	public long elapsedHours()
	{
		return TimeUnit.NANOSECONDS.toHours(System.nanoTime() - _time);
	}

	public long elapsedDays()
	{
		return TimeUnit.NANOSECONDS.toDays(System.nanoTime() - _time);
	}
	static{lib.classBeginInit(TXElapsedTime.class);lib.classEndInit(TXElapsedTime.class);}
}
