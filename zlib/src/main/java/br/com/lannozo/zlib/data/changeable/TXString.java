package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for {@code String} type.<br/>
 * Delegate the access for {@code String} field to notify all observers when the field the value change.
 * 
 *
 */
public class TXString extends TAChangeable<String> {

	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for {@code String} to be observed..
	 */
	public TXString(String initialValue_) {
		// The initial string is saved as the original value, so isChanged() starts false.
		super(initialValue_);
	}

}
