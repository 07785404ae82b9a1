/*
 * Base for the per-type value stores used by TXValue. Subclasses hold one payload, expose it
 * through get/set, stream it, and override only the casts they support. Any cast not overridden
 * throws an Exception naming the handler's type, and TXValue's getters pass that on to callers.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.IXStreamable;
import x.etc.lib;

public abstract class TXValueHandler implements IXStreamable {
	static {lib.classBeginInit(TXValueHandler.class);lib.classEndInit(TXValueHandler.class);}
	
	/**
	 * Set by TXValue through setChangeListener; each subclass decides whether to fire it, and it
	 * may be null.
	 */
	protected TXChangeListener _changeListener;
	
	public abstract String typeName();
	public abstract String toString();
	public abstract byte typeId();
	
	public abstract Object get();
	public abstract void set(final Object value_);
	
	public BigDecimal castToBigDecimal() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Fractional");
	}
	public Boolean castToBoolean() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Boolean");
	}
	public byte[] castToByteArray() throws Exception {
		throw new Exception("cant cast " + typeName() + " to ByteArray");
	}
	public TXDateTime castToDateTime() throws Exception {
		throw new Exception("cant cast " + typeName() + " to DateTime");
	}
	public Integer castToInteger() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Integer");
	}
	public Long castToLong() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Long");
	}
	public Object castToObject() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Object");
	}
	public String castToString() throws Exception {
		throw new Exception("cant cast " + typeName() + " to String");
	}
	public TXVarList castToRecord() throws Exception {
		throw new Exception("cant cast " + typeName() + " to Record");
	}
	
	
	/**
	 * Package-private, so only classes in this package, such as TXValue, attach listeners.
	 */
	void setChangeListener(final TXChangeListener changeListener_) {
		_changeListener = changeListener_;
	}	
}
