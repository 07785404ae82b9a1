/*
 * Holds a removed endpoint, typed by the generic parameter, and a notify-observers flag, both
 * fixed at construction, mirroring the added-endpoint observation.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;

import x.etc.observing.TXObservation;

public class Obs_OnEndPointRemoved<T extends TCPConnectionEndPoint> extends TXObservation{
	
	private final T
		_ep
		;

	private final boolean
		_notifyObservers
		;
	
	public Obs_OnEndPointRemoved( final T ep_, final boolean notifyObservers_ ){
		_ep = ep_;

		_notifyObservers = notifyObservers_;
	}

	public T getEP(){
		return _ep;
	}

	public final boolean isNotifyObservers(){
		return _notifyObservers;
	}

}
