/*
 * Models the outgoing security challenge request, which carries only a request type and shares its
 * command type with the incoming challenge. createIn skips the command id and ack bytes and
 * decodes the request type. createOut builds the object from parameters, and both go through the
 * private constructor. write emits the command id, a tries count of 1 and the type's value byte,
 * mirroring the order createIn reads.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x84_SecurityChallenge_Out 
extends TEndPointCmd_0x00_OutWithAck {

	public static TEndPointCmd_0x84_SecurityChallenge_Out createIn(
			int cmdNumber_, 
			final TXStreamReader reader_
			) throws IOException {
		reader_.readByte();
		reader_.readByte(); //ack
		TOperationOut_Security.RequestType requestType_ = TOperationOut_Security.RequestType.evaluate(reader_.readByte());
		return new TEndPointCmd_0x84_SecurityChallenge_Out(cmdNumber_, requestType_);
	}

	public static TEndPointCmd_0x84_SecurityChallenge_Out createOut(
			int n_, 			
			TOperationOut_Security.RequestType requestType_
			) {
		return new TEndPointCmd_0x84_SecurityChallenge_Out(n_, requestType_);
	}
	
	private final TOperationOut_Security.RequestType _requestType;

	private TEndPointCmd_0x84_SecurityChallenge_Out(
			final int n_,		
			final TOperationOut_Security.RequestType requestType_
			) {
		super(ECmdType.SECURITY_CHALLENGE_0x84, n_);
		_requestType = requestType_;
	}

	public 
	String toString() {
		return "SecurityChallenge - RequestCode: " + _requestType;
	}

	@Override
	protected
	void write(
			final TXStreamWriter sr_
			) throws IOException {
		sr_.writeByte((byte) getCmdType().getCmdId());
		sr_.writeByte((byte) 1); //NRO TRIES
		// A single byte holds the request type, so only getValue results that fit in a byte reach
		// the wire.
		sr_.writeByte(_requestType.getValue());
	}

	public TOperationOut_Security.RequestType getRequestType() {
		return _requestType;
	}
}
