/*
 * Carries the security limit command: a request byte decoded into the nested
 * SecurityLimitRequestType enum, plus a 32-bit security code. Both factories take the raw byte,
 * and the private constructor converts it, so only the enum is stored. write emits the command id,
 * a tries count of 1, the enum's byte and the code, the order in which createIn reads them.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0x85_SecurityLimit 
extends TEndPointCmd_0x00_OutWithAck {

	public static TEndPointCmd_0x85_SecurityLimit createIn(
			int cmdNumber_, 
			final TXStreamReader reader_
			) throws IOException {
		reader_.readByte();
		reader_.readByte(); //ack
		final byte requestByte_ = reader_.readByte(); 
		final int securityCode_ = reader_.readInt();
		return new TEndPointCmd_0x85_SecurityLimit(cmdNumber_, requestByte_, securityCode_);
	}
	
	public static TEndPointCmd_0x85_SecurityLimit createOut(
			int n_, 			
			byte requestByte_, 
			final int securityCode_
			) {
		return new TEndPointCmd_0x85_SecurityLimit(n_, requestByte_, securityCode_);
	}

	public enum SecurityLimitRequestType {
		UNKNOW(0x00),
		LIMIT(0x01),
		FREE(0x02),
		ERROR(0x03);

		private byte _requestType;

		SecurityLimitRequestType(final int requestType_) {
			this._requestType = (byte) requestType_;
		}

		/**
		 * Linear search over the constants: for example, 0x02 gives FREE, while an unmatched byte
		 * such as 0x07 falls back to UNKNOW.
		 */
		public static SecurityLimitRequestType evaluate(byte requestType_) {
			for(SecurityLimitRequestType type : SecurityLimitRequestType.values()){
				if (type._requestType == requestType_) {
					return type;
				}
			}
			return SecurityLimitRequestType.UNKNOW;
		}

		public byte getValue() {
			return _requestType;
		}
	}
	
	private final SecurityLimitRequestType _requestType;
	private final int _securityCode; //i32	
	
	private TEndPointCmd_0x85_SecurityLimit(
			final int n_,		
			final byte requestByte_, 
			final int securityCode_
			) {
		super(ECmdType.SECURITY_LIMIT_0x85, n_);
		// Because only the enum is kept, an unknown input byte is written back by write as 0x00,
		// the UNKNOW value.
		_requestType = SecurityLimitRequestType.evaluate(requestByte_);
		_securityCode = securityCode_;
	}
	
	public
    String getPrintProtocol() {
		return "NO_PROTOCOL_HERE";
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
		sr_.writeInt(_securityCode);
	}

	public SecurityLimitRequestType getRequestType() {
		return _requestType;
	}

	public int getSecurityCode() {
		return _securityCode;
	}
}
