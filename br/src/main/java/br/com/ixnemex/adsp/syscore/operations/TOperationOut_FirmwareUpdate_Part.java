/*
 * Sends one firmware part, with its index, the total part count and its data bytes, and reports
 * each acknowledgement as a PART step observation.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.EUpdateType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_FirmwareUpdatePart_In;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareUpdateStep;

public class TOperationOut_FirmwareUpdate_Part extends TOperationOut_FirmwareUpdate {
	public TOperationOut_FirmwareUpdate_Part(String operationName_, TDevice device_, boolean resyncEnabled_,
			ResetType resetCase_) {
		super(ECmdType.FIRMWARE_UPDATE_PART_0x33, operationName_, device_, PART, resyncEnabled_, resetCase_);
	}

	@Override
	public boolean addCmdList() {
		super.addCmdList();
		// Device protocol versions above 3 select wire protocol 3 and all others protocol 1; for
		// example, version 5 gives 3 and version 2 gives 1.
		byte protocol = (byte) ((getDevice().getLogin().getProtocolVersion() > 3) ? 3 : 1);
		// Under protocol 1 the processor slot carries the update type instead of the processor id.
		int processorId = (protocol == 1) ? getType() : getProcessorId();
		addCmd(new TEndPointCmd_0x33_FirmwareUpdatePart_OutWithAck(nextN(), getReleaseId(), processorId, getVersion(),
				getFwPatch(), getPart(), getTotalPart(), getData(), protocol));
		return true;
	}

	/**
	 * Reports the part as successful without any reply data, unlike processAckData, which takes
	 * success from the device's reply.
	 */
	public void onAckReceivedLater() {
		EUpdateType type = EUpdateType.evaluate(getType());
		triggerObservation(new OFirmwareUpdateStep(OFirmwareUpdateStep.UpdateStep.PART, type, -1, getPart(), -1,
				getVersion(), getTotalPart(), true));
	}

	@Override
	public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_) {
		// Assumes the reply is a part reply; any other reply type throws ClassCastException here.
		TEndPointCmd_1x00_FirmwareUpdatePart_In part = (TEndPointCmd_1x00_FirmwareUpdatePart_In) cmdin_;
		EUpdateType type = EUpdateType.evaluate(getType());
		// Reports step -1 with the locally held part number and total, so progress is given by
		// part index rather than by a device step.
		triggerObservation(new OFirmwareUpdateStep(OFirmwareUpdateStep.UpdateStep.PART, type, -1, getPart(), -1,
				getVersion(), getTotalPart(), part.isOK()));
	}
}
