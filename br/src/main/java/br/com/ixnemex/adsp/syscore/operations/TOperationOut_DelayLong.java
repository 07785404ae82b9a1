/*
 * Holds a delay in microseconds and a bypass flag for an output channel and sends them to the
 * device as a long-delay command, with the delay converted to a sample count. reset sets a zero
 * delay with bypass on. addCmdList queues the command with the next sequence number, and
 * saveConfig writes the same command numbered 0.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x41_DelayLong_OutWithAck;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TOperationOut_DelayLong extends TOperation {

	public static final String PAR_DELAY = "delay";
	public static final String PAR_BYPASS = "bypass";
	
	
	private final TXVar _delay;
	private final TXVar _bypass;
	/**
	 * Flag reported by resyncCurrentPars and cleared on every accepted reset.
	 */
	private final TXVar _changed;
	private final TOperation.ResetType _resetCase;

	public TOperationOut_DelayLong(ECmdType cmdType_, String operationName_, TDevice device_, int channel_, int addr_,boolean processSave_, boolean resyncEnabled_, ResetType resetCase_) {
		super(cmdType_, operationName_, device_, channel_, addr_, processSave_,resyncEnabled_);		
		_resetCase = resetCase_;
		TXVarList par = getParameters();

		_delay = par.get(PAR_DELAY);
		_bypass = par.get(PAR_BYPASS);
		_changed = par.get("changed");
		reset(TOperation.ResetType.INIT_0);
	}

	@Override
	protected void reset(ResetType resetType_) {
		// Values are restored only for reset types accepted by the ResetType given at
		// construction.
		if(_resetCase.accept(resetType_)){
		    setChanging(true);
			_delay.setInteger(0);
			_bypass.setBoolean(true);
			_changed.setBoolean(false);
			resyncAfterReset(false,resetType_);

		}
	}

	@Override
	protected boolean resyncCurrentPars(){
		try {
			return _changed.getBoolean();
		} catch (Exception ex) {
			Logger.getLogger(TOperationOut_DelayLong.class.getName()).log(Level.SEVERE, null, ex);
			return false;
		}
	}
	
	public int getDelay(){
		try{
			return _delay.getInteger();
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
		internalSaveConfig(createCmd(0), sw_);
	}

	@Override
	public boolean addCmdList(){
		super.addCmdList();	
		addCmd(createCmd(nextN()));
		return true;
	}
	
	// delay is given in microseconds and converted to samples
	private TEndPointCmd_0x00_OutWithAck createCmd(int nextN){
		return new TEndPointCmd_0x41_DelayLong_OutWithAck(   nextN , getChannelAndAddress(),isBypass(), Math.round((getDelay()/1000000f)*this.getDevice().getModel().getProcessing().getSampleRate()));
	}




}
