/*
 * Builds a processor block for one processor channel from its schema block entry.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

public interface IProcessor_Block_Factory {

	public TProcessor_Block create(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_);
	
}
