/*
 * Stores a Boolean payload for TXValue, converts it only to Boolean or String, and streams it as a
 * boolean.
 */
package x.etc.data;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerBoolean extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerBoolean.class);lib.classEndInit(TXValueHandlerBoolean.class);}
	
	public String toString() {
		return "" + _value;
	}
	/**
	 * Starts as false so a new handler has a usable value before any set.
	 */
	private Boolean _value = false;
	
	public String typeName() {return TXValue.EXType.xboolean.name();}
	public byte typeId() {return TXValue.EXType.xboolean.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		// The cast throws ClassCastException for anything that is not a Boolean.
		_value = (Boolean)v;
	}
	
	public Boolean castToBoolean() throws Exception {
		return _value;
	}
	public String castToString() throws Exception {
		return _value.toString();
	}
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeBoolean(_value);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		_value = sr.readBoolean();
	};
}
