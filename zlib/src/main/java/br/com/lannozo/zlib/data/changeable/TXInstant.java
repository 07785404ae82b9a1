package br.com.lannozo.zlib.data.changeable;

import java.time.Instant;

/**
 * Delegation class for {@code Instant} values.<br/>
 * Delegate the access for {@code Instant} value to notify all observers when the field the value change.
 *
 */
public class TXInstant extends TAChangeable<Instant> {

	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for {@code Instant} value to be observed.
	 */
	public TXInstant(Instant initialValue_) {
		// The initial instant is saved as the original value, so no change is flagged.
		super(initialValue_);
	}

}
