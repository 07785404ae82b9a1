package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for long value.<br/>
 * Delegate the access for long field to notify all observers when the field the value change.
 *
 */
public class TXLong extends TAChangeable<Long> {

	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for long value to be observed.
	 */
	public TXLong(long initialValue_) {
		// The long is boxed to Long; this instance starts unchanged and unsaved-free.
		super(initialValue_);
	}
}
