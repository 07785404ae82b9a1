/*
 * Base for the firmware update operations. It binds the update fields (release, processor,
 * version, patch, part counters, data, checksum, step) to named entries of the operation's
 * parameter list. Its typed getters turn any read failure into a default value. Subclasses build
 * their commands from these getters in addCmdList and interpret the device's replies themselves.
 * Every update operation is forced to send, never resyncs its current parameters, and its reset
 * leaves the parameters unchanged.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

/**
 * Operação de envio de passos de atualização do firmwares e comandos
 * auxiliares.
 */
public class TOperationOut_FirmwareUpdate extends TOperation {
	/*
	 * Constantes de parâmetros.
	 */
	public static final int INIT = 1;
	public static final int PART = 2;
	public static final int END = 3;

	/**
	 * Names used to look up entries in getParameters(); the fields below are bound by these names,
	 * so they must match the names the parameter list holds.
	 */
	public static final String PAR_FWUP_STEP = "step";
	public static final String PAR_FWUP_TYPE = "type";
	public static final String PAR_FWUP_RELEASEID = "releaseId";
	public static final String PAR_FWUP_PROCESSORID = "processorId";
	public static final String PAR_FWUP_VERSION = "versionMajor";
	public static final String PAR_FWUP_FWPATCH = "fwPatch";
	public static final String PAR_FWUP_PART = "part";
	public static final String PAR_FWUP_TOTALPART = "totalPart";
	public static final String PAR_FWUP_DATA = "data";
	public static final String PAR_FWUP_PARTSIZE = "partSize";
	public static final String PAR_FWUP_CHECKSUM = "checksum";

	/**
	 * Bound once in the constructor; the getters read their current value on every call.
	 */
	private final TXVar _type;
	private final TXVar _releaseId;
	private final TXVar _processorId;
	private final TXVar _version;
	private final TXVar _fwPatch;
	private final TXVar _step;
	private final TXVar _part;
	private final TXVar _totalPart;
	private final TXVar _data;
	private final TXVar _checksum;
	private final ResetType _resetCase;

	// ----------------------------------------------------------------------------
	public TOperationOut_FirmwareUpdate(ECmdType cmdType_, String operationName_, TDevice device_, int step_,
			boolean resyncEnabled_, ResetType resetCase_) {
		// Channel 0, address -1 and no save processing are fixed for every update operation; the
		// caller chooses only the resync and reset behaviour.
		super(cmdType_, operationName_, device_, 0, -1, false, resyncEnabled_);
		_resetCase = resetCase_;
		/*
		 * Valide e pré processe sua operação aqui.
		 */
		// Salva referência aos parâmetros.
		TXVarList par = getParameters();
		_step = par.get(PAR_FWUP_STEP);
		_type = par.get(PAR_FWUP_TYPE);
		_releaseId = par.get(PAR_FWUP_RELEASEID);
		_processorId = par.get(PAR_FWUP_PROCESSORID);
		_version = par.get(PAR_FWUP_VERSION);
		_fwPatch = par.get(PAR_FWUP_FWPATCH);
		_part = par.get(PAR_FWUP_PART);
		_totalPart = par.get(PAR_FWUP_TOTALPART);
		_data = par.get(PAR_FWUP_DATA);
		_checksum = par.get(PAR_FWUP_CHECKSUM);
	}

	// ----------------------------------------------------------------------------
	@Override
	protected void reset(ResetType resetType_) {
	}

	// ----------------------------------------------------------------------------
	@Override
	public final boolean isForceSend() {
		// Final, so no subclass can stop update commands from being sent.
		return true;
	}

	// ----------------------------------------------------------------------------
	@Override
	protected boolean resyncCurrentPars() {
		// Returning false keeps these parameters out of resynchronisation.
		return false;
	}

	// ----------------------------------------------------------------------------
	public int getType() {
		// Each integer getter returns 0 when its parameter cannot be read as an integer.
		try {
			return _type.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	public int getVersion() {
		try {
			return _version.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	// ----------------------------------------------------------------------------
	public int getReleaseId() {
		try {
			return _releaseId.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	// ----------------------------------------------------------------------------
	public int getProcessorId() {
		try {
			return _processorId.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	// ----------------------------------------------------------------------------
	public int getFwPatch() {
		try {
			return _fwPatch.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	public int getPart() {
		try {
			return _part.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	/**
	 * Falls back to 1 rather than 0, so an unreadable total still counts as one part.
	 */
	public int getTotalPart() {
		try {
			return _totalPart.getInteger();
		} catch (Exception ex_) {
			return 1;
		}
	}

	/**
	 * An unreadable data entry yields an empty array instead of null, so the command builders
	 * always receive an array.
	 */
	public byte[] getData() {
		try {
			return _data.getByteArray();
		} catch (Exception ex_) {
			return new byte[0];
		}
	}

	public int getChecksum() {
		try {
			return _checksum.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}

	// ----------------------------------------------------------------------------
	public int getStep() {
		try {
			return _step.getInteger();
		} catch (Exception ex_) {
			return 0;
		}
	}
}
