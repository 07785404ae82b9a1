/*
 * Immutable observation carrying an old and a new TDevice, plus a flag that receivers read through
 * isNotifyObservers.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import x.etc.observing.TXObservation;

public class ODeviceGeneric_ModelDiscovered extends TXObservation{

	/**
	 * Package-private, so code in the same package can read these without the getters.
	 */
	final TDevice
		_oldDevice
		, _newDevice
		;

	private final boolean
		_isNotifyObservers
		;

	public ODeviceGeneric_ModelDiscovered( final TDevice oldDevice_, final TDevice newDevice_, final boolean isNofifyObservers_ ){
		_oldDevice = oldDevice_;
		_newDevice = newDevice_;

		_isNotifyObservers = isNofifyObservers_;
	}

	public TDevice getNewDevice(){
		return _newDevice;
	}

	public TDevice getOldDevice(){
		return _oldDevice;
	}

	public boolean isNotifyObservers(){
		return _isNotifyObservers;
	}

}
