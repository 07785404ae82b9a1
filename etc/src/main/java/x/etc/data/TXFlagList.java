/*
 * Holds 32 bit flags in one int, which are set, cleared and tested by mask.
 */
package x.etc.data;

import x.etc.lib;

public class TXFlagList {
	static {lib.classBeginInit(TXFlagList.class);lib.classEndInit(TXFlagList.class);}
	
	private int _flags;
	private String _flagsStr;
	
	public String toString() {
		// The bit string is cached and only refreshed by updateStr(), so it can lag behind later
		// changes.
		return _flagsStr == null ? _flags + " [call updateStr() method to view bits]" : _flagsStr;
	}
	public String updateStr() {
		String data = "";
		for (int i = 0; i < 32; i++) {
			// Each bit is prepended, so bit 31 ends up leftmost.
			boolean s = get(1 << i);
			data = (s ? "1" : "0") + data;
		}
		_flagsStr = "(" + data + ") " + _flags;
		return _flagsStr;
	}
	public void set(final int flag_) {
		_flags |= flag_;
	}
	public void reset(final int flag_) {
		_flags &= ~flag_;
	}
	public boolean get(final int flag_) {
		// True only when every bit of the mask is set.
		return (_flags & flag_) == flag_;
	}
	public void setValue(int value_) {
		_flags = value_;
	}
	public int getValue() {
		return _flags;
	}
}
