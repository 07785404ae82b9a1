/*
 * Holds a two-value meter that defaults to {-80, -80} but never parses frames. processCmdIn
 * ignores its input and returns false, and addCmdList adds no command, so getMeter only ever
 * returns the default array.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;

public class TOperationIn_MeterStat extends TOperationIn {

    private static int[] DEFAULT_METER = new int[]{-80, -80};

    private int[] _meter = DEFAULT_METER;
    private int _via;

    public TOperationIn_MeterStat(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, -1, false, resyncEnabled_);
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        return false; // Isto não vai ocorrer.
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
