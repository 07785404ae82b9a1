/*
 * Keeps an FIR coefficient array, a bypass flag and a step flag for an output channel. Only the
 * bypass flag is sent: addCmdList queues a 0x37 command addressed to the separate bypass address,
 * not the FIR address passed to the base class. onParametersChanged forwards only bypass changes
 * to the base handling, so coefficient or step edits trigger nothing there. A send is rescheduled
 * one second ahead.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x37_FirBypass_OutWithAck;

import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public class TOperationOut_FIRBypass extends TOperation {

	public static final String PAR_FIR = "fir";
	public static final String PAR_FIRBYPASS = "firbypass";
	public static final String PAR_FIRSTEP = "firstep";

	private final TXVar _coef;
	private final TXVar _changed;
	private final TXVar _firByPass;
	/**
	 * Replaced on every accepted reset with an empty array, which also becomes the coefficient
	 * parameter's value.
	 */
	private double[] _backup;
	private final TOperation.ResetType _resetCase;
	/**
	 * Target address of the bypass command, kept apart from the FIR address the base class holds.
	 */
	private final int _addressBypass;

	private final TXVar _firStep;

	public TOperationOut_FIRBypass(ECmdType cmdType_, String operationName_, TDevice device_, int channel_,int addressFir_,int addressBypass_, boolean resyncEnabled_, ResetType resetCase_) {
		// The save flag is always passed as false for this operation.
		super(cmdType_, operationName_, device_, channel_, addressFir_, false, resyncEnabled_);

		_resetCase = resetCase_;
		_addressBypass = addressBypass_;

		TXVarList par = getParameters();

		_coef = par.get(PAR_FIR);
		_changed = par.get("changed");
		_firByPass = par.get(PAR_FIRBYPASS);
		_firStep = par.get(PAR_FIRSTEP);


		reset(TOperation.ResetType.INIT_0);
	}

	@Override
	protected void reset(ResetType resetType_){
		if(_resetCase.accept(resetType_)){
			setChanging(true);
		    _backup = new double[0];
		    _coef.setObject(_backup);
		    _firByPass.setBoolean(true);
		    _changed.setBoolean(false);
		    // Clearing changed makes resyncCurrentPars report false until the flag is set again.
		    resyncAfterReset(false,resetType_);
		}
	}

	@Override
	protected boolean resyncCurrentPars(){
		try {
			return _changed.getBoolean();
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Casts the stored object to double[]. On failure it logs and returns a new empty array.
	 */
	public double[] getCoef(){
		try {
			return (double[]) _coef.getObject();
		} catch (Exception ex) {
			Logger.getLogger(TOperationOut_FIRBypass.class.getName()).log(Level.SEVERE, null, ex);
		}
		return new double[0];
	}

	public boolean getFirByPass(){
		try{
			return _firByPass.getBoolean();
		}catch(Exception ex_){ lib.unhandledException(ex_); }
		return false;
	}

	private boolean isStepByPass(){
		try{
			return _firStep.getBoolean();
		}catch(Exception ex_){ lib.unhandledException(ex_); }
		return false;
	}

	@Override
	protected void onParametersChanged(TXVar v_){
		// Any exception raised by the base handling is caught and passed to
		// lib.unhandledException.
		try { if(v_ == _firByPass)
				super.onParametersChanged(v_);
		}catch(Exception ex_){ lib.unhandledException(ex_); }
	}

	@Override
	protected void setNextSendTime(){
		// Schedules the next send 1000 ms from now.
		_nextSend = System.currentTimeMillis()+1000;
	}

	@Override
	public boolean addCmdList() {
		super.addCmdList();
		addCmd(new TEndPointCmd_0x37_FirBypass_OutWithAck(nextN(), _addressBypass, this.getFirByPass()));
		return true;
	}

}
