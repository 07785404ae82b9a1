/*
 * Carries the security owner command, whose only payload is a request type from
 * TOperationOut_Security. createIn skips two leading bytes, the slots where write puts the command
 * id and a tries count of 1. It then maps the third byte through RequestType.evaluate. createOut
 * builds the same object from parameters, and both factories end in the private constructor.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x82_SecurityOwner 
extends TEndPointCmd_0x00_OutWithAck {

	public static TEndPointCmd_0x82_SecurityOwner createIn(
			int cmdNumber_, 
			final TXStreamReader reader_
			) throws IOException {
		reader_.readByte();
		reader_.readByte(); //ack
		TOperationOut_Security.RequestType requestType_ = TOperationOut_Security.RequestType.evaluate(reader_.readByte());
		return new TEndPointCmd_0x82_SecurityOwner(cmdNumber_, requestType_);
	}
	
	public static TEndPointCmd_0x82_SecurityOwner createOut(
			int n_, 			
			TOperationOut_Security.RequestType requestType_
			) {
		return new TEndPointCmd_0x82_SecurityOwner(n_, requestType_);
	}
	
	private final TOperationOut_Security.RequestType _requestType;
	
	private TEndPointCmd_0x82_SecurityOwner(
			final int n_,		
			final TOperationOut_Security.RequestType requestType_
			) {
		super(ECmdType.SECURITY_OWNER_0x82, n_);
		_requestType = requestType_;
	}

	public 
	String toString() {
		return "SecurityOwner - RequestType " + _requestType;
	}

	@Override
	protected
	void write(
			final TXStreamWriter sr_
			) throws IOException {
		sr_.writeByte((byte) getCmdType().getCmdId());
		sr_.writeByte((byte) 1); //NRO TRIES
		// The request type goes out as its getValue byte, the same byte createIn hands to
		// evaluate.
		sr_.writeByte(_requestType.getValue());
	}

	public TOperationOut_Security.RequestType getRequestType() {
		return _requestType;
	}
}
