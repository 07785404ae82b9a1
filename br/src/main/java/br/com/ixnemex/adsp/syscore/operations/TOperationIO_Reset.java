/*
 * Drives a device reset as a one-command operation. The reset parameter holds the reset type, and
 * addCmdList packs it into a 0xFE reset command that is always force-sent and resent no sooner
 * than four seconds after the last send. On acknowledgement the parameter drops to 0 and the
 * change flag is cleared. An incoming reset frame is passed on as an observation carrying the type
 * the device reports. The base-class reset hook is empty, so the parameter changes here only in
 * the constructor and on acknowledgement.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0xFE_Reset_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0xFE_Reset_OutWithAck;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_Reset;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public class TOperationIO_Reset extends TOperation {

    public static final String PAR_RESET = "reset";
    private final TXVar _reset;

    public TOperationIO_Reset(ECmdType cmdType_, String operationName_, TDevice device_, boolean processSave_, boolean resyncEnabled_) {
        super(cmdType_, operationName_, device_, 0, -1, processSave_, resyncEnabled_);
        TXVarList par = getParameters();
        _reset = par.get(PAR_RESET);
        // Starts at the ALL_1 id, so the first command asks for that reset type unless the
        // parameter is set again.
        _reset.setInteger(ResetType.ALL_1.getId());
        resyncAfterReset(false, TOperation.ResetType.INIT_0);
    }

    @Override
    protected void reset(TOperation.ResetType resetType_) {
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        TEndPointCmd_0xFE_Reset_OutWithAck cmdReset = createCmd(nextN());
        addCmd(cmdReset);
        return true;
    }

    private TEndPointCmd_0xFE_Reset_OutWithAck createCmd(int nextN) {
        return new TEndPointCmd_0xFE_Reset_OutWithAck(nextN, getType());
    }

    @Override
    protected void onAckReceived(byte ackResult_) {
        // Bracketed by setChanging so that storing 0 and marking the value unchanged happen as one
        // update; later sends then carry 0 until the parameter is set again.
        setChanging(true);
        _reset.setInteger(0);
        setChanged(false);
        setChanging(false);
    }

    @Override
    public void processAckData(final TEndPointCmd_0x00_In cmdin_, final TEndPointCmd_0x00_OutWithAck source_) {
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        TEndPointCmd_0xFE_Reset_In reset = (TEndPointCmd_0xFE_Reset_In)cmdin_;
        triggerObservation(new ODeviceOperation_Reset(getDevice(), reset.getType()));
        return true;
    }

    private int getType() {
        try {
            return _reset.getInteger();
        } catch (Exception ex_) {
            lib.unhandledException(ex_);
            // Falls back to the same ALL_1 id the constructor stores, so a failed read still
            // builds a command.
            return ResetType.ALL_1.getId(); // Isto não pode ocorrer
        }
    }

    @Override
    public boolean isForceSend() {
        return true;
    }

    @Override
    final void setReseting(boolean isReseting_) {
        // Nada a fazer.
    }

    @Override
    protected void setNextSendTime() {
        // Fixed four-second spacing, e.g. a send at t = 10000 ms gives a next send time of 14000
        // ms.
        _nextSend = System.currentTimeMillis() + 4000;
    }

}
