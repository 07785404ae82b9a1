/*
 * Holds one on/off flag and sends it as a 0x05 endpoint command. The constructor gives the base
 * fixed values (channel 0, address -1, processSave false), looks up the "active" variable and runs
 * an INIT_0 reset, which clears the flag when the reset case accepts that type. isActive and
 * setActive read and write the flag, and addCmdList packs its current value into the command.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x05_Meter_OutWithAck;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;

public class TOperationOut_MeterActive extends TOperation
{
    public static final String PAR_ACTIVE = "active";

    // -----------------------------------------------------------------------------------------

    private final TXVar _active;

    // -----------------------------------------------------------------------------------------

    private final ResetType _resetCase;

    // -----------------------------------------------------------------------------------------

    public TOperationOut_MeterActive(
            ECmdType cmdType_,
            String operationName_,
            TDevice device_,
            boolean resyncEnabled_,
            ResetType resetCase_)
    {
        // The channel and address are fixed here rather than taken from the caller; the 0x05
        // command built in addCmdList carries only nextN() and the flag.
        super(
                cmdType_,
                operationName_,
                device_,
                0,
                -1,
                false,
                resyncEnabled_);

        _resetCase = resetCase_;

        // -----------------------------------------------------------------------------------------

        TXVarList par = getParameters();

        _active = par.get(PAR_ACTIVE);

        reset(ResetType.INIT_0);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public boolean sendWhenNotOperational()
    {
        return true;
    }

    @Override
    protected void reset(ResetType resetType_)
    {
        // A reset type that the configured reset case does not accept leaves the flag unchanged.
        if (_resetCase.accept(resetType_))
        {
            setChanging(true);

            _active.setBoolean(Boolean.FALSE);

            resyncAfterReset(false, resetType_);
        }
    }

    // -----------------------------------------------------------------------------------------

    public boolean isActive()
    {
        // A read failure is passed to lib.unhandledException and then treated as inactive.
        try
        {
            return _active.getBoolean();
        }
        catch (Exception ex_)
        {
            lib.unhandledException(ex_);
            return false;
        }
    }

    public void setActive(boolean active_)
    {
        // The variable is written only when the value differs from the current one, so repeating
        // the same value writes nothing. If the read fails, isActive gives false, and only a true
        // value gets written.
        if (active_ != isActive())
        {
            _active.setBoolean(active_);
        }
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public boolean addCmdList()
    {
        // The base list work runs first; then one command is appended using the flag as read at
        // this moment, and true is returned regardless.
        super.addCmdList();

        addCmd(
                new TEndPointCmd_0x05_Meter_OutWithAck(
                        nextN(),
                        isActive()));

        return true;
    }

    @Override
    void resync()
    {
        super.resync();
    }
}
