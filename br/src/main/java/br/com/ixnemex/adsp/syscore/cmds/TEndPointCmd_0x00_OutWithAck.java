package br.com.ixnemex.adsp.syscore.cmds;

import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;

import java.io.IOException;

import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public abstract class TEndPointCmd_0x00_OutWithAck extends TEndPointCmd {
	private final ECmdType _cmd;
	private byte[] _data;
	private int _trySend = 0;
	private final int _n;

	/********************************************************************************************************
	 * Construtor
	 * 
	 * @param cmd_, tipo do comando
	 * @param n_,   identificação do comando para o ACK
	 */
	protected TEndPointCmd_0x00_OutWithAck(ECmdType cmd_, int n_) {
		_cmd = cmd_;
		_n = n_;
	}

	/**********************************************************************************************
	 * Retorna o identificador do comando
	 * 
	 * @return
	 */
	public String getEMUIdentifyer() {
		return _cmd.name();
	}

	/********************************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj_) {
		if (obj_ instanceof TEndPointCmd_0x00_OutWithAck) {
			TEndPointCmd_0x00_OutWithAck other = (TEndPointCmd_0x00_OutWithAck) obj_;
			return _cmd == other._cmd && _n == other._n;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * (_cmd == null ? 0 : _cmd.hashCode()) + _n;
	}

	/********************************************************************************************************************
	 * Retorna o tipo do comando
	 * 
	 * @return
	 */
	public final ECmdType getCmdType() {
		return _cmd;
	}

	/**************************************************************************************************    
	 * Efetua a compilação do comando de saída. 
	 * 
	 * @param ep_, ponto de conexão pelo qual se deseja enviar os dados do pacote
	 * @param returnFullCommand_
	 */
	public final byte[] write(TCPConnectionEndPoint ep_, boolean returnFullCommand_) {
		if (_data == null) {
			TXStreamWriter sr = TXStreamWriter.create(true);
			try {
				write(sr);
				_data = sr.getByteArray();
			} catch (Exception ex_) {
				lib.unhandledException(ex_);
				return null;
			} finally {
				sr.close();
			}
		}
		_trySend++;
		if (ep_ != null) {
			ep_.send(_cmd, getN(), _data, toString());
		}

		return _data;
	}

	/***********************************************************************************************************************
	 * Returna o número de tentativas
	 * 
	 * @return
	 */
	public final int getTrySend() {
		return _trySend;
	}

	/*****************************************************************************************  
	 * Retorna a identificação necessária para o reconhecimento do ACK
	 * 
	 * @return
	 */
	public final int getN() {
		return _n;
	}

	/********************************************************************************************  
	 * Retorna os dados compilados do comando
	 * 
	 * @return
	 */
	@Override
	public final byte[] getData() {
		return _data;
	}

	/**********************************************************************************************
	 * Escreve os dados do comando
	 * 
	 * @param sr, stream de escrita
	 * 
	 * @throws IOException
	 */
	protected abstract void write(TXStreamWriter sr) throws IOException;

	/******************************************************************************************************    
	 * Método padrão para geração do comando.
	 *
	 * @return TXStreamWriter completo com dados do comando
	 * @throws IOException 
	 */
	public final TXStreamWriter getSaveStream() throws IOException {
		TXStreamWriter sw_ = TXStreamWriter.create(true);
		write(sw_);
		return sw_;
	}

	/**********************************************************************************
	 * Retorna os dados do comando no formato EMU; vazio por padrão
	 * 
	 * @return
	 */
	public String getEMUData() {
		return "";
	}
}
