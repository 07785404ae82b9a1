/*
 * Block that wraps one outgoing volume operation, _OK_VOLUME_0x49. It is titled from the schema
 * block, with "UNK_VOLUME" as the fallback, and addressed by the schema's channel and the first
 * entry of its full address array. Parameter updates, the solo and mute state and the gain in dB
 * are all delegated to that operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Volume;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_Volume extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Volume(channel_, block_);

    private final TOperationOut_Volume _operationVolume;

    @Override
    public String toString() {
        return "Volume Block " + super.toString();
    }

    public TProcessor_Block_Volume(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // getFullAddressArray() must have at least one entry, or index 0 throws. This block passes
        // true in the flag position where the FIR variant passes false.
        _operationVolume = new TOperationOut_Volume(ECmdType._OK_VOLUME_0x49, schemaBlock_.getTitle("UNK_VOLUME"), schemaBlock_.getBlockType(), getProcessor_Channel().getProcessor().getDevice(), schemaBlock_.getChannel().getChannel(), schemaBlock_.getFullAddressArray()[0], true, schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());
        addOperation(_operationVolume);
    }

    @Override
    public void updateOperation(TXVarList par_) {

        // The list is applied inside a setChanging(true)/setChanging(false) pair.
        _operationVolume.setChanging(true);
        _operationVolume.getParameters().set(par_);
        _operationVolume.setChanging(false);

    }

    @Override
    public boolean isSolo() {
        return _operationVolume.isSolo();
    }

    @Override
    public boolean isMute() {
        return _operationVolume.isMute();
    }

    /**
     * The operation's integer value is divided by 10, and the cast to double keeps the fraction,
     * so -125 gives -12.5.
     */
    public double getDB() {
        return (double) _operationVolume.getDBCent() / 10;
    }

}
