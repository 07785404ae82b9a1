/*
 * Carries one object; TPDevice is a type parameter here, so the payload may be any type.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public final class OPDevice_OpenProcessing<TPDevice> extends TXObservation{

	private final TPDevice
		_pdevice
		;

	public OPDevice_OpenProcessing( final TPDevice pdevice_ ){
		_pdevice = pdevice_;
	}

	public TPDevice getPDevice(){
		return _pdevice;
	}

}
