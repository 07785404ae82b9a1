/*
 * Generic observation carrying an endpoint of some TCPConnectionEndPoint subtype and a flag read
 * by isNotifyObservers. The type parameter lets receivers get the subtype from getEP without a
 * cast.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;

import x.etc.observing.TXObservation;

public class Obs_OnEndPointAdded<T extends TCPConnectionEndPoint> extends TXObservation{
	
	private final T
		_ep
		;

	private final boolean
		_notifyObservers
		;

	@Override
	public String toString(){
        return "Observation->ZBCoordinator->endpointAdded "+ _ep +" on coordinator";
    }
	
	public Obs_OnEndPointAdded( final T ep_, final boolean notifyObservers_ ){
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
