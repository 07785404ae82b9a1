/*
 * Holds an outgoing meter operation that uses the same meter command type as the passive meter
 * block but is driven by parameters. It starts inactive, and parameter updates are copied into it.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_MeterActive;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_MeterActive extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_MeterActive(channel_, block_);

    @Override
    public String toString() {
        return "MeterActive";
    }    
    //Campo especifico do Vumetro
    private final TOperationOut_MeterActive _meterActive;
    
    public TProcessor_Block_MeterActive(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);

        //Criar a Operação de Vumetro
        _meterActive = new TOperationOut_MeterActive(ECmdType.METER_0x05, 
                "METER_ACTIVE", 
                getProcessor_Channel().getProcessor().getDevice(), 
                processingBlock_.resyncEnabled(), 
                processingBlock_.getResetCase());
        // Set inactive before registration; nothing in this class calls setActive again, so any
        // activation has to come from elsewhere.
        _meterActive.setActive(false);
        
        //Manter somente nas derivadas que possuem operacao
        addOperation(_meterActive);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // Parameters are replaced between raising and clearing the changing flag.
        _meterActive.setChanging(true);
        _meterActive.getParameters().set(par_);
        _meterActive.setChanging(false);
    }
}
