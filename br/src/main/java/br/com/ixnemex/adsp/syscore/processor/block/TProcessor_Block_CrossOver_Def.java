/*
 * Block holding one biquad output operation with Butterworth filters, placed at the first schema
 * address on the schema block's channel. Resync and reset settings come from the schema block.
 * Parameter updates are written into that single operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_CrossOver_Def extends TProcessor_Block {



	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_CrossOver_Def(dc, pb);
	
    

	private final TOperationOut_BiquadFilters _crossOver;
	
	
	@Override
	public String toString() {
		return "CrossOver_DEF";
	}


	public TProcessor_Block_CrossOver_Def(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_) {
		super(processingDeviceChannel_, processingBlock_);

		// Passes false in the flag slot after the address, where the all-pass and equalizer blocks
		// pass true.
		_crossOver = new TOperationOut_BiquadFilters(ECmdType._OK_BIQUAD_0x40, "CROSSOVER_DEF", getProcessor_Channel().getProcessor().getDevice(), 
				processingBlock_.getChannel().getChannel(), processingBlock_.getFullAddressArray()[0], false, 
				TOperationOut_BiquadFilters.EBiquadFilterType.BUTTERWORTH, processingBlock_.resyncEnabled(), processingBlock_.getResetCase());

		addOperation(_crossOver);
	}


	/**
	 * The parameters are set while the changing flag is raised, and the flag is lowered
	 * afterwards.
	 */
	@Override
	public void updateOperation(TXVarList par_) {
		_crossOver.setChanging(true);
		_crossOver.getParameters().set(par_);
		_crossOver.setChanging(false);
	}


	
}
