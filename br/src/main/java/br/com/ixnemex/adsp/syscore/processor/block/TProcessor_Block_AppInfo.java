/*
 * Block holding one login-command operation for application info. It ignores parameter updates,
 * and clear marks that operation as changed.
 */
package br.com.ixnemex.adsp.syscore.processor.block;

import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.operations.TOperationIO_AppInfo;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import x.etc.data.TXVarList;

public class TProcessor_Block_AppInfo extends TProcessor_Block {



public final static IProcessor_Block_Factory CREATOR = (dc,pb) -> new TProcessor_Block_AppInfo(dc, pb);
	
    
    

	private final TOperationIO_AppInfo _appInfo;
	
    @Override
	public String toString() {
		return "AppInfo";
	}
	

	public TProcessor_Block_AppInfo(TProcessor_Channel processingDeviceChannel_, ProcessorSchema2_Blocks processingBlock_) {
		super(processingDeviceChannel_, processingBlock_);

		_appInfo = new TOperationIO_AppInfo(ECmdType.LOGIN_0x01, getProcessor_Channel().getProcessor().getDevice(), processingBlock_.resyncEnabled());

		addOperation(_appInfo);
	}
	

	/**
	 * No parameters are applied to this block's operation.
	 */
	@Override
	public void updateOperation(TXVarList par_) {
		

	}

	/**
	 * Replaces the base no-op clear; the changed flag is set while the operation is flagged as
	 * changing.
	 */
	@Override
	public final void clear() {
		_appInfo.setChanging(true);
		_appInfo.setChanged(true);
		_appInfo.setChanging(false);

	}
}
