/*
 * Block holding one biquad output operation, set up as a first- or second-order all-pass filter.
 * The operation sits at the first schema address on the schema block's channel, with resync and
 * reset settings taken from the schema block. Each of the two creators fixes the order, and the
 * order also picks the operation name suffix.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_AllPass_Def extends TProcessor_Block{

    

	public enum TProcessor_Block_AllPass_Def_EORDER {
		ORDER1,
		ORDER2;

		/**
		 * Gives the name suffix, so ORDER2 produces the operation name AllPass_DEF_2.
		 */
		private String getOperationName() {
			if (this == ORDER1) {
				return "1";
			} else {
				return "2";
			}
		}
	}
	
	
	
	public final static IProcessor_Block_Factory CREATOR_ORDER1 = (dc,pb) -> new TProcessor_Block_AllPass_Def(dc, pb, TProcessor_Block_AllPass_Def_EORDER.ORDER1);
	public final static IProcessor_Block_Factory CREATOR_ORDER2 = (dc,pb) -> new TProcessor_Block_AllPass_Def(dc, pb, TProcessor_Block_AllPass_Def_EORDER.ORDER2);
	private final TOperationOut_BiquadFilters _allPass;
	
    @Override
	public String toString() {
		return "AllPass_DEF";
	}
	

	public TProcessor_Block_AllPass_Def(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_, TProcessor_Block_AllPass_Def_EORDER order_) {
		super(processingDeviceChannel_, processingBlock_);

		// ORDER1 maps to ALLPASS1; any other order maps to ALLPASS2.
		TOperationOut_BiquadFilters.EBiquadFilterType filterType = order_ == TProcessor_Block_AllPass_Def_EORDER.ORDER1 ? TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS1 : TOperationOut_BiquadFilters.EBiquadFilterType.ALLPASS2;
		
		_allPass = new TOperationOut_BiquadFilters(ECmdType._OK_BIQUAD_0x40, "AllPass_DEF_" + order_.getOperationName(), getProcessor_Channel().getProcessor().getDevice(), 
				processingBlock_.getChannel().getChannel(), processingBlock_.getFullAddressArray()[0], true, filterType, processingBlock_.resyncEnabled(),processingBlock_.getResetCase());

		addOperation(_allPass);
	}

	@Override
	public void updateOperation(TXVarList par_) {
		// The parameter set runs while the operation is flagged as changing, and the flag is
		// cleared right after.
		_allPass.setChanging(true);
		_allPass.getParameters().set(par_);
		_allPass.setChanging(false);

	}
}
