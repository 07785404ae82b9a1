/*
 * Decodes the firmware update end report: an OK flag byte and a step byte. createIn and create
 * wrap a reader as given. createOut writes the command id, a tries count of 1, the flag and the
 * step, skips the id byte and decodes them through the same constructor.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;

public class TEndPointCmd_1x00_FirmwareUpdateEnd_In 
extends TEndPointCmd_0x00_In {
	public static TEndPointCmd_1x00_FirmwareUpdateEnd_In createOut(
			boolean isOK_, 
			int step_
			) throws IOException { 
		TXStreamWriter sw = TXStreamWriter.create();
		sw.writeByte((byte) ECmdType.FIRMWARE_UPDATE_END_0x32.getCmdId());
		sw.writeByte((byte) 1); //NRO TRIES
		sw.writeByte((byte) (isOK_ ? 1 : 0));
		sw.writeByte((byte) step_); 
		TXStreamReader r = TXStreamReader.create(false, sw.getByteArray());
		r.readByte();
		return new TEndPointCmd_1x00_FirmwareUpdateEnd_In(r);
	}
	
	public static TEndPointCmd_1x00_FirmwareUpdateEnd_In createIn(
			final TXStreamReader stream_
			) throws IOException {
		return new TEndPointCmd_1x00_FirmwareUpdateEnd_In(stream_);
	}
	
	/**
	 * These initializers run after super(...) and in declaration order, so the flag must stay
	 * above the step to match the byte order; only 0x01 counts as OK.
	 */
	private boolean _ok = (_sr.readByte() == (byte) 0x01);
	private byte _step = _sr.readByte();

	protected TEndPointCmd_1x00_FirmwareUpdateEnd_In(
			final TXStreamReader reader_
			) throws IOException {
		super(ECmdType.FIRMWARE_UPDATE_END_0x32, reader_);
	}
	
	@Override
	public String toString() {
		return "FWUpEND OK=" + _ok + ", step=" + _step;
	}
	
	public static TEndPointCmd_1x00_FirmwareUpdateEnd_In create(
			final byte[] data_
			) throws IOException {
		TEndPointCmd_1x00_FirmwareUpdateEnd_In c = new TEndPointCmd_1x00_FirmwareUpdateEnd_In(TXStreamReader.create(false, data_));
		return c;
	}

    public boolean isOK() {
        return _ok;
    }

    public final int getStep() {
        // The step is a signed byte widened to int, so 200 on the wire comes back as -56.
        return _step;
    }
}
