package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for Boolean value.<br/>
 * Delegate the access for boolean field to notify all observers when the field the value change.
 *
 */
public class TXBoolean extends TAChangeable<Boolean> {

	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for boolean value to be observed.
	 */
	public TXBoolean(Boolean initialValue_) {
		// The initial value also becomes the original value, so isChanged() starts false.
		super(initialValue_);
	}

}
