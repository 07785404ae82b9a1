/*
 * Edits one short-delay setting that can be typed in four linked units: a sample count, a time,
 * and a distance in meters or feet. Whichever edit changes calls recalculate with its own value
 * and -1 in the other slots. recalculate turns that into a sample count, caps it at 960 and
 * rewrites the time, meter and feet edits from it, while _internalChanging keeps those writes from
 * starting another round. updateProcessor_Block sends the sample count and bypass state to a
 * processor block, and getTJson and setTJson save and restore the same two values.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.IFormatter;
import br.com.ixnemex.adsp.gui.components.moduleedit.ModuleEdit;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEdit;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_DelayShort;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

public class TPModuleDefs_DelayShort<TControl extends TPControlPanel> extends TPModuleDefs<TPControlPanel_Processing_Defs> {
    /**
     * Panel size handed to the base class; each edit is W - 4 wide at left 2, leaving a two-pixel
     * margin on each side.
     */
    private static final int W = 120;
    private static final int H = 150;
    private final TAModuleEdit _eAmostras;
    private final TAModuleEdit _eMs;
    private final TAModuleEdit _eMeters;
    private final TAModuleEdit _eFeet;
    /**
     * One parameter list is reused for every update; _parAmostras and _parBypass are entries
     * fetched from it by name, so updateProcessor_Block only refills their values.
     */
    private final TXVarList _par;
    private final TXVar _parAmostras;
    private final TXVar _parBypass;
    /**
     * Starts true so that nothing triggered while the edits are being built reaches recalculate,
     * which returns at once while the flag is set.
     */
    private boolean _internalChanging = true;

    public TPModuleDefs_DelayShort(final ProcessorSchema2_Blocks processing_Block_, final int sequence_) {
        super(NewLang.PDEFS_DELAYSHORT.getValue(), W, H, processing_Block_, sequence_, true, true);
        this._par = new TXVarList();
        this._parAmostras = this._par.get("amostras");
        this._parBypass = this._par.get("bypass");
        final int EDITLEFT_60 = 60;
        // Each edit sits one pixel below the one before it, and each doOnTab moves focus to the
        // next edit, with the feet edit wrapping back to this one.
        this.internalAddChild(this._eAmostras = new TAModuleEdit(2, this.getTitleTop(), W - 4, 18, NewLang.PDEFS_DELAYSHORT_SAMPLE.getValue(), EDITLEFT_60, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.valueOf(me_.getValueDec());
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.valueOf(me_.getValueDec());
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // The sample count gets no range check here; the 960 cap is applied in
                // recalculate.
                return Integer.valueOf(s_.trim());
            }
        }, "") {
            @Override
            protected void onChanged() {
                TPModuleDefs_DelayShort.this.recalculate(this.getValueDec(), -1, -1, -1);
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_DelayShort.this._eMs.enter();
            }
        });
        this.internalAddChild(this._eMs = new TAModuleEdit(2, this._eAmostras.getTop() + this._eAmostras.getHeight() + 1, W - 4, 18, NewLang.PDEFS_DELAYSHORT_TIME.getValue(), EDITLEFT_60, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f); 
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // The stored integer is thousandths of the shown value, so 0..10000 is 0.000 to
                // 10.000 ms on screen.
                return Math.max(0, Math.min(10000, me_.parseValue(s_, 3)));
            }
        }, "ms") {
            @Override
            protected void onChanged() {
                TPModuleDefs_DelayShort.this.recalculate(-1, this.getValueDec(), -1, -1);
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_DelayShort.this._eMeters.enter();
            }
        });
        this.internalAddChild(this._eMeters = new TAModuleEdit(2, this._eMs.getTop() + this._eMs.getHeight() + 1, W - 4, 18, NewLang.PDEFS_DELAYSHORT_METERS.getValue(), EDITLEFT_60, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f);
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Meters and feet are also kept in thousandths and are not clamped when parsed;
                // recalculate rewrites them from the capped sample count.
                return me_.parseValue(s_, 3);
            }
        }, "m") {
            @Override
            protected void onChanged() {
                TPModuleDefs_DelayShort.this.recalculate(-1, -1, this.getValueDec(), -1);
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_DelayShort.this._eFeet.enter();
            }
        });
        this.internalAddChild(this._eFeet = new TAModuleEdit(2, this._eMeters.getTop() + this._eMeters.getHeight() + 1, W - 4, 18, NewLang.PDEFS_DELAYSHORT_FEET.getValue(), EDITLEFT_60, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f);
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.3f", (float)me_.getValueDec() / 1000f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                return me_.parseValue(s_, 3);
            }
        }, "ft") {
            @Override
            protected void onChanged() {
                TPModuleDefs_DelayShort.this.recalculate(-1, -1, -1, this.getValueDec());
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_DelayShort.this._eAmostras.enter();
            }
        });
        // The bypass button goes under the feet edit, with its image centered on x = EDITLEFT_60.
        this.setBypassButton(EDITLEFT_60-(Images.PDEFS_BYPASS.getWidth() /2), this._eFeet.toBottom(1));
        this._internalChanging = false;
        this.reset(null);
    }

    @Override
    public void reset(String caller_) {
        // Raised while the default is written so that the write cannot start its own
        // recalculation; it must be lowered again before the recalculate call below, which would
        // otherwise do nothing.
        this._internalChanging = true;
        this.setReseting(true);
        this._eAmostras.setValueDec(96);
        this.setByPass(true);
        this._internalChanging = false;
        this.recalculate(this._eAmostras.getValueDec(), -1, -1, -1);
        this.setReseting(false);
    }

    /**
     * The first argument above -1, checked in the order samples, time, meters, feet, decides the
     * sample count. If every argument is -1 or below, the feet branch runs anyway, and -1 feet
     * gives (int)(-0.89) = 0.
     */
    private void recalculate(final int amostras_, final int milisseconds_, final int meters_, final int feet_) {
        if (!this._internalChanging) {
            // Held for the whole update so that the setValueDec calls below, and any handler they
            // fire, find it set and return.
            this._internalChanging = true;
            // distances use the speed of sound: 343 m/s, 1125.33 ft/s
            if (amostras_ > -1) {
                this._eAmostras.setValueDec(amostras_);
            } else if (milisseconds_ > -1) {
                this._eAmostras.setValueDec(TOperationOut_DelayShort.calculateAmostrasFromMs(milisseconds_, this.getProcessorSchema_Block().getChannel().getProcessing().getSampleRate()));
            } else if (meters_ > -1) {
                // Meters are in thousandths, so meters * 100000 / 34300 gives time in the same
                // thousandths: 343 (0.343 m) gives 1000, shown as 1.000 ms. The long multiply
                // keeps large entries from overflowing int.
                int ms = (int)((meters_ * 100000L) / 34300f);
                this._eAmostras.setValueDec(TOperationOut_DelayShort.calculateAmostrasFromMs(ms, this.getProcessorSchema_Block().getChannel().getProcessing().getSampleRate()));
            } else {
                // The same conversion at 1125.33 ft/s: 1125 (1.125 ft) gives 999.7, truncated to
                // 999.
                int ms = (int)((feet_ * 100000L) / 112533f);
                this._eAmostras.setValueDec(TOperationOut_DelayShort.calculateAmostrasFromMs(ms, this.getProcessorSchema_Block().getChannel().getProcessing().getSampleRate()));
            }
            // The cap runs after every branch, so a large time or distance is also held to 960
            // samples.
            if (this._eAmostras.getValueDec() > 960)
                this._eAmostras.setValueDec(960);
            // The other three edits are rebuilt from the capped count, not from what was typed, so
            // they match the count that is actually sent.
            this._eMs.setValueDec(TOperationOut_DelayShort.calculateMsFromAmostras(this._eAmostras.getValueDec(), this.getProcessorSchema_Block().getChannel().getProcessing().getSampleRate()));
            // Converts time back to distance: 1000 (1.000 ms) gives 1000 / 1000 * 34300 / 100 =
            // 343, shown as 0.343 m, and the feet line gives 1125 for the same time.
            this._eMeters.setValueDec(Math.round(((this._eMs.getValueDec() / 1000f)) * 34300f / 100f));
            this._eFeet.setValueDec(Math.round(((this._eMs.getValueDec() / 1000f)) * 112533f / 100f));
            this._internalChanging = false;
            // Listeners hear of the change only once the flag is lowered and all four edits hold
            // their final values.
            this.doOnChanged();
        }
    }

    public short getDelayMs() {
        return (short)this._eMs.getValueDec().intValue();
    }

    @Override
    public void updateProcessor_Block(TProcessor_Block block_) {
        // Only the sample count and bypass state reach the processor; the time and distance edits
        // are display only.
        this._parAmostras.setInteger(this._eAmostras.getValueDec());
        this._parBypass.setBoolean(this.isByPass());
        block_.updateOperation(this._par);
    }

    @Override
    public TJson getTJson() {
        TJson json = super.getTJson();
        json.addInt("version", 1); //Versao do modulo
        json.addString("module", "delayShort");
        json.addInt("amostras", this._eAmostras.getValueDec());
        json.addBoolean("isBypass", this.isByPass());
        return(json);
    }

    @Override
    public void setTJson(TJson json_) {
        if (json_ != null) {
            json_.getInt("version");
            // Restoring through recalculate caps a saved count above 960 and rebuilds the other
            // edits; doOnChanged fires before the bypass state is set.
            this.recalculate(json_.getInt("amostras"), -1, -1, -1);
            this.setByPass(json_.getBoolean("isBypass"));
        }
    }
    
    
}
