package br.com.lannozo.zlib.data.changeable;

import java.util.Objects;

/**
 * Delegate class used to enable Observe Pattern for a basic field.<br/>
 * Subclass  this as <b> TX{DataType}</b> to represent the field type, as TXString, TXInt, and so on.<br/>
 * 
 * <b>You must put this tipe of field to ten as public, so it can be used outside as event fire flag, and never as acessor to field value.</b>
 * 
 */
abstract class TAChangeable<Type> {
	
	/**
	 * Default toString implementation to any TXDataType class.<br/> 
	 * toString is provided with the current field value and a flag indication to changed value without being saved.
	 */
	@Override
	public synchronized String toString(){
		// An unsaved value 5 prints as "5 ***", and a saved one prints as "5".
		return _currentValue+(isChanged() ? " ***" : "");
	}
	protected Type _currentValue;

	private Type _originalValue;
	private boolean _changed;

	/**
	 * Construct a changeable value with initial value named as <b>_currentValue</b>.
	 * 
	 * @param initialValue_ Initial value.
	 */
	public TAChangeable(Type initialValue_) {
		// The constructor goes through initialize, so a new instance starts unchanged, with the
		// original value equal to the initial value.
		initialize(initialValue_);
	}

	/**
	 * Initialize current value with <b>initialValue_</b> and call the save() method.
	 * 
	 * @param initialValue_ Initial value.
	 */
	public final synchronized void initialize(Type initialValue_) {
		setValue(initialValue_);
		save();
	}

	/**
	 * Set the current value for the delegated field.<br/>
	 * Before to set the value verify if the value is different of current value, and if is valid value.<br/>
	 * After setting the value flag to changed is set and onValueChanged() is called.
	 * 
	 * @param value_ Value to set.
	 */
	public final synchronized void setValue(Type value_) {
		// Both checks must pass. A value equal to the current one is ignored and onValueChanged
		// does not fire, but the base isDifferent always treats null as a change.
		if (isDifferent(value_) && validate(value_)) {
			_currentValue = value_;
			// compares values with the original value
			_changed = !Objects.deepEquals(_currentValue, _originalValue);

			// This runs while the object's lock is held, so any override executes under that same
			// monitor.
			onValueChanged();
		}
	}

	/**
	 *  Return the current value for delegated field value.
	 * 
	 * @return Return the current value.
	 */
	public final synchronized Type getValue() {
		return _currentValue;
	}

	/**
	 * Method called after the current value has been set.<br/>
	 * By default this method do nothing.<br/>
	 * Override this method to customize behaviour when the delegated field value changes.
	 */
	public void onValueChanged() {}

	/**
	 *  Return the original value for delegated field value.
	 * 
	 * @return Return the original value.
	 */
	public final synchronized Type getOriginalValue() {
		return _originalValue;
	}

	/**
	 * Set the original value to specific delegated field value.
	 * 
	 * @param originalValue_ Original value to be set.
	 */
	public final synchronized void setOriginalValue(Type originalValue_) {
		// Only the original value moves; the changed flag keeps its state until the next setValue,
		// save or reset.
		_originalValue = originalValue_;
	}

	/**
	 * Method used to verify if current value was changed.
	 * 
	 * @return True if value was changed, false otherwise.
	 */
	public final synchronized boolean isChanged() {
		return _changed;
	}

	/**
	 * Method called to set the object as since it was changed.<br/>
	 * This method does NOT set the internal value.<br/>
	 * Note that this method should be used for small changes, that does not affect the whole object.
	 * 
	 */
	public final void setChanged() {
		// Sets only the flag. The value stays as it is, and the next save() or reset() clears the
		// flag.
		_changed = true;
	}

	/**
	 * Validate the given <b>value_</b> to be set as new delegated field value.<br/>
	 * By default the method returns always true.<br/>
	 * Override this method to customize when a value may be set as a valid value.<br/>
	 * <br/>
	 * Note that the change does not occur if the method return false.
	 * 
	 * @param value_ Value to be validated.
	 * @return True if the value may be set, false otherwise.
	 */
	protected boolean validate(Type value_) { return true; }

	/**
	 * Method called to set the current value as original value.<br/>
	 * Method resets marks the delegated field as not changed.
	 * 
	 */
	public final synchronized void save(){
		// After this, isChanged() stays false until a differing, valid value is set.
		_originalValue = _currentValue;
		_changed = false;
	}
	
	/**
	 * Method called to set the original value as current value.<br/>
	 * Method resets marks the delegated field as not changed.
	 * 
	 */
	public final synchronized void reset(){
		// Restores the saved value without calling onValueChanged.
		_currentValue = _originalValue;
		_changed = false;		
	}
	
	/**
	 * Test for change in delegated field.<br/>
	 * Method do not treat Obeservable members, in this case only the reference is compared.
	 * 
	 * @param value_ Value to be test for change.
	 * @return True if <b>value_</b> is null or differs from the current value, false otherwise.
	 */
	protected boolean isDifferent(Type value_){
		// Null counts as different even when the current value is also null, so setting null twice
		// notifies twice.
		return value_ == null || !value_.equals(_currentValue);
	}
	
	/**
	 * Test that current field value is equal to <b>value_</b>.
	 * 
	 * @param value_ Value to be tested.
	 * @return True if the current field value is equal to <b>value_</b>, false otherwise.
	 */
	public synchronized boolean is(Type value_){
		// Null-safe equality: a null current value matches only a null argument.
		return (_currentValue == null ? value_ == null : _currentValue.equals(value_));
	}
}
