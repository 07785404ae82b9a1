/*
 * Keeps a selected flag and a volume for each of six inputs, keyed d1l, d1r, d2l, d2r, anl and
 * anr, and turns them into one 0x22 endpoint command. The constructor looks up the twelve
 * variables by their string keys and then runs an INIT_0 reset, which zeroes them only when the
 * configured reset case accepts that type. Both saveConfig and addCmdList build the command
 * through createCmd, which packs each input's pair into a 16-bit word with getVolumeForEndPoint.
 * The guarded getters turn any read failure into a muted, zero-volume word.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;

public class TOperationOut_InputPriorityDualSelector extends TOperation
{
    /**
     * Each input has a pair of keys, one for the selected flag and one for the volume; all twelve
     * are looked up in the constructor.
     */
    public static final String PAR_D1L_SELECTED = "d1l.selected";
    public static final String PAR_D1L_VOLUME = "d1l.volume";

    public static final String PAR_D1R_SELECTED = "d1r.selected";
    public static final String PAR_D1R_VOLUME = "d1r.volume";

    public static final String PAR_D2L_SELECTED = "d2l.selected";
    public static final String PAR_D2L_VOLUME = "d2l.volume";

    public static final String PAR_D2R_SELECTED = "d2r.selected";
    public static final String PAR_D2R_VOLUME = "d2r.volume";

    public static final String PAR_ANL_SELECTED = "anl.selected";
    public static final String PAR_ANL_VOLUME = "anl.volume";

    public static final String PAR_ANR_SELECTED = "anr.selected";
    public static final String PAR_ANR_VOLUME = "anr.volume";

    /**
     * Fetched once in the constructor; reset writes these variables and createCmd reads them.
     */
    private final TXVar _d1lSelected;
    private final TXVar _d1lVolume;

    private final TXVar _d1rSelected;
    private final TXVar _d1rVolume;

    private final TXVar _d2lSelected;
    private final TXVar _d2lVolume;

    private final TXVar _d2rSelected;
    private final TXVar _d2rVolume;

    private final TXVar _anlSelected;
    private final TXVar _anlVolume;

    private final TXVar _anrSelected;
    private final TXVar _anrVolume;

    // -----------------------------------------------------------------------------------------

    private final ResetType _resetCase;

    // -----------------------------------------------------------------------------------------

    public TOperationOut_InputPriorityDualSelector(
            ECmdType cmdType_,
            String operationName_,
            TDevice device_,
            int channel_,
            int addr_,
            boolean processSave_,
            boolean resyncEnabled_,
            ResetType resetCase_)
    {
        super(
                cmdType_,
                operationName_,
                device_,
                channel_,
                addr_,
                processSave_,
                resyncEnabled_);

        _resetCase = resetCase_;

        // -----------------------------------------------------------------------------------------

        TXVarList par = getParameters();

        _d1lSelected = par.get(PAR_D1L_SELECTED);
        _d1lVolume = par.get(PAR_D1L_VOLUME);
        _d1rSelected = par.get(PAR_D1R_SELECTED);
        _d1rVolume = par.get(PAR_D1R_VOLUME);
        _d2lSelected = par.get(PAR_D2L_SELECTED);
        _d2lVolume = par.get(PAR_D2L_VOLUME);
        _d2rSelected = par.get(PAR_D2R_SELECTED);
        _d2rVolume = par.get(PAR_D2R_VOLUME);
        _anlSelected = par.get(PAR_ANL_SELECTED);
        _anlVolume = par.get(PAR_ANL_VOLUME);
        _anrSelected = par.get(PAR_ANR_SELECTED);
        _anrVolume = par.get(PAR_ANR_VOLUME);

        // Runs the reset at construction so the variables start at their defaults, but only if
        // _resetCase accepts INIT_0; otherwise they keep whatever the parameter list already held.
        reset(ResetType.INIT_0);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    protected void reset(ResetType resetType_)
    {
        // Each requested reset type is filtered by the reset case given at construction; a
        // rejected type leaves every value and the changing state untouched.
        if (_resetCase.accept(resetType_))
        {
            // Changing is raised before the six pairs are written, and resyncAfterReset runs only
            // after all of them, so every default is written inside that span.
            setChanging(true);

            reset(_d1lSelected, _d1lVolume);
            reset(_d1rSelected, _d1rVolume);
            reset(_d2lSelected, _d2lVolume);
            reset(_d2rSelected, _d2rVolume);
            reset(_anlSelected, _anlVolume);
            reset(_anrSelected, _anrVolume);

            resyncAfterReset(false, resetType_);
        }
    }

    /**
     * Puts one input back to deselected at volume 0, which createCmd encodes as the mute bit with
     * magnitude 0, giving 0x0400.
     */
    private void reset(TXVar selected_, TXVar volume_)
    {
        selected_.setBoolean(false);
        volume_.setInteger(0);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public void saveConfig(TXStreamWriter sw_) throws IOException
    {
        // Builds the same command that addCmdList sends and hands it to internalSaveConfig, so the
        // saved form reflects the current parameter values.
        TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck cmd = createCmd(nextN());
        internalSaveConfig(cmd, sw_);
    }

    @Override
    public boolean addCmdList()
    {
        // The base list work runs first; then exactly one command is appended, and true is
        // returned whatever the values are.
        super.addCmdList();

        TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck cmd = createCmd(nextN());

        TXLogFAKE.println("InputPriorityDualSelector adding command: " + cmd);

        addCmd(cmd);

        return true;
    }

    @Override
    public void setChanging(boolean changing_)
    {
        super.setChanging(changing_);
    }

    // -----------------------------------------------------------------------------------------

    private TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck createCmd(int nextN)
    {
        // The anl and anr words come first, then d1l, d1r, d2l and d2r, which differs from the
        // field order; reordering these arguments changes which input each word lands on in the
        // command.
        return new TEndPointCmd_0x22_InputPriorityDualSelector_OutWithAck(
                nextN,
                getChannel(),
                getVolumeForEndPoint(_anlSelected, _anlVolume),
                getVolumeForEndPoint(_anrSelected, _anrVolume),
                getVolumeForEndPoint(_d1lSelected, _d1lVolume),
                getVolumeForEndPoint(_d1rSelected, _d1rVolume),
                getVolumeForEndPoint(_d2lSelected, _d2lVolume),
                getVolumeForEndPoint(_d2rSelected, _d2rVolume));
    }

    /*
    Bit 0-9 0x000 - 0x3FF -> Volume (absolute value)
    Bit 10 0 -> Ativar, 1 -> Mute
    Bit 14 0 -> Negativo, 1 -> Positivo
     */
    private int getVolumeForEndPoint(TXVar selected_, TXVar volume_)
    {
        // The limit evaluates to 800 (the absolute value of -800, below the 10-bit maximum 1023),
        // so volumes are clamped to -800..800 and the magnitude always fits bits 0-9.
        int volumeLimit = Math.min(Math.abs(-800), 1023);
        int db =  Math.max(-volumeLimit, Math.min(getInteger(volume_), volumeLimit));

        int volume = Math.abs(db);
        // Bit 14 is set only for strictly positive values, so zero is packed like a negative
        // value. Example: volume -120 with the input selected gives 120 = 0x0078; volume 900 with
        // it deselected clamps to 800 and gives 0x4000 | 0x0400 | 0x0320 = 0x4720.
        int gain = db > 0 ? 0x4000 : 0;
        // The selected flag is inverted into the mute bit: a selected input clears bit 10, a
        // deselected one sets it.
        int mute = getBoolean(selected_) ? 0x0000 : 0x0400;

        return gain | mute | (volume & 0x03FF);
    }

    // -----------------------------------------------------------------------------------------

    private boolean getBoolean(TXVar value_)
    {
        // Any failure reading the variable, including a null reference, yields false, which
        // createCmd turns into a muted input.
        try
        {
            return value_.getBoolean();
        }
        catch (Exception ex_)
        {
            return false;
        }
    }

    private int getInteger(TXVar value_)
    {
        // Any failure yields 0, so an unreadable volume is sent as magnitude 0 with the sign bit
        // clear.
        try
        {
            return value_.getInteger();
        }
        catch (Exception ex_)
        {
            return 0;
        }
    }
}
