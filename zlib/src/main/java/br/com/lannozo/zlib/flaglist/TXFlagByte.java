package br.com.lannozo.zlib.flaglist;

/**
 * Eight flag bits, tested by bit index (0 is the least significant).
 */
public class TXFlagByte {

	private int _flags;
	private String _flagsStr;

	public TXFlagByte() {
		this((byte) 0);
	}

	public TXFlagByte(byte value_) {
		setValue(value_);
	}

	/**
	 * Stores the byte unsigned, so (byte) 0x80 is 128.
	 */
	public void setValue(byte value_) {
		_flags = value_ & 0xFF;
	}

	public boolean isSetBit(int bit_) {
		return (_flags & (1 << bit_)) != 0;
	}

	/**
	 * Builds the text returned by toString: "(bits) value", most significant bit first.
	 */
	public String updateStr() {
		String data = "";
		for (int i = 0; i < 8; i++) {
			data = (isSetBit(i) ? "1" : "0") + data;
		}
		_flagsStr = "(" + data + ") " + _flags;
		return _flagsStr;
	}

	@Override
	public String toString() {
		// The bit string changes only in updateStr(), so after setValue it can show older bits.
		return _flagsStr == null ? _flags + " [call updateStr() method to view bits]" : _flagsStr;
	}
}
