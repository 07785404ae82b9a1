/*
 * Builds a processing panel that lets a user load FIR filter taps from a text file, switch the
 * filter on or off, and push both to the processor. The import button reads the chosen file, pads
 * its lines to 1024 values and stores them reversed in _coefD, then reports the change and hands
 * the taps to the attached TREquFIR graph filter. updateProcessor_Block later copies the taps and
 * the bypass flag into the shared _par list and passes it to the processor block, unless the
 * channel's device reports a firmaker. When every device in the control group has one, the manual
 * filter is disabled and a red notice replaces it. setEquGraph must be called before the graph
 * reflects coefficient or enable changes.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDeviceList;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREquFIR;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButton;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.util.ArrayList;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.file.TXFile;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXFileChooser;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleSimple;

/**
 * Panel holding the FIR import button, the enable toggle and the optional firmaker notice; its
 * taps and enabled state round-trip through getTJson and setTJson.
 */
public class TRModule_FilterFIR extends TRModuleProc {
    private final TXRTitleSimple _title;
    private final TREquButton _button;
    /**
     * Holds the fir, firbypass and firstep entries below; the same list object is passed whole to
     * the processor block, so setting one of those entries changes what is sent.
     */
    private final TXVarList _par;
    private final TXVar _parFIR; // Value
    private final TXVar _parByPass; // Boolean
    private final TXVar _parStep; //Boolean
    private final TXFileChooser _eFileChooser;

    private final ADSPConfig _config;
    /**
     * Taps in reverse of file order, either empty or 1024 long; _coefStr keeps the same padded
     * values as strings in file order.
     */
    private double[] _coefD = new double[0];
    private String[] _coefStr = new String[0];

    private final TXRButton _enableBtn;

    private TREquFIR _equFIR;
    /**
     * Red notice shown in place of the manual controls while manual FIR is disabled.
     */
    private final Desabilite _excludeFirmaker;
    private boolean _manualFirEnabled = true;
    /**
     * Set once a set of taps parses fully; until then updateProcessor_Block leaves the fir entry
     * untouched.
     */
    private boolean _hasManualTaps;

    /**
     * Fetched at construction, so the logged panel must already exist when this module is created.
     */
    private final TLoggedPanel _loggedPanel = ADSP.getInstance().getLoggedPanel();

    public TRModule_FilterFIR(ProcessorSchema2_Blocks processing_Block_, int sequence_) {
        super(150, 300, processing_Block_, sequence_);
        _par = new TXVarList();
        _parFIR = _par.get("fir");
        _parByPass = _par.get("firbypass");
        _parStep = _par.get("firstep");
        _config = ADSPConfig.getInstance();
        setBackground(_config.getColors().APP_BACKGROUND_DARK1);
        _eFileChooser = new TXFileChooser(new File(ADSPConfig.PATH_DATA), true);
        internalAddChild(_title = new TXRTitleSimple(0, 0, getWidth(), 30, NewLang.FIR_FILTERS.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK, true));
        setBackground(_config.getColors().APP_BACKGROUND_DARK1);
        setBorderColor(_config.getColors().APP_BORDER_DARK);

        internalAddChild(_button = new TREquButton(-1, -1, Images.FIR, Images.FIR.getNormal(null), EEquFactory.NONE) {
            @Override
            public String toString() {
                return "LPF";
            }

            @Override
            public EBlockType getBlockType() {
                return EBlockType.firdefs_FACP;
            }

            @Override
            public boolean hasPermission() {
                // Import needs both the processing edit and firmaker import permissions and an
                // operational module; the enable toggle uses the same check.
                return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT, TPermission.FIRMAKER_IMPORT) && TRModule_FilterFIR.this.isOperational();
            }

            @Override
            protected void actionPerformed() {
                int r = _eFileChooser.showOpenDialog2(getTXPanel().getTXFrame(), null);
                // 0: file approved in the dialog
                if (r == 0)
                    importFile();
            }
        });

