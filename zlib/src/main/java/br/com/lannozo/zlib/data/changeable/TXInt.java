package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for int value.<br/>
 * Delegate the access for int field to notify all observers when the field the value change.
 *
 */
public class TXInt extends TAChangeable<Integer> {

	/**
	 * Construct with initial value.
	 * 
	 * @param initialValue_ Initial value for int value to be observer.
	 */
	public TXInt(int initialValue_) {
		// The int is boxed to Integer; this instance starts unchanged.
		super(initialValue_);
	}

	/**
	 * Method called to increment the delegated field value by 1.
	 * 
	 */
	public final void increase(){
		// Goes through setValue, so validate and onValueChanged apply. Integer.MAX_VALUE plus 1
		// wraps to Integer.MIN_VALUE.
		setValue(getValue()+1);
	}
	/**
	 * Method called to decrement the delegated field value by 1.
	 * 
	 */
	public final void decrease(){
		setValue(getValue()-1);
	}
}
