/*
 * Observation describing firmware state for two parts, uc and dsp. Each part has an updated flag
 * and current and new version strings. The dual getters join the uc and dsp strings with a dot,
 * and every field except the message is fixed at construction.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public class OFirmwareUpdateStatus extends TXObservation{

	private final boolean
		_ucUpdated
		; 
	
	private final String
		_ucCurrentVersion;
	
	private final String _ucNewVersion;

	private final boolean
		_dspUpdated
		;
	
	private final String 
		_dspCurrentVersion
		, _dspNewVersion
		;
	
	/**
	 * Starts empty; it is the one mutable field, set through setMessage and shown by toString.
	 */
	String _message = "";
	
	@Override
	public String toString(){
		return "Update status "+ this.hashCode() +" "+ _message;
	}
	
	public OFirmwareUpdateStatus(
		final boolean ucUpdated_
		, final String ucCurrentVersion_
		, final String ucNewVersion_
		, final boolean dspUpdated_
		, final String dspCurrentVersion_
		, final String dspNewVersion_
	){
		_ucUpdated = ucUpdated_;
		_ucCurrentVersion = ucCurrentVersion_;
		_ucNewVersion = ucNewVersion_;

		_dspUpdated = dspUpdated_;
		_dspCurrentVersion = dspCurrentVersion_;
		_dspNewVersion = dspNewVersion_;
	}

	public void setMessage( final String message_ ){
		_message = message_;
	}

	public boolean isUcUpdated(){
		return _ucUpdated;
	}

	public String getUcCurrentVersionStr(){
		return _ucCurrentVersion;
	}

	public String getUcNewVersionStr(){
		return _ucNewVersion;
	}

	public boolean isDspUpdated(){
		return _dspUpdated;
	}

	public String getDspCurrentVersionStr(){
		return _dspCurrentVersion;
	}

	public String getDspNewVersionStr(){
		return _dspNewVersion;
	}
	
	/**
	 * Example: current uc "1.2" and dsp "3" give "1.2.3"; a null part is printed as "null".
	 */
	public String getCurrentVersionDual(){
		return _ucCurrentVersion +"."+ _dspCurrentVersion;
	}
	
	public String getNewVersionDual(){
		return _ucNewVersion +"."+ _dspNewVersion;
	}
	
}
