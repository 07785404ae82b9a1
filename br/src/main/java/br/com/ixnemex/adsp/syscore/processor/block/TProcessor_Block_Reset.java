/*
 * Sends a reset command through an I/O operation and lets callers hook in code that runs when the
 * device acknowledges it. The operation is an anonymous subclass whose acknowledgement handler
 * first runs the base handling, then the runner stored by setRunnerAfterACK if one is set.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIO_Reset;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_Reset extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_Reset(channel_, block_);

    @Override
    public String toString() {
        return "Reset";
    }

    private final TOperationIO_Reset _reset;
    /**
     * Read at acknowledgement time, so replacing or nulling it affects later acknowledgements.
     */
    private Runnable _runnerAfterACK;

    public TProcessor_Block_Reset(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);

        _reset = new TOperationIO_Reset(
                ECmdType.RESET_0xFE,
                "RESET",
                getProcessor_Channel().getProcessor().getDevice(),
                false,
                processingBlock_.resyncEnabled()) {
            @Override
            protected void onAckReceived(byte ackResult_) {
                // Base handling runs first, so the runner sees the operation after it has
                // processed the acknowledgement.
                super.onAckReceived(ackResult_);
                if (_runnerAfterACK != null) {
                    _runnerAfterACK.run();
                }
            }
        };
        addOperation(_reset);
    }

    @Override
    public void updateOperation(TXVarList par_) {
        _reset.setChanging(true);
        _reset.getParameters().set(par_);
        _reset.setChanging(false);
    }

    /**
     * Passing null turns the hook off.
     */
    public final void setRunnerAfterACK(Runnable runnerAfterACK_) {
        _runnerAfterACK = runnerAfterACK_;
    }

}
