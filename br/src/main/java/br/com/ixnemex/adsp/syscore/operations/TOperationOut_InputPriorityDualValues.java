/*
 * Keeps settings for six cells, each described by nine values (analog flag, selected flag, volume,
 * and two backup entries of type, volume and phase inversion), and turns the first four cells into
 * one 0x24 endpoint command. The constructor fills a 6 by 9 grid of variables by looking up each
 * key in CELL_PARAMETERS. In that table, rows give the cell and columns follow the index constants
 * from IS_ANALOGIC to BACKUP2_PHASE_INVERTED. An INIT_0 reset, filtered by the reset case, writes
 * the defaults. Both saveConfig and addCmdList build the command through createCmd, which reads
 * the grid through guarded getters and packs the volumes with getVolumeForEndPoint.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.io.IOException;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;

public class TOperationOut_InputPriorityDualValues extends TOperation
{
    public static final String PAR_PROTOCOL = "protocol";

    // -----------------------------------------------------------------------------------------

    public static final String PAR_D1L_ISANALOGIC = "d1l.isanalogic";
    /**
     * Every prefix block must list the same nine suffixes, because CELL_PARAMETERS places each key
     * by its column position and the index constants read it back by that position.
     */
    public static final String PAR_D1L_SELECTED = "d1l.selected";
    public static final String PAR_D1L_VOLUME = "d1l.volume";
    public static final String PAR_D1L_BACKUP1TYPE = "d1l.backup1type";
    public static final String PAR_D1L_BACKUP1VOLUME = "d1l.backup1volume";
    public static final String PAR_D1L_BACKUP1PHASEINVERTED = "d1l.backup1phaseinverted";
    public static final String PAR_D1L_BACKUP2TYPE = "d1l.backup2type";
    public static final String PAR_D1L_BACKUP2VOLUME = "d1l.backup2volume";
    public static final String PAR_D1L_BACKUP2PHASEINVERTED = "d1l.backup2phaseinverted";

    public static final String PAR_D1R_ISANALOGIC = "d1r.isanalogic";
    public static final String PAR_D1R_SELECTED = "d1r.selected";
    public static final String PAR_D1R_VOLUME = "d1r.volume";
    public static final String PAR_D1R_BACKUP1TYPE = "d1r.backup1type";
    public static final String PAR_D1R_BACKUP1VOLUME = "d1r.backup1volume";
    public static final String PAR_D1R_BACKUP1PHASEINVERTED = "d1r.backup1phaseinverted";
    public static final String PAR_D1R_BACKUP2TYPE = "d1r.backup2type";
    public static final String PAR_D1R_BACKUP2VOLUME = "d1r.backup2volume";
    public static final String PAR_D1R_BACKUP2PHASEINVERTED = "d1r.backup2phaseinverted";

    public static final String PAR_D2L_ISANALOGIC = "d2l.isanalogic";
    public static final String PAR_D2L_SELECTED = "d2l.selected";
    public static final String PAR_D2L_VOLUME = "d2l.volume";
    public static final String PAR_D2L_BACKUP1TYPE = "d2l.backup1type";
    public static final String PAR_D2L_BACKUP1VOLUME = "d2l.backup1volume";
    public static final String PAR_D2L_BACKUP1PHASEINVERTED = "d2l.backup1phaseinverted";
    public static final String PAR_D2L_BACKUP2TYPE = "d2l.backup2type";
    public static final String PAR_D2L_BACKUP2VOLUME = "d2l.backup2volume";
    public static final String PAR_D2L_BACKUP2PHASEINVERTED = "d2l.backup2phaseinverted";

    public static final String PAR_D2R_ISANALOGIC = "d2r.isanalogic";
    public static final String PAR_D2R_SELECTED = "d2r.selected";
    public static final String PAR_D2R_VOLUME = "d2r.volume";
    public static final String PAR_D2R_BACKUP1TYPE = "d2r.backup1type";
    public static final String PAR_D2R_BACKUP1VOLUME = "d2r.backup1volume";
    public static final String PAR_D2R_BACKUP1PHASEINVERTED = "d2r.backup1phaseinverted";
    public static final String PAR_D2R_BACKUP2TYPE = "d2r.backup2type";
    public static final String PAR_D2R_BACKUP2VOLUME = "d2r.backup2volume";
    public static final String PAR_D2R_BACKUP2PHASEINVERTED = "d2r.backup2phaseinverted";

    public static final String PAR_ANL_ISANALOGIC = "anl.isanalogic";
    public static final String PAR_ANL_SELECTED = "anl.selected";
    public static final String PAR_ANL_VOLUME = "anl.volume";
    public static final String PAR_ANL_BACKUP1TYPE = "anl.backup1type";
    public static final String PAR_ANL_BACKUP1VOLUME = "anl.backup1volume";
    public static final String PAR_ANL_BACKUP1PHASEINVERTED = "anl.backup1phaseinverted";
    public static final String PAR_ANL_BACKUP2TYPE = "anl.backup2type";
    public static final String PAR_ANL_BACKUP2VOLUME = "anl.backup2volume";
    public static final String PAR_ANL_BACKUP2PHASEINVERTED = "anl.backup2phaseinverted";

    public static final String PAR_ANR_ISANALOGIC = "anr.isanalogic";
    public static final String PAR_ANR_SELECTED = "anr.selected";
    public static final String PAR_ANR_VOLUME = "anr.volume";
    public static final String PAR_ANR_BACKUP1TYPE = "anr.backup1type";
    public static final String PAR_ANR_BACKUP1VOLUME = "anr.backup1volume";
    public static final String PAR_ANR_BACKUP1PHASEINVERTED = "anr.backup1phaseinverted";
    public static final String PAR_ANR_BACKUP2TYPE = "anr.backup2type";
    public static final String PAR_ANR_BACKUP2VOLUME = "anr.backup2volume";
    public static final String PAR_ANR_BACKUP2PHASEINVERTED = "anr.backup2phaseinverted";

    // -----------------------------------------------------------------------------------------

    private static final int CELL_COUNT = 6;

    /**
     * The row index is the cell number, 0 to 5 as the row comments give, and the column index
     * matches the constants IS_ANALOGIC..BACKUP2_PHASE_INVERTED. Adding or reordering a key here
     * without changing those constants makes the code read the wrong variable.
     */
    private static final String[][] CELL_PARAMETERS =
            new String[][] {
                {
                    // Digital 1 esquerdo = 0
                    PAR_D1L_ISANALOGIC,
                    PAR_D1L_SELECTED,
                    PAR_D1L_VOLUME,
                    PAR_D1L_BACKUP1TYPE,
                    PAR_D1L_BACKUP1VOLUME,
                    PAR_D1L_BACKUP1PHASEINVERTED,
                    PAR_D1L_BACKUP2TYPE,
                    PAR_D1L_BACKUP2VOLUME,
                    PAR_D1L_BACKUP2PHASEINVERTED
                },
                {
                    // Digital 1 direito = 1
                    PAR_D1R_ISANALOGIC,
                    PAR_D1R_SELECTED,
                    PAR_D1R_VOLUME,
                    PAR_D1R_BACKUP1TYPE,
                    PAR_D1R_BACKUP1VOLUME,
                    PAR_D1R_BACKUP1PHASEINVERTED,
                    PAR_D1R_BACKUP2TYPE,
                    PAR_D1R_BACKUP2VOLUME,
                    PAR_D1R_BACKUP2PHASEINVERTED
                },
                {
                    // Digital 2 esquerdo = 2
                    PAR_D2L_ISANALOGIC,
                    PAR_D2L_SELECTED,
                    PAR_D2L_VOLUME,
                    PAR_D2L_BACKUP1TYPE,
                    PAR_D2L_BACKUP1VOLUME,
                    PAR_D2L_BACKUP1PHASEINVERTED,
                    PAR_D2L_BACKUP2TYPE,
                    PAR_D2L_BACKUP2VOLUME,
                    PAR_D2L_BACKUP2PHASEINVERTED
                },
                {
                    // Digital 2 direito = 3
                    PAR_D2R_ISANALOGIC,
                    PAR_D2R_SELECTED,
                    PAR_D2R_VOLUME,
                    PAR_D2R_BACKUP1TYPE,
                    PAR_D2R_BACKUP1VOLUME,
                    PAR_D2R_BACKUP1PHASEINVERTED,
                    PAR_D2R_BACKUP2TYPE,
                    PAR_D2R_BACKUP2VOLUME,
                    PAR_D2R_BACKUP2PHASEINVERTED
                },
                {
                    // Analogico esquerdo = 4
                    PAR_ANL_ISANALOGIC,
                    PAR_ANL_SELECTED,
                    PAR_ANL_VOLUME,
                    PAR_ANL_BACKUP1TYPE,
                    PAR_ANL_BACKUP1VOLUME,
                    PAR_ANL_BACKUP1PHASEINVERTED,
                    PAR_ANL_BACKUP2TYPE,
                    PAR_ANL_BACKUP2VOLUME,
                    PAR_ANL_BACKUP2PHASEINVERTED
                },
                {
                    // Analogico direito = 5
                    PAR_ANR_ISANALOGIC,
                    PAR_ANR_SELECTED,
                    PAR_ANR_VOLUME,
                    PAR_ANR_BACKUP1TYPE,
                    PAR_ANR_BACKUP1VOLUME,
                    PAR_ANR_BACKUP1PHASEINVERTED,
                    PAR_ANR_BACKUP2TYPE,
                    PAR_ANR_BACKUP2VOLUME,
                    PAR_ANR_BACKUP2PHASEINVERTED
                },
            };

    /**
     * These are column positions inside a CELL_PARAMETERS row and must stay in step with the order
     * of the keys in every row.
     */
    private static final int IS_ANALOGIC = 0;
    private static final int SELECTED = 1;
    private static final int VOLUME = 2;
    private static final int BACKUP1_TYPE = 3;
    private static final int BACKUP1_VOLUME = 4;
    private static final int BACKUP1_PHASE_INVERTED = 5;
    private static final int BACKUP2_TYPE = 6;
    private static final int BACKUP2_VOLUME = 7;
    private static final int BACKUP2_PHASE_INVERTED = 8;

    /**
     * The grid is sized from CELL_COUNT and from the length of row 0. Every row of CELL_PARAMETERS
     * therefore needs at least as many entries as row 0, and the table needs at least CELL_COUNT
     * rows, or the constructor's lookup loop fails with an index error.
     */
    private final TXVar[][] _cellParameters = new TXVar[CELL_COUNT][CELL_PARAMETERS[0].length];

    // -----------------------------------------------------------------------------------------

    private final ResetType _resetCase;

    // -----------------------------------------------------------------------------------------

    public TOperationOut_InputPriorityDualValues(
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

        // Fills the grid cell by cell with one lookup per key, so each slot holds the variable
        // that getParameters() returns for that key.
        for (int cell = 0; cell < _cellParameters.length; cell++)
        {
            for (int value = 0; value < _cellParameters[cell].length; value++)
            {
                _cellParameters[cell][value] = par.get(CELL_PARAMETERS[cell][value]);
            }
        }

        // Resets at construction, but only when _resetCase accepts INIT_0; otherwise the grid
        // keeps what the parameter list already held.
        reset(ResetType.INIT_0);
    }

    // -----------------------------------------------------------------------------------------

    @Override
    protected void reset(ResetType resetType_)
    {
        // A reset type that the configured reset case does not accept leaves all 54 variables as
        // they are.
        if (_resetCase.accept(resetType_))
        {
            // Changing is raised before the grid is written, and resyncAfterReset follows the
            // loop, so every default is written inside that span.
            setChanging(true);

            // The loop covers all six cells, including 4 and 5, even though createCmd encodes only
            // the first four.
            for (int cell = 0; cell < _cellParameters.length; cell++)
            {
                // Only the analog cells (4 and 5) start as analogic
                _cellParameters[cell][IS_ANALOGIC].setBoolean(cell >= 4);

                // Every cell starts deselected, with zero volumes and type 0 backups, so the next
                // command reports all four encoded cells as unused (source 255, volume 0).
                _cellParameters[cell][SELECTED].setBoolean(false);
                _cellParameters[cell][VOLUME].setInteger(0);

                _cellParameters[cell][BACKUP1_TYPE].setInteger(0);
                _cellParameters[cell][BACKUP1_VOLUME].setInteger(0);
                _cellParameters[cell][BACKUP1_PHASE_INVERTED].setBoolean(false);

                _cellParameters[cell][BACKUP2_TYPE].setInteger(0);
                _cellParameters[cell][BACKUP2_VOLUME].setInteger(0);
                _cellParameters[cell][BACKUP2_PHASE_INVERTED].setBoolean(false);
            }

            resyncAfterReset(false, resetType_);
        }
    }

    // -----------------------------------------------------------------------------------------

    @Override
    public void saveConfig(TXStreamWriter sw_) throws IOException
    {
        // Builds the same command that addCmdList sends and passes it to internalSaveConfig, so
        // the saved configuration reflects the current grid.
        TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck cmd = createCmd(nextN());
        internalSaveConfig(cmd, sw_);
    }

    @Override
    public boolean addCmdList()
    {
        // The base list work runs first; then one command is appended, and true is returned
        // regardless of the values.
        super.addCmdList();

        TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck cmd = createCmd(nextN());

        TXLogFAKE.println("InputPriorityDual adding command: " + cmd);

        addCmd(cmd);

        return true;
    }

    @Override
    public void setChanging(boolean changing_)
    {
        super.setChanging(changing_);
    }

    // -----------------------------------------------------------------------------------------

    private TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck createCmd(int nextN)
    {
        // The loop bound is this array's length of 4, so only cells 0 to 3 (the d1 and d2 rows)
        // are read and sent; cells 4 and 5 are not read here.
        int[] primarySource = new int[4];
        int[] primaryVolume = new int[primarySource.length];
        int[] secondarySource = new int[primarySource.length];
        int[] secondaryVolume = new int[primarySource.length];

        for (int cell = 0; cell < primarySource.length; cell++)
        {
            // A selected cell sends its two backup entries as the primary and secondary sources;
            // its own VOLUME column is not read when building this command.
            if (getBoolean(cell, SELECTED))
            {
                // Example: backup1 type 3 with volume -300 and phase inverted gives primarySource
                // 3 and primaryVolume 0x8000 | 0x012C = 0x812C.
                primarySource[cell] = getInteger(cell, BACKUP1_TYPE);
                primaryVolume[cell] =
                        getVolumeForEndPoint(
                                getInteger(cell, BACKUP1_VOLUME),
                                getBoolean(cell, BACKUP1_PHASE_INVERTED));
                secondarySource[cell] = getInteger(cell, BACKUP2_TYPE);
                secondaryVolume[cell] =
                        getVolumeForEndPoint(
                                getInteger(cell, BACKUP2_VOLUME),
                                getBoolean(cell, BACKUP2_PHASE_INVERTED));
            }
            else
            {
                // A deselected cell, or one whose selected flag cannot be read, is marked with
                // source 255 and volume 0 for both entries.
                primarySource[cell] = 255;
                primaryVolume[cell] = 0;
                secondarySource[cell] = 255;
                secondaryVolume[cell] = 0;
            }
        }

        // Unlike the 0x22 selector command, this one carries getAddress() as well as the channel;
        // the four arrays are passed in cell order, 0 to 3.
        return
                new TEndPointCmd_0x24_InputPriorityDualValues_OutWithAck(
                nextN,
                getAddress(),
                getChannel(),
                primarySource,
                primaryVolume,
                secondarySource,
                secondaryVolume);
    }

    /*
    Bit 0-9 0x000 - 0x3FF -> Volume (absolute value)
    Bit 14 0 -> Negativo, 1 -> Positivo
    Bit 15 0 -> Normal phase, 1 -> reversed phase
     */
    private int getVolumeForEndPoint(int db_, boolean phaseInverted_)
    {
        // The limit evaluates to 800, so db values are clamped to -800..800 and the magnitude
        // always fits bits 0-9.
        int volumeLimit = Math.min(Math.abs(-800), 1023);
        int db =  Math.max(-volumeLimit, Math.min(db_, volumeLimit));

        int volume = Math.abs(db);
        // Bit 14 is set only for values above zero, so zero and negative values share a clear sign
        // bit; bit 10 is never set by this method.
        int gain = db > 0 ? 0x4000 : 0;
        // Phase inversion sets bit 15 independently of the gain and magnitude bits. Example: db
        // 1000, not inverted, clamps to 800 and gives 0x4000 | 0x0320 = 0x4320.
        int phase = phaseInverted_ ? 0x8000 : 0;

        return phase | gain | (volume & 0x03FF);
    }

    // -----------------------------------------------------------------------------------------

    private boolean getBoolean(int cell_, int value_)
    {
        // Any read failure returns false. For SELECTED that turns the cell into an unused 255
        // entry, and for a phase flag it means normal phase.
        try
        {
            return _cellParameters[cell_][value_].getBoolean();
        }
        catch (Exception ex_)
        {
            return false;
        }
    }

    private int getInteger(int cell_, int value_)
    {
        // Any read failure returns 0, so an unreadable backup type is sent as source 0 and an
        // unreadable volume as magnitude 0.
        try
        {
            return _cellParameters[cell_][value_].getInteger();
        }
        catch (Exception ex_)
        {
            return 0;
        }
    }
}
