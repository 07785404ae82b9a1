/*
 * Base for listeners that receive a value's old and new contents after a change.
 */
package x.etc.data;

public abstract class TXChangeListener {
	protected abstract void onValueChanged(Object oldValue, Object newValue);
}
