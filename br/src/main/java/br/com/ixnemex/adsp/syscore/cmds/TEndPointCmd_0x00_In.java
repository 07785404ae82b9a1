package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.streams.TXStreamReader;

public abstract class TEndPointCmd_0x00_In extends TEndPointCmd {
	protected final ECmdType _cmd;
	protected final TXStreamReader _sr;
	
	private final int _protocolVersion;

	
	protected TEndPointCmd_0x00_In(ECmdType cmd_, TXStreamReader sr_) throws IOException {		
		_cmd = cmd_;
		_sr = sr_;
		_protocolVersion = _sr.readUByte();
	}

	/***********************************************************************************************************    
	 * Retorna a versão do protocolo
	 * 
	 * @return
	 */
	public int getProtocolVersion() {
		return _protocolVersion;
	}
	/**************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return _cmd.name();
	}
	
	/*******************************************************************************************
	 * Retorna o id do comando
	 * 
	 * @return
	 */
	public final int getCmdId() {
		return _cmd.getCmdId();
	}	

	/**************************************************************************************
	 * Retorna o tipo do comando
	 * 
	 * @return
	 */
	public ECmdType getCmd() {
		return _cmd;
	}

	/************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd#getData()
	 */
	@Override
	public byte[] getData() throws IOException {		
		_sr.resetMark();				
	  byte[] data = _sr.readByteArray(_sr.size());
	  return data;
	}
	
	/*****************************************************************************************************************
	 * Retorna se o comando é de fato um comando do sistema
	 *  
	 * @return true para comandos normais
	 */
	public boolean isRealCommand() {
		return true;
	}
}
