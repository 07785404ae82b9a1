/*
 * Immutable observation carrying one boolean online state, set at construction and read through
 * isOnLine.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public class Obs_EndPointOnLineChanged extends TXObservation{

	private final boolean
		_isOnLine
		;

	public Obs_EndPointOnLineChanged( final boolean isOnLine_ ){
		_isOnLine = isOnLine_;
	}

	public boolean isOnLine(){
		return _isOnLine;
	}

}
