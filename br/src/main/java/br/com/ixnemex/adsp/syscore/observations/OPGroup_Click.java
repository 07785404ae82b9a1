/*
 * Observation carrying one M2DeviceGroup, fixed at construction, and a used flag that starts false
 * and changes only through setUsed.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;

import x.etc.observing.TXObservation;

public final class OPGroup_Click extends TXObservation{

	final M2DeviceGroup
		_deviceGroup
		;

	private boolean
		_isUsed
		;

	public OPGroup_Click( final M2DeviceGroup pdevice_ ){
		_deviceGroup = pdevice_;
	}

	public M2DeviceGroup getDeviceGroup(){
		return _deviceGroup;
	}

	public boolean isUsed(){
		return _isUsed;
	}

	public void setUsed( final boolean isUsed_ ){
		_isUsed = isUsed_;
	}

}
