/*
 * Keeps the latest two-channel level reading from meter frames, each value negated from the frame,
 * with {-80, -80} as the cleared state.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x05_Meter_In;

public class TOperationIn_Meter extends TOperationIn {

    private static int[] DEFAULT_METER = new int[]{-80, -80};

    /**
     * Starts as the shared default array, and clearValue points back to it rather than copying.
     */
    private int[] _meter = DEFAULT_METER;
    private int _via;

    public TOperationIn_Meter(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, -1, false, resyncEnabled_);
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        TEndPointCmd_0x05_Meter_In m = (TEndPointCmd_0x05_Meter_In) cmdin_;
        // Reads two values in order and negates them, e.g. 20 and 35 become {-20, -35}.
        int[] d = new int[]{-m.getNextMeter(), -m.getNextMeter()};
        _meter = d;
        _via = m.getVia();
        return m.meterDataEnded(); // Processar se já estiver finalizado
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        return false;
    }

    public int[] getMeter() {
        return _meter;
    }

    @Override
    public void clearValue() {
        _meter = DEFAULT_METER;
    }
}
