/*
 * Sends the final firmware update command, carrying the release id, processor id, version, patch
 * and checksum, and reports the device's answer as an OFirmwareUpdateStep observation.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.EUpdateType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdateEnd_In;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;

public class TOperationOut_FirmwareUpdate_End extends TOperationOut_FirmwareUpdate {
	public TOperationOut_FirmwareUpdate_End(String operationName_, TDevice device_, boolean resyncEnabled_,
			ResetType resetCase_) {
		super(ECmdType.FIRMWARE_UPDATE_END_0x32, operationName_, device_, END, resyncEnabled_, resetCase_);
	}

	@Override
	public boolean addCmdList() {
		super.addCmdList();
		// Device protocol versions above 3 select wire protocol 3 and all others select protocol
		// 1; for example, version 4 gives 3 and version 3 gives 1.
		byte protocol = (byte) ((getDevice().getLogin().getProtocolVersion() > 3) ? 3 : 1);
		// Under protocol 1 the processor slot carries the update type instead of the processor id.
		int processorId = (protocol == 1) ? getType() : getProcessorId();
		addCmd(new TEndPointCmd_0x32_FirmwareUpdateEnd_OutWithAck(nextN(), getReleaseId(), processorId, getVersion(),
				getFwPatch(), getChecksum(), protocol));
		return true;
	}

	@Override
	public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_) {
		// Assumes the reply is an end reply; any other reply type throws ClassCastException here.
		TEndPointCmd_1x00_FirmwareUpdateEnd_In end = (TEndPointCmd_1x00_FirmwareUpdateEnd_In) cmdin_;
		EUpdateType type = EUpdateType.evaluate(getType());
		int step = end.getStep();
		// Step 0 from the device is reported as END_0 and any other step as END_1, with success
		// taken from the reply.
		triggerObservation(new OFirmwareUpdateStep(
				(step == 0) ? OFirmwareUpdateStep.UpdateStep.END_0 : OFirmwareUpdateStep.UpdateStep.END_1, type, step, 0,
				1, getVersion(), getTotalPart(), end.isOK()));
	}
}
