/*
 * Sends a firmware release request for the release id held in the inherited parameters, then waits
 * for the device's answer in two stages. addCmdList records the requested id, queues the command
 * and sets _waitingResult. onAckReceived then either ends the exchange on a nonzero ack code or
 * sets _ackReceived. processAckData accepts a matching release reply only after both flags are
 * set. finish clears both flags and publishes an OFirmwareReleaseResult, and cancel clears them
 * along with the queued commands.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_FirmwareRelease_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_FirmwareRelease_OutWithAck;
import br.com.ixnemex.adsp.syscore.observations.OFirmwareReleaseResult;

/**
 * Operação utilizada para liberar a imagem do firmware.
 */
public class TOperationOut_FirmwareRelease extends TOperationOut_FirmwareUpdate {
	/**
	 * True from addCmdList until finish or cancel; acks and replies that arrive while it is false
	 * are ignored.
	 */
	private boolean _waitingResult;
	private boolean _ackReceived;
	/**
	 * Release id captured when the command was built, so the reply is matched and reported against
	 * what was actually sent, even if the parameter changes later.
	 */
	private int _requestedRelease;

	// ----------------------------------------------------------------------------
	public TOperationOut_FirmwareRelease(ECmdType cmd_, String name_, TDevice device_, ResetType reset_) {
		super(cmd_, name_, device_, 0, false, reset_);
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean sendWhenNotOperational() {
		return true;
	}

	// ----------------------------------------------------------------------------
	public boolean isPending() {
		// Pending covers both a parameter change not yet sent and a sent request still waiting for
		// its result.
		return isChanged() || _waitingResult;
	}

	// ----------------------------------------------------------------------------
	@Override
	public boolean addCmdList() {
		super.addCmdList();
		_requestedRelease = getReleaseId();
		addCmd(new TEndPointCmd_FirmwareRelease_OutWithAck(getCmdType(), nextN(), _requestedRelease));
		_ackReceived = false;
		_waitingResult = true;
		return true;
	}

	// ----------------------------------------------------------------------------
	@Override
	protected void onAckReceived(byte ackResult_) {
		if (!_waitingResult) {
			return;
		}
		if (ackResult_ != 0) {
			// Masks the signed byte to 0..255, so an ack of (byte) 0xFE is reported as 254; an
			// update status of -1 marks that no reply data arrived.
			finish(ackResult_ & 0xFF, -1);
			return;
		}
		_ackReceived = true;
	}

	@Override
	public void processAckData(TEndPointCmd_0x00_In cmdin_, TEndPointCmd_0x00_OutWithAck source_) {
		if (!_waitingResult || !_ackReceived) {
			return;
		}
		if ((cmdin_ instanceof TEndPointCmd_FirmwareRelease_In) == false) {
			return;
		}
		TEndPointCmd_FirmwareRelease_In result = (TEndPointCmd_FirmwareRelease_In) cmdin_;
		if (result.getCmd() != getCmdType()) {
			return;
		}
		// A status of 1 is accepted whatever release id the reply carries; any other status must
		// echo the requested id, otherwise the reply is dropped and the wait goes on.
		if (result.getUpdateStatus() != 1) {
			if (result.getReleaseId() != _requestedRelease) {
				return;
			}
		}
		finish(0, result.getUpdateStatus());
	}

	// ----------------------------------------------------------------------------
	private void finish(int ackResult_, int updateStatus_) {
		_waitingResult = false;
		_ackReceived = false;
		triggerObservation(new OFirmwareReleaseResult(getCmdType(), _requestedRelease, ackResult_, updateStatus_));
	}

	// ----------------------------------------------------------------------------
	public void cancel() {
		// Clears the changed state and the queued commands between setChanging(true) and
		// setChanging(false), then clears both flags so late acks or replies are dropped.
		setChanging(true);
		setChanged(false);
		clearSendList();
		_waitingResult = false;
		_ackReceived = false;
		setChanging(false);
	}
}
