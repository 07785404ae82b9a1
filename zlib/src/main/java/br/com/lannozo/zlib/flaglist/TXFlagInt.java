package br.com.lannozo.zlib.flaglist;

/**
 * Thirty-two flag bits held as an int.
 */
public class TXFlagInt {

	private final int _flags;
	private String _flagsStr;

	public TXFlagInt(int value_) {
		_flags = value_;
	}

	public int getValue() {
		return _flags;
	}

	/**
	 * Builds the text returned by toString: "(32 bits) value", most significant bit first.
	 */
	public String updateStr() {
		String data = "";
		for (int i = 0; i < 32; i++) {
			data = ((_flags & (1 << i)) != 0 ? "1" : "0") + data;
		}
		_flagsStr = "(" + data + ") " + _flags;
		return _flagsStr;
	}

	@Override
	public String toString() {
		return _flagsStr == null ? _flags + " [call updateStr() method to view bits]" : _flagsStr;
	}
}
