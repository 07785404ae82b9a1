package br.com.lannozo.zlib.data.changeable;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Delegation class for delegation of toByte() and fromByte() to Data Transputers.<br/>
 * It serializes and deserializes into ByteBuffer a set of data for transport purpose<br/>
 * (e.g. into a socket, to a local file, and others).<br/>
 *
 */
public class TXTransporter {

	private final ByteBuffer _data;
	/**
	 * Upper bound for addLong, which is 2^56-1. At 7 bits per byte, the largest value takes 8
	 * bytes.
	 */
	public static long MAX_LONG = 0x00FFFFFFFFFFFFFFL;
	/**
	 * This is shared by all instances, and writer and reader must agree on it. With this
	 * single-byte charset, a string's char count equals its encoded byte count.
	 */
	public static String _charset = "ISO-8859-1";

	/**
	 * Default toString implementation to TXTransporter class.<br/> 
	 */
	@Override
	public String toString(){
		return _data.toString();
	}
	
	/**
	 * Default constructor for TXTransporter using 10K as default size.
	 */
	public TXTransporter(){
		// Holds 10240 bytes. A put beyond that throws BufferOverflowException.
		this(1024*10);
	}

	/**
	 * Constructs a TXTransporter using the specified size for the internal buffer.
	 * 
	 * @param bufferSize_ Size used to for internal buffer to construct a TXTransporter.
	 */
	public TXTransporter(int bufferSize_) {
		this._data = ByteBuffer.allocate(bufferSize_);
	}

	/**
	 * Constructs a TXTransporter using a copy of byte array provided.
	 * 
	 * @param bytes Byte array to be used to construct a TXTransporter.
	 */
	public TXTransporter(byte[] bytes) {
		this._data = ByteBuffer.allocate(bytes.length);
		this._data.put(bytes);
		// Flip makes the copied bytes readable from position 0 up to bytes.length.
		this._data.flip();
	}

	/**
	 * Gets a byte from internal buffer.
	 * 
	 * @return A byte from internal buffer.
	 */
	public final byte getByte() {
		return _data.get();
	}

	/**
	 * Adds a byte to internal buffer.
	 * 
	 * @param byte_ Byte to be added.
	 */
	public final void addByte(byte byte_) {
		_data.put(byte_);
	}

	/**
	 * Gets an int from internal buffer using serialization key <b>key_</b>
	 *  
	 * @param key_ Key used for serialization.
	 *  
	 * @return An int using serialization key <b>key_</b>
	 */
	public int getInt(String key_) {
		// The key is ignored, so values must be read in exactly the order they were written.
		return getInt();
	}

	/**
	 * Gets an int from internal buffer.
	 * 
	 * @return An int from internal buffer.
	 */
	public final int getInt() {
		// Ints travel in the same variable-length form as longs; the cast keeps the low 32 bits.
		return (int) getLong();
	}

	/**
	 * Adds an int to internal buffer using serialization key <b>key_</b>
	 * 
	 * @param key_ Key used for serialization.
	 * @param int_ Int value to be added.
	 */
	public void addInt(String key_, int int_) {
		addInt(int_);
	}

	/**
	 * Adds an int to internal buffer.
	 * 
	 * @param int_ Int to be added.
	 */
	public final void addInt(int int_) {
		addLong(int_);
	}
	
	/**
	 * Gets a long from internal buffer using serialization key <b>key_</b>
	 *  
	 * @param key_ Key used for serialization.
	 *  
	 * @return A long using serialization key <b>key_</b>
	 */
	public long getLong(String key_) {
		return getLong();
	}
	
	/**
	 * Gets a long from internal buffer.
	 * 
	 * @return An long from internal buffer.
	 */
	public final long getLong() {
		return internalGetLong(0);
	}
	
	/**
	 * Adds a long to internal buffer using serialization key <b>key_</b>
	 * 
	 * @param key_ Key used for serialization.
	 * @param num_ Long value to be added.
	 */
	public void addLong(String key_, long num_) {
		addLong(num_);
	}
	
