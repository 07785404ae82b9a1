/*
 * Builds the settings panel for a limiter block: seven stacked numeric edits for threshold, ratio,
 * attack, release, knee, gain and hold, plus a bypass button. Each value is held as an integer in
 * a fixed scale, mostly tenths, and its formatter turns it into display text and clamps what the
 * user types. Any edit change goes straight to doOnChanged, with no value derived from another.
 * updateProcessor_Block copies all seven values and the bypass state into one reused parameter
 * list for the processor block, and getTJson and setTJson save and load the same values under
 * named keys.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.moduleedit.IFormatter;
import br.com.ixnemex.adsp.gui.components.moduleedit.ModuleEdit;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEdit;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;

public class TPModuleDefs_Limiter<TControl extends TPControlPanel> extends TPModuleDefs<TPControlPanel_Processing_Defs> {
    /**
     * Panel size passed to the base class; each edit is W - 4 wide at left 2.
     */
    private static final int W = 104;
    private static final int H = 190;
    private final TAModuleEdit _eThreshold;
    private final TAModuleEdit _eRatio;
    private final TAModuleEdit _eAttack;
    private final TAModuleEdit _eRelease;
    private final TAModuleEdit _eKnee;
    private final TAModuleEdit _eGain;
    private final TAModuleEdit _eHold;
    /**
     * Field initializers run in the order written, so _par must stay above the entries fetched
     * from it; each later TXVar is a named slot in this one list, refilled on every
     * updateProcessor_Block.
     */
    private final TXVarList _par = new TXVarList();
    private final TXVar _parThreshold = this._par.get("threshold");
    private final TXVar _parRatio = this._par.get("ratio");
    private final TXVar _parAttack = this._par.get("attack");
    private final TXVar _parKnee = this._par.get("knee");
    private final TXVar _parGain = this._par.get("gain");
    private final TXVar _parBypass = this._par.get("bypass");
    private final TXVar _parHold = this._par.get("hold");
    private final TXVar _parRelease = this._par.get("release");
    private TDevice _device; 

    
    public TPModuleDefs_Limiter(final ProcessorSchema2_Blocks processing_Block_, final int sequence_) {
        super(NewLang.PDEFS_COMPRESSOR.getValue(), W, H, processing_Block_, sequence_, true, true);
        // Label width shared by the edits; the release edit passes the same 45 as a literal.
        final int EL = 45;
        this.internalAddChild(this._eThreshold = new TAModuleEdit(2, this.getTitleTop(), W - 4, 18, NewLang.PDEFS_COMPRESSOR_THRESHOLD.getValue(), EL, new IFormatter() {
            // Threshold is stored as a non-negative count of tenths and shown with a minus sign
            // except at zero: 125 shows as -12.5 and 0 as 0.0.
            private String formatString(int v) {
                return (v == 0 ? "" : "-") + "%.1f";
            }
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format(this.formatString(me_.getValueDec()), (float)me_.getValueDec() / 10f); 
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format(this.formatString(me_.getValueDec()), (float)me_.getValueDec() / 10f); 
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Clamped to 0..600, which is 0.0 down to -60.0 dB on screen.
                return Math.max(0, Math.min(600, me_.parseValue(s_, 1)));
            }
        }, "dB") {
            {
                // The starting value is set as soon as the edit is built; reset later writes the
                // same default.
                this.setValueDec(0);
            }
            @Override
            protected void onChanged() {
                // A change only notifies the panel, since no other edit depends on this value.
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                // Tab walks the edits from top to bottom, threshold to hold, and the hold edit
                // wraps back to threshold.
                TPModuleDefs_Limiter.this._eRatio.enter();
            }
        });
        // Every edit after the first copies the width and height of the one above it and sits one
        // pixel below it.
        this.internalAddChild(this._eRatio = new TAModuleEdit(2, this._eThreshold.getTop() + this._eThreshold.getHeight() + 1, this._eThreshold.getWidth(), this._eThreshold.getHeight(), NewLang.PDEFS_COMPRESSOR_RATIO.getValue(), EL, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%d", me_.getValueDec()); 
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%d", me_.getValueDec()); 
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Ratio is a plain integer shown with the " : 1" suffix and kept to 0..100 when
                // typed.
                return Math.max(0, Math.min(100, me_.parseValue(s_, 0)));
            }
        }, " : 1") {
            {
                this.setValueDec(1);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eAttack.enter();
            }
        });
        this.internalAddChild(this._eAttack = new TAModuleEdit(2, this._eRatio.getTop() + this._eRatio.getHeight() + 1, this._eRatio.getWidth(), this._eRatio.getHeight(), NewLang.PDEFS_COMPRESSOR_ATTACK.getValue(), EL, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f); 
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f); 
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Attack is in tenths of a millisecond; clamping to 0..1000 gives 0.0 to 100.0 ms.
                return Math.max(0, Math.min(1000, me_.parseValue(s_, 1)));
            }
        }, "ms") {
            {
                this.setValueDec(10);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eRelease.enter();
            }
        });
        this.internalAddChild(this._eRelease = new TAModuleEdit(2, this._eAttack.getTop() + this._eAttack.getHeight() + 1, this._eAttack.getWidth(), this._eAttack.getHeight(), NewLang.PDEFS_COMPRESSOR_RELEASE.getValue(), 45, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f); 
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f); 
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Release has a floor of 10, so typed values run from 1.0 ms to 1000.0 ms.
                return Math.max(10, Math.min(10000, me_.parseValue(s_, 1)));
            }
        }, "ms") {
            {
                this.setValueDec(100);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eKnee.enter();
            }
        });
        this.internalAddChild(this._eKnee = new TAModuleEdit(2, this._eRelease.getTop() + this._eRelease.getHeight() + 1, this._eRelease.getWidth(), this._eRelease.getHeight(), NewLang.PDEFS_COMPRESSOR_KNEE.getValue(), EL, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Knee takes whatever parseValue returns, with no range applied here.
                return me_.parseValue(s_, 1);
            }
        }, "dB") {
            {
                this.setValueDec(10);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eGain.enter();
            }
        });
        this.internalAddChild(this._eGain = new TAModuleEdit(2, this._eKnee.getTop() + this._eKnee.getHeight() + 1, this._eKnee.getWidth(), this._eKnee.getHeight(), NewLang.PDEFS_COMPRESSOR_GAIN.getValue(), EL, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Gain clamps to 0..60 tenths, which is 0.0 to 6.0 dB; min and max are nested in
                // the opposite order from the other edits, which gives the same result because the
                // low bound is below the high one.
                return Math.min(60, Math.max(0, me_.parseValue(s_, 1)));
            }
        }, "dB") {
            {
                this.setValueDec(0);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eHold.enter();
            }
        });
        this.internalAddChild(this._eHold = new TAModuleEdit(2, this._eGain.getTop() + this._eGain.getHeight() + 1, this._eGain.getWidth(), this._eGain.getHeight(), NewLang.PDEFS_COMPRESSOR_HOLD.getValue(), EL, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return String.format("%.1f", (float)me_.getValueDec() / 10f);
            }

            @Override
            public int parseValue(ModuleEdit<Integer> me_, String s_) {
                // Hold is in tenths of a millisecond, 1..50000, so from 0.1 ms up to 5000.0 ms.
                return Math.min(50000, Math.max(1, me_.parseValue(s_, 1)));
                }
        }, "ms") {
            {
                this.setValueDec(10);
            }
            @Override
            protected void onChanged() {
                TPModuleDefs_Limiter.this.doOnChanged();
            }
            @Override
            protected void doOnTab() {
                TPModuleDefs_Limiter.this._eThreshold.enter();
            }
        });
        // The bypass button goes under the hold edit, with its image centered on x = EL + 7.
        this.setBypassButton(EL + 7 -(Images.PDEFS_BYPASS.getWidth() / 2), this._eHold.toBottom(1));
        this.reset(null);
    }

    @Override
    public void reset(String caller_) {
        // The defaults below repeat the values from each edit's initializer block, are written
        // between setReseting(true) and setReseting(false), and leave the panel bypassed.
        this.setReseting(true);
        this._eThreshold.setValueDec(0);
        this._eRatio.setValueDec(1);
        this._eAttack.setValueDec(10);
        this._eRelease.setValueDec(100);
        this._eKnee.setValueDec(10);
        this._eGain.setValueDec(0);
        this._eHold.setValueDec(10);
        this.setByPass(true);
        this.setReseting(false);
    }
    
    @Override
    public void updateProcessor_Block(TProcessor_Block block_) {
        // The stored integers go out unscaled, in the same tenths or whole units the edits hold,
        // so a threshold shown as -12.5 dB is sent as 125.
        this._parThreshold.setInteger(this._eThreshold.getValueDec());
        this._parRatio.setInteger(this._eRatio.getValueDec());
        this._parAttack.setInteger(this._eAttack.getValueDec());
        this._parKnee.setInteger(this._eKnee.getValueDec());
        this._parGain.setInteger(this._eGain.getValueDec());
        this._parRelease.setInteger(this._eRelease.getValueDec());
        this._parBypass.setBoolean(this.isByPass());
        this._parHold.setInteger(this._eHold.getValueDec());
        // The list is handed over only after all eight slots have been refilled from the current
        // edits.
        block_.updateOperation(this._par);
    }

    @Override
    public TJson getTJson() {
        TJson json = super.getTJson();
        json.addInt("version", 1); //Versao do modulo
        json.addString("module", "limiter");
        // Keys map one to one onto the edits and hold the raw stored integers; setTJson reads the
        // same names.
        json.addInt("threshold", this._eThreshold.getValueDec());
        json.addInt("ratio", this._eRatio.getValueDec());
        json.addInt("attack", this._eAttack.getValueDec());
        json.addInt("release", this._eRelease.getValueDec());
        json.addInt("knee", this._eKnee.getValueDec());
        json.addInt("gain", this._eGain.getValueDec());
        json.addInt("hold", this._eHold.getValueDec());
        json.addBoolean("isBypass", this.isByPass());
        return(json);
    }

    @Override
    public void setTJson(TJson json_) {
        if (json_ != null) {
            json_.getInt("version"); //Versao do modulo
            // Loaded values are set directly and skip the range limits that the formatters'
            // parseValue applies to typed input.
            this._eThreshold.setValueDec(json_.getInt("threshold"));
            this._eRatio.setValueDec(json_.getInt("ratio"));
            this._eAttack.setValueDec(json_.getInt("attack"));
            this._eRelease.setValueDec(json_.getInt("release"));
            this._eKnee.setValueDec(json_.getInt("knee"));
            this._eGain.setValueDec(json_.getInt("gain"));
            // Files saved without a hold give -1 and keep the current one.
            if (json_.getInt("hold") >= 0) {
                this._eHold.setValueDec(json_.getInt("hold"));
            }
            // Bypass is applied after all the values have been loaded.
            this.setByPass(json_.getBoolean("isBypass"));
        }
    }
    
}
