/*
 * Block that wraps one outgoing volume operation, _OK_VOLUMEFIR_0x4A, built the same way as the
 * plain volume block. It reads its title and address from the schema block and delegates parameter
 * updates, solo, mute and the dB reading to that operation.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_Volume;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_VolumeFir extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_VolumeFir(channel_, block_);

    private final TOperationOut_Volume _volume;

    @Override
    public String toString() {
        return "VolumeFir";
    }

    public TProcessor_Block_VolumeFir(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks schemaBlock_) {
        super(processorChannel_, schemaBlock_);

        // Like the plain volume block, but with the FIR command type and false in the flag where
        // that block passes true. getFullAddressArray() must not be empty.
        _volume = new TOperationOut_Volume(ECmdType._OK_VOLUMEFIR_0x4A, schemaBlock_.getTitle("UNK_VOLUME"), schemaBlock_.getBlockType(), getProcessor_Channel().getProcessor().getDevice(), schemaBlock_.getChannel().getChannel(), schemaBlock_.getFullAddressArray()[0], false, schemaBlock_.resyncEnabled(), schemaBlock_.getResetCase());
        addOperation(_volume);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // The parameter list is applied inside a setChanging(true)/setChanging(false) pair.
        _volume.setChanging(true);
        _volume.getParameters().set(par_);
        _volume.setChanging(false);
    }

    @Override
    public boolean isSolo() {
        return _volume.isSolo();
    }

    @Override
    public boolean isMute() {
        return _volume.isMute();
    }

    /**
     * Divides the operation's integer value by 10 in floating point, so 63 becomes 6.3.
     */
    public double getDB() {
        return (double) _volume.getDBCent() / 10;
    }

}
