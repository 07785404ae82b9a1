/*
 * Keeps endpoints identified by source id and tells registered observers when one is added or
 * removed. add and remove also set each endpoint's online flag, and the observations they send
 * carry the notify flag that was passed in. Lookups are linear scans: getBySourceId matches on
 * source id and indexOf on object identity. remove takes the index that indexOf returns, so
 * remove(indexOf(ep), flag) does nothing for an endpoint that is not listed.
 */
package br.com.ixnemex.adsp.syscore.endpoint;

import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.util.ArrayList;
import java.util.Iterator;

import x.etc.lib;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;
import x.etc.observing.TXObservation;
import x.etc.observing.TXObserverList;

public class TCPConnectionEndPointList<T extends TCPConnectionEndPoint>implements IXObservable  {
	private final ArrayList<T>
		_list = new ArrayList<T>();
	/**
	 * Its name includes this list's toString, so each observer list can be told apart by list
	 * name.
	 */
	private final TXObserverList _observerList = new TXObserverList(this, true) {
		@Override
		protected String getName() {
			return "TXObserverList on "+TCPConnectionEndPointList.this.toString();
		}

	};
	private final String _listName;

	static {
		lib.classBeginInit(TCPConnectionEndPointList.class);
		lib.classEndInit(TCPConnectionEndPointList.class);
	}

	/**
	 * Observation sent by add; when this class builds one, its notify flag is always true, because
	 * add sends it only when asked to notify.
	 */
	public static class OXZBEndPointList_OnEndPointAdded<T extends TCPConnectionEndPoint> extends TXObservation {
		private final T _ep;
		private final boolean _isNotifyObservers;
		@Override
		public String toString(){return "Observation_OnEndPointAdded->(EndPoint "+_ep+" added)";}

		public OXZBEndPointList_OnEndPointAdded(T ep_, boolean isNotifyObservers_) {
			_ep = ep_;
			_isNotifyObservers = isNotifyObservers_;
		}
		public T getEP(){return _ep;}
		public final boolean isNotifyObservers(){return _isNotifyObservers;}
	}
	
	/**
	 * Sent by remove only when notification is requested, so when this class builds one its flag
	 * is true.
	 */
	public static class OXZBEndPointList_OnEndPointRemoved<T extends TCPConnectionEndPoint>  extends TXObservation {

		private final T _ep;
		private final boolean _isNotifyObservers;

		public OXZBEndPointList_OnEndPointRemoved(T ep_, boolean isNotifyObservers_) {
			_ep = ep_;
			_isNotifyObservers = isNotifyObservers_;
		}
		public T getEP() {
			return _ep;
		}
		public final boolean isNotifyObservers(){return _isNotifyObservers;}
	}

	@Override
	public String toString(){return "TXZBEndPointList("+_listName+")";}
	public TCPConnectionEndPointList(String listName_) {
		_listName = listName_;
	}

	/** Adds the endpoint unless one with the same source id is already listed, and marks it online. */
	public void add(T ep_, boolean notifyObservers_){
		T ep = getBySourceId(ep_.getSourceId());
		if (ep != null && ep.getSourceId() != ep_.getSourceId()) {
			ep.update(0);
			ep.setOnline(false);
		}
		// A second endpoint with an already listed source id is dropped: it is not stored, not set
		// online and not announced.
		if(getBySourceId(ep_.getSourceId())==null){
			_list.add(ep_);
			ep_.setOnline(true);
			if (notifyObservers_) {
				_observerList.notifyObservers(new OXZBEndPointList_OnEndPointAdded<T>(ep_, notifyObservers_));
			}
		}
	}
	public final void DEV_PRINT(){
		TXLogFAKE.println("Printing list of "+this);
		for(int i=0; i<_list.size(); i++){
			TCPConnectionEndPoint ep =_list.get(i);
			TXLogFAKE.println("\t"+ep);
			ep.DEV_PRINT();
		}
	}
	/**
	 * Compares by identity, so an equal but distinct object is not found; -1 means absent.
	 */
	public int indexOf(TCPConnectionEndPoint ep_) {
		for(int i=0; i<_list.size(); i++){
			if(_list.get(i)==ep_) return i;
		}
		return -1;
	}
	public T remove(int index, boolean notifyObservers_) {
		// -1 is the not-found value from indexOf; any other index out of range throws from the
		// ArrayList.
		if (index == -1)
			return null;
		T ep = _list.remove(index);
		// Without notification the removed endpoint is returned with its online flag left as it
		// was.
		if( ep!=null && notifyObservers_)
		{
			ep.setOnline(false);
			_observerList.notifyObservers(new OXZBEndPointList_OnEndPointRemoved<T>(ep, notifyObservers_));
		}
		return ep;
	}
	public int size() {
		return _list.size();
	}
	public T get(int index) {
		// Throws for an out-of-range index instead of returning null.
		return _list.get(index);
	}
	public T getBySourceId(int source_id_) {
		Iterator<T> iterator = _list.iterator();
		while (iterator.hasNext()) {
			T ep = iterator.next();
			// The first match wins; add never stores a second endpoint whose source id is already
			// listed.
			if (ep.getSourceId() == source_id_) {
				return ep;
			}
		}
		return null;
	}
	public void setOnline(boolean online_) {
		Iterator<T> i = _list.iterator();
		while (i.hasNext()) {
			T ep = i.next();
			ep.setOnline(online_);
		}
	}

	@Override
	public void addObserver(IXObserver o) {
		_observerList.add(o);
	}

	@Override
	public void removeObserver(IXObserver o) {
		_observerList.remove(o);
	}

}
