/*
 * Decodes an incoming reset command whose single payload byte is the reset type. createIn wraps a
 * received reader. createOut writes the command id, a tries count of 1 and the type into a buffer,
 * then reads them back through the same constructor.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_0xFE_Reset_In 
extends TEndPointCmd_0x00_In {
	public static TEndPointCmd_0xFE_Reset_In createIn(
			final TXStreamReader reader_
			) throws IOException {
		return new TEndPointCmd_0xFE_Reset_In(reader_);
	}
	
	public static TEndPointCmd_0xFE_Reset_In createOut(
				int resetType_
			) throws IOException {
		TXStreamWriter sw = TXStreamWriter.create();
		sw.writeByte((byte) ECmdType.RESET_0xFE.getCmdId());
		sw.writeByte((byte) 1); //NRO TRIES
		sw.writeByte((byte) resetType_); 
		TXStreamReader r = TXStreamReader.create(false, sw.getByteArray());
		return new TEndPointCmd_0xFE_Reset_In(r);
	}
	
	/**
	 * Field initializers run after super(...) returns, so this reads from _sr in the state the
	 * base constructor left it.
	 */
	private byte _type = _sr.readByte();
	
	protected TEndPointCmd_0xFE_Reset_In(
			final TXStreamReader reader_
			) throws IOException {
		super(ECmdType.RESET_0xFE, reader_);
	}

	public byte getType() {
		return _type;
	}
}
