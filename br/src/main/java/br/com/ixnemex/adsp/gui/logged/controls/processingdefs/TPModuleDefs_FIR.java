package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import java.io.File;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.file.TXFile;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.core.TXFileChooser;
import x.gui.components.string.TXRString;

/**
 * Factory FIR module. The taps come from a text file with one tap per line, as in the user FIR
 * module: 512 to 1024 lines are accepted, padded with zeros to 1024 and kept in reverse order.
 */
public class TPModuleDefs_FIR<TControl extends TPControlPanel> extends TPModuleDefs<TPControlPanel_Processing_Defs> {
    private static final int W = 120;
    private static final int H = 120;
    /**
     * Every tap array sent is this long; shorter files are padded with zeros.
     */
    private static final int TAPS = 1024;
    final TXFileChooser _eFileChooser;
    private final TPModuleDefs_FIRImportButton _eImport;
    private final TXRString _eStatus;
    private final TXVarList _par;
    private final TXVar _parFIR;
    private final TXVar _parBypass;
    private double[] _coefD = new double[0];

    public TPModuleDefs_FIR(final ProcessorSchema2_Blocks processing_Block_, final int sequence_) {
        super(NewLang.PDEFS_FIR.getValue(), W, H, processing_Block_, sequence_, true, true);
        this._par = new TXVarList();
        this._parFIR = this._par.get("fir");
        this._parBypass = this._par.get("firbypass");
        this._eFileChooser = new TXFileChooser(new File(ADSPConfig.PATH_DATA), true);
        this.internalAddChild(this._eImport = new TPModuleDefs_FIRImportButton(this, 2, this.getTitleTop(), W - 4, 18, NewLang.PDEFS_FIR_SELECTFILE.getValue(), this._config.getFonts().WHITE_PLAIN10_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION));
        this.internalAddChild(this._eStatus = new TXRString(2, this._eImport.toBottom(2), W - 4, 18, NewLang.PDEFS_FIR_NODATA.getValue(), this._config.getFonts().WHITE_PLAIN10_CENTERED));
        this.setBypassButton(EDITLEFT_60 - (Images.PDEFS_BYPASS.getWidth() / 2), this._eStatus.toBottom(1));
        this.reset(null);
    }

    @Override
    public void reset(String caller_) {
        // No taps and bypass on, as the FIR operation itself starts.
        this.setReseting(true);
        this._coefD = new double[0];
        this._eStatus.setText(NewLang.PDEFS_FIR_NODATA.getValue());
        this.setByPass(true);
        this.setReseting(false);
    }

    /**
     * Reads the file chosen in _eFileChooser. A file that cannot be opened, has a line count
     * outside 512..1024 or a line that is not a number leaves the current taps as they are.
     */
    void importFile() {
        if (this.isOperational()) {
            final TXFile f = new TXFile(this._eFileChooser.getSelectedPath());
            if (f.open(false)) {
                // Splits on CRLF, CR and LF; trailing empty lines are dropped by split.
                final String[] s = new String(f.readFile()).split("\r\n|\r|\n");
                f.close();
                if (s.length > 511 && s.length <= TAPS) {
                    this.setCoefStr(s);
                } else {
                    this.showMessageError(NewLang.PDEFS_FIR_ERROR_SIZE.getValue());
                }
            } else {
                this.showMessageError(NewLang.PDEFS_FIR_ERROR_OPENFILE.getValue());
            }
        }
    }

    /**
     * The taps are given in file order and stored reversed, so the last line becomes _coefD[0].
     */
    private void setCoefStr(final String[] s_) {
        final double[] coef = new double[TAPS];
        try {
            for (int i = 0; i < TAPS; i++) {
                final int line = TAPS - 1 - i;
                coef[i] = line < s_.length ? Double.valueOf(s_[line].trim()) : 0d;
            }
        } catch (NumberFormatException ex) {
            this.showMessageError(NewLang.PDEFS_FIR_ERROR_CONVERSION.getValue());
            return;
        }
        this._coefD = coef;
        this._eStatus.setText(NewLang.PDEFS_FIR_DATAACQUIRED.replace(String.valueOf(s_.length)));
        this.doOnChanged();
    }

    @Override
    public void updateProcessor_Block(final TProcessor_Block block_) {
        this._parFIR.setObject(this._coefD);
        this._parBypass.setBoolean(this.isByPass());
        block_.updateOperation(this._par);
    }

    /**
     * The taps are written back in file order, so setTJson stores them reversed again.
     */
    @Override
    public TJson getTJson() {
        final TJson json = super.getTJson();
        json.addInt("version", 1);
        json.addString("module", "fir");
        json.addBoolean("isBypass", this.isByPass());
        json.addInt("coef.size", this._coefD.length);
        for (int i = 0; i < this._coefD.length; i++) {
            json.addDouble("coef.index_" + i, this._coefD[this._coefD.length - 1 - i]);
        }
        return json;
    }

    @Override
    public void setTJson(final TJson json_) {
        if (json_ != null) {
            json_.getInt("version");
            // The bypass is applied after the taps.
            final int coefSize = json_.getInt("coef.size");
            if (coefSize > 0) {
                final String[] str = new String[coefSize];
                for (int i = 0; i < coefSize; i++) {
                    str[i] = json_.getString("coef.index_" + i);
                }
                this.setCoefStr(str);
            } else {
                this._coefD = new double[0];
                this._eStatus.setText(NewLang.PDEFS_FIR_NODATA.getValue());
            }
            this.setByPass(json_.getBoolean("isBypass"));
        }
    }
}
