/*
 * Block that registers no operations and ignores every parameter update; only the base class state
 * is set up.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

//nao faz nada
public class TProcessor_Block_None extends TProcessor_Block {
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_None(channel_, block_);

    @Override
    public String toString() {
        return "None";
    }
    public TProcessor_Block_None(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);
    }

    /**
     * The body is empty because, with no operations, there is nothing to receive the list.
     */
    @Override
    public void updateOperation(TXVarList par_) {
    }
}
