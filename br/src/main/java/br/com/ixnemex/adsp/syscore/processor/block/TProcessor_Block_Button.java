/*
 * Block holding one button input operation on BUTTON_0x03. getButton reads its value from that
 * operation instead of the base default of -1, and parameter updates are ignored.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Button;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_Button extends TProcessor_Block {



	public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_Button(dc, pb);
	
    

	private final TOperationIn_Button _button;
	
	@Override
	public String toString() {
		return "Button";
	}


	public TProcessor_Block_Button(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_) {
		super(processingDeviceChannel_, processingBlock_);

		_button = new TOperationIn_Button(ECmdType.BUTTON_0x03, "BUTTON", getProcessor_Channel().getProcessor().getDevice(), processingBlock_.resyncEnabled());

		addOperation(_button);
	}


	/**
	 * Nothing here is driven by the parameter list.
	 */
	@Override
	public void updateOperation(TXVarList par_) {

	}


	@Override
	public int getButton() {
		return  _button.getButton();
	}
}
