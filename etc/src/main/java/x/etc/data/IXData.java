/*
 * Declares key-based lookup that returns a TXValue from a data holder.
 */
package x.etc.data;

public interface IXData {
	public TXValue get(String key_);
}
