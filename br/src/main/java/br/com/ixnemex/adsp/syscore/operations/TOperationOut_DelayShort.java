/*
 * Holds a delay given directly as a sample count and a bypass flag for an output channel.
 * addCmdList sends them to the device as a short-delay command. The static helpers convert between
 * microseconds and samples for a given sample rate. reset sets zero samples with bypass on, and
 * only for the reset types accepted at construction.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x42_DelayShort_OutWithAck;

import java.io.IOException;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TOperationOut_DelayShort extends TOperation {

	public static final String PAR_AMOSTRAS = "amostras";
	public static final String PAR_BYPASS = "bypass";
	
	
	
	
	private final TXVar _amostras;
	private final TXVar _bypass;
	private final TOperation.ResetType _resetCase;

	public TOperationOut_DelayShort(ECmdType cmdType_, String operationName_, TDevice device_, int channel_, int addr_,boolean processSave_, boolean resyncEnabled_, ResetType resetCase_) {
		super(cmdType_, operationName_, device_, channel_, addr_, processSave_,resyncEnabled_);		
		_resetCase = resetCase_;
		TXVarList par = getParameters();

		_amostras = par.get(PAR_AMOSTRAS);
		_bypass = par.get(PAR_BYPASS);

		reset(TOperation.ResetType.INIT_0);
	}

	@Override
	protected void reset(ResetType resetType_) {
		if(_resetCase.accept(resetType_)){
		    setChanging(true);
			_amostras.setInteger(0);
			_bypass.setBoolean(true);
			resyncAfterReset(false,resetType_);

		}
	}

	public int getAmostras(){
		try{
			return _amostras.getInteger();
		}catch(Exception ex_){ lib.unhandledException(ex_); }
		return 0;
	}

	public boolean isBypass(){
		try{
			return _bypass.getBoolean();
		}catch(Exception ex_){ lib.unhandledException(ex_); }
		return false;
	}

	@Override
	public void saveConfig(TXStreamWriter sw_) throws IOException {
	}

	/**
	 * The input is divided by 1,000,000, so it is treated as microseconds. For example, 2000 at
	 * 48000 Hz gives 96 samples.
	 */
	public static final int calculateAmostrasFromMs(int ms,int samplerate){
		return Math.round((ms/1000000f)*samplerate);
	}
	
	/**
	 * The multiplication is done in long so it cannot overflow int. The long division truncates
	 * before Math.round, so 100 samples at 48000 Hz gives 2083. A samplerate of 0 throws
	 * ArithmeticException.
	 */
	public static final int calculateMsFromAmostras(int value,int samplerate){
		return Math.round((value*1000000L)/samplerate);
	}

	@Override
	public boolean addCmdList(){
		super.addCmdList();	
		// The sample count is narrowed to short, so a value above 32767 wraps around.
		addCmd(new TEndPointCmd_0x42_DelayShort_OutWithAck(nextN(), getChannelAndAddress(), this.isBypass(),(short) this.getAmostras()));
		return true;
	}




}
