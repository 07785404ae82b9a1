/*
 * Observation reporting progress through the firmware update steps: step kind, update type, part
 * numbers, version, an ok flag and a percent derived once in the constructor. The nested enum
 * orders the steps so the constructor can tell whether the data-part phase is over.
 */
package br.com.ixnemex.adsp.syscore.observations;

import br.com.ixnemex.adsp.syscore.cmds.EUpdateType;

import x.etc.lib;
import x.etc.observing.TXObservation;

public class OFirmwareUpdateStep extends TXObservation{

	public enum UpdateStep{
		NONE,
		INIT_0,
		INIT_1,
		PART,
		END_0,
		END_1,
		RESETING,
		WAITING_SUCCESS,
		BLOCKED;

		/**
		 * Inclusive ordering from INIT_0 to WAITING_SUCCESS: x.isAfter(p) is false only when x
		 * comes before p in that chain. For example, END_0.isAfter(PART) and PART.isAfter(PART)
		 * are true, and INIT_1.isAfter(PART) is false. NONE and BLOCKED return true for every
		 * chain step, and passing NONE or BLOCKED as p always gives false.
		 */
		public boolean isAfter( UpdateStep previousStep_ ){
			switch( previousStep_ ){
				case INIT_0: return true;
				case INIT_1: return this != INIT_0 && this.isAfter( INIT_0 );
				case PART: return this != INIT_1 && this.isAfter( INIT_1 );
				case END_0: return this != PART && this.isAfter( PART );
				case END_1: return this != END_0 && this.isAfter( END_0 );
				case RESETING: return this != END_1 && this.isAfter( END_1 );
				case WAITING_SUCCESS: return this != RESETING && this.isAfter( RESETING );
				default: return false;
			}
		}
	}

	private UpdateStep
		_updateStep;
	private final EUpdateType
		_type;
	private final int
		_partSize,
		_version,
		_part,
		_step,
		_percent;
	private final boolean _isOk;

	private String message_ = "";

	public OFirmwareUpdateStep( UpdateStep updateStep_, EUpdateType type_, int step_, int part_, int partSize_, int version_, int totalPart_, boolean isOk_ ){
		_updateStep = updateStep_;
		_type = type_;
		_step = step_;
		_part = part_;
		_partSize = partSize_;
		_version = version_;
		// Past PART gives 100; otherwise part 4 of 10 gives 5*100/10 = 50. In that case totalPart_
		// must be non-zero, or the integer division throws.
		_percent = _updateStep != UpdateStep.PART && _updateStep.isAfter( UpdateStep.PART ) ? 100 : Math.min( ( (_part + 1) * 100 ) / totalPart_, 100 );
		_isOk = isOk_;
	}

	@Override
	public String toString(){
		return "Updating "+ _type +"->V "+ lib.shortToVersion( (short) _version ) +"("+ _percent +"%) "+ message_;
	}

	public void setMessage_( String message ){
		message_ = message;
	}

	public UpdateStep getUpdateStep(){
		return _updateStep;
	}

	public EUpdateType getUpdateType(){
		return _type;
	}

	public int getPart(){
		return _part;
	}

	public int getStep(){
		return _step;
	}

	/**
	 * The percent is not recomputed and keeps its constructor value.
	 */
	public void setUpdateStep( UpdateStep updateStep_ ){
		_updateStep = updateStep_;
	}

	public int getPartSize(){
		return _partSize;
	}

	public int getFWVersion(){
		return _version;
	}

	public boolean isOk(){
		return _isOk;
	}

	public String getMessagePercent(){
		return _type +"--> "+ _percent +"%";
	}
	
}
