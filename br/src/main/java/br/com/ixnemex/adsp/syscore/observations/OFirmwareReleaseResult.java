/*
 * Immutable observation holding a command type, a release id, an acknowledgement result and an
 * update status code.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;

import x.etc.observing.TXObservation;

public class OFirmwareReleaseResult extends TXObservation{

	private final ECmdType
		_command;
	private final int
		_releaseId,
		_ackResult,
		_updateStatus;

	public OFirmwareReleaseResult( ECmdType command_, int releaseId_, int ackResult_, int updateStatus_ ){
		_command = command_;
		_releaseId = releaseId_;
		_ackResult = ackResult_;
		_updateStatus = updateStatus_;
	}

	public ECmdType getCommand(){
		return _command;
	}

	public int getReleaseId(){
		return _releaseId;
	}

	public int getAckResult(){
		return _ackResult;
	}

	public int getUpdateStatus(){
		return _updateStatus;
	}

	/**
	 * True only when both codes are zero; for example, ack 0 with status 3 gives false.
	 */
	public boolean isOk(){
		return ( _ackResult == 0 && _updateStatus == 0 );
	}

}
