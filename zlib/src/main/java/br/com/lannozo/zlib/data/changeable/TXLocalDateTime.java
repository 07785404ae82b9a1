package br.com.lannozo.zlib.data.changeable;

import java.time.LocalDateTime;

/**
 * Delegation class for {@code LocalDateTime} values.<br/>
 * Delegate the access for {@code LocalDateTime} field to notify all observers when the field the value change.
 *
 */
public class TXLocalDateTime extends TAChangeable<LocalDateTime> {
	
	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for {@code LocalDateTime} value to be observed.
	 */
	public TXLocalDateTime(LocalDateTime initialValue_) {		
		super(initialValue_);
	}

	/**
	 * Test if value is after <b>other_</b> value.
	 * 
	 * @param other_ Value to be tested with current value.
	 * @return True is current value is after <b>other_</b> value.
	 */
	public final boolean isAfter(TXLocalDateTime other_){
		// Compares current values only and throws NullPointerException if either current value is
		// null.
		return _currentValue.isAfter(other_._currentValue);
	}
	
	/**
	 * Test if value is before <b>other</b> value.
	 * 
	 * @param other Value to be tested with current value.
	 * @return True is current value is before <b>other</b> value.
	 */
	public final boolean isBefore(TXLocalDateTime other){
		return _currentValue.isBefore(other._currentValue);
	}
	
	/**
	 * Test if value is in future.
	 * 
	 * @return True is current value is in future.
	 */
	public boolean isFuture() {
		// Uses the system clock in the default zone. A value equal to now is not counted as
		// future.
		return LocalDateTime.now().isBefore(_currentValue);
	}

}
