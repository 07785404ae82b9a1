/*
 * Wraps one outgoing firmaker bypass operation for a processor channel and registers it with the
 * base block so it travels with the block's other operations. Parameter updates from callers are
 * copied straight into that operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmakerBypass;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_FirmakerByPass extends TProcessor_Block {
    /**
     * The constructor is private, so this factory is the only way to create the block.
     */
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_FirmakerByPass(channel_, block_);

    @Override
    public String toString() {
        return "FirmakerByPass";
    }

    private final TOperationOut_FirmakerBypass _firmakerByPass;

    private TProcessor_Block_FirmakerByPass(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);
    
         _firmakerByPass = new TOperationOut_FirmakerBypass(ECmdType._OK_FIRMAKER_BYPASS_0x44,
                "FIRMAKER_BYPASS",      
                 getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled(),
                processingBlock_.getResetCase());
        //Manter somente nas derivadas que possuem operacao                
        addOperation(_firmakerByPass);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // The parameter list is replaced only while the operation is flagged as changing, so keep
        // the set call between the two flag calls.
        _firmakerByPass.setChanging(true);
        _firmakerByPass.getParameters().set(par_);
        _firmakerByPass.setChanging(false);
    }
}
