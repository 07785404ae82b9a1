/*
 * Stores a TXDateTime payload for TXValue. The packed long from getLong() is what it streams and
 * what its long and BigDecimal casts return.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerDateTime extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerDateTime.class);lib.classEndInit(TXValueHandlerDateTime.class);}
	
	/**
	 * Defaults to the current date and time when the handler is created.
	 */
	private TXDateTime _value = TXDateTime.create();
	
	public String toString() {
		return _value.toString();
	}
	public String typeName() {return TXValue.EXType.xdatetime.name();}
	public byte typeId() {return TXValue.EXType.xdatetime.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		_value = (TXDateTime)v;
	}

	public BigDecimal castToBigDecimal() throws Exception {
		return new BigDecimal(_value.getLong());
	};
	public TXDateTime castToDateTime() throws Exception {
		return _value;
	};
	public Long castToLong() throws Exception {
		return _value.getLong();
	};
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeLong(_value.getLong());
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		// create(long) reverses getLong(), so a written value reads back with the same fields.
		_value = TXDateTime.create(sr.readLong());
	};
}
