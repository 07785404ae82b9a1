/*
 * Drives a dual input priority block through three outgoing operations. A selector operation and a
 * values operation share every parameter update, while a source operation mode is set only through
 * a separate integer mode call. All three are built for the same device and registered with the
 * base block in the order selector, values, mode.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_InputPriorityDualSelector;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_InputPriorityDualValues;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_SRCOperationMode;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_InputPriorityDual extends TProcessor_Block {
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_InputPriorityDual(channel_, block_);

    @Override
    public String toString() {
        return "InputPriorityDualBlock - selector op is "+ _inputPriorityDualSelector
                +", values op is "+_inputPriorityDualValues;
    }    
    /**
     * Selector and values both take the channel number, the first full address entry, the resync
     * flag and the reset case.
     */
    private final TOperationOut_InputPriorityDualSelector _inputPriorityDualSelector;
    private final TOperationOut_InputPriorityDualValues _inputPriorityDualValues;
    /**
     * Built from only the command type, label and device, and never touched by updateOperation.
     */
    private final TOperationOut_SRCOperationMode _srcOperationMode;

    public TProcessor_Block_InputPriorityDual(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);
        //Gera operacao para mandar valor do seletor (true/false para fazer transicao dos canais)
        _inputPriorityDualSelector = new TOperationOut_InputPriorityDualSelector(ECmdType.INPUTPRIORITYDUALSELECTOR_0x22,
                "INPUT_PRIORITY_DUAL_SELECTOR",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0],
                true, // Com transicao
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());

        addOperation(_inputPriorityDualSelector);        
                
        //Gera operacao para mandar valor do ganho de cada bloco dentro do padrao novo
        _inputPriorityDualValues = new TOperationOut_InputPriorityDualValues(ECmdType.INPUTPRIORITYDUALVALUES_0x24,
                "INPUT_PRIORITY_DUAL",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0],
                true,
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());

        addOperation(_inputPriorityDualValues);
        
        //Gera operacao para mandar valor do indice do modo do bloco
        _srcOperationMode = new TOperationOut_SRCOperationMode(ECmdType.SRCOPERATIONMODE_0x25,
            "SRC_OPERATION_MODE",
            getProcessor_Channel().getProcessor().getDevice());

        addOperation(_srcOperationMode);
        
    }
    
    @Override
    public void updateOperation(TXVarList par_) {
        
        //Deve fazer os updates para ambas as operacoes
        _inputPriorityDualSelector.setChanging(true);
        // Both flags are raised before either list is written and cleared only after both are
        // written, so both operations stay flagged as changing for the whole time either list is
        // being replaced.
        _inputPriorityDualValues.setChanging(true);
        // Both operations receive the identical list passed by the caller.
        _inputPriorityDualSelector.getParameters().set(par_);
        _inputPriorityDualValues.getParameters().set(par_);
        _inputPriorityDualSelector.setChanging(false);
        _inputPriorityDualValues.setChanging(false);
    }
    
    /**
     * Passes the mode index straight to the source operation mode operation with no range check
     * here; the parameter list path never changes it.
     */
    public void updateOperationMode(int mode_){
        _srcOperationMode.setMode(mode_);
    }
}
