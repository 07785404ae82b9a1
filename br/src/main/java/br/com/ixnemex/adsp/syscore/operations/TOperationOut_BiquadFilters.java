/*
 * Holds the settings of one biquad filter block on an output channel as named parameters, turns
 * them into filter coefficients through the TFilter tied to the current filter type, and sends
 * those coefficients to the device. reset loads default values and picks the starting type.
 * onParametersChanged keeps _filterType in step with the "filter" parameter. addCmdList and
 * saveConfig both build their command through createCmd. addCmdList queues it with the next
 * sequence number, and saveConfig writes it with number 0. The command has a different shape for
 * zero, one or several filter sections.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x3F_BiquadList_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x40_Biquad_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TFullAddress;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.BiquadPacker;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_AllPass;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_Bessel;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_Butterworth;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_LinkwitzRiley;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_None;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_Parametric;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_PassHL;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter_Shelving;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TOperationOut_BiquadFilters extends TOperation{

	public static final String PAR_FILTER = "filter";
	public static final String PAR_ORDER = "order";
	public static final String PAR_PASS = "pass";
	public static final String PAR_F = "f";
	public static final String PAR_BOOST = "boost";
	public static final String PAR_Q = "q";
	public static final String PAR_SLOPE = "slope";
	public static final String PAR_BYPASS = "bypass";
	
	
	
	/**
	 * Each constant pairs the numeric id stored in the "filter" parameter with a TFilter instance
	 * and the default Q that is applied whenever this type is selected.
	 */
	public static enum EBiquadFilterType {
		NONE(0,new TFilter_None(),1),
		BUTTERWORTH(1, new TFilter_Butterworth(),0){
			@Override protected double getDefaultValue(){ return super.getDefaultValue();}
		}, 
		LINKWITZ_RILEY(2, new TFilter_LinkwitzRiley(),1),
		BESSEL(3, new TFilter_Bessel(),1),
		ALLPASS1(4, new TFilter_AllPass(1),30),
		ALLPASS2(5, new TFilter_AllPass(2),30),
		HIGHPASS(6, new TFilter_PassHL(TFilter.EPass.HIGH),1),
		LOWPASS(7, new TFilter_PassHL(TFilter.EPass.LOW),1),
		PARAMETRIC(8, new TFilter_Parametric(),3),
		HIGHSHELVING(9, new TFilter_Shelving(TFilter.EPass.HIGH),0.5),
		LOWSHELVING(10, new TFilter_Shelving(TFilter.EPass.LOW),0.5),
		;


		private final int _id;
		/**
		 * Enum constants are single instances, so every operation of the same type shares this
		 * TFilter. calculate therefore takes the operation as its argument and reads all state
		 * from it.
		 */
		private final TFilter _filter;
		private double _defaultValue;



		EBiquadFilterType(final int id_, final TFilter filter_,final double defaultValue_){
			_id = id_;
			_filter = filter_;
			_defaultValue = defaultValue_;
		}


		public int getId(){ return _id; }

		public TFilter getFilter(){ return _filter; }

		/**
		 * Searches the constants one by one and returns null when no constant has the id.
		 */
		public static EBiquadFilterType getById(int id_){
			for(EBiquadFilterType e:EBiquadFilterType.values())
				if(e.getId() == id_) return e;
			return null;
		}
		
		protected double getDefaultValue(){
			return this._defaultValue;
		}

	}

	private final TXVar _filter; // identifies the type of filter, or implementation
	private final TXVar _order;  //if necessary, we inform the filter order
	private final TXVar _pass;  // lowpass, or highpass
	private final TXVar _f; // valor em hertz
	private final TXVar _boost; // em dB
	private final TXVar _q;	// QualityFactor
	private final TXVar _slope; //inclinação em dB por oitava @see TFilter
	private final TXVar _bypass; //filter is in bypass
	/**
	 * Flag read by resyncCurrentPars and cleared on every accepted reset.
	 */
	private final TXVar _changed;
	
	
	/**
	 * Assigned only in onParametersChanged, from the id held in the filter parameter. getCoefs and
	 * createCmd both dereference it.
	 */
	private EBiquadFilterType _filterType;
	private final EBiquadFilterType _defaultFilterType;
	private final TOperation.ResetType _resetCase;
	private final TFullAddress fullAddress;
	
	
	/**
	 * The parameters must already exist under these names in getParameters(). reset runs last
	 * because it needs every field, including _defaultFilterType, to be assigned first.
	 */
	public  TOperationOut_BiquadFilters(ECmdType cmdType_, String operationName_, TDevice device_, int channel_,int addr_, boolean usbSave_, EBiquadFilterType filterType_, boolean resyncEnabled_, ResetType resetCase_) {
		super(cmdType_, operationName_, device_, channel_, addr_, usbSave_,resyncEnabled_);		
		_resetCase = resetCase_;
		TXVarList par = getParameters();

		_defaultFilterType = filterType_;
		TXLogFAKE.println("Created Filter Type "+_defaultFilterType);
		
		_filter 			= par.get(PAR_FILTER);
		_order 				= par.get(PAR_ORDER);
		_pass 				= par.get(PAR_PASS);
		_f 			= par.get(PAR_F);
		_boost 				= par.get(PAR_BOOST);
		_q 					= par.get(PAR_Q);
		_slope 				= par.get(PAR_SLOPE);
		_bypass 				= par.get(PAR_BYPASS);
		_changed = par.get("changed");
		
		fullAddress = new TFullAddress(getChannelAndAddress());


		
		reset(TOperation.ResetType.INIT_0);
		TXLogFAKE.println(toString());
		}

	@Override
	protected void reset(ResetType resetType_){
		// Only reset types accepted by the ResetType given at construction restore the defaults.
		// Any other type leaves all values untouched.
		if(_resetCase.accept(resetType_)){			
		    
			setChanging(true);
			_filter.setInteger(EBiquadFilterType.NONE.getId());
			_order.setInteger(1);
			_pass.setInteger(TFilter.EPass.LOW.getId());
			_f.setBigDecimal(1000);
			_boost.setBigDecimal(0);
			_q.setBigDecimal(_defaultFilterType.getDefaultValue());
			// BUTTERWORTH starts with a 24 dB per octave slope and every other type starts with 6.
			// Bypass is switched on in both branches.
			if(_defaultFilterType == EBiquadFilterType.BUTTERWORTH){
				_slope.setBigDecimal(24);
				_bypass.setBoolean(true);
			}else{
				_slope.setBigDecimal(6);
				_bypass.setBoolean(true);
			}
			// Runs after the filter id was set to NONE, so the stored id ends as the default type.
			// Q is reloaded only if that type differs from _filterType.
			this.setFilterType(_defaultFilterType);
			// Cleared so that resyncCurrentPars reports false right after a reset.
			_changed.setBoolean(false);
			resyncAfterReset(false,resetType_);			
		}
	}
	
	public EBiquadFilterType getFilterType(){
		return this._filterType;
	}
	
	/**
	 * Does nothing when the type is already current. Otherwise it stores the new id and overwrites
	 * Q with that type's default, for example 3 for PARAMETRIC or 30 for ALLPASS1, which discards
	 * any Q the user had set.
	 */
	public void setFilterType(EBiquadFilterType filterType_){
		if(filterType_ != this._filterType){
			_filter.setInteger(filterType_.getId());
			_q.setBigDecimal(filterType_.getDefaultValue());
		}
	}
  
	/**
	 * These getters log read failures through lib.unhandledException and return a fallback: 0, LOW
	 * or false.
	 */
	private int getOrder(){
		try{
			return _order.getInteger();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	public TFilter.EPass getPass(){
		try{
			return TFilter.EPass.getById(_pass.getInteger());
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return TFilter.EPass.LOW;
	}
	
	public double getF(){
		try{
			return _f.getBigDecimal().doubleValue();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	/**
	 * Gives the frequency normalised by the device sample rate, reading f as an integer. For
	 * example, 1000 Hz at 48000 Hz gives about 0.0208.
	 */
	public double getFC(){
		try{
			return ((double)_f.getInteger()/(this.getDevice().getModel().getProcessing().getSampleRate()));
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	public double getGain(){
		try{
			return _boost.getBigDecimal().doubleValue();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	public double getQ(){
		try{
			return _q.getBigDecimal().doubleValue();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	public int getSlope(){
		try{
			return _slope.getBigDecimal().intValue();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return 0;
	}
	
	
	public boolean isBypass(){
		try{
			return _bypass.getBoolean();
		}catch(Exception ex_){ lib.unhandledException(ex_);}
		return false;
	}

	@Override
	protected void onParametersChanged(TXVar v_){
		super.onParametersChanged(v_);
		if(v_ == _filter){
			try{
				_filterType = EBiquadFilterType.getById(_filter.getInteger());
			}catch(Exception ex_){ lib.unhandledException(ex_); }
		}
	}
	
	@Override
	protected boolean resyncCurrentPars(){
		try{
			return _changed.getBoolean();
		}catch(Exception ex){
		}
		return false;
	}

	@Override
	public void saveConfig(TXStreamWriter sw_) throws IOException {
		final IOException[] err = new IOException[1];
		 
		Consumer<TEndPointCmd_0x00_OutWithAck> cmd = new Consumer<TEndPointCmd_0x00_OutWithAck>() {
			 @Override
			 public void accept(TEndPointCmd_0x00_OutWithAck t){
				try {
					 internalSaveConfig(t, sw_);
				} catch (IOException ex) {
					Logger.getLogger(TOperationOut_BiquadFilters.class.getName()).log(Level.SEVERE, null, ex);
					err[0] = ex;
				}
			 }
		 };		 
		 Supplier<Integer> num = () -> 0;
		 createCmd(cmd, num);
		 if(err[0] != null) throw err[0];

	}
	
	@Override
	protected void setNextSendTime(){
		_nextSend = System.currentTimeMillis()+30;
	}
	
	 @Override
	public boolean addCmdList(){
		super.addCmdList();
		
		Consumer<TEndPointCmd_0x00_OutWithAck> cmd = new Consumer<TEndPointCmd_0x00_OutWithAck>() {		 
			@Override
			public void accept(TEndPointCmd_0x00_OutWithAck t) {
			addCmd(t);
			}
		};
		
	    // Each branch of createCmd calls the supplier exactly once, so one sequence number is used
	    // per call.
	    Supplier<Integer> num = () -> nextN();
		createCmd(cmd, num);
		 return true;
	 }
	
	/**
	 * Each row holds the coefficients of one filter section.
	 */
	public double[][] getCoefs(){	
		return this._filterType.getFilter().calculate(this);
	}
	
	/**
	 * With no rows, a single biquad command carries a fixed five-value array. With one row, that
	 * row goes in a 0x40 command. With more rows, a 0x3F list places section i at the base address
	 * plus i, so three sections at base A land at A, A+1 and A+2.
	 */
	private void createCmd( Consumer<TEndPointCmd_0x00_OutWithAck> cmd_, Supplier<Integer> num_){
		double[][] coef = this._filterType.getFilter().calculate(this);
		switch(coef.length){
		case 0:{
			// no sections: send a pass-through biquad
			cmd_.accept(new TEndPointCmd_0x40_Biquad_OutWithAck(num_.get(), 0, getChannelAndAddress(), new double[] {0.0, 0.0,1.0,0.0,0.0}));
			break;
		}
		case 1:{
			cmd_.accept(new TEndPointCmd_0x40_Biquad_OutWithAck(num_.get(), 0, getChannelAndAddress(), coef[0]));
			break;
		}
		default:{
			TEndPointCmd_0x3F_BiquadList_OutWithAck endpointCmd = new TEndPointCmd_0x3F_BiquadList_OutWithAck(num_.get());
			for(int i=0; i<coef.length;i++){
				BiquadPacker biquadHelper = new BiquadPacker(getChannelAndAddress()+i, coef[i]);
				endpointCmd.add(biquadHelper);
			}
			cmd_.accept(endpointCmd);
			break;
			}
		}
	}
	
}
