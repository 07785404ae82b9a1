/*
 * Receives observations of one type; when a TXObserverList is cleared, the default handler removes
 * this observer from that list.
 */
package x.etc.observing;

public interface IXObserver<ObserverType extends TXObservation>
{
	void observationNotification(ObserverType e);
	default void observationTerminated(TXObserverList obList, IXObservable observabe)
	{
		obList.remove(this);
	}
	default String getObserverName()
	{
		return "IXObserver (" + toString() + ")";
	}
}
