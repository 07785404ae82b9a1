/*
 * Groups the outgoing operations of a firmware update: two release commands and a three-phase
 * update made of step, part and end operations, all built for the channel's device and registered
 * with the base block. Callers drive the update phases through updateOperation, where the "step"
 * parameter picks which phase receives the parameter list. The release operations are reached only
 * through their getters and are cancelled together by cancelReleaseOperations.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareRelease;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareUpdate_End;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareUpdate_Part;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_FirmwareUpdate_Step;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

public class TProcessor_Block_FirmwareUpdate extends TProcessor_Block {

    public static final IProcessor_Block_Factory CREATOR = (channel_, block_) -> new TProcessor_Block_FirmwareUpdate(channel_, block_);

    @Override
    public String toString() {
        return "FirmwareUpdate";
    }
    private final TOperationOut_FirmwareUpdate_Step _firmwareUpdateInit;
    private final TOperationOut_FirmwareUpdate_Part _firmwareUpdatePart;
    private final TOperationOut_FirmwareUpdate_End _firmwareUpdateEnd;
    private final TOperationOut_FirmwareRelease _beginRelease;
    private final TOperationOut_FirmwareRelease _completeRelease;

    public TProcessor_Block_FirmwareUpdate(TProcessor_Channel processorChannel_, ProcessorSchema2_Blocks processingBlock_) {
        super(processorChannel_, processingBlock_);

        // The release operations take only the device and reset case, with no resync flag, unlike
        // the three update phases below.
        addOperation(_beginRelease = new TOperationOut_FirmwareRelease(ECmdType.BEGIN_RELEASE_0x29,
                "BEGIN_RELEASE",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.getResetCase()));
        addOperation(_completeRelease = new TOperationOut_FirmwareRelease(ECmdType.COMPLETE_RELEASE_0x27,
                "COMPLETE_RELEASE",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.getResetCase()));

        // Each update phase gets the block's resync flag and reset case, read from the schema
        // block once per operation.
        addOperation(_firmwareUpdateInit = new TOperationOut_FirmwareUpdate_Step(
                "FWUP_STEP",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled(),
                processingBlock_.getResetCase()));
        addOperation(_firmwareUpdatePart = new TOperationOut_FirmwareUpdate_Part(
                "FWUP_PART",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled(),
                processingBlock_.getResetCase()));
        addOperation(_firmwareUpdateEnd = new TOperationOut_FirmwareUpdate_End(
                "FWUP_END",
                getProcessor_Channel().getProcessor().getDevice(),
                processingBlock_.resyncEnabled(),
                processingBlock_.getResetCase()));
    }

    public TOperationOut_FirmwareRelease getBeginRelease() {
        return _beginRelease;
    }

    public TOperationOut_FirmwareRelease getCompleteRelease() {
        return _completeRelease;
    }

    /**
     * Cancels both release operations, begin first, and leaves the update phases untouched.
     */
    public void cancelReleaseOperations() {
        _beginRelease.cancel();
        _completeRelease.cancel();
    }

    @Override
    public void updateOperation(TXVarList par_) {
        // The whole list, including the "step" entry itself, is handed to the chosen operation.
        final TXVar parStep = par_.get("step");
        try {
            final int step = parStep.getInteger();
            // For example, step 2 copies the list into the FWUP_PART operation only. Steps 1 and 3
            // go to FWUP_STEP and FWUP_END, and any other value, such as 0 or 4, changes nothing.
            switch (step) {
                case 1:
                    // Each phase's parameters are replaced only between setting and clearing its
                    // changing flag.
                    _firmwareUpdateInit.setChanging(true);
                    _firmwareUpdateInit.getParameters().set(par_);
                    _firmwareUpdateInit.setChanging(false);
                    break;
                case 2:
                    _firmwareUpdatePart.setChanging(true);
                    _firmwareUpdatePart.getParameters().set(par_);
                    _firmwareUpdatePart.setChanging(false);
                    break;
                case 3:
                    _firmwareUpdateEnd.setChanging(true);
                    _firmwareUpdateEnd.getParameters().set(par_);
                    _firmwareUpdateEnd.setChanging(false);
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            // Any exception raised while reading the step or copying parameters is logged at
            // SEVERE and swallowed, so callers get no signal that the update was not applied.
            Logger.getLogger(TProcessor_Block_FirmwareUpdate.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
