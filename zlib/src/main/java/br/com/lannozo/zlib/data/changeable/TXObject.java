package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for {@code Object}.<br/>
 * Delegate the access for {@code Object} field to notify all observers when the field the value change.
 * 
 *
 */
public class TXObject extends TAChangeable<Object> {
	
	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for {@code Object} to be observed..
	 */
	public TXObject(Object initialValue_) {
		// The initial object is stored as both the current and the original value.
		super(initialValue_);
	}

}
