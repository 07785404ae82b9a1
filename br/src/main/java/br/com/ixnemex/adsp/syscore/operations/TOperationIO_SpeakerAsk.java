/*
 * Asks a device about a speaker LED. The led parameter (1 top, 2 bottom) is sent in a 0x47 command
 * that is always force-sent with a next-send time of 0, and the reply becomes an answer
 * observation carrying the answer and source id. Send and acknowledgement are each reported to the
 * device as their own observation. The resetCase given at construction decides which reset types
 * put the led back to 0 and trigger a resync, while current parameters are never resynced.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_In;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x47_SpeakerAsk_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_1x00_SpeakerAnswer_In;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnAck;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnAnswer;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_SpeakerAsk_OnSend;
import br.com.lannozo.zlib.logger.TXLog;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public class TOperationIO_SpeakerAsk extends TOperation {
    public static final String PAR_LED = "led";
    public static final int TOP_LED = 1;
    public static final int BOTTOM_LED = 2;
    public static final int FIRST_LED = TOP_LED;
    public static final int LAST_LED = BOTTOM_LED;
    private final TXVar _led;
    private final ResetType _resetCase;

    public TOperationIO_SpeakerAsk(ECmdType cmdType_, String operationName_, TDevice device_, boolean resyncEnabled_, ResetType resetCase_) {
        super(cmdType_, operationName_, device_, 0, -1, false, resyncEnabled_);
        // Must be assigned before the reset call below, since reset reads it to decide whether to
        // act.
        _resetCase = resetCase_;
        TXVarList par = getParameters();
        _led = par.get(PAR_LED);
        // Puts the led at 0 at construction, provided resetCase accepts INIT_0.
        reset(TOperation.ResetType.INIT_0);
        TXLog.info(TXLogFactory.NEWLOG_TODO, "ToDo - Precisamos colocar o timeout no SpeakerAsk.");
    }

    @Override
    protected void reset(TOperation.ResetType resetType_) {
        // Reset types that resetCase rejects leave the led value and sync state as they are.
        if (_resetCase.accept(resetType_)) {
            setChanging(true);
            _led.setInteger(0);
            resyncAfterReset(false, resetType_);
        }
    }

    @Override
    protected boolean resyncCurrentPars() {
        return false;
    }

    @Override
    public final boolean isForceSend() {
        return true;
    }

    @Override
    protected long getNextSend() {
        return 0;
    }

    public int getLed() {
        try {
            return _led.getInteger();
        } catch (Exception ex_) {
            lib.unhandledException(ex_);
            // Falls back to 0, the same value reset stores, when the parameter cannot be read as
            // an integer.
            return 0; /// Isto não pode acontecer
        }
    }

    public void setLed(int led_) {
        _led.setInteger(led_);
    }

    @Override
    public boolean addCmdList() {
        super.addCmdList();
        // The logged time is milliseconds modulo 100000, e.g. 1234567890 ms logs as 67890.
        TXLog.info(TXLog.NEWLOG_GLOBAL, "Detection - " + getDevice().getSourceIpStr() + " nanoTime " + System.currentTimeMillis() % 100000 + " asking led " + getLed());
        addCmd(new TEndPointCmd_0x47_SpeakerAsk_OutWithAck(nextN(), getLed()));
        return true;
    }

    @Override
    public boolean processCmdIn(TEndPointCmd_0x00_In cmdin_) {
        // The cast assumes only speaker-answer frames are routed to this operation.
        TEndPointCmd_1x00_SpeakerAnswer_In sa = (TEndPointCmd_1x00_SpeakerAnswer_In) cmdin_;
        triggerObservation(new ODeviceOperation_SpeakerAsk_OnAnswer(getDevice(), sa.getAnswer(), sa.getSourceId()));
        return true;
    }

    @Override
    protected void onAckReceived(byte ackResult_) {
        getDevice().observationNotification(new ODeviceOperation_SpeakerAsk_OnAck());
    }

    @Override
    protected void afterSend() {
        getDevice().observationNotification(new ODeviceOperation_SpeakerAsk_OnSend());
    }
}
