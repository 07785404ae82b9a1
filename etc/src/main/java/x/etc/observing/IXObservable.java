/*
 * Contract for objects that let observers register and unregister for notifications.
 */
package x.etc.observing;

public interface IXObservable
{
	void addObserver(IXObserver obs);
	void removeObserver(IXObserver obs);
}
