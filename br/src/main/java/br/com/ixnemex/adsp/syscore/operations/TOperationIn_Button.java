/*
 * Tracks button presses from a device. Each incoming button frame stores the button type and
 * restarts a timer built with 2000; its start raises a pressed observation, and its run raises a
 * released one and clears the button to -1. A class-wide field remembers the last device that
 * reported a press, so the previous device is told it changed when a press arrives.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x03_Button_In;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_ButtonPressed3;
import br.com.lannozo.zlib.logger.TXLog;

import x.etc.timer.TXTimer;

public class TOperationIn_Button  extends TOperationIn {
    /**
     * Shared by all instances, so it holds the last pressed device across every button operation.
     */
    private static TDevice _lastIdentifyed;
    private int _button = -1;
    private final TXTimer _buttonTimer = new TXTimer(2000) {

        @Override
        protected void onStart() {
            super.onStart();
            triggerObservation(new ODeviceOperation_ButtonPressed3(getDevice(), _button, true));
        }

        @Override
        public void run() {
            stop();
            triggerObservation(new ODeviceOperation_ButtonPressed3(getDevice(), _button, false));
            _button = -1;
        }
    };

    public TOperationIn_Button(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, -1, false, resyncEnabled_);
        TXLog.info(TXLogFactory.NEWLOG_TODO, "ToDo - Precisamos colocar o timeout no botão.");
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        return false;
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        // Stopped before the new value is stored, so the timer started below begins fresh for this
        // press.
        _buttonTimer.stop();
        TEndPointCmd_0x03_Button_In b = (TEndPointCmd_0x03_Button_In)cmdin_;

        TDevice old = _lastIdentifyed;
        _lastIdentifyed = getDevice();
        // Null only before the first press seen by any instance.
        if (old != null)
            old.changed();

        _button = b.getType();
        _buttonTimer.start();

        return true;
    }

    @Override
    public void clearValue() {
        _button = -1;
    }

    public int getButton() {
        return _button;
    }
}
