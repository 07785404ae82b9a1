/*
 * Base for processor blocks. Each block ties one schema block to one processor channel and owns an
 * operation list, which subclasses fill through addOperation in their constructors. Observers,
 * change and reset flags, resets and config saving are passed straight to that list. Resync is
 * passed on only when the schema block enables it. processCmdIn sends an incoming device command
 * to the first operation that wants it. checkAck gives an acknowledgement to the first matching
 * operation other than the one now sending. Status getters return neutral defaults that subclasses
 * override.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x05_Meter_In;
import br.com.ixnemex.adsp.syscore.operations.TOpList;
import br.com.ixnemex.adsp.syscore.operations.TOperation;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import java.io.IOException;

import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.observing.IXObservable;
import x.etc.observing.IXObserver;

public abstract class TProcessor_Block implements IXObservable {

    

	@FunctionalInterface
	public interface ACKResultHandler {
		public void onAckReceived(byte packNumber);
	}




	@Override
	public String toString() {
		return "Processor Block " + _processorSchemaBlock + " in channel " + _processor_Channel;
	}



	private final ProcessorSchema2_Blocks _processorSchemaBlock;
	private final TProcessor_Channel _processor_Channel;
	private final TOpList _opList;

	/**
	 * Starts with an empty operation list; subclass constructors add their operations after this
	 * returns.
	 */
	protected TProcessor_Block(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_) {
		_processor_Channel = processingDeviceChannel_;
		_processorSchemaBlock = processingBlock_;
		_opList = TOpList.create();

	}

	public final TProcessor_Channel getProcessor_Channel() {
		return _processor_Channel;
	}
	
	public ProcessorSchema2_Blocks getSchema_Block() {
		return _processorSchemaBlock;
	}
	
	/**
	 * Marks the list changed without checking resyncEnabled, unlike resync.
	 */
	public void resyncForced() {
		getOperationList().setChanged(true);
	}

	public TOperation getOperationChanged() {		
		TOpList ol = getOperationList();
		return ol != null ? ol.getChanged() : null;		
	}

	public void onDeviceSetIEEEAddr() {
		getOperationList().onDeviceSetIEEEAddr();
	}

	public void addObserver(IXObserver o) {
		getOperationList().addObserver(o);
	}

	public void removeObserver(IXObserver o) {
		getOperationList().removeObserver(o);
	}

	/**
	 * Scans in list order and stops at the first operation that claims the command. The operation
	 * passed as opSending_ is skipped, so an ack matching both it and another operation goes to
	 * the other one. The ack data is processed, with null as the second argument, before
	 * onAckReceived gets the pack number. Returns false when nothing matches, including on an
	 * empty list.
	 */
	public final boolean checkAck(int cmd_, int packNumber, TEndPointCmd_0x00_In cmdin_, TOperation opSending_) {
		TOpList ol = getOperationList();
		for (int i = 0; i < ol.size(); i++) {
			TOperation op = ol.get(i);
			if (op != opSending_ ) {
				if ( op.isAckForThisOperation(cmd_) ) {
					op.processAckData(cmdin_, null);					
					op.onAckReceived(packNumber);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only the first operation whose wantsCmdIn accepts the id is consulted; later operations
	 * never see the command.
	 */
	public final boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
		
		TOpList ol = getOperationList();
		for (int i = 0; i < ol.size(); i++) {
			TOperation op = ol.get(i);			
			if (op.wantsCmdIn(cmdin_.getCmdId())) {
				
				boolean enter = op.processCmdIn(cmdin_);
				
				boolean toRet = true;
				
				// For these two block types the device is notified even when the operation reports
				// no entry, and the result becomes false. Example: a non-meter command accepted on
				// a meter2vus block notifies the device and returns false; on other block types it
				// returns true.
				if ( getSchema_Block().getBlockType() == EBlockType.meter2vus ||  getSchema_Block().getBlockType() == EBlockType.compressordefs_FACP ) {					
					enter = true; // força mesmo que seja repetido 
					toRet = false;					
				}										
				
				if (enter) {
					_processor_Channel.getProcessor().getDevice().changedByProcessorChannel(_processor_Channel.getChannelNumber());
					// A meter command returns whether its meter data has ended, for every block
					// type, instead of toRet.
					if (cmdin_.getCmd() == ECmdType.METER_0x05) {
						TEndPointCmd_0x05_Meter_In m = (TEndPointCmd_0x05_Meter_In) cmdin_;
						return m.meterDataEnded();
					} 
					
					return toRet;
					
					
				} else {
					return false;
				}
			}
		}
		return false;
	}

	
	/**
	 * Defaults for blocks that have no such status; subclasses that report it override these
	 * getters.
	 */
	public int[] getMeter() {
		return null;
	}
	
	public boolean isCSD() {
		return false;
	}
	
	public boolean isPS_fault() {
		return false;
	}
	
	public boolean isDC_fault() {
		return false;
	}
	
	public boolean isTemp_fault() {
		return false;
	}

	public float getTemperature() {		
		return -21.0f;
	}
	
	public int getButton() {
		return -1;
	}

	public boolean isMute() {
		return false;
	}
	
	public boolean isSolo() {
		return false;
	}
	

	public void clear() {		
	}

	/**
	 * The block's toString, which subclasses override, becomes the label written with the list's
	 * config.
	 */
	public final void saveConfig(TXStreamWriter sw_) throws IOException {
		getOperationList().saveConfig(sw_, toString());
	}


	private TOpList getOperationList() {
		return _opList;
	}


	protected final void addOperation( TOperation op_ ) {
		_opList.add(op_);
	}



	
	/**
	 * Does nothing when the schema block has resync disabled.
	 */
	public final void resync() {
		if ( _processorSchemaBlock.resyncEnabled()) {
			_opList.resync();
		}
	}
	
	public void reset(TOperation.ResetType resetType_) {
		_opList.reset(resetType_);
		
	}

	public void DEV_PRINT() {
		_opList.DEV_PRINT();
		
	}

	public void setChanged(boolean b) {
		_opList.setChanged(b);
	}

	public void setReseting(boolean isReseting_) {
		_opList.setReseting(isReseting_);
	}

	/**
	 * Receives new parameter values; each subclass decides which of its operations get them.
	 */
	public abstract void updateOperation(TXVarList parameters);

	


}
