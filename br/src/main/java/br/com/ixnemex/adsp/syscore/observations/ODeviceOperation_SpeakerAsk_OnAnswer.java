/*
 * Observation carrying a device, its answer code and the id of the request being answered. It also
 * has a used flag, which is the only field that can change after construction.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;

import x.etc.lib;
import x.etc.observing.TXObservation;

public final class ODeviceOperation_SpeakerAsk_OnAnswer extends TXObservation{
	
	final TDevice
		_device
		;
	
	final int
		_answer
		;
	
	/**
	 * Starts false and changes only through setUsed.
	 */
	private boolean
		_isUsed
		;
	
	private final int
		_sourceId		//Identification of the request to the answer
		;
	
	@Override
	public String toString(){
        // Passes the source id through lib.intToIp for display.
        return _device.toString() +" answer "+ _answer +", answering to IP "+ lib.intToIp( _sourceId ) +", used="+ _isUsed;
    }
	
	public ODeviceOperation_SpeakerAsk_OnAnswer( final TDevice device_, final int answer_, final int sourceId_ ){
		_device = device_;
		_answer = answer_;
		_sourceId = sourceId_;
	}
	
	public int getAnswer(){
		return _answer;
	}
	
	public TDevice getDevice(){
		return _device;
	}

	public boolean isUsed(){
		return _isUsed;
	}

	public void setUsed( final boolean b_ ){
		_isUsed = b_;
	}

	public int getSourceId(){
		return _sourceId;
	}
	
}
