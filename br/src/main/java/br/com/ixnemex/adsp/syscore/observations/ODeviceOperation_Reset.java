/*
 * Immutable observation pairing a device with a byte reset type.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import x.etc.observing.TXObservation;

public final class ODeviceOperation_Reset extends TXObservation{
	
	final TDevice
		_device
		;
	
	private final byte
		_type
		;

	@Override
	public String toString(){
		return _device.toString() +" reset "+ _type;
	}
	
	public ODeviceOperation_Reset( final TDevice device_, final byte type_ ){
		_device = device_;
		_type = type_;
	}
	
	/**
	 * Widens the byte with sign extension, so a stored -1 returns -1, not 255.
	 */
	public int getType(){
		return _type;
	}
	
	public TDevice getDevice(){
		return _device;
	}

}
