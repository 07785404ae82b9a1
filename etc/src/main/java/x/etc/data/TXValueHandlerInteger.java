/*
 * Stores an Integer payload for TXValue and, among these handlers, is the one that fires its
 * change listener, once for each set that changes the number.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TXValueHandlerInteger extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerInteger.class);lib.classEndInit(TXValueHandlerInteger.class);}
	
	private Integer _value = 0;
	
	public String toString() {
		return _value.toString();
	}
	
	public String typeName() {return TXValue.EXType.xinteger.name();}
	public byte typeId() {return TXValue.EXType.xinteger.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		// The old value is unboxed first, so the comparison is by number: setting 5 over 5 fires
		// nothing, and replacing 7 with 5 calls onValueChanged(7, 5).
		int oldValue = _value;
		_value = (Integer)v;
		if (oldValue != _value && _changeListener != null) {
			_changeListener.onValueChanged(oldValue, _value);
		}
	}

	public BigDecimal castToBigDecimal() throws Exception {
		return new BigDecimal(_value);
	};
	public TXDateTime castToDateTime() throws Exception {
		// The number is treated as a packed TXDateTime long, so 86,400,000 gives day 2 of month 1,
		// year 0.
		return TXDateTime.create(_value.longValue());
	};
	public Integer castToInteger() throws Exception {
		return _value;
	};
	public Long castToLong() throws Exception {
		return _value.longValue();
	};
	public String castToString() throws Exception {
		return _value.toString();
	};
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeInt(_value);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		// Stream reads assign directly and so never notify the listener.
		_value = sr.readInt();
	};
}