	/**
	 * Adds a long to internal buffer.
	 * 
	 * @param num Long to be added.
	 */
	public final void addLong(long num) {
		// Rejects values above 2^56-1 before any byte is written, so the buffer is left untouched.
		if (num > MAX_LONG)
			throw new UnsupportedOperationException("Number must be at maximun of "+MAX_LONG);
		
		internalAddLong(num, 0);
	}

	
	/**
	 * Gets a String from internal buffer using serialization key <b>key_</b>
	 *  
	 * @param key_ Key used for serialization.
	 *  
	 * @return A String using serialization key <b>key_</b>
	 */
	public String getString(String key_) {
		return getString();
	}

	/**
	 * Gets a String from internal buffer.
	 *
	 * @return A String from internal buffer.
	 */
	public final String getString() {
		// The length is checked against the remaining bytes before allocating, so a corrupt prefix
		// throws BufferUnderflowException.
		int length = checkedLength(getInt());
		byte[] dataBytes = new byte[length];
		_data.get(dataBytes);
		String s = null;
		try {
			s = new String(dataBytes, _charset);
		} catch (UnsupportedEncodingException ex) {
			throw new UnsupportedOperationException(ex);
		}
		return s;
	}

	/**
	 * Adds a String to internal buffer using serialization key <b>key_</b>
	 * 
	 * @param key_ Key used for serialization.
	 * @param str_ String value to be added.
	 */
	public void addString(String key_, String str_) {
		addString(str_);
	}
	
	/**
	 * Adds a String to internal buffer.
	 * 
	 * @param str_ String to be added.
	 */
	public final void addString(String str_) {
		if (str_.length() > Integer.MAX_VALUE)
			throw new UnsupportedOperationException("Transporting String must have an maximun of " + Integer.MAX_VALUE + ", you must splitt the string in more pieces.");
		// The prefix is the char count. It matches the bytes written only because the charset uses
		// one byte per char.
		addInt(str_.length());

		try {
			_data.put(str_.getBytes(_charset));
		} catch (UnsupportedEncodingException ex) {
			throw new UnsupportedOperationException("Transport charset " + _charset + " not supported");
		}
	}

	/**
	 * Gets a boolean from internal buffer.
	 *  
	 * @return A boolean from internal buffer.
	 */
	public final boolean getBoolean() {
		byte data = _data.get();
		// Any byte other than 1 reads as false.
		return (data == 1);
	}

	/**
	 * Adds a boolean to internal buffer.
	 * 
	 * @param true_ Boolean value to be added.
	 */
	public final void addBoolean(boolean true_) {
		_data.put(true_ ? (byte) 1 : (byte) 0);
	}
	
	/**
	 * Gets a Instant from internal buffer using serialization key <b>key_</b>
	 *  
	 * @param key_ Key used for serialization.
	 *  
	 * @return A Instant using serialization key <b>key_</b>
	 */
	public Instant getInstant(String key_){
		return getInstant();
	}
	
	/**
	 * Gets a Instant from internal buffer.
	 *
	 * @return A Instant from internal buffer.
	 */
	public final Instant getInstant(){
		// Whole seconds only; the nanosecond part written by setInstant is already gone.
		return Instant.ofEpochSecond(getLong());
	}
	/**
	 * Adds a Instant to internal buffer using serialization key <b>key_</b>
	 * 
	 * @param key_ Key used for serialization.
	 * @param instant_ Date value serialize to Instant to be added.
	 */
	public void setInstant(String key_, Instant instant_){
		setInstant(instant_);
	}
	
	/**
	 * Adds a Instant to internal buffer.
	 * 
	 * @param instant_ Instant to be added.
	 */
	public final void setInstant(Instant instant_) {
		// Nanoseconds are dropped, so 12.7s after the epoch travels as 12.
		addLong(instant_.getEpochSecond());
	}

	/**
	 * Gets a LocalDateTime from internal buffer.
	 *
	 * @return A LocalDateTime from internal buffer.
	 */
	public final LocalDateTime getLocalDateTime() {
		// Uses UTC to match addLocalDateTime, so a round trip keeps the same wall-clock value
		// without fractional seconds.
		return LocalDateTime.ofEpochSecond(getLong(), 0, ZoneOffset.UTC);
	}

