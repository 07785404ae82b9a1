/*
 * Holds one named channel of a ProcessorSchema as an ordered array of ProcessorSchema2_Blocks, one
 * per EBlockType.Config passed to the constructor and in the same order. The GUI-building methods
 * hand the given panel to every block in that order, and the type lookups return the first block
 * of an exact EBlockType or null.
 */
package br.com.ixnemex.adsp.syscore.processor;

import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_ProcessingDefs_CHPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processinguser.TPControlPanel_ProcessingUser_CHPanel;

public class ProcessorSchema1_Channel {
	private final String _name;
	private final ProcessorSchema _processorSchema;
	private ProcessorSchema2_Blocks[] _fullBlocks;
	private int _channel;

	@Override
	public String toString() {
		return _name + " hashCode(" + hashCode() + ")";
	}

	ProcessorSchema1_Channel(final ProcessorSchema processorSchema_, final String channelName_,
			int channel_,
			final EBlockType.Config[] configs_) {
		_processorSchema = processorSchema_;
		_name = channelName_;
		_channel = channel_;
		// The blocks are built with a reference to this channel before _fullBlocks is assigned, so
		// getBlocks() still returns null while they are being constructed.
		afterCreate(configs_);
	}

	public int getChannel() {
		return _channel;
	}

	private void afterCreate(final EBlockType.Config[] configs_) {
		// create simple blocks
		ProcessorSchema2_Blocks[] _block = new ProcessorSchema2_Blocks[configs_.length];
		for (int i = 0; i < configs_.length; i++) {
			_block[i] = new ProcessorSchema2_Blocks(this, configs_[i]);
		}
		setBlocks(_block);
	}

	protected final ProcessorSchema2_Blocks[] getBlocks() {
		return _fullBlocks;

	}

	protected final void setBlocks(final ProcessorSchema2_Blocks[] block_) {
		_fullBlocks = block_;
	}

	public final String getName() {
		return _name;
	}

	public final ProcessorSchema getProcessing() {
		return _processorSchema;
	}

	public final int getBlockCount() {
		return _fullBlocks.length;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException outside 0 to getBlockCount() - 1.
	 */
	public final ProcessorSchema2_Blocks getBlock(final int index_) {
		return _fullBlocks[index_];
	}

	public void createUserGroup(final TRProcessingControlPanel group_) {
		for (final ProcessorSchema2_Blocks blocos : getBlocks()) {
			blocos.createUserGroup(group_);
		}
	}

	public ProcessorSchema2_Blocks getUserVolumeBlock() {
		for (final ProcessorSchema2_Blocks blocos : getBlocks()) {
			if (blocos.getBlockType() == EBlockType.volumeUserNew) { return blocos; }
		}
		return null;
	}

	/**
	 * Compares by identity, so firdefs_FACP and firUser_byChannel are told apart even though both
	 * have id 18.
	 */
	public ProcessorSchema2_Blocks getBlock(final EBlockType block_) {
		for (final ProcessorSchema2_Blocks blocos : getBlocks()) {
			if (blocos.getBlockType() == block_) { return blocos; }
		}
		return null;
	}

	public void createDefsGroup(final TPControlPanel_ProcessingDefs_CHPanel group_) {
		for (final ProcessorSchema2_Blocks blocks : getBlocks()) {
			blocks.createDefsGroup(group_);
		}
	}

	public void createUserGroup(final TPControlPanel_ProcessingUser_CHPanel group_) {
		for (final ProcessorSchema2_Blocks blocks : getBlocks()) {
			blocks.createUserGroup(group_);
		}
	}
}
