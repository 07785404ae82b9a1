/*
 * An outbound acknowledged command that carries no payload of its own and is sent under the LOGIN
 * type. toString shows its ack number.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamWriter;

public class DELETETEndPointCmdOutWithAck_ApplicationInfoRequest extends TEndPointCmd_0x00_OutWithAck {
	/**************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ApplicationInfoRequest nº " + getN();
	}

	/*****************************************************************************************************************
	 * Construtor
	 */
	public DELETETEndPointCmdOutWithAck_ApplicationInfoRequest(int n_) {
		// Because the type is LOGIN_0x01, the base-class equals treats this as equal to any other
		// LOGIN command that holds the same n_.
		super(ECmdType.LOGIN_0x01, n_);
	}

	/******************************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck#write(x.etc.io.streams.TXStreamWriter)
	 */
	@Override
	protected void write(TXStreamWriter sr_) throws IOException {
		// Do nothing
	}
}
