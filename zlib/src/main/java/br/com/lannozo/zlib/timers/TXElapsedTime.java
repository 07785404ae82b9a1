/*
 * Measures time since a start mark taken from System.nanoTime at construction, by reset or by
 * setTime. Each elapsed method subtracts the mark from the current nanoTime and converts with
 * TimeUnit, truncating, e.g. 1,999,999 ns reports 1 ms. The mark is volatile, so updates made by
 * one thread are seen by the others.
 */
package br.com.lannozo.zlib.timers;

import java.util.concurrent.TimeUnit;

public class TXElapsedTime
{
	private volatile long _time = System.nanoTime();

	public void reset()
	{
		_time = System.nanoTime();
	}

	/**
	 * The value must be on the System.nanoTime scale, because every elapsed method subtracts it
	 * from nanoTime.
	 */
	public void setTime(long time_)
	{
		_time = time_;
	}

	@Override
	public String toString()
	{
		// Whole seconds only, e.g. 3.9 s prints "3 seconds".
		return elapsedSeconds() + " seconds";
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
}
