/*
 * Base for processing-module panels placed on a TRProcessingControlPanel. It passes size,
 * processor block and sequence up unchanged and requires subclasses to supply reset and
 * setChanging.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;

public abstract class TRModuleProc extends TPModule<TRProcessingControlPanel> {

	public TRModuleProc(int width_, int height_, ProcessorSchema2_Blocks processing_Block_, int sequence_) {
		super(width_, height_, processing_Block_, sequence_);
	}

	public abstract void reset(String caller);

	protected abstract void setChanging(boolean changing_);
}
