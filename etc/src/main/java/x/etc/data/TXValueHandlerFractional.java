/*
 * Stores a BigDecimal payload for TXValue, streams it with the stream's BigDecimal methods, and
 * converts it to the integral, text and date-time types.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerFractional extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerFractional.class);lib.classEndInit(TXValueHandlerFractional.class);}
	
	private BigDecimal _value = new BigDecimal(0);
	
	public String toString() {
		return _value.toString();
	}
	
	public String typeName() {return TXValue.EXType.xbigdecimal.name();}
	public byte typeId() {return TXValue.EXType.xbigdecimal.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		_value = (BigDecimal)v;
	}

	public BigDecimal castToBigDecimal() throws Exception {
		return _value;
	};
	public TXDateTime castToDateTime() throws Exception {
		// The integral part is read as a packed TXDateTime long of the kind getLong() produces.
		return TXDateTime.create(_value.longValue());
	};
	public Integer castToInteger() throws Exception {
		// intValue() drops any fraction and keeps only the low 32 bits of larger values.
		return _value.intValue();
	};
	public Long castToLong() throws Exception {
		return _value.longValue();
	};
	public String castToString() throws Exception {
		// toPlainString avoids exponent notation, so 1E+3 is rendered as 1000.
		return _value.toPlainString();
	};
	
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeBigDecimal(_value);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		_value = sr.readBigDecimal();
	};
}
