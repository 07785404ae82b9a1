/*
 * Holds a mode value limited to 1 or 2 and sends it as a 0x25 endpoint command. The constructor
 * passes channel 0, address 0 and false for both flags to the base, then runs an INIT_0 reset that
 * sets the mode to 1. setMode checks and writes a new mode, and addCmdList sends whatever getMode
 * reads at that moment.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x25_SRCOperationMode_OutWithAck;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import x.etc.data.TXVar;

public class TOperationOut_SRCOperationMode extends TOperation
{
    public static final String PAR_MODE = "mode";

    // -----------------------------------------------------------------------------------------

    private final TXVar _mode;

    // -----------------------------------------------------------------------------------------

    public TOperationOut_SRCOperationMode(
            ECmdType cmdType_,
            String operationName_,
            TDevice device_)
    {
        super(
                cmdType_,
                operationName_,
                device_,
                0,
                0,
                false,
                false);

        _mode = getParameters().get(PAR_MODE);

        reset(ResetType.INIT_0);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    protected void reset(ResetType resetType_)
    {
        // No reset case is configured here: only INIT_0 resets the mode, and every other reset
        // type is ignored.
        if (resetType_ == ResetType.INIT_0)
        {
            setChanging(true);

            _mode.setInteger(1);

            resyncAfterReset(false, resetType_);
        }
    }

    public void setMode(int mode_)
    {
        // Any value other than 1 or 2 throws before anything is written, so a rejected call leaves
        // the mode and the flags as they were.
        if((mode_ != 1) && (mode_ != 2))
        {
            throw new IllegalArgumentException("SRCOperationMode invalid mode: " + mode_);
        }

        // The write happens between setChanging(true) and setChanging(false), and the changed flag
        // is toggled before changing is dropped.
        setChanging(true);

        _mode.setInteger(mode_);

        // Clear and set the changed flag again
        setChanged(false);
        setChanged(true);

        setChanging(false);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public boolean addCmdList()
    {
        // The base list work runs first; then one command holding the current mode is appended,
        // and true is returned regardless.
        super.addCmdList();

        TEndPointCmd_0x25_SRCOperationMode_OutWithAck cmd = new TEndPointCmd_0x25_SRCOperationMode_OutWithAck(
                nextN(),
                getMode());

        TXLogFAKE.println("SRCOperationMode adding command: " + cmd);

        addCmd(cmd);

        return true;
    }

    // -----------------------------------------------------------------------------------------

    private int getMode()
    {
        try
        {
            return _mode.getInteger();
        }
        catch (Exception ex_)
        {
            // Any read failure falls back to 1, the same value that reset writes.
            return 1;
        }
    }
}
