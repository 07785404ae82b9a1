/*
 * Block pairing a FIR bypass operation with a FIR coefficient operation. Both sit on the schema
 * block's channel and both take the first and second schema addresses, so the schema block needs
 * at least two addresses. The bypass operation is added to the list first, so command and ack
 * scans reach it before the FIR operation. Each update writes the same parameter list into both,
 * bypass first.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FIR;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FIRBypass;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.data.TXVarList;

public class TProcessor_Block_FIR extends TProcessor_Block {



	
	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_FIR(dc, pb);
		
    
	private final TOperationOut_FIR _fir;
	private final TOperationOut_FIRBypass _firBypass;

	

	
    @Override
	public String toString() {
		return "FIR";
	}
	

	public TProcessor_Block_FIR(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks schemaBlock_) {
		super(processingDeviceChannel_, schemaBlock_);



		
		
		// Reading index 1 throws when the schema block has fewer than two addresses.
		_firBypass = new TOperationOut_FIRBypass(ECmdType.FIRBYPASS_0x37, schemaBlock_.getTitle("FIR_BYP"),
				this.getProcessor_Channel().getProcessor().getDevice(),
				schemaBlock_.getChannel().getChannel(), 
				schemaBlock_.getFullAddressArray()[0], 
				schemaBlock_.getFullAddressArray()[1], 
				schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());



		_fir = new TOperationOut_FIR(ECmdType._OK_FIR_0x43, schemaBlock_.getTitle("UNK_FIR"), getProcessor_Channel().getProcessor().getDevice(),
				schemaBlock_.getChannel().getChannel(), schemaBlock_.getFullAddressArray()[0], 
				schemaBlock_.getFullAddressArray()[1], 
				schemaBlock_.resyncEnabled(), 
				schemaBlock_.getResetCase());

		// This order decides which operation the base class's list scans find first.
		addOperation(_firBypass);
		addOperation(_fir);
	}

	@Override
	public void updateOperation(TXVarList par_) {



		// The start, end and operation-state lines go through TXLogFAKE.
		TXLogFAKE.println("PROCESSOR_BLOCK_FIR: UpdateOperationStart");
		
		// Each operation gets its own changing bracket around the parameter set.
		_firBypass.setChanging(true);
		_firBypass.getParameters().set(par_);
		_firBypass.setChanging(false);
		
		
		_fir.setChanging(true);
		_fir.getParameters().set(par_);
		_fir.setChanging(false);
		
		TXLogFAKE.println("PROCESSOR_BLOCK_FIR: UpdateOperationEnd");
		
		TXLogFAKE.println("PROCESSOR_BLOCK_FIR: firBypass: " + _firBypass);
		
		TXLogFAKE.println("PROCESSOR_BLOCK_FIR: fir: " + _fir);
		
		
		
	}
}
