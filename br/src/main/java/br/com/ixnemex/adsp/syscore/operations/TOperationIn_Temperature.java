/*
 * Stores the latest temperature from incoming frames and asks the device to check its protections
 * after each one; clearValue sets the -999 marker.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x02_Temperature_In;

public class TOperationIn_Temperature extends TOperationIn {
    /**
     * Marker for no reading. Before the first frame or clear, the field holds Java's default 0.0
     * instead.
     */
    public static int NAN = -999;

    private float _temperature ;

    public TOperationIn_Temperature(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, -1, false, resyncEnabled_);
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        _temperature = ((TEndPointCmd_0x02_Temperature_In)cmdin_).getTemperature();
        // Called after the store so the protection check sees the new temperature.
        getDevice().checkProtections();
        return true;
    }

    public float getTemperature() {
        return _temperature;
    }

    @Override
    public void clearValue() {
        _temperature = NAN;
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        return false;
    }
}
