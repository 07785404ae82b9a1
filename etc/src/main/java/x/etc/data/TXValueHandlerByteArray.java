package x.etc.data;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

/**
 * Stores a byte array payload for TXValue, converts it to byte[] or String, and streams it as a
 * byte array.
 */
public final class TXValueHandlerByteArray extends TXValueHandler {
	static {lib.classBeginInit(TXValueHandlerByteArray.class);lib.classEndInit(TXValueHandlerByteArray.class);}
	
	/**
	 * Starts as an empty array, so toString and castToString work before any set.
	 */
	private byte[] _value = new byte[0];
	
	public String toString() {
		return "ByteArray.len=" + _value.length;
	}
	
	public String typeName() {return TXValue.EXType.xbytearray.name();}
	public byte typeId() {return TXValue.EXType.xbytearray.getId();}
	
	public Object get() {
		return _value;
	}
	public void set(final Object v) {
		// Keeps the caller's array reference, so later edits to that array show through get().
		_value = (byte[])v;
	}

	public byte[] castToByteArray() throws Exception {
		return _value;
	};
	public String castToString() throws Exception {
		// Decodes with the platform default charset, so the text depends on the running JVM.
		return new String(_value);
	};
	@Override
	public void writeTo(TXStreamWriter sw) throws Exception {
		sw.writeByteArray(_value);
	}


	@Override
	public void readFrom(TXStreamReader sr) throws Exception {
		_value = sr.readByteArray();
	};
}
