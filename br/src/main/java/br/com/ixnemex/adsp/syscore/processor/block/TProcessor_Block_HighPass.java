/*
 * Provides a high-pass filter block for one channel, built on the shared biquad filter operation
 * set to the Butterworth type. The block registers that one operation and forwards each parameter
 * update into it.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_HighPass extends TProcessor_Block {
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_HighPass(channel_, block_);

    @Override
    public String toString() {
        return "HighPass";
    }

    private final TOperationOut_BiquadFilters _highPass;
    
    public TProcessor_Block_HighPass(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // Uses the schema block's channel number and the first entry of its full address array, so
        // that array must hold at least one element or construction throws
        // ArrayIndexOutOfBoundsException.
        _highPass = new TOperationOut_BiquadFilters(ECmdType._OK_BIQUAD_0x40,
                "HIGH_PASS",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0],
                true,
                TOperationOut_BiquadFilters.EBiquadFilterType.BUTTERWORTH,
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());

        addOperation(_highPass);
        
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // Parameters are replaced between raising and clearing the changing flag.
        _highPass.setChanging(true);
        _highPass.getParameters().set(par_);
        _highPass.setChanging(false);
    }

}
