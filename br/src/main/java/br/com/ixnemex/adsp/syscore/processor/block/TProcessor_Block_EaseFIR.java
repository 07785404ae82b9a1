/*
 * Block holding one FIR output operation, named from the schema block's title with UNK_EASEFIR
 * given as the getTitle argument. Both of its address arguments are the first schema address,
 * whereas the FIR block passes the first and second. Parameter updates go into that operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FIR;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_EaseFIR extends TProcessor_Block {

    

	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_EaseFIR(dc, pb);
	
    
	private final TOperationOut_FIR _fir;
	
    /**
     * Uses an empty getTitle argument here, so the label can differ from the operation name.
     */
    @Override
	public String toString() {
		return "EaseFIR " + this.getSchema_Block().getTitle("");
	}
	
	public TProcessor_Block_EaseFIR(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks schemaBlock_) {
		super(processingDeviceChannel_, schemaBlock_);

		_fir = new TOperationOut_FIR(ECmdType._OK_FIR_0x43, schemaBlock_.getTitle("UNK_EASEFIR"), getProcessor_Channel().getProcessor().getDevice(), 
				schemaBlock_.getChannel().getChannel(),schemaBlock_.getFullAddressArray()[0],
				schemaBlock_.getFullAddressArray()[0], schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());

		addOperation(_fir);
	}

	/**
	 * The parameters are set while the changing flag is raised, and the flag is lowered
	 * afterwards.
	 */
	@Override
	public void updateOperation(TXVarList par_) {
		_fir.setChanging(true);
		_fir.getParameters().set(par_);
		_fir.setChanging(false);
	}
}
