/*
 * Builds an equalizer editor with one TAEqu column per biquad, laid out left to right by CALC,
 * plus fixed row captions and bypass and reset buttons. Edits in any column call doOnChanged.
 * updateProcessor_Block then sends one parameter list for each column that reports isChanging, or
 * for every column while a bypass toggle forces a full update, with each column's index shifted by
 * _equOffSet. getTJson stores each column's settings under its index, and setTJson restores them
 * by matching that index.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.util.function.Consumer;
import java.util.function.Function;

import resources.Images;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.gui.components.string.TXRString;

/**
 * 
 * Editor Equalizador
 *
 */
public class TPModule_Equ_Defs<TControl extends TPControlPanel>
        extends
            TPModuleDefs<TPControlPanel_Processing_Defs>
{

    /**
     * X position of column 0; the captions start at x 2 and are 55 wide, so they fit to its left.
     */
    private static final int LEFTBASE = 59;

    /* Posição horizontal de cada coluna de equalizador */
    private static final Function<Integer, Integer> CALC = new Function<Integer, Integer>() {
        @Override
        public Integer apply(Integer t_) {
            // Columns are 31 apart: index 0 is at 59 and index 3 at 152. Applied to the biquad
            // count, it gives the right edge after the last column, which sets the module width.
            return LEFTBASE + ((t_) * 31);
        }
    };

    public static final int H = 350;

    /* Sub eletores */
    private final TAEqu[] _eEqu;
    /**
     * Number of columns, fixed at construction and equal to _eEqu.length.
     */
    private final int _biquadCount;

    private final TXVarList _par;
    private final TXVar _parFilter;
    private final TXVar _parBoost;
    private final TXVar _parF;
    private final TXVar _parQ;
    private final TXVar _parBypass;
    private final TXVar _parN;
    private final TXVar _parOFFSET;

    public static final Color _COLOR_BUTTON_ENABLED = Color.black;

    /**
     * Added to each column index sent as n: with offset 8, column 2 goes out as 10. Defaults to 0.
     */
    private int _equOffSet = 0;

    /**
     * Inicializa o equalizador
     */
    public TPModule_Equ_Defs(ProcessorSchema2_Blocks processing_Block_, int sequence_, int biquadCount_) {
        // Width is CALC(n) + 1; with 5 biquads that is 59 + 5 * 31 + 1 = 215.
        super(processing_Block_.getTitle("EQUALIZADOR " + biquadCount_), CALC.apply(biquadCount_) + 1, H, processing_Block_, sequence_, true, true);

        _biquadCount = biquadCount_;
        _par = new TXVarList();
        _parFilter = _par.get("filter");
        _parBoost = _par.get("boost");
        _parF = _par.get("f");
        _parQ = _par.get("q");
        _parBypass = _par.get("bypass");
        _parN = _par.get("n");
        _parOFFSET = _par.get("offset");

        /* Legendas */
        final int EH = 18;
        TXRString type;
        // Each caption below takes its y from the previous caption's toBottom with its own gap, so
        // they stack down the left side beside the column rows.
        internalAddChild(type = new TXRString(2, 20, 55, EH, "Tipo", _config.getFonts().WHITE_PLAIN9_CENTERED, Color.DARK_GRAY));
        TXRString gain;
        internalAddChild(gain = new TXRString(type.getLeft(), type.toBottom(99), 55, EH, "Ganho", _config.getFonts().WHITE_PLAIN9_CENTERED, Color.DARK_GRAY));
        TXRString frequency;
        internalAddChild(frequency = new TXRString(gain.getLeft(), gain.toBottom(78), 55, EH, "Frequência", _config.getFonts().WHITE_PLAIN9_CENTERED, Color.DARK_GRAY));
        TXRString q;
        internalAddChild(q = new TXRString(frequency.getLeft(), frequency.toBottom(1), 55, EH, "Q/Slope", _config.getFonts().WHITE_PLAIN9_CENTERED, Color.DARK_GRAY));
        TXRString bypass;
        internalAddChild(bypass = new TXRString(q.getLeft(), q.toBottom(10), 55, EH, "ByPass", _config.getFonts().WHITE_PLAIN9_CENTERED, Color.DARK_GRAY));

        /* Equalizadores */
        _eEqu = new TAEqu[_biquadCount];
        for (int i = 0; i < _biquadCount; i++) {

            final int index = i;
            // Columns start at y 20, level with the first caption.
            _eEqu[i] = new TAEqu(CALC.apply(i), 20) {

                @Override
                protected void onChanged() {
                    TPModule_Equ_Defs.this.doOnChanged();
                }

                @Override
                protected void enterNextModule() {
                    // enterNextModule on the last column enters column 0, so the sequence cycles;
                    // with a single column, it re-enters itself.
                    if (index < (_biquadCount - 1)) {
                        _eEqu[index + 1].enterModule();
                    } else {
                        _eEqu[0].enterModule();
                    }
                }

            };

            internalAddChild(_eEqu[i]);
        }

        // The bypass button is centred in the module width, 2 below column 0; the reset button
        // sits 5 to its right and 7 lower.
        final int x1 = (getWidth() / 2) - (Images.PDEFS_BYPASS.getWidth() / 2);
        final int y = _eEqu[0].toBottom(2);
        setBypassButton(x1, y);
        setResetButton(x1 + Images.PDEFS_BYPASS.getWidth() + 5, y + 7);

        // Runs after every column exists, because reset iterates _eEqu.
        reset(null);
    }

    @Override
    public void setResetEnabled(boolean resetEnabled_) {
        super.setResetEnabled(resetEnabled_);
        // Forwards the flag to each column, so the columns' own reset controls follow the
        // module's.
        for (TAEqu _eq : _eEqu) {
            _eq.setResetEnabled(resetEnabled_);
        }
    }

    /**
     * Only affects later updateProcessor_Block calls; nothing is resent here.
     */
    public void setEquOffset(int offSet) {
        _equOffSet = offSet;
    }

    /** Reseta todos os compoentes */
    @Override
    public final void reset(String caller_) {
        // Unlike the volume module, bypass is turned on after the reseting flag is cleared, so a
        // reset leaves the equalizer bypassed and that setByPass call falls outside the reset
        // bracket.
        setReseting(true);
        for (TAEqu _eq : _eEqu) {
            _eq.reset();
        }
        setReseting(false);
        setByPass(true);
    }

    /**
     * True only while doOnBypass runs, so any updateProcessor_Block call made during
     * super.doOnBypass sends every column, not just those still changing.
     */
    private boolean _forceUpdate;

    @Override
    protected void doOnBypass() {
        _forceUpdate = true;
        super.doOnBypass();
        _forceUpdate = false;
    }

    @Override
    public void updateProcessor_Block(final TProcessor_Block block_) {
        for (int i = 0; i < _eEqu.length; i++) {
            final TAEqu eq = _eEqu[i];
            // Columns that are not changing are skipped unless forced. Each sent column reuses the
            // same _par, overwriting the previous column's values before updateOperation.
            if (eq.isChanging() || _forceUpdate) {
                _parN.setInteger(i + _equOffSet);
                // n carries the shifted index and offset the base: with offset 8, column 2 sends n
                // 10 and offset 8.
                _parOFFSET.setInteger(_equOffSet);
                _parFilter.setInteger(eq.getBiquadFilterType().getId());
                _parBoost.setBigDecimal(eq.getGain2());
                _parF.setInteger(eq.getFreq());
                _parQ.setBigDecimal(eq.getQ());
                // Module bypass overrides each column: while the module is bypassed, every column
                // is sent as bypassed, whatever its own flag.
                _parBypass.setBoolean(isByPass() || eq.isByPass());
                block_.updateOperation(_par);
            }
        }
    }

    @Override
    public TJson getTJson() {
        final TJson json = super.getTJson();
        json.addInt("version", 1);
        json.addString("module", "EquDefs");
        json.addBoolean("isBypass", isByPass());
        json.addInt("equLen", _eEqu.length);
        final TJsonArray array = new TJsonArray();
        for (int i = 0; i < _eEqu.length; i++) {
            final TAEqu eq = _eEqu[i];
            final TJson json2 = eq.getTJson();
            // The column's own JSON is cleared and refilled with only the fields below.
            json2.clear();
            json2.addInt("index", i);
            json2.addInt("biquadType", eq.getBiquadFilterType().getId());
            json2.addInt("frequency", eq.getFreq());
            // Gain is stored as whole hundredths, rounded to the nearest. 3.456 becomes
            // 346, and -1.239 becomes -124.
            json2.addInt("gainCent", (int) Math.round(eq.getGain2() * 100.0));
            json2.addInt("qCent", eq.getQCent());
            json2.addBoolean("isBypass", eq.isByPass());
            array.addJson(json2);
        }
        json.addArray("equ.array", array);
        return json;
    }

    @Override
    public void setTJson(TJson json_) {
        if (null != json_) {
            json_.getInt("version");
            setByPass(json_.getBoolean("isBypass"));
            json_.getInt("equLen");
            // Entries are matched to columns by their stored index, not by array position, so
            // columns absent from the file keep their current settings.
            final TJsonArray array = json_.getArray("equ.array");
            array.forEach(new Consumer<TJson>() {

                @Override
                public void accept(TJson t) {
                    boolean found = false;
                    for (int i = 0; i < _eEqu.length; i++) {
                        final TAEqu eq = _eEqu[i];
                        if (t.getInt("index") == i) {
                            eq.setFreq(t.getInt("frequency"));
                            // Reverses the hundredths storage: 346 becomes 3.46, so a gain saved
                            // as 3.456 reloads as 3.46.
                            eq.setGain2((double) t.getInt("gainCent") / 100.0);
                            eq.setQCent(t.getInt("qCent"));
                            eq.setByPass(t.getBoolean("isBypass"));
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        // An entry whose index matches no column is only logged, and its values
                        // are dropped.
                        TXLog.info(TXLogFactory.NEWLOG_TODO, "Load - Preccisamos mostrar uma mensagem quando o equi não for encontrado.");
                    }
                }
            });
        }
    }

}
