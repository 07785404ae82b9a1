/*
 * Latching flag: setValue can only raise it, clear lowers it, and onUpdate fires only when the
 * stored value actually changes.
 */
package x.etc.timer;

public abstract class TATrigger_Boolean
{
	private boolean _value;

	public TATrigger_Boolean(boolean value_)
	{
		_value = value_;
	}

	public boolean getValue()
	{
		return _value;
	}

	public abstract void onUpdate();

	public void setValue(boolean value_)
	{
		if (value_)
		{
			internalSetValue(value_);
		}
		// BUT NOT when set to false
	}

	public void internalSetValue(boolean value_)
	{
		if (_value != value_)
		{
			_value = value_;
			onUpdate();
		}
	}

	public void clear()
	{
		internalSetValue(false);
	}
}
