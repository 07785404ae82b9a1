/*
 * Immutable date-time whose calendar fields are kept in narrow primitives. It can be built from
 * explicit fields, a GregorianCalendar, a Date, the current clock or a packed long. The packed
 * long from getLong() treats every month as 31 days, so it is not an epoch offset, but it orders
 * values correctly for compare(), and create(long) reverses it. Formatting gives day/month or
 * month/day order plus a time part, and getGregorianCalendar()/getDate() convert back to the
 * standard types.
 */
package x.etc.data;

import java.util.Date;
import java.util.GregorianCalendar;

import x.etc.lib;

public final class TXDateTime {
	static {lib.classBeginInit(TXDateTime.class);lib.classEndInit(TXDateTime.class);}
	
	public static enum TXDateTimeFormat {
		BR,
		US,
	}
	/**
	 * The constructor narrows each argument by a cast, so each must fit its field: year and
	 * millisecond a short, the rest a byte (month 1-12, hour 0-23).
	 */
	private final short _year;
	private final byte _month;
	private final byte _day;
	private final byte _hour;
	private final byte _minute;
	private final byte _second;
	private final short _millisecond;
	
	private TXDateTime(final int year_, final int month_, final int day_, final int hour_, final int minute_, final int second_, final int millisecond_) {
		_year = (short)year_;
		_month = (byte)month_;
		_day = (byte)day_;
		_hour = (byte)hour_;
		_minute = (byte)minute_;
		_second = (byte)second_;
		_millisecond = (short)millisecond_;
	}
	
	public static TXDateTime create(final int year_, final int month_, final int day_, final int hour_, final int minute_, final int second_, final int millisecond_) {
		return new TXDateTime(year_, month_, day_, hour_, minute_, second_, millisecond_);
	}
	public static TXDateTime create(final GregorianCalendar gc_) {
		// Calendar months are zero-based, so one is added to store months as 1-12.
		return create(gc_.get(GregorianCalendar.YEAR), gc_.get(GregorianCalendar.MONTH) + 1, gc_.get(GregorianCalendar.DAY_OF_MONTH), gc_.get(GregorianCalendar.HOUR_OF_DAY), gc_.get(GregorianCalendar.MINUTE), gc_.get(GregorianCalendar.SECOND), gc_.get(GregorianCalendar.MILLISECOND));
	}
	public static TXDateTime create(final Date d_) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(d_);
		return create(gc);
	}
	// inverse of getLong(): every month counts 31 days, every year 12 months
	public static TXDateTime create(final long l_) {
		// Example: 32,140,800,000 (one year of 12x31 days) gives year 1, month 1, day 1,
		// 00:00:00.000, and 86,400,000 gives year 0, month 1, day 2.
		return create(
				(int)(l_ / (12 * 31 * 24 * 60 * 60 * 1000L))
			,	(int)((l_ % (12 * 31 * 24 * 60 * 60 * 1000L)) / (31 * 24 * 60 * 60 * 1000L)) + 1
			,	(int)((l_ % (31 * 24 * 60 * 60 * 1000L)) / (24 * 60 * 60 * 1000)) + 1
			,	(int)((l_ % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000))
			,	(int)((l_ % (60 * 60 * 1000)) / (60 * 1000))
			,	(int)((l_ % (60 * 1000)) / 1000)
			,	(int)(l_ % 1000)
			);
	}
	public static TXDateTime create() {
		return create(new GregorianCalendar());
	}
	
	public int compare(final TXDateTime dt_) {
		// The order follows the packed long, which compares year, then month, then day and so on,
		// because each field's weight is larger than the biggest total the smaller fields can
		// reach.
		long l = this.getLong() - dt_.getLong();
		return l < 0L ? -1 : (l > 0L ? 1 : 0);
	}
	
	public String formatDateTime(final TXDateTimeFormat fmt_) {
		return formatDate(fmt_) + " " + formatTime();
	}
	public String formatDate(final TXDateTimeFormat fmt_) {
		// US gives month/day/year, while BR and any other format give day/month/year.
		switch(fmt_) {
			case US:
				return lib.strzero(_month, 2) + "/" + lib.strzero(_day, 2) + "/" + lib.strzero(_year, 4);
			case BR:
			default:
				return lib.strzero(_day, 2) + "/" + lib.strzero(_month, 2) + "/" + lib.strzero(_year, 4);
		}
	}
	public String formatTime() {
		return lib.strzero(_hour, 2) + ":" + lib.strzero(_minute, 2) + ":" + lib.strzero(_second, 2);
	}
	public GregorianCalendar getGregorianCalendar() {
		// The month goes back to the zero-based form this constructor expects, and the millisecond
		// is set separately because the constructor takes none.
		GregorianCalendar c = new GregorianCalendar(_year, _month - 1, _day, _hour, _minute, _second);
		c.set(GregorianCalendar.MILLISECOND, _millisecond);
		return c;
	}
	public Date getDate() {
		return getGregorianCalendar().getTime();
	}
	
	public long getLong() {
		// Day and month start at 1, so one is subtracted before weighting; year 0, month 1, day 1
		// at midnight packs to 0.
		return _millisecond + (_second * 1000) + (_minute * 60 * 1000) + (_hour * (60 * 60 * 1000L)) + ((_day - 1) * (24 * 60 * 60 * 1000L)) + ((_month - 1) * (31 * 24 * 60 * 60 * 1000L)) + (_year * (12 * 31 * 24 * 60 * 60 * 1000L));
	}
	
	public short getYear() {
		return _year;
	}
	public byte getMonth() {
		return _month;
	}
	public byte getDay() {
		return _day;
	}
	public byte getHour() {
		return _hour;
	}
	public byte getMinute() {
		return _minute;
	}
	public byte getSecond() {
		return _second;
	}
	public short getMillisecond() {
		return _millisecond;
	}
		
	
	public String toString() {
		// Fields are joined in day/month/year order without zero padding.
		return _day + "/" + _month + "/" + _year + " " + _hour + ":" + _minute + ":" + _second + "." + _millisecond;
	}
}
