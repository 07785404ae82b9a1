/*
 * Crossover-filter panel on TPModuleDefs: a filter-kind combo, a slope combo, a frequency field in
 * Hz and a low/high pass selector, stacked top to bottom, with the bypass button below. Changing
 * the kind makes the slope combo recheck its items for that kind. Every control change calls
 * doOnChanged. updateProcessor_Block turns the current values into one reused parameter list for
 * the block. The same values are saved to and restored from JSON.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.ELowHigh;
import br.com.ixnemex.adsp.gui.components.moduleedit.IFormatter;
import br.com.ixnemex.adsp.gui.components.moduleedit.ModuleEdit;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEdit;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;
import x.gui.components.core.guiarea.TXRArea;

public class TPModuleDefs_CrossOver extends TPModuleDefs<TPControlPanel_Processing_Defs>{


	public final static int	W		= 124;
	public final static int	H		= 147;
		
	private final TAModuleComboCrossoverKind			_eKind;
	private final TXVarList								_par;
	private final TXVar									_parFilter;
	private final TXVar									_parSlope;
	private final TXVar									_parF;
	private final TXVar									_parPass;
	private final TXVar									_parBypass;
	private final TAModuleComboCrossoverSlope			_eSlope;
	private final TAModuleEdit							_eFreq;
	/**
	 * Kept so reset can choose the default pass side: sequence 0 starts as LOW, any other sequence
	 * as HIGH.
	 */
	private final int									_sequence;
	private final TAModuleLowHigh						_eLowHigh;
	
	
	static{
		lib.classBeginInit(TPModuleDefs_CrossOver.class);
	}
	
	
	public TPModuleDefs_CrossOver(ProcessorSchema2_Blocks processing_Block_, int sequence_){
		super(NewLang.PDEFS_CROSSOVER.getValue(), W, H, processing_Block_, sequence_, true, true);
		_sequence = sequence_;
		_par        = new TXVarList();
		_parFilter  = _par.get("filter");
		_parSlope   = _par.get("slope");
		_parF       = _par.get("f");
		_parPass    = _par.get("pass");
		_parBypass  = _par.get("bypass");
		
		internalAddChild(_eKind = new TAModuleComboCrossoverKind(2, 20, 120){
			@Override
			protected void onChanged(){
				doOnChanged();
				// _eSlope is still null while _eKind is being created and added, so any change
				// fired then must skip the slope update.
				if(_eSlope != null){
					_eSlope.checkItems(getValueDec());
				}
			}
			@Override
			protected TXRArea getParentBase(){
				// The combos report the module's parent area as their base, not the module itself.
				return TPModuleDefs_CrossOver.this.getParent();
			}
		});
		// Placed 1 px below the kind combo, and the following controls are chained the same way
		// with toBottom(1).
		internalAddChild(_eSlope = new TAModuleComboCrossoverSlope(_eKind.getLeft(), _eKind.getTop() + _eKind.getHeight() + 1, 120, 40){
			@Override
			protected void onChanged(){
				doOnChanged();
			}
			@Override
			protected TXRArea getParentBase(){
				return TPModuleDefs_CrossOver.this.getParent();
			}
		});

		internalAddChild(_eFreq = new TAModuleEdit(_eSlope.getLeft(), _eSlope.toBottom(1), 120, 18, NewLang.PDEFS_ALLPASS_FREQ.getValue(), EDITLEFT_40,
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
			}, "Hz") {
				@Override
				protected void onChanged(){
					doOnChanged();
				}
				@Override
				protected void doOnTab(){
				}
				@Override
				public boolean validate(int value_){
					return value_ >= 20 && value_ <= 20000;
				}
		});
		
		internalAddChild(_eLowHigh = new TAModuleLowHigh(_eFreq.getLeft(), _eFreq.toBottom(1), 120){
			@Override
			protected void onChanged(){
				doOnChanged();
			}
			@Override
			protected TXRArea getParentBase(){
				return TPModuleDefs_CrossOver.this.getParent();
			}
		});
		setBypassButton(W/2 - Images.PDEFS_BYPASS.getWidth()/2, _eLowHigh.toBottom(1));
		
		reset(null);
	}
	
	
	@Override
	public void reset(String caller_){
		setReseting(true);
		_eKind.setValue(ECrossover_Kind.BUTTERWORTH);
		_eSlope.setValue(24);
		_eFreq.setValueDec(1000);
		_eLowHigh.setValue(_sequence == 0 ? ELowHigh.LOW : ELowHigh.HIGH);
		// Crossovers start active, not bypassed, unlike the all-pass module.
		setByPass(false);
		setReseting(false);
	}
	

	@Override
	public void updateProcessor_Block(TProcessor_Block block_){
		// The filter type sent to the block comes from the selected kind's biquad mapping, so the
		// kind decides the filter algorithm.
		_parFilter.setInteger(_eKind.getValueDec().getBiquadFilterType().getId());
		_parSlope.setInteger(_eSlope.getValueDec());
		_parF.setInteger(_eFreq.getValueDec());
		_parBypass.setBoolean(isByPass());
		// The GUI low/high choice is translated to the filter's own pass enum id.
		_parPass.setInteger((_eLowHigh.getValueDec() == ELowHigh.LOW ? TFilter.EPass.LOW : TFilter.EPass.HIGH).getId());
		block_.updateOperation(_par);
	}

	
	@Override
	public TJson getTJson(){
		TJson json = super.getTJson();
		// header
		json.addInt("version",1);
			json.addString("module", "CrossOver");
		// data
		ECrossover_Kind kind = _eKind.getValueDec();
		// An unset kind is saved as 0. setTJson maps the id back through ECrossover_Kind.evaluate.
		json.addInt("kind",        kind == null ? 0 : kind.getId());
		json.addInt("slope",       _eSlope.getValueDec());
		json.addInt("frequency",   _eFreq.getValueDec());
		// The pass side is saved as a boolean, true for HIGH, and read back the same way.
		json.addBoolean("isHigh",  _eLowHigh.getValueDec() == ELowHigh.HIGH);
		json.addBoolean("isBypass",isByPass());
		return json;
	}
	
	
	@Override
	public void setTJson(TJson json_){
		if(json_ != null){
				// header
				int version = json_.getInt("version");
				// data
				_eKind.setValue(ECrossover_Kind.evaluate(json_.getInt("kind")));
				// The slope is restored after the kind so the slope combo has already rechecked
				// its items for that kind.
				_eSlope.setValue(json_.getInt("slope"));
				_eFreq.setValueDec(json_.getInt("frequency"));
				_eLowHigh.setValue(json_.getBoolean("isHigh") ? ELowHigh.HIGH : ELowHigh.LOW);
				setByPass(json_.getBoolean("isBypass"));
		}
	}

}
