/*
 * Decodes a protection bit field from incoming frames into four flags that the getters expose and
 * clearValue resets to false.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x04_Protection_In;

public class TOperationIn_Protection extends TOperationIn {

    private boolean _csd;
    private boolean _ps_fault;
    private boolean _dc_fault;
    private boolean _temp_fault;

    public TOperationIn_Protection(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, -1, false, resyncEnabled_);
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        // Input-only: the operation adds no command of its own and reports false.
        return false;
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) { // Estou assumindo que o protection vem em protection inputs.
        int p = ((TEndPointCmd_0x04_Protection_In) cmdin_).getProtection();
        // The mask walks bits 0 to 3 in turn: bit 0 is csd, 1 ps_fault, 2 dc_fault, 3 temp_fault,
        // and higher bits are ignored. For example p = 0x05 sets csd and dc_fault and clears the
        // other two.
        int f = 0x01;
        _csd = (p & f) > 0;
        f <<= 1;
        _ps_fault = (p & f) > 0;
        f <<= 1;
        _dc_fault = (p & f) > 0;
        f <<= 1;
        _temp_fault = (p & f) > 0;
        return true;
    }
    public boolean isCSD() {
        return _csd;
    }

    public boolean isPS_fault() {
        return _ps_fault;
    }

    public boolean isDC_fault() {
        return _dc_fault;
    }

    public boolean isTemp_fault() {
        return _temp_fault;
    }

    @Override
    public void clearValue() {
        _csd = false;
        _ps_fault = false;
        _dc_fault = false;
        _temp_fault = false;
    }
}
