/*
 * Sends the firmware update init command and turns the device's init reply into an INIT_0 or
 * INIT_1 observation.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.EUpdateType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdateInit_In;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;

public class TOperationOut_FirmwareUpdate_Step extends TOperationOut_FirmwareUpdate {
	public TOperationOut_FirmwareUpdate_Step(String operationName_, TDevice device_, boolean resyncEnabled_,
			ResetType resetCase_) {
		super(ECmdType.FIRMWARE_UPDATE_INIT_0x80, operationName_, device_, INIT, resyncEnabled_, resetCase_);
	}

	@Override
	public boolean addCmdList() {
		super.addCmdList();
		// Device protocol versions above 3 select wire protocol 3 and all others protocol 1; for
		// example, version 4 gives 3 and version 1 gives 1.
		byte protocol = (byte) ((getDevice().getLogin().getProtocolVersion() > 3) ? 3 : 1);
		// Under protocol 1 the processor slot carries the update type instead of the processor id.
		int processorId = (protocol == 1) ? getType() : getProcessorId();
		addCmd(new TEndPointCmd_0x80_FirmwareUpdateInit_OutWithAck(nextN(), getReleaseId(), processorId, getVersion(),
				getFwPatch(), protocol));
		return true;
	}

	@Override
	public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_) {
		// Assumes the reply is an init reply; any other reply type throws ClassCastException here.
		TEndPointCmd_1x00_FirmwareUpdateInit_In init = (TEndPointCmd_1x00_FirmwareUpdateInit_In) cmdin_;
		// Type, part size, version and step come from the device's reply rather than from the
		// local parameters; only the total part count is read locally.
		EUpdateType type = init.getType();
		int partSize = init.getPartSize();
		int version = init.getFWVersion();
		int step = init.getStep();
		// Step 0 maps to INIT_0 and any other step to INIT_1, and the part index is passed as -1.
		triggerObservation(new OFirmwareUpdateStep(
				(step == 0) ? OFirmwareUpdateStep.UpdateStep.INIT_0 : OFirmwareUpdateStep.UpdateStep.INIT_1, type, step,
				-1, partSize, version, getTotalPart(), init.isOK()));
	}
}
