package br.com.lannozo.zlib.data.changeable;

/**
 * Delegation class for Enum values.<br/>
 * Delegate the access for enum field to notify all observers when the field the value change.
 *
 * @param <Type> Type of the enum value to be observed. It must extends Enum.
 */
public class TXEnum<Type extends Enum<Type>> extends TAChangeable<Type> {

	/**
	 * Construct with initial enum value.
	 * 
	 * @param initialValue_ Initial value to the enum value to be observed.
	 */
	public TXEnum(Type initialValue_) {
		// The initial constant is also saved as the original value, so the field starts unchanged.
		super(initialValue_);
	}
}
