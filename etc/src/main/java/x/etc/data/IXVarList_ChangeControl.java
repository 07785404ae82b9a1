/*
 * Callback contract that is handed the TXVar whose value has just changed.
 */
package x.etc.data;

public interface IXVarList_ChangeControl {
	public void IXVarList_OnChanged(TXVar var_);
}