	/**
	 * Adds a LocalDateTime to internal buffer.
	 * 
	 * @param time_ LocalDateTime to be added.
	 */
	public final void addLocalDateTime(LocalDateTime time_) {
		addLong(time_.toEpochSecond(ZoneOffset.UTC));
	}
	
	/**
	 * Gets a byte array from internal buffer.
	 * 
	 * @return A byte array from internal buffer.
	 */
	public final byte[] getByteArray() {
		// The length prefix is bounded by the remaining bytes before the array is allocated.
		byte[] dst = new byte[checkedLength((int)getLong())];
		_data.get(dst);
		return dst;
	}

	// Ensures a length read from the buffer fits within the bytes still available.
	private int checkedLength(int length) {
		// Negative lengths are rejected too, since an array cannot be allocated with them.
		if (length < 0 || length > _data.remaining())
			throw new BufferUnderflowException();
		return length;
	}

	/**
	 * Adds a byte array to internal buffer.
	 * 
	 * @param s Byte array to be added.
	 */
	public final void addByteArray(byte[] s) {
		// Written as a length prefix followed by the raw bytes, the same layout getByteArray
		// expects.
		addLong(s.length);
		_data.put(s);
	}

	/**
	 * Gets an Object from internal buffer using serialization key <b>key_</b>
	 *  
	 * @param key_ Key used for serialization.
	 *  
	 * @return An Object using serialization key <b>key_</b>
	 */
	public Object getObject(String key_) {
		return getObject();
	}

	/**
	 * Virtual method meant to get objects from internal buffer and return the correct object to data field.<br/>
	 * By default, this method returns null, and must be implements according user needs.
	 *
	 * @return An Object from internal buffer.
	 */
	public Object getObject(){ 
		// A subclass overriding this must read fields in the same order as its addObject writes
		// them.
		return null;
	}

	/**
	 * Adds an Object to internal buffer using serialization key <b>key_</b>
	 * 
	 * @param key_ Key used for serialization of <b>object_</b> to be added
	 * @param object_ Object to be added to transport rightly.
	 */
	public void addObject(String key_, Object object_) {
		addObject(object_);		
	}
	
/**
 * Adds an Object to internal buffer.
 * 
 * @param object_ Object to be added.
 */
	public void addObject(Object object_) { }

	// Reads a variable-length value: 7 bits per byte, high bit marks continuation.
	private long internalGetLong(long desloc) {
		// The high bit of a signed byte is its sign, so currentByte < 0 means another byte
		// follows.
		byte currentByte = _data.get();
		long r = currentByte & 0x7F;
		// Each further byte adds 7 bits higher up. For example, 0xAC 0x02 gives 0x2C | (2 << 7) =
		// 44 + 256 = 300.
		long l = r << desloc;
		if (currentByte < 0)
			return l | internalGetLong(desloc + 7);
		else
			return l;
	}

	// Writes a variable-length value: 7 bits per byte, high bit marks continuation.
	private void internalAddLong(long num, int desloc) {
		long r = 0;

		// Values up to 127 fit in one byte with the continuation bit clear, which ends the
		// sequence.
		if (num >= 0 && num <= 127) {
			_data.put((byte) num);
		} else {
			// Writes the low 7 bits with the continuation bit set. For 300 that is 0x80 | 44 =
			// 0xAC, followed by 300 >> 7 = 2.
			r = 0x80 | (num & 0x007f);
			_data.put((byte) r);
			internalAddLong(num >>> 7, desloc + 7);
		}
	}
	/**
	 * Returns a byte array from internal buffer.
	 * 
	 * @return A byte array from internal buffer.
	 */
	public final byte[] toByteArray() {
		// Copies bytes 0 up to the current write position; the flip also sets the limit there.
		byte[] b = new byte[_data.position()];
		_data.flip();
		_data.get(b);
		return b;
	}
	
	/**
	 * Set the reader position to beginning of buffer.
	 * 
	 */
	public final void rewind(){
		// Only the position moves back to 0; the limit stays where it was.
		_data.position(0);
	}

}
