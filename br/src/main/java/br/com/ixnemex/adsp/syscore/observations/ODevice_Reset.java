/*
 * Immutable observation that holds a single TDevice reference, set at construction and returned by
 * getDevice.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import x.etc.observing.TXObservation;

public final class ODevice_Reset extends TXObservation{
	
	final TDevice
		_pdevice
		;
	
	public ODevice_Reset( final TDevice pdevice_ ){
		_pdevice = pdevice_;
	}
	
	public TDevice getDevice(){
		return _pdevice;
	}
	
}
