/*
 * Holds a FIR coefficient array as an operation parameter and turns it into one FIR command for
 * the device. The constructor resets to INIT_0, which leaves an empty array with bypass on. A
 * later non-null coefficient change is caught in onParametersChanged, which keeps that array in
 * _backup. addCmdList reads the coefficients through getCoef and queues a command only for a
 * non-empty array. Sends are spaced at least one second apart.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x43_FIR_OutWithAck;

import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

/**
 * Sends the whole coefficient array to the FIR address. The bypass flag is kept as a parameter but
 * is not sent by this class.
 */
public class TOperationOut_FIR extends TOperation {

	public static final String PAR_FIR = "fir";
	public static final String PAR_FIRBYPASS = "firbypass";
	public static final String PAR_FIRSTEP = "firstep";
	public static final String PAR_HAS_FIRMAKER = "hasfirmaker";

	private final TXVar _coef;
	private final TXVar _changed;
	private final TXVar _firByPass;
	private final TXVar _hasFirmaker;
	private double[] _backup;
	private final TOperation.ResetType _resetCase;
	private final int _addressBypass;

	private final TXVar _firStep;

	/**
	 * The FIR address becomes the operation's base address, and USB save is always passed as
	 * false.
	 */
	public TOperationOut_FIR(ECmdType cmdType_, String operationName_, TDevice device_, int channel_,int addressFir_,int addressBypass_, boolean resyncEnabled_, ResetType resetCase_) {
		super(cmdType_, operationName_, device_, channel_, addressFir_, false, resyncEnabled_);

		_resetCase = resetCase_;
		_addressBypass = addressBypass_;

		TXVarList par = getParameters();

		_coef = par.get(PAR_FIR);
		_changed = par.get("changed");
		_firByPass = par.get(PAR_FIRBYPASS);
		_firStep = par.get(PAR_FIRSTEP);
		_hasFirmaker = par.get(PAR_HAS_FIRMAKER);

		// Called last because reset writes the parameter fields assigned above, and only if the
		// reset case accepts INIT_0.
		reset(TOperation.ResetType.INIT_0);
	}

	@Override
	protected void reset(ResetType resetType_){
		if(_resetCase.accept(resetType_)){
			setChanging(true);
		    // Reset leaves an empty coefficient array with bypass on. An empty array is never
		    // sent.
		    _backup = new double[0];
		    _coef.setObject(_backup);
		    _firByPass.setBoolean(true);
		    _changed.setBoolean(false);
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
	 * On a failed read or cast this logs and returns an empty array, which addCmdList treats the
	 * same as no coefficients.
	 */
	public double[] getCoef(){
		try {
			return (double[]) _coef.getObject();
		} catch (Exception ex) {
			Logger.getLogger(TOperationOut_FIR.class.getName()).log(Level.SEVERE, null, ex);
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
	
	private boolean hasFirmaker(){
		try{
			return _hasFirmaker.getBoolean();
		}catch(Exception ex_){ lib.unhandledException(ex_); }
		return false;
	}

	@Override
	protected void onParametersChanged(TXVar v_){
		try { if(v_ == _coef){
			    double[] newCoefs = (double[]) v_.getObject();
				// null value: no coefficients yet, nothing to keep
				if(!v_.isNull()){
				    _backup = newCoefs;
				    super.onParametersChanged(v_);
			    }
			    }
		}catch(Exception ex_){ lib.unhandledException(ex_); }
	}
	
	@Override
	protected void setNextSendTime(){
		// Keeps at least one second between sends.
		_nextSend = System.currentTimeMillis()+1000;
	}

	@Override
	public boolean addCmdList() {
		double[] coef = this.getCoef();
		if(coef != null){
			if(coef.length>0){
				super.addCmdList();
				int address = this.getChannelAndAddress();
			    addCmd(new TEndPointCmd_0x43_FIR_OutWithAck(nextN(), address, coef));
				return true;
			}
		}
		setChanged(false);
		return false	;
	}

}
