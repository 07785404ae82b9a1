/*
 * Block holding one long-delay output operation at the first schema address on the schema block's
 * channel, with resync and reset settings from the schema block. Parameter updates go into that
 * operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_DelayLong;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_DelayLong extends TProcessor_Block {




	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_DelayLong(dc, pb);
	
    
    

	private final TOperationOut_DelayLong _delay;

	
    @Override
	public String toString() {
		return "DelayLong";
	}
	
	public TProcessor_Block_DelayLong(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks schemaBlock_) {
		super(processingDeviceChannel_, schemaBlock_);

		// Passes true in the flag slot after the address, where the short-delay block passes
		// false.
		_delay = new TOperationOut_DelayLong(ECmdType._OK_DELAYLONG_0x41, "DELAY_LONG", getProcessor_Channel().getProcessor().getDevice(),
				schemaBlock_.getChannel().getChannel(), schemaBlock_.getFullAddressArray()[0], true, schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());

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
