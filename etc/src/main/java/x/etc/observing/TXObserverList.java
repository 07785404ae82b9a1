/*
 * Holds a duplicate-free set of observers for one observable and delivers observations to them,
 * either on the calling thread or through lib.awtRun, as chosen once in the constructor. Delivery
 * and clearing both iterate over a snapshot copy of the list, so observers may add or remove
 * themselves during a callback without disturbing the loop. clear() does not empty the list
 * itself; it tells each observer the list is terminated, and the default IXObserver handler then
 * calls remove().
 */
package x.etc.observing;

import java.util.ArrayList;

import x.etc.lib;

public class TXObserverList
{
	private final ArrayList<IXObserver> _obsList = new ArrayList<>();
	private final IXObservable _observable;
	/**
	 * Fixed at construction: true routes notifications and termination calls through lib.awtRun,
	 * false runs them on the caller's thread.
	 */
	private final boolean _awtNotification;

	static{lib.classBeginInit(TXObserverList.class);lib.classEndInit(TXObserverList.class);}

	@Override
	public String toString()
	{
		return getName() + " SIZE " + _obsList.size();
	}
	
	public TXObserverList(IXObservable observable_, boolean awtNotification_)
	{
		_observable = observable_;
		_awtNotification = awtNotification_;
	}

	protected String getName()
	{
		return "TXObserverList for " + "UNKNOW";
	}

	/**
	 * Uses contains, so an observer equal to one already registered is ignored and is notified
	 * only once per observation.
	 */
	public synchronized void add(IXObserver o)
	{
		if (!_obsList.contains(o))
		{
			_obsList.add(o);
		}
	}

	public synchronized void remove(IXObserver o)
	{
		_obsList.remove(o);
	}

	public synchronized boolean isEmpty()
	{
		return _obsList.isEmpty();
	}

	@SuppressWarnings("unchecked")
	public synchronized void notifyObservers(final TXObservation e)
	{
		// Stamps the source on observations that arrive without one; an owner already set is kept,
		// so a forwarded observation keeps its first source.
		if (e.owner == null)
		{
			e.owner = _observable;
		}
		// Snapshot taken under the lock; the deferred runnable and the loop below read only this
		// copy, so later add or remove calls affect only the next notification.
		final ArrayList<IXObserver> cloned = (ArrayList<IXObserver>) _obsList.clone();
		if (_awtNotification)
		{//use invoke later
			lib.awtRun(new Runnable()
			{
				public void run()
				{
					final int size = cloned.size();
					for (int i = 0; i < size; i++)
					{
						IXObserver obs = cloned.get(i);
						// The global logAll flag is recomputed for each observer from the
						// observation's text, turning on per-step console output only for
						// observations whose text contains one of these two names.
						lib.logAll = e.toString().contains("ODeviceGeneric_ModelDiscovered");
						lib.logAll = lib.logAll || e.toString().contains("OXZBEndPointList_OnEndPointAdded");

						if (lib.logAll)
						{
							System.out.println(this + " " + (i + 1) + "/" + size + " -> Will request observer " + obs + " ----> Observation is " + e);
						}
						obs.observationNotification(e);
					}
				}
			});
		}
		else
		{//simply use the incoming thread
			// Here observers run while this list's monitor is held, so each callback finishes
			// before another thread can add, remove or notify.
			for (IXObserver observer : cloned)
			{
				observer.observationNotification(e);
			}
		}
	}

	@SuppressWarnings("unused")
	private void breakAt(IXObserver observer, TXObservation e_, String operationName)
	{
		if (e_.toString().contains(operationName) || observer.toString().contains(operationName))
		{
			System.err.println("NOTIFICATION (" + getName() + ") will notify " + observer.getObserverName() + "---> " + e_.toString() + ", I'm list " + getName());
		}
	}

	@SuppressWarnings("unchecked")
	public void clear()
	{
		// Works on a copy because each observer's default observationTerminated removes it from
		// _obsList during the loop.
		final ArrayList<IXObserver> cloned = (ArrayList<IXObserver>) _obsList.clone();
		if (_awtNotification)
		{//use invoke later
			lib.awtRun(new Runnable()
			{
				public void run()
				{
					for (IXObserver observer : cloned)
					{
						observer.observationTerminated(TXObserverList.this, _observable);
					}
				}
			});
		}
		else
		{//simply use the incoming thread
			for (IXObserver observer : cloned)
			{
				observer.observationTerminated(this, _observable);
			}
		}
	}

	public int size()
	{
		return _obsList.size();
	}

	public void printObservers()
	{
		for (IXObserver observer : _obsList)
		{
			System.err.println(observer);
		}
	}
}
