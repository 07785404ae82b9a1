/*
 * Observation carrying one TPDevice and a used flag that starts false and changes only through
 * setUsed.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;

import x.etc.observing.TXObservation;

public final class OPDevice_Click extends TXObservation{

	final TPDevice
		_pdevice
		;

	private boolean
		_isUsed
		;

	public OPDevice_Click( final TPDevice pdevice_ ){
		_pdevice = pdevice_;
	}

	public TPDevice getPDevice(){
		return _pdevice;
	}

	public boolean isUsed(){
		return _isUsed;
	}

	public void setUsed( final boolean isUsed_ ){
		_isUsed = isUsed_;
	}

}
