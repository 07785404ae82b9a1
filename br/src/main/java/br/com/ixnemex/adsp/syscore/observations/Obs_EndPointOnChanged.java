/*
 * Field-less observation whose toString returns a fixed label.
 */
package br.com.ixnemex.adsp.syscore.observations;

import x.etc.observing.TXObservation;

public class Obs_EndPointOnChanged extends TXObservation{
	
	@Override
	public String toString(){
        return "Observation->EndpointGlobalChange";
    }
	
}
