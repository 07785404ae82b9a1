/*
 * Panel for an all-pass filter of first or second order, built on TPModuleDefs. It shows a
 * frequency field and, only for second order, a Q field, then places the bypass button below the
 * last field. The panel height follows the same rule. Values are pushed to the processor block
 * through one reused parameter list. The same fields are saved to and restored from JSON.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.IFormatter;
import br.com.ixnemex.adsp.gui.components.moduleedit.ModuleEdit;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEdit;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_AllPass_Def;

import java.util.function.Function;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

public class TPModuleDefs_AllPass extends TPModuleDefs<TPControlPanel_Processing_Defs>{


public final static int		W		= 114;
/**
 * H2 is 20 px taller than H1, which fits the extra 18 px Q field plus its 2 px gap.
 */
public final static int		H1		=  91;
public final static int		H2		= 111;
	
private final static Function<TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER, Integer> HEIGHT = order_ -> order_ == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER1 ? H1 : H2;
	
private final TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER _order;
private final TAModuleEdit					_eFreq;
private final TAModuleEdit					_eQ;
/**
 * One list is built once. The four entries are fetched by name here and refilled on every
 * updateProcessor_Block call.
 */
private final TXVarList						_par		= new TXVarList();
private final TXVar							_parFilter	= _par.get("filter");
private final TXVar							_parF		= _par.get("f");
private final TXVar							_parQ		= _par.get("q");
private final TXVar							_parBypass	= _par.get("bypass");
	

	public TPModuleDefs_AllPass(ProcessorSchema2_Blocks processing_Block_, int sequence_, TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER order_){ 
		super(NewLang.PDEFS_ALLPASS.getValue(), W, HEIGHT.apply(order_), processing_Block_, sequence_, true, true);
		_order = order_;
		
		// Frequency is an integer in Hz, and validate accepts 20 to 20000.
		internalAddChild(_eFreq = new TAModuleEdit(2, getTitleTop(), 110, 18, NewLang.PDEFS_ALLPASS_FREQ.getValue(), EDITLEFT_40,
				new IFormatter(){
				@Override
				public String format(ModuleEdit<Integer> me_){
					return String.valueOf(me_.getValueDec());
				}
				@Override
				public String edit(ModuleEdit<Integer> me_){
					return String.valueOf(me_.getValueDec());
				}
				@Override
				public int parseValue(ModuleEdit<Integer> me_, String s_){
					return Integer.valueOf(s_.trim());
				}
			}, "") {
				@Override
				protected void onChanged(){
					doOnChanged();
				}
				@Override
				protected void doOnTab(){
					// Tab moves to Q only when the Q field is on screen, which is only for ORDER2.
					if(_order == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER2){
						_eQ.enter();
					}
				}
				@Override
				public boolean validate(int value_){
					return value_ >= 20 && value_ <= 20000;
				}
		});
		
		// Q is stored as an integer in tenths, so a stored 30 is shown as "3.0".
		_eQ = new TAModuleEdit(2, _eFreq.toBottom(2), 110, 18, NewLang.PDEFS_ALLPASS_Q.getValue(), EDITLEFT_40,
				new IFormatter(){
				@Override
				public String format(ModuleEdit<Integer> me_){
					return String.format("%.1f", me_.getValueDec().intValue()/10.0f);
				}
				@Override
				public String edit(ModuleEdit<Integer> me_){
					return String.format("%.1f", me_.getValueDec().intValue()/10.0f);
				}
				@Override
				public int parseValue(ModuleEdit<Integer> me_, String s_){
					// Parsed input is clamped to 1..200 tenths, which is 0.1 to 20.0.
					return Math.max(1, Math.min(200, me_.parseValue(s_, 1)));
				}
			}, "") {
				@Override
				protected void onChanged(){
					doOnChanged();
				}
				@Override
				protected void doOnTab(){
					_eFreq.enter();
				}
				@Override
				public boolean validate(int value_){
					return value_ == 0 || (value_ >= 1 && value_ <= 200);
				}
		};
		
		// The Q field is always created and reset, but only added to the panel for ORDER2, so y
		// ends under the last visible field.
		int y;
		if(_order == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER2){
			internalAddChild(_eQ);
			y = _eQ.toBottom(1);
		}else{
			y = _eFreq.toBottom(1);
		}
		
		setBypassButton(W/2 - Images.PDEFS_BYPASS.getWidth()/2, y);
		
		reset(null);
	}
	
	
	@Override
	public void reset(String caller_){
		setReseting(true);
		_eFreq.setValueDec(1000);
		_eQ.setValueDec(30);
		// Unlike the crossover module, an all-pass starts bypassed.
		setByPass(true);
		setReseting(false);
	}
	
	
	@Override
	public void updateProcessor_Block(TProcessor_Block block_){
		// The filter type sent to the block follows the fixed order of this panel rather than any
		// user control.
		_parFilter.setInteger((_order == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER1 ? TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS1 : TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS2).getId());
		_parF.setInteger(_eFreq.getValueDec());
		// Converts tenths back to the real Q, so 30 becomes 3.0.
		_parQ.setBigDecimal(_eQ.getValueDec().intValue()/10.0);
		_parBypass.setBoolean(isByPass());
		block_.updateOperation(_par);
	}

	
	@Override
	public TJson getTJson(){
		TJson json = super.getTJson();
		// header
		json.addInt("version",1);
			// The module tag includes the order, for example "AllPass ORDER2".
			json.addString("module", "AllPass "+_order);
		// data
		json.addInt("frequency",_eFreq.getValueDec());
		if(_order == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER2){
			// qDec stays in tenths and is written only for second order; setTJson reads it under
			// the same condition.
			json.addInt("qDec",_eQ.getValueDec());
		}
		json.addBoolean("isBypass", isByPass());
		return json;
	}
	
	
	@Override
	public void setTJson(TJson json_){
		// A null JSON leaves the current values untouched.
		if(json_ != null){
				// header
				int version = json_.getInt("version");
				// data
				_eFreq.setValueDec(json_.getInt("frequency"));
				if(_order == TProcessor_Block_AllPass_Def.TProcessor_Block_AllPass_Def_EORDER.ORDER2){
					_eQ.setValueDec(json_.getInt("qDec"));
				}
				setByPass(json_.getBoolean("isBypass"));
			// after set
			doOnChanged();
		}
	}
}
