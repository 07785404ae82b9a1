/*
 * Immutable observation pairing a security request type with a challenge code, which is stored as
 * a string formatted for display.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;

import x.etc.observing.TXObservation;

public class OSecurityChallengeIn extends TXObservation{
	
	private final TOperationOut_Security.RequestType
		_requestType
		;
	
	private final String
		_challengeCodeStr
		;
	
	@Override
	public String toString(){
        return "Challenge TYPE "+ _requestType +", CODE "+ _challengeCodeStr;
    }
	
	public OSecurityChallengeIn( final TOperationOut_Security.RequestType requestType_, final int challengeCode_ ){
		_requestType = requestType_;
		
		String tempChallenge = "" + challengeCode_;
		// Left-pads with zeros to six characters, so 4217 becomes "004217" and then "004-217";
		// longer codes are not cut, so 1234567 gives "123-4567".
		while( tempChallenge.length() < 6 )
			tempChallenge = "0" + tempChallenge;

		//Formatando como XXX-XXX
		_challengeCodeStr = tempChallenge.substring( 0, 3 ) +"-"+ tempChallenge.substring( 3 );
	}
	
	public TOperationOut_Security.RequestType getRequestType(){
		return _requestType;
	}
	
	public String getChallengeCode(){
		return _challengeCodeStr;
	}
	
}
