/*
 * Block holding one short-delay output operation at the first schema address on the schema block's
 * channel. Resync and reset settings come from the schema block, and parameter updates go into
 * that operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_DelayShort;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_DelayShort_Defs extends TProcessor_Block {



	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_DelayShort_Defs(dc, pb);
	
    

	private final TOperationOut_DelayShort _delay;


	
	@Override
	public String toString() {
		return "DelayShort_DEF";
	}


	public TProcessor_Block_DelayShort_Defs(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks schemaBlock_) {
		super(processingDeviceChannel_, schemaBlock_);


		// Passes false in the flag slot after the address, where the long-delay block passes true.
		_delay = new TOperationOut_DelayShort(ECmdType._OK_DELAYSHORT_0x42, "DELAY_SHORT_DEF", getProcessor_Channel().getProcessor().getDevice(),
				schemaBlock_.getChannel().getChannel(), schemaBlock_.getFullAddressArray()[0], false, schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());

		addOperation(_delay);
	}


	/**
	 * The parameters are set while the changing flag is raised, and the flag is lowered
	 * afterwards.
	 */
	@Override
	public void updateOperation(TXVarList par_) {
		_delay.setChanging(true);
		_delay.getParameters().set(par_);
		_delay.setChanging(false);
	}
}
