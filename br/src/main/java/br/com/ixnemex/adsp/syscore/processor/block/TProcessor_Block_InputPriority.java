/*
 * Holds one outgoing input priority operation for a channel, registered with the base block.
 * Parameter updates are copied into it, and the block's text form includes the operation's own
 * text.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_InputPriority;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_InputPriority extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_InputPriority(channel_, block_);

    @Override
    public String toString() {
        // String concatenation embeds the operation's own toString output.
        return "InputPriorityBlock - op is "+ _inputPriority;
    }    
    private final TOperationOut_InputPriority _inputPriority;

    public TProcessor_Block_InputPriority(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // Addressed like the other channel blocks, by channel number plus the first element of the
        // full address array, which must not be empty.
        _inputPriority = new TOperationOut_InputPriority(ECmdType.INPUTPRIORITY_0x45,
                "INPUT_PRIORITY",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0],
                true,
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());

        addOperation(_inputPriority);
    }
    
    @Override
    public void updateOperation(TXVarList par_) {
        // The new list is set while the operation is flagged as changing, and then the flag is
        // cleared.
        _inputPriority.setChanging(true);
        _inputPriority.getParameters().set(par_);
        _inputPriority.setChanging(false);
    }
}
