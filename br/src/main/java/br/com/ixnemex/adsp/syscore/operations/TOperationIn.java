/*
 * Base for operations that only receive data from a device. It passes the address and save flags
 * up with a fixed 0, keeps resets as no-ops, and requires each subclass to parse incoming frames
 * and clear its own value.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;

public abstract  class TOperationIn extends TOperation {

    public TOperationIn(ECmdType cmdType_, String opName_, TDevice device_, int addr_, boolean usbSave_, boolean resyncEnabled_) {
        super(cmdType_, opName_, device_, 0, addr_, usbSave_, resyncEnabled_);
    }

    @Override
    protected void reset(TOperation.ResetType resetType) {
    }

    @Override
    public abstract boolean processCmdIn(TEndPointCmd_0x00_In cmdin_);

    @Override
    public abstract void clearValue();

}
