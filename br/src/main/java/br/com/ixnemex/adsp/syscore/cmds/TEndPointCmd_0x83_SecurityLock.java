/*
 * Carries the security lock command: a request type byte followed by a 32-bit security code. Both
 * factories end in the private constructor. createIn skips the command id and tries slots, then
 * reads the request type and the readInt code in the order write emits them.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Security;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x83_SecurityLock 
extends TEndPointCmd_0x00_OutWithAck {

	public static TEndPointCmd_0x83_SecurityLock createIn(
			int cmdNumber_, 
			final TXStreamReader reader_
			) throws IOException {
		reader_.readByte();
		reader_.readByte(); //ack
		TOperationOut_Security.RequestType requestType_ = TOperationOut_Security.RequestType.evaluate(reader_.readByte());
		// The code follows the request type directly as four bytes, so the payload after the two
		// leading bytes is five bytes long.
		final int securityCode_ = reader_.readInt();
		return new TEndPointCmd_0x83_SecurityLock(cmdNumber_, requestType_, securityCode_);
	}
	
	public static TEndPointCmd_0x83_SecurityLock createOut(
			int n_, 			
			TOperationOut_Security.RequestType requestType_, 
			final int securityCode_
			) {
		return new TEndPointCmd_0x83_SecurityLock(n_, requestType_, securityCode_);
	}
	
	private final TOperationOut_Security.RequestType _requestType;
	private final int _securityCode; //i32	
	
	private TEndPointCmd_0x83_SecurityLock(
			final int n_,		
			final TOperationOut_Security.RequestType requestType_, 
			final int securityCode_
			) {
		super(ECmdType.SECURITY_LOCK_0x83, n_);
		_requestType = requestType_;
		_securityCode = securityCode_;
	}

	public 
	String toString() {
		return "SecurityLock - RequestType " + _requestType
				+ ", securityCode = " + _securityCode;
	}

	@Override
	protected
	void write(
			final TXStreamWriter sr_
			) throws IOException {
		sr_.writeByte((byte) getCmdType().getCmdId());
		sr_.writeByte((byte) 1); //NRO TRIES
		sr_.writeByte(_requestType.getValue());
		// writeInt mirrors the readInt in createIn, so a code written here decodes to the same
		// value there.
		sr_.writeInt(_securityCode);
	}

	public TOperationOut_Security.RequestType getRequestType() {
		return _requestType;
	}

	public int getSecurityCode() {
		return _securityCode;
	}
}
