package br.com.ixnemex.adsp.syscore.cmds;

import java.io.IOException;

import x.etc.io.file.TXFile;
import x.etc.io.streams.TXStreamWriter;

public class DELETETEndPointCmdOutWithAck_PingBack extends TEndPointCmd_0x00_OutWithAck {

	/*****************************************************************************************************
	 * Armazena o valor do ping
	 */
	private final int _seq;

	/**********************************************************************************************
	 * Define o tamanho do pacote ping back
	 */
	private final int _dataSize;

	/******************************************************************************************************
	 * Marca o tempo de início do comando
	 */
	private final long _start;

	/****************************************************************************************************
	 * Marca o tempo de fim do comando
	 */
	private long _end = -1;

	/*********************************************************************************************************
	 * Numero de ciclos que teve de esperar para acontecer a perda do pacote
	 */
	private final int _lostCycles;

	/*******************************************************************************************
	 * Construtor
	 * 
	 * @param n_,        número do pacote
	 * @param seq_,      número de sequencia do pacote
	 * @param dataSize_, tamanho do pacote
	 */
	public DELETETEndPointCmdOutWithAck_PingBack(int n_, int seq_, int dataSize_, int lostCycles_) {
		super(ECmdType.PING_BACK_0x34, n_);
		_seq = seq_;
		_dataSize = dataSize_;
		_lostCycles = lostCycles_;
		_start = System.currentTimeMillis();
	}

	/**************************************************************************************
	 * Retorna a sequencia do comando
	 * 
	 * @return
	 */
	public int getSeq() {
		return _seq;
	}

	/*********************************************************************************
	 * Varifica se o pacote foi preenchido
	 * 
	 * @return
	 */
	public boolean isFilled() {
		return _seq > -1;
	}

	/**************************************************************************************
	 * Define o momento de término da operação
	 */
	public void setEnd() {
		_end = System.currentTimeMillis();
	}

	/******************************************************************************************************
	 * (non-Javadoc)
	 * 
	 * @see br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck#write(x.etc.io.streams.
	 *      TXStreamWriter)
	 */
	@Override
	protected void write(TXStreamWriter sr) throws IOException {
		sr.writeByte((byte) _seq);
		for (int i = 0; i < _dataSize; ++i) {
			sr.writeByte((byte) i);
		}
	}

	/*************************************************************************************
	 * Escreve os dados de tempo (em ms) do tempo da operação
	 * 
	 * @param file_
	 */
	public void writeFile(TXFile file_) {
		byte[] sep = ";".getBytes();

		file_.write(Long.toString(_dataSize).getBytes());
		file_.write(sep);
		file_.write(Long.toString(_start).getBytes());
		file_.write(sep);
		file_.write(Long.toString(_end).getBytes());
		file_.write(sep);
		if (_end == -1) {
			file_.write("-1".getBytes());
		} else {
			file_.write(Long.toString(_end - _start).getBytes());
		}
		file_.write(sep);
		file_.write(Integer.toString(_lostCycles).getBytes());
		file_.writeLn();
	}
}
