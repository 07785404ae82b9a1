/*
 * Stores a Long payload for TXValue, streams it as a long, and converts it to BigDecimal, Integer,
 * TXDateTime and String.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerLong extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerLong.class);lib.classEndInit(TXValueHandlerLong.class);}
	
	/**
	 * Starts at zero so the casts work before any set.
	 */
	private Long _value = 0L;
	
	public String toString() {
		return _value.toString();
	}
	
	public String typeName() {return TXValue.EXType.xlong.name();}
	public byte typeId() {return TXValue.EXType.xlong.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		_value = (Long)v;
	}

	public BigDecimal castToBigDecimal() throws Exception {
		return new BigDecimal(_value.longValue());
	};
	public TXDateTime castToDateTime() throws Exception {
		// Read as a packed TXDateTime long, so 32,140,800,000 gives year 1, month 1, day 1.
		return TXDateTime.create(_value.longValue());
	};
	public Integer castToInteger() throws Exception {
		// intValue() keeps only the low 32 bits, so values outside the int range change.
		return _value.intValue();
	};
	public Long castToLong() throws Exception {
		return _value;
	};
	public String castToString() throws Exception {
		return _value.toString();
	};
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeLong(_value);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		_value = sr.readLong();
	};
}
