/*
 * Wraps one outgoing noise operation for a channel, copying parameter updates into it and exposing
 * two of its values through getters.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Noise;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_Noise extends TProcessor_Block {
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Noise(channel_, block_);

    @Override
    public String toString() {
        return "Noise";
    }

    private final TOperationOut_Noise _noise;
    
    public TProcessor_Block_Noise(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // Unlike the filter and limiter blocks, no extra boolean is passed before the resync flag;
        // the address is still the first full address entry.
        _noise = new TOperationOut_Noise(ECmdType._OK_NOISE_0x48,
                "NOISE",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0],                
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());
        addOperation(_noise);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // Parameters are replaced while the changing flag is raised.
        _noise.setChanging(true);
        _noise.getParameters().set(par_);
        _noise.setChanging(false);
    }    

    /**
     * Reports the operation's channel value under the name type.
     */
    public int getType() {
        return _noise.getChannel();
    }   

    /**
     * Returns the volume as the operation currently holds it.
     */
    public int getVolume() {
        return _noise.getVolume();
    }
}
