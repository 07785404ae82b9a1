/*
 * Root of the endpoint commands; each subclass supplies its bytes through getData.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

public abstract class TEndPointCmd {
	public abstract byte[] getData() throws IOException;
}
