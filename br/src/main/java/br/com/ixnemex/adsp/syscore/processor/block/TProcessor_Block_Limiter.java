/*
 * Wraps a limiter I/O operation. Parameter updates go into it, and the meter getters and clear all
 * delegate to it.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIO_Limiter;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

/**
 * Declared final, unlike the other blocks here, so it cannot be subclassed.
 */
public final class TProcessor_Block_Limiter extends TProcessor_Block {
    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Limiter(channel_, block_);

    @Override
    public String toString() {
        return "Limiter";
    }

    private final TOperationIO_Limiter _limiter;
    
    public TProcessor_Block_Limiter(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // Addressed by channel number and the first element of the full address array, which must
        // not be empty.
        _limiter = new TOperationIO_Limiter(ECmdType._OK_LIMITER_0x46,
                "LIMITER",
                getProcessor_Channel().getProcessor().getDevice(),
                schemaBlock_.getChannel().getChannel(),
                schemaBlock_.getFullAddressArray()[0], true,                
                schemaBlock_.resyncEnabled(),
                schemaBlock_.getResetCase());
        addOperation(_limiter);        
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // Settings are replaced between raising and clearing the changing flag.
        _limiter.setChanging(true);
        _limiter.getParameters().set(par_);
        _limiter.setChanging(false);
    }
    
    @Override
    public int[] getMeter() {
        // Returns whatever array the operation provides; the getters below read the input, output
        // and compressor values one by one.
        return _limiter.getMeter();
    }

    public int getMeterInput() {
        return _limiter.getMeterInput();
    }

    public int getMeterOutput() {
        return _limiter.getMeterOutput();
    }

    public int getMeterCompressor() {
        return _limiter.getMeterCompressor();
    }

    @Override
    public void clear() {
        // Resets the block by clearing the limiter operation's value; no parameters are touched.
        _limiter.clearValue();
    }
}