        internalAddChild(_enableBtn = new TXRButton(-1, 170, NewLang.ENABLE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.BOOLEAN) {
            @Override
            public boolean hasPermission() {
                return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT, TPermission.FIRMAKER_IMPORT) && TRModule_FilterFIR.this.isOperational();
            }

            protected void actionPerformed() {
                // Relabels the toggle from its new state before doOnBypass reads isActive to gate
                // the import button and the graph filter.
                setText(isActive() ? NewLang.ENABLED.getValue() : NewLang.DISABLED.getValue());
                TRModule_FilterFIR.this.doOnBypass();
                TRModule_FilterFIR.this.doOnChanged();
            }
        });
        _excludeFirmaker = new Desabilite(_config.getFonts().RED_PLAIN12_CENTERED);
        // Starts with no taps and the filter forced off; _equFIR is still null here, so the graph
        // filter is reset only by later calls made after setEquGraph.
        reset(null);
    }

    /**
     * Creates the graph-side filter for this module and registers it with the graph; until then,
     * import and enable changes update only local state. Its onChanged refreshes the other
     * filters' curves, enables the graph only while the filter is not bypassed, and rebuilds the
     * buffer.
     */
    public void setEquGraph(TRModule_EquGraph2 equGraph_) {
        _equFIR = new TREquFIR(equGraph_, equGraph_.getGraphicArea().getViewWidth(), EBlockType.firdefs_FACP) {
            @Override
            protected void updateResult(int point_, int oldGain_, int newGain_, int oldPhase_, int newPhase_) {
                //Atualiza efeito no grafico quando um Coeficiente for arrastado
                equGraph_.doUpdateResult(point_, oldGain_, newGain_, oldPhase_, newPhase_);
            }

            @Override
            protected void requestUpdateGUI() {
                //Trigga atualizacao grafica
                equGraph_.checkGUI();
            }

            @Override
            protected void onChanged() {
                //Atualiza equalizador de sinal de outros modulos
                equGraph_.updateGraphOnFilterChanged();
                equGraph_.updateEnableDisableCondition(!TRModule_FilterFIR.this.isByPass());
                createBuffer();
            }
        };
        equGraph_.addFilterToGraph(_equFIR);
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();

        // Centres both buttons horizontally; the import button sits 3 px under the title and the
        // toggle at the fixed y of 170, and checkExclude places the notice in the gap between
        // them.
        _button.setPosition((getWidth() - _button.getWidth()) / 2, _title.toBottom(3));
        _enableBtn.setPosition((getWidth() - _enableBtn.getWidth()) / 2, 170);

        setEnabled(isManualFirEnabled());
        checkExclude();
    }

    /**
     * Marks the firstep entry true and reports the change, then keeps the import button and graph
     * filter in step with the toggle, so importing is blocked while the filter is off.
     */
    protected void doOnBypass() {
        _parStep.setBoolean(true);
        doOnChanged();

        _button.setEnabled(_enableBtn.isActive());
        if (_equFIR != null)
            _equFIR.setFirEnabled(_enableBtn.isActive());
    }

    @Override
    protected void setChanging(boolean changing_) {
    }

    @Override
    public void reset(String caller_) {
        // Brackets the clearing with the resetting flag; taps return to empty arrays and the
        // toggle is forced off.
        setReseting(true);
        _coefD = new double[0];
        _coefStr = new String[0];
        _enableBtn.setActiveForced(false, true);
        if (null != _equFIR)
            _equFIR.reset();
        setReseting(false);
    }

    @Override
    public TJson getTJson() {
        // Taps are written in file order: _coefD holds them reversed, so index 0 receives
        // _coefD[size - 1], the first line read; coef.size is 0 when nothing was loaded and 1024
        // otherwise.
        TJson json = super.getTJson();
        json.addBoolean("isEnabled", _enableBtn.isActive());
        json.addInt("coef.size", _coefD.length);
        for (int i = 0; i < _coefD.length; i++)
            json.addDouble("coef.index_" + i, _coefD[_coefD.length - 1 - i]);
        return json;
    }

    @Override
    public void setTJson(TJson json_) {
        if (json_ != null) {
            // Reads each tap back as a string and feeds them through setCoefStr, which reverses
            // them again; a size of 0 skips loading and keeps the current taps, but the enabled
            // state is still applied.
            int coefSize = json_.getInt("coef.size");
            String[] str = new String[coefSize];
            for (int i = 0; i < coefSize; i++)
                str[i] = json_.getString("coef.index_" + i);

            if (coefSize > 0)
                setCoefStr(str);
            _enableBtn.setActiveForced(json_.getBoolean("isEnabled"), true);
        }
    }

    @Override
    public void updateProcessor_Block(TProcessor_Block block_) {
        // Looks up the device serving this block's channel; with no device nothing is sent, and a
        // device with a firmaker only gets a log line, so its own filter is left alone.
        int channelNumber = block_.getProcessor_Channel().getChannelNumber();
        TPDevice pDevice = getControlGroup().getPDeviceByChannel(channelNumber);
        if (pDevice != null) {
            if (!pDevice.hasFirmaker()) {
                // Without imported taps only the bypass flag is updated and the fir entry keeps
                // whatever value it already held.
                if (_hasManualTaps)
                    _parFIR.setObject(_coefD);
                _parByPass.setBoolean(isByPass());
                block_.updateOperation(_par);
            } else {
                TXLogFAKE.println("PDevice channel " + channelNumber + " has firmaker");
            }
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        super.paint(g2d_);
        paintBorder(g2d_, getBorderColor());
    }

    private void importFile() {
        if (isOperational()) {
            TXFile f = new TXFile(_eFileChooser.getSelectedPath());
            if (f.open(false)) {
                // Splits on CRLF, CR or LF; split drops trailing empty strings, so a final newline
                // does not add a line.
                String[] s = new String(f.readFile()).split("\r\n|\r|\n");
                // Accepts 512 to 1024 lines; any other count shows the load error and keeps the
                // current taps.
                if (s.length > 511 && s.length < 1025) {
                    // firstep is cleared before parsing, so it stays false even if setCoefStr then
                    // fails.
                    _parStep.setBoolean(false);
                    setCoefStr(s);
                } else {
                    ADSP.getInstance().getLoggedPanel().showMessageERR("FIR ERROR", NewLang.FIR_LOAD_ERROR.getValue());
                }
                f.close();
            }
        }
    }

    protected boolean isByPass() {
        return !_enableBtn.isActive();
    }

    private void setCoefStr(String[] s_) {
        // Pads to 1024 entries with "0" and drops any beyond 1024; for a 600-line file, entries
        // 600 to 1023 become "0".
        int len = 1024;
        String[] s = new String[len];
        for (int i = 0; i < len; i++) {
            if (i < s_.length) {
                s[i] = s_[i];
            } else {
                s[i] = "0";
            }
        }

        try {
            if (s.length == 0 || s.length > 1024) {
                _coefD = new double[0];
                _coefStr = new String[0];
                return;
            }
            double[] coefD = new double[s.length];
            // Reverses while parsing: coefD[0] comes from s[1023] and coefD[1023] from s[0], the
            // first line. A blank or non-numeric line throws before any field is assigned, so the
            // error message appears and the old taps stay.
            for (int i = 0; i < s.length; i++)
                coefD[i] = Double.valueOf(s[s.length - 1 - i].trim());
            _coefD = coefD;
            _coefStr = s;
            _hasManualTaps = true;

            if (_coefD.length > 0) {
                // Reports the change before the attached graph filter, if any, receives the new
                // taps.
                doOnChanged();
                if (_equFIR != null && _coefD.length > 0)
                    _equFIR.updateCoefficients(_coefD);
            }
        } catch (Exception e) {
            ADSP.getInstance().getLoggedPanel().showMessageERR("FIR ERROR", NewLang.FIR_LOAD_ERROR.getValue());
        }
    }

    private String getFirType() {
        return getProcessorSchema_Block().getTitle("UNK_FIR");
    }

    public final boolean isManualFirEnabled() {
        return _manualFirEnabled;
    }

    public final void checkManualFirEnabled() {
        checkManualFirEnabled(getControlGroup());
    }

    /**
     * Manual FIR stays enabled unless every device in the control group has a firmaker; with no
     * devices the count 0 equals the size 0, so it is disabled as well.
     */
    private void checkManualFirEnabled(TPControlPanel controlGroup_) {
        TPDeviceList pDeviceList = controlGroup_.getPDeviceList();
        ArrayList<TPDevice> values = pDeviceList.values();
        boolean allPanelsWithFirmaker = false;
        int count = 0;
        for (TPDevice panel : values) {
            if (panel.hasFirmaker())
                count++;
        }
        if (count == pDeviceList.size())
            allPanelsWithFirmaker = true;

        _manualFirEnabled = !allPanelsWithFirmaker;
        checkExclude();

        // Re-sends loaded taps after the device check, but only while the filter is switched on.
        if (_hasManualTaps && _enableBtn.isActive())
            doOnChanged();
    }

    private void checkExclude() {
        // While enabled the notice is removed; otherwise the graph filter and toggle are forced
        // off and the notice is centred vertically in the gap between the import button's bottom
        // and the toggle's top, then added.
        if (isManualFirEnabled()) {
            removeChild(_excludeFirmaker);
        } else {
            if (_equFIR != null)
                _equFIR.setFirEnabled(false);
            if (_enableBtn != null) {
                _enableBtn.setActiveForced(false, true);
            }
            int space = (_enableBtn.getTop() - _button.toBottom(0) - _excludeFirmaker.getHeight()) / 2;
            _excludeFirmaker.setPosition(0, _button.toBottom(space));
            addChild(_excludeFirmaker);
        }

        update();
    }

    /**
     * Package-level entry to set the toggle from outside, using the same forced setter as reset
     * and setTJson.
     */
    void setFilterEnabledDisabled_ALL(boolean isEnabled_) {
        _enableBtn.setActiveForced(isEnabled_, true);
    }

    /**
     * Three-row red-bordered notice, 75 px tall so each row gets 25 px; the blocked message is
     * split on newlines, missing rows stay empty and lines past the third are not shown.
     */
    private static class Desabilite extends TXRArea {
        private final TXRStringRenderer _exclude1;
        private final TXRStringRenderer _exclude2;
        private final TXRStringRenderer _exclude3;

        private Desabilite(TXRFontPack font_) {
            super(-1, -1, -1, 75);
            String message = NewLang.FIR_BLOCKED_BY_FIRMAKER.getValue();
            String[] split = message.split("\n");
            _exclude1 = new TXRStringRenderer(0, 0, getWidth(), 25, split[0], font_);
            _exclude2 = new TXRStringRenderer(0, 0, getWidth(), 25, split.length > 1 ? split[1] : "", font_);
            _exclude3 = new TXRStringRenderer(0, 0, getWidth(), 25, split.length > 2 ? split[2] : "", font_);
            _exclude1.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            _exclude1.setVerticalAlignment(EXRVerticalAlignment.CENTER);
            _exclude2.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            _exclude2.setVerticalAlignment(EXRVerticalAlignment.CENTER);
            _exclude3.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
            _exclude3.setVerticalAlignment(EXRVerticalAlignment.CENTER);
        }

        @Override
        protected void paint(Graphics2D g2d_) {
            paintBorder(g2d_, Color.red);
            _exclude1.paint(g2d_);
            _exclude2.paint(g2d_);
            _exclude3.paint(g2d_);
        }

        @Override
        protected void resizeNeed() {
            // Takes the parent's full width and stacks the three rows; without a parent it keeps
            // its current size.
            TXRArea parent = getParent();
            if (parent != null) {
                setDimensions(parent.getWidth(), getHeight());
                _exclude1.setBounds(0, 0, getWidth(), 25);
                _exclude2.setBounds(0, _exclude1.toBottom(0), getWidth(), 25);
                _exclude3.setBounds(0, _exclude2.toBottom(0), getWidth(), 25);
            }
        }
    }
}
