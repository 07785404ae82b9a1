/*
 * Holds a volume and an enabled flag and sends them as a 0x48 endpoint command each time
 * addCmdList runs. The constructor looks up both variables and runs an ALL_1 reset, which sets
 * volume -800 and enabled false when the reset case accepts that type. isForceSend and
 * sendWhenNotOperational both return true, and saveConfig writes nothing, so these values are
 * carried only by the command built in addCmdList.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x48_Noise_OutWithAck;

import java.io.IOException;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TOperationOut_Noise extends TOperation
{
    public static final String VOLUME = "volume";
    public static final String ENABLED = "enabled";

    // -----------------------------------------------------------------------------------------

    private final TXVar _volume;
    private final TXVar _enabled;

    // -----------------------------------------------------------------------------------------

    private final ResetType _resetCase;

    // -----------------------------------------------------------------------------------------

    public TOperationOut_Noise(
            ECmdType cmdType_,
            String operationName_,
            TDevice device_,
            int channel_,
            int addr_,
            boolean resyncEnabled_,
            ResetType resetCase_)
    {
        super(
                cmdType_,
                operationName_,
                device_,
                channel_,
                addr_,
                false,
                resyncEnabled_);

        _resetCase = resetCase_;

        // -----------------------------------------------------------------------------------------

        TXVarList par = getParameters();
        _volume = par.get(VOLUME);
        _enabled = par.get(ENABLED);

        // ALL_1 is used here rather than INIT_0; if the reset case rejects ALL_1, the variables
        // keep what the parameter list already held.
        reset(ResetType.ALL_1);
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
        if (_resetCase.accept(resetType_))
        {
            setChanging(true);

            // -800 matches the fallback in getVolume, so a fresh reset and a failed read give the
            // same level.
            _volume.setInteger(-800);
            _enabled.setBoolean(false);

            resyncAfterReset(false, resetType_);
        }
    }

    // -----------------------------------------------------------------------------------------

    public int getVolume()
    {
        try
        {
            return _volume.getInteger();
        }
        catch (Exception ex_)
        {
            lib.unhandledException(ex_);
            // A read failure is reported through lib.unhandledException and falls back to the same
            // -800 that reset writes.
            return -800;
        }
    }

    public boolean isEnabled()
    {
        try
        {
            return _enabled.getBoolean();
        }
        catch (Exception ex_)
        {
            lib.unhandledException(ex_);
            // An unreadable flag is reported and treated as disabled, so the command goes out with
            // enabled false.
            return false;
        }
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public void saveConfig(TXStreamWriter sw_) throws IOException
    {
        // Noise settings are not written to the configuration
    }

    @Override
    public boolean isForceSend()
    {
        return true;
    }

    @Override
    public boolean addCmdList()
    {
        super.addCmdList();

        // The volume is sent as its absolute value, so the sign is dropped: -800 goes out as 800,
        // and +50 and -50 both go out as 50. The channel is passed before the address.
        addCmd(
                new TEndPointCmd_0x48_Noise_OutWithAck(
                        nextN(),
                        getChannel(),
                        getAddress(),
                        Math.abs(getVolume()),
                        isEnabled()));

        return true;
    }
}
