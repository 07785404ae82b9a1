/*
 * Block that wraps a single SPEAKASK_0x47 input/output operation, built with the schema block's
 * resync flag and reset case. searchSpeaker only forwards a LED value to that operation, and
 * updateOperation ignores parameter lists.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIO_SpeakerAsk;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_SpeakerAsk extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_SpeakerAsk(channel_, block_);

    private final TOperationIO_SpeakerAsk _speakerAsk;

    @Override
    public String toString() {
        return "SpeakerAsk";
    }

    public TProcessor_Block_SpeakerAsk(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);

        _speakerAsk = new TOperationIO_SpeakerAsk(ECmdType.SPEAKASK_0x47, "SPEAKER_ASK", getProcessor_Channel().getProcessor().getDevice(), processingBlock_.resyncEnabled(),  processingBlock_.getResetCase());
        addOperation(_speakerAsk);
    }

    /**
     * Passes the LED value straight to the operation with no range check here.
     */
    public void searchSpeaker(int led_) {
        _speakerAsk.setLed(led_);
    }

    /**
     * Parameter lists are ignored; this block's operation is driven only through searchSpeaker.
     */
    @Override
    public void updateOperation(TXVarList par_) {
        
    }

}
