/*
 * Immutable observation carrying a device, a button number and an on/off state, each fixed at
 * construction.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import x.etc.observing.TXObservation;

public final class ODeviceOperation_ButtonPressed3 extends TXObservation{
	
	final TDevice
		_device
		;
	
	final int
		_button
		;
	
	private final boolean
		_stateOn
		;

	@Override
	public String toString(){
        // Calls getName on the device, so a null device makes toString throw a
        // NullPointerException.
        return "ButtonPressedObservation (Device "+ _device.getName() +", botão "+ _button +", state is "+ _stateOn +")";
    }
	
	public ODeviceOperation_ButtonPressed3( final TDevice model_, final int button_, final boolean state_ ){
		_device = model_;
		_button = button_;

		_stateOn = state_;
	}
	
	public int getButton(){
		return _button;
	}
	
	public TDevice getDevice(){
		return _device;
	}

	public final boolean isStateOn(){
		return _stateOn;
	}
	
}
