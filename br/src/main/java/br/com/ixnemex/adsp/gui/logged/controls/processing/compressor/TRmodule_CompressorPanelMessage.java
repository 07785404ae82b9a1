/*
 * Builds an abstract dialog for editing one set of compressor settings (threshold, ratio, attack,
 * hold, release, knee and gain) plus an enable toggle, above a scrollable list with one row per
 * device. Each spinner keeps its value as text and turns it into a clamped integer on read, mostly
 * in tenths. Every setter rewrites the text and calls the onChanged hook, the toggle calls
 * onBypass, and closing calls configurationChanged. Layout runs in checkGUI only after the
 * constructor sets _constructed. The nested encapsulator swaps sixteen placeholder meters for a
 * device's real compressor meters as panels are added or removed, keyed by source ID.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.compressor;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuCompress;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.TXRInputSpinner;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

/**
 * Subclasses must supply onChanged, onBypass, isOperational and configurationChanged, and read the
 * current settings through the protected final getters, which return the same integers that
 * getTJson stores.
 */
public abstract class TRmodule_CompressorPanelMessage extends TXRMessageShadowBox<TLoggedPanel> {

    /**
     * Pixel height of the header row that the constructor installs on the device list.
     */
    private final static int _headerHeight = 35;
    /**
     * Pixels kept free below the device list for the close button; checkGUI subtracts this from
     * the list height.
     */
    private final static int _buttonsArea = 50;
    private final ADSPConfig _config;
    /**
     * Set to true only as the last assignment in the constructor; checkGUI reads every control
     * field and does nothing while this is false.
     */
    private final boolean _constructed;
    /**
     * Rows for each device source ID; the same row objects are also indexed by source ID in
     * _deviceMap, and addItem re-sorts this list after every insertion.
     */
    private final TXScrollList<TRmodule_CompressorPanelMessageGroupItem> _arrays;
    private final TXRButton _closeButton;
    private final TXRInputSpinner _thresholdDEC;
    private final TXRStringRenderer _thresholdStr;
    private final TXRInputSpinner _ratio;
    private final TXRStringRenderer _ratioStr;
    private final TXRInputSpinner _attackDEC;
    private final TXRStringRenderer _attackStr;
    private final TXRInputSpinner _releaseDEC;
    private final TXRStringRenderer _releaseStr;
    private final TXRInputSpinner _kneeDEC;
    private final TXRStringRenderer _kneeStr;
    private final TXRInputSpinner _gainDEC;
    private final TXRStringRenderer _gainStr;
    private final TXRInputSpinner _holdDEC;
    private final TXRStringRenderer _holdStr;
    private final TXRButton _enable;
    /**
     * Horizontal inset shared by the header title text and the gap used for the enable button's
     * starting x.
     */
    public final static int STRING_LEFT = 10;

    public TRmodule_CompressorPanelMessage(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_, TXScrollbarPack scrollbarPack) {
        // The dialog starts at the origin and is 10 pixels narrower and shorter than the logged
        // panel it belongs to.
        super(loggedPanel_, 0, 0, loggedPanel_.getWidth() - 10, loggedPanel_.getHeight() - 10, dialog_);
        this._config = ADSPConfig.getInstance();
        // The title height comes from the dialog's title background image, and onTitleChanged is
        // overridden with an empty body.
        setTitle(new TXRTitleMain(3, 3, -1, dialog_.getTitleBackgroundImage().getHeight(), NewLang.PDEFS_COMPRESSOR.getValue(), dialog_.getTitleFont(), dialog_.getTitleBackgroundImage(), dialog_.getTitleBorderColor(), true, null) {
            @Override
            protected void onTitleChanged() {
            }
            // Fim do método OnTitleChanged().
        });
        // The threshold is kept as a positive magnitude in tenths of a dB (0 to 600) and shown
        // negated, so the stored value 125 displays as "-12.5 dB".
        internalAddChild(this._thresholdDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                // This initializer runs while the outer constructor is still executing, so
                // setValueDec already calls the subclass's onChanged before the other spinners and
                // the subclass's own fields are assigned.
                this.setSelectAllOnClickCount(1);
                this.setValueDec(0);
            }

            @Override
            public boolean hasPermission() {
                // Every control in this dialog uses this same gate: the user needs PROCESSING_EDIT
                // and the subclass must report isOperational.
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                // Reading and writing the value back normalizes whatever was typed: "7" becomes 70
                // tenths and is shown again as "-7.0 dB", and anything past 60 dB is clamped to
                // "-60.0 dB".
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Threshold: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                // One step is one tenth of a dB of magnitude, so increasing moves the shown value
                // further below zero, from "-12.5 dB" to "-12.6 dB".
                setValueDec(getValueDec() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                setValueDec(getValueDec() - 1);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                // Math.abs drops any sign, the number is scaled to tenths and cast to int, which
                // truncates: "3.25" gives 32.5, then 32. If the text cannot be parsed, the backup
                // text is used. If that also fails, the exception reaches the caller.
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public void setValueDec(int currentValueDec) {
                // Zero is written without the minus sign, so the lowest setting reads "0.0 dB"
                // instead of "-0.0 dB".
                final int validValue = this.validate(currentValueDec);
                if (validValue != 0) {
                    this.setText("-" + (validValue / 10.0) + " dB");
                } else {
                    this.setText((validValue / 10.0) + " dB");
                }
                // The text is left fully selected after each programmatic set, which is why the
                // constructor and the JSON loaders call unselectAll afterwards.
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                // When the field gains focus, editing starts from the text passed through
                // removeParams, not from the formatted display string.
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                // A new text is accepted when it parses as a number after removeParams. Otherwise
                // the previous text is returned instead. The abs result is thrown away, because
                // only the parse check matters here; the sign is dropped later by getValueDec.
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            private int validate(int currentValueDec) {
                // Threshold range is 0 to 600 tenths, which is 0.0 to 60.0 dB of magnitude.
                return Math.max(0, Math.min(600, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                // Tab moves through the fields in layout order: threshold, ratio, attack, hold,
                // release, knee, gain, and then back to threshold.
                _ratio.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Threshold.
        // Labels are not added as children. The outer paint draws them, and checkGUI replaces
        // these starting bounds.
        this._thresholdStr = new TXRStringRenderer(this._thresholdDEC.getLeft(), 0, this._thresholdDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_THRESHOLD.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // The ratio is a whole number N shown as "N:1" and clamped to 0 to 100. It uses getValue
        // and setValue, not the tenths-based pair.
        internalAddChild(this._ratio = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "1:1", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                // Sets the default of 1, which shows "1:1" and, like every setter, calls onChanged
                // during construction.
                this.setValue(1);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                // Round-trips the typed text through getValue and setValue, so typing "4" is shown
                // back as "4:1".
                int currentValue = getValue();
                setValue(currentValue);
                TXLogFAKE.println("Action performed on Ratio: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            public int getValue() {
                // Only the part before the first colon is parsed, and the cast truncates: "4:1"
                // gives 4, and "2.7:1" gives 2.
                try {
                    String text = this.getText();
                    if (text.contains(":")) {
                        text = text.substring(0, text.indexOf(":"));
                    }
                    final String currentValue = this.removeParams(text);
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) currentValueD);
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) currentValueD);
                }
            }
            // Fim do método GetValue().

            @Override
            public String requestValidateNewText(String text_, String previous_) {
                try {
                    // The returned text keeps only the part before the colon, so the ":1" suffix
                    // appears again only after setValue rewrites the field.
                    if (text_.contains(":")) {
                        text_ = text_.substring(0, text_.indexOf(":"));
                    }
                    final String currentValue = this.removeParams(text_);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    // The fallback also cuts the previous text at its colon, so it can be parsed
                    // the same way.
                    String text = previous_;
                    if (text.contains(":")) {
                        text = text.substring(0, text.indexOf(":"));
                    }
                    final String previousValue = this.removeParams(text);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValue(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                // For example, a clamped 150 is written as "100:1".
                this.setText(validValue + ":1");
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValue().

            @Override
            protected String formatValueFocusIn(String text_) {
                String text = text_;
                if (text.contains(":")) {
                    text = text.substring(0, text.indexOf(":"));
                }
                return this.removeParams(text);
            }
            // Fim do método FormatValueFocusIn().

            @Override
            protected void increase() {
                // Each step changes the ratio by one whole unit, for example from "4:1" to "5:1".
                this.setValue(this.getValue() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                this.setValue(this.getValue() - 1);
            }
            // Fim do método Decrease().

            private int validate(int currentValueDec) {
                // The clamp allows 0 to 100, so "0:1" is reachable with the decrease arrow.
                return Math.max(0, Math.min(100, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                // Tab goes to attack, the next field in the layout.
                _attackDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Ratio.
        this._ratioStr = new TXRStringRenderer(this._ratio.getLeft(), 0, this._ratio.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_RATIO.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // Attack is kept in tenths of a ms, clamped to 1 to 5000 (0.1 to 500.0 ms). The
        // initializer sets 10, which shows "1.0 ms".
        internalAddChild(this._attackDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "1.0 ms", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                this.setValueDec(10);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Attack: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                // One step is 0.1 ms, so "1.0 ms" becomes "1.1 ms".
                setValueDec(getValueDec() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                setValueDec(getValueDec() - 1);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    // Parsing works like threshold: abs, times ten, truncate, clamp. "2.55" gives
                    // 25.5, then 25, which displays as "2.5 ms".
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValueDec(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                // There is no sign handling here. The value is simply tenths divided by ten with
                // the " ms" unit added.
                this.setText((validValue / 10.0) + " ms");
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            private int validate(int currentValueDec) {
                // The lower bound is 1, not 0, so typing "0" results in 0.1 ms.
                return Math.max(1, Math.min(5000, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                // After attack, Tab goes to hold, not release, which matches the left-to-right
                // order in checkGUI.
                _holdDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Attack.
        this._attackStr = new TXRStringRenderer(this._attackDEC.getLeft(), 0, this._attackDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_ATTACK.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // Hold uses the same tenths-of-a-ms storage, default 10 ("1.0 ms") and 1 to 5000 range as
        // attack.
        internalAddChild(this._holdDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "1.0 ms", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                this.setValueDec(10);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Hold: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                // A step of one tenth: "1.0 ms" becomes "1.1 ms".
                setValueDec(getValueDec() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                setValueDec(getValueDec() - 1);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValueDec(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                this.setText((validValue / 10.0) + " ms");
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            private int validate(int currentValueDec) {
                // Same bounds as attack: 0.1 to 500.0 ms.
                return Math.max(1, Math.min(5000, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                _releaseDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Hold.
        this._holdStr = new TXRStringRenderer(this._holdDEC.getLeft(), 0, this._holdDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_HOLD.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // Release uses tenths of a ms with a default of 100 ("10.0 ms") and a wider range than
        // attack or hold.
        internalAddChild(this._releaseDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "10.0 ms", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                this.setValueDec(100);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Release: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                setValueDec(getValueDec() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                setValueDec(getValueDec() - 1);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    // Same parsing rule as the other tenths fields: "12.34" gives 123, which
                    // displays as "12.3 ms".
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValueDec(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                this.setText((validValue / 10.0) + " ms");
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            private int validate(int currentValueDec) {
                // 1 to 20000 tenths, which is 0.1 to 2000.0 ms.
                return Math.max(1, Math.min(20000, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                _kneeDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Release.
        this._releaseStr = new TXRStringRenderer(this._releaseDEC.getLeft(), 0, this._releaseDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_RELEASE.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // Knee is kept in tenths of a dB, clamped to 1 to 1000 (0.1 to 100.0). The initializer
        // replaces the "1.0 dB" starting text with plain "1.0", because setValueDec writes no
        // unit.
        internalAddChild(this._kneeDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "1.0 dB", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                this.setValueDec(10);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Knee: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                // Knee moves a whole dB per click: 15 tenths ("1.5") becomes 25 ("2.5"). At the
                // upper end, 995 plus 10 is clamped to 1000.
                setValueDec(getValueDec() + 10);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                // Decreasing from 5 tenths gives -5, which the clamp raises to 1, so the display
                // reads "0.1".
                setValueDec(getValueDec() - 10);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValueDec(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                // Only the number is written, for example "2.5", with no " dB" suffix.
                this.setText(validValue / 10.0 + "");
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            private int validate(int currentValueDec) {
                // Lower bound 1 keeps the knee above zero; upper bound 1000 is 100.0.
                return Math.max(1, Math.min(1000, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                _gainDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Knee.
        this._kneeStr = new TXRStringRenderer(this._kneeDEC.getLeft(), 0, this._kneeDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_KNEE.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // Make-up gain is kept in tenths of a dB, clamped to 0 to 60 (0.0 to 6.0 dB), and shown
        // with a leading plus sign when it is not zero.
        internalAddChild(this._gainDEC = new TXRInputSpinner(2, 0, Images.INPUT_115x36, Images.EQU_SPINNERUP2, Images.EQU_SPINNERDOWN, "0.0 dB", this._config.getFonts().WHITE_PLAIN12_CENTERED) {
            {
                this.setSelectAllOnClickCount(1);
                this.setValueDec(0);
            }

            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                int currentValue = getValueDec();
                setValueDec(currentValue);
                TXLogFAKE.println("Action performed on Gain: current value is " + currentValue);
            }
            // Fim do método ActionPerformed().

            @Override
            protected void increase() {
                setValueDec(getValueDec() + 1);
            }
            // Fim do método Increase().

            @Override
            protected void decrease() {
                setValueDec(getValueDec() - 1);
            }
            // Fim do método Decrease().

            @Override
            public int getValueDec() {
                try {
                    final String currentValue = this.removeParams(this.getText());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    // Any sign that was typed is dropped by abs, so "-2" reads as 20 tenths and is
                    // shown as "+2.0 dB".
                    return this.validate((int) (currentValueD * 10));
                } catch (final Exception ex) {
                    final String currentValue = this.removeParams(this.getBackup());
                    final double currentValueD = Math.abs(Double.parseDouble(currentValue.trim()));
                    return this.validate((int) (currentValueD * 10));
                }
            }
            // Fim do método GetValueDec().

            @Override
            public String requestValidateNewText(String text__, String previous_) {
                try {
                    final String currentValue = this.removeParams(text__);
                    Math.abs(Double.parseDouble(currentValue.trim()));
                    return currentValue;
                } catch (final Exception ex) {
                    final String previousValue = this.removeParams(previous_);
                    Math.abs(Double.parseDouble(previousValue.trim()));
                    return previousValue;
                }
            }
            // Fim do método RequestValidateNewText().

            @Override
            public void setValueDec(int currentValueDec) {
                final int validValue = this.validate(currentValueDec);
                if (validValue != 0) {
                    // For example, 35 tenths is shown as "+3.5 dB", while 0 stays "0.0 dB" with no
                    // sign.
                    this.setText("+" + (validValue / 10.0) + " dB");
                } else {
                    this.setText((validValue / 10.0) + " dB");
                }
                this.selectAll(true);
                TRmodule_CompressorPanelMessage.this.onChanged();
            }
            // Fim do método SetValueDec().

            @Override
            protected String formatValueFocusIn(String text_) {
                return this.removeParams(text_);
            }
            // Fim do método FormatValueFocusIn().

            private int validate(int currentValueDec) {
                // 0 to 60 tenths caps the gain at 6.0 dB.
                return Math.max(0, Math.min(60, currentValueDec));
            }
            // Fim do método Validate().

            @Override
            protected void doOnTab() {
                // Tab from the last field wraps back to threshold, closing the cycle.
                _thresholdDEC.enter();
            }
            // Fim do método DoOnTab().
        }); // Fim do Gain.
        this._gainStr = new TXRStringRenderer(this._gainDEC.getLeft(), 0, this._gainDEC.getWidth(), 25, NewLang.PDEFS_COMPRESSOR_GAIN.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED);
        // A BOOLEAN-type toggle whose active state means the compressor is on; isByPass returns
        // the inverse. The x computed from hold here is only a starting value, because checkGUI
        // places the button after gain.
        internalAddChild(this._enable = new TXRButton(_holdDEC.toRight(STRING_LEFT), 15, NewLang.ENABLE.getValue(), this._config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.BOOLEAN) {
            @Override
            public boolean hasPermission() {
                final boolean permission = loggedPanel_.hasPermissions(TPermission.PROCESSING_EDIT);
                return permission && TRmodule_CompressorPanelMessage.this.isOperational();
            }
            // Fim do método HasPermission().

            @Override
            protected void actionPerformed() {
                // Relabels the button, enables or disables all seven spinners and their labels
                // together, and only then calls onBypass, so the subclass sees the controls
                // already updated.
                final boolean active = this.isActive();
                // Set the string on screen.
                this.setText(active ? NewLang.ENABLED.getValue() : NewLang.DISABLED.getValue());
                // Enable or disable the fields.
                _thresholdDEC.setEnabled(active);
                _thresholdStr.setEnabled(active);
                _ratio.setEnabled(active);
                _ratioStr.setEnabled(active);
                _attackDEC.setEnabled(active);
                _attackStr.setEnabled(active);
                _holdDEC.setEnabled(active);
                _holdStr.setEnabled(active);
                _releaseDEC.setEnabled(active);
                _releaseStr.setEnabled(active);
                _kneeDEC.setEnabled(active);
                _kneeStr.setEnabled(active);
                _gainDEC.setEnabled(active);
                _gainStr.setEnabled(active);
                // Volta ao método abstrato.
                TRmodule_CompressorPanelMessage.this.onBypass();
            }
            // Fim do método ActionPerformed().
        }); // Fim do enable.
        // Sized from the dialog button image; its position is set by checkGUI. Pressing it runs
        // confirm, which closes the dialog.
        internalAddChild(this._closeButton = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CLOSE, this._config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                TRmodule_CompressorPanelMessage.this.confirm();
            }
            // Fim do método ActionPerformed().
        });
        // All bounds start as -1; checkGUI sets the real rectangle between the spinner row and the
        // button area.
        this._arrays = new TXScrollList(-1, -1, -1, -1, scrollbarPack, null, this._config.getColors().APP_BACKGROUND_DARK1, this._config.getColors().APP_BORDER_DARK);
        // The header row has a fixed-width left column with the device title and a divider line,
        // and a right column that fills the remaining width.
        _arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {
            final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {
                // Built using the area's size at construction time; resizeNeed sets the same
                // bounds again once the real size is known.
                final TXRStringRenderer _titleStr = new TXRStringRenderer(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight(), NewLang.DEVICE.getValue());

                @Override
                protected void paint(Graphics2D g2d_) {
                    g2d_.setColor(_config.getColors().APP_BORDER_DARK);
                    // Draws a one-pixel vertical divider along the left column's right edge.
                    g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
                    _titleStr.paint(g2d_);
                }

                @Override
                protected void resizeNeed() {
                    _titleStr.setBounds(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight());
                }
                // Fim do método ResizeNeed().
            };
            // The right column paints nothing, and its resizeNeed only logs a message.
            final TXRArea areaRight = new TXRArea(-1, -1, -1, -1) {
                @Override
                protected void paint(Graphics2D g2d_) {
                }

                @Override
                protected void resizeNeed() {
                    TXLogFAKE.println("Opa, precisamos redimensionar.");
                }
                // Fim do método ResizeNeed().
            };

            {
                // The instance initializer registers both columns as children before any resize
                // can position them.
                addChild(areaLeft);
                addChild(areaRight);
            }

            @Override
            protected void resizeNeed() {
                // The left column is always 241 pixels wide. With a header 900 wide, the right
                // column starts at x 241 and is 659 wide.
                super.resizeNeed();
                final int w = 241;
                areaLeft.setBounds(0, 0, w, getHeight());
                areaRight.setBounds(w, 0, getWidth() - w, getHeight());
            }
            // Fim do método ResizeNeed().

            @Override
            public String toString() {
                // The returned text is only a label for this header area when it is printed.
                return "Firmaker TitleArea";
            }
            // Fim do método ToString().

            @Override
            protected void paint(Graphics2D g2d_) {
                // The header is filled with the even-row cell colour and outlined with the dark
                // border colour.
                paintBackground(g2d_, _config.getColors()._cellColor_PAR);
                paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);
            }
            // Fim do método Paint().
        });
        this._arrays.setMultiSelectionEnabled(true);
        internalAddChild(_arrays);
        // Set only after every control has been assigned, which allows checkGUI to run. The
        // following calls start with the toggle inactive (bypassed) and clear the selection left
        // by each initializer's setter.
        this._constructed = true;
        this._enable.setActiveForced(false, true);
        unselectAll();
    } // Fim do Construtor.

    @Override
    protected void paint(Graphics2D g2d_) {
        // The background is filled after super.paint and before the labels, and the labels are
        // drawn here because they are not children.
        super.paint(g2d_);
        // Fundo.
        paintBackground(g2d_, Color.darkGray);
        this._thresholdStr.paint(g2d_);
        this._ratioStr.paint(g2d_);
        this._attackStr.paint(g2d_);
        this._holdStr.paint(g2d_);
        this._releaseStr.paint(g2d_);
        this._kneeStr.paint(g2d_);
        this._gainStr.paint(g2d_);
    } // Fim do método paint().

    /**
     * Abstrata que é chamada sempre que ocorrem alterações nas configurações do
     * compressor.
     */
    abstract protected void onChanged();
    // Fim do método on changed.

    /**
     * Abstrata que é executada sempre que o botão de ativação do filtro é alternado.
     */
    abstract protected void onBypass();
    // Fim do método on Bypass.

    abstract protected boolean isOperational();

    @Override
    protected boolean isConstructed() {
        // Gates checkGUI against layout requests that arrive before the constructor finishes.
        return this._constructed;
    }
    // Fim do método IsConstructed().

    @Override
    protected void resizeNeed() {
        // The framework layout runs first, then the spinner row, list and button are placed again.
        super.resizeNeed();
        checkGUI();
    }
    // Fim do método ResizeNeed().

    private void checkGUI() {
        // The spinner row starts 2 pixels below the title bar, and each label sits directly above
        // its spinner.
        if (isConstructed()) {
            final int mainTop = getTitleMain().toBottom(2);
            int top = mainTop;
            final int spacer = 5;
            // The eight spacers cover six single 5-pixel gaps between spinners plus one double gap
            // before the enable button. For example, seven spinners 115 wide and an 80-wide button
            // give 805 + 80 + 40 = 925, so a 1000-wide dialog puts the row at left 37.
            final int size = this._thresholdDEC.getWidth() + this._ratio.getWidth() + this._attackDEC.getWidth() + this._releaseDEC.getWidth() + this._kneeDEC.getWidth() + this._gainDEC.getWidth() + this._holdDEC.getWidth() + this._enable.getWidth() + 8 * spacer;
            final int left = (this.getWidth() - size) / 2;
            final int buttonWidth = this._thresholdDEC.getButtonWidth();
            // Each label is as wide as its spinner minus the arrow buttons, so its centered text
            // lines up over the text area, not over the arrows.
            this._thresholdStr.setBounds(left, mainTop, this._thresholdDEC.getWidth() - buttonWidth, 25);
            // Each spinner sits 2 pixels below its label, and the next label starts a spacer to
            // the right of that spinner.
            this._thresholdDEC.setPosition(this._thresholdStr.getLeft(), this._thresholdStr.toBottom(2));
            this._ratioStr.setBounds(this._thresholdDEC.toRight(spacer), mainTop, this._ratio.getWidth() - buttonWidth, 25);
            this._ratio.setPosition(this._ratioStr.getLeft(), this._ratioStr.toBottom(2));
            this._attackStr.setBounds(this._ratio.toRight(spacer), mainTop, this._attackDEC.getWidth() - buttonWidth, 25);
            this._attackDEC.setPosition(this._attackStr.getLeft(), this._attackStr.toBottom(2));
            this._holdStr.setBounds(this._attackDEC.toRight(spacer), mainTop, this._holdDEC.getWidth() - buttonWidth, 25);
            this._holdDEC.setPosition(this._holdStr.getLeft(), this._holdStr.toBottom(2));
            this._releaseStr.setBounds(this._holdDEC.toRight(spacer), mainTop, this._releaseDEC.getWidth() - buttonWidth, 25);
            this._releaseDEC.setPosition(this._releaseStr.getLeft(), this._releaseStr.toBottom(2));
            this._kneeStr.setBounds(this._releaseDEC.toRight(spacer), mainTop, this._kneeDEC.getWidth() - buttonWidth, 25);
            this._kneeDEC.setPosition(this._kneeStr.getLeft(), this._kneeStr.toBottom(2));
            this._gainStr.setBounds(this._kneeDEC.toRight(spacer), mainTop, this._gainDEC.getWidth() - buttonWidth, 25);
            this._gainDEC.setPosition(this._gainStr.getLeft(), this._gainStr.toBottom(2));
            // Centers the enable button vertically on the gain spinner. For example, a 36-high
            // spinner at top 40 and a 50-high button give a button top of 40 - 7 = 33.
            this._enable.setPosition(this._gainDEC.toRight(2 * spacer), this._gainDEC.getTop() - (this._enable.getHeight() - this._gainDEC.getHeight()) / 2);

            // Lista de devices abaixo dos campos.
            top = _thresholdDEC.toBottom(10);
            // The list runs from 10 pixels below the spinners down to the reserved button area,
            // with 2-pixel side margins. For example, a dialog height of 700 and a list top of 120
            // give a list height of 530.
            this._arrays.setBounds(2, top, this.getWidth() - 4, this.getHeight() - _buttonsArea - top);
            this._arrays.fitWidth();
            this._arrays.setSelectOnClick(false);
            final int center = this.getWidth() / 2;
            // The close button is centered horizontally and sits 5 pixels above the bottom edge.
            this._closeButton.setPosition(center - this._closeButton.getWidth() / 2, this.getHeight() - 5 - this._closeButton.getHeight());
        }
    }
    // Fim do método CheckGUI().

    protected void setMessage(String message_) {

    }
    // Fim do método SetMessage().

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        // Layout runs again whenever the dialog becomes visible, but only after construction, so a
        // size change while hidden is applied on show.
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_VISIBILITY_CHANGED:
                if (this._constructed) {
                    if (this.isVisible()) {
                        checkGUI();
                    }
                }
                break;
        }
    }
    // Fim do método OnGuiEvent().

    /**
     * Confirma as configurações e fecha o diálogo.
     */
    public void confirm() {
        for (int i = 0; i < this._arrays.getChildCount(); i++) {
            final TRmodule_CompressorPanelMessageGroupItem item = this._arrays.getItemAtIndex(i);
            if (item.isNotNull()) {
                TXLogFAKE.println("Precisamos setar o device pra enviar as informa\u00e7\u00f5es do compressor l\u00e1 no m\u00f3dulo de compressor.");
            }
        }
        // The dialog closes before the hook runs, so the subclass's configurationChanged reads the
        // settings with the dialog already closed.
        this.close();
        configurationChanged();
    }
    // Fim do método Confirm().

    public void removeItem(TRmodule_CompressorPanelMessageGroupItem groupItem) {
        // Removes the row from the list only; _deviceMap keeps its entry unless the caller removes
        // it, as removePanelForVU does.
        _arrays.removeListItem(groupItem);
    }
    // Fim do método RemoveItem().

    HashMap<Integer, TRmodule_CompressorPanelMessageGroupItem> _deviceMap = new HashMap<>();

    /**
     * Rows are keyed by the device's source ID. The first panel of a source creates an
     * encapsulator, whose constructor already inserts that panel's meter, and adds a sorted row.
     * Later panels with the same ID, say 7, only add their meter to the existing row.
     */
    void addPanelForVU(TPDevice panelAdding_) {
        TRmodule_CompressorPanelMessageGroupItem item = _deviceMap.get(panelAdding_.getDevice().getSourceId());
        if (item == null) {
            TCompressorPanelDeviceEncapsulator deviceEncapsulator = new TCompressorPanelDeviceEncapsulator(panelAdding_);
            item = new TRmodule_CompressorPanelMessageGroupItem(deviceEncapsulator);
            _deviceMap.put(deviceEncapsulator.getSourceID(), item);
            addItem(item);
        } else {
            item.getDeviceEncapsulator().addPanelForVU(panelAdding_);
        }
        // Fim do else.
    }
    // Fim do método AddPanelForVU().

    public <Group> void addItem(TRmodule_CompressorPanelMessageGroupItem deviceGroupItem) {
        // Every insertion re-sorts the whole list with the items' own compareTo, so rows stay
        // ordered no matter which order devices arrive in.
        this._arrays.addListItem(deviceGroupItem);
        this._arrays.sort(new Comparator<TRmodule_CompressorPanelMessageGroupItem>() {
            @Override
            public int compare(TRmodule_CompressorPanelMessageGroupItem item1_, TRmodule_CompressorPanelMessageGroupItem item2_) {
                return item1_.compareTo(item2_);
            }
            // Fim do método Compare().
        });
    }
    // Fim do método AddItem().

    /**
     * Método abstrato que é chamado no fim do método Confirm() para resolver as
     * mudanças de configuração do compressor.
     */
    protected abstract void configurationChanged();
    // Fim do método ConfigurationChanged().

    void removePanelForVU(TPDevice panelRemoving__) {
        // An unknown source ID is ignored. The row and its map entry are dropped only once the
        // encapsulator has no real panel meter left, and the two-argument remove deletes the entry
        // only while it still maps to this same item.
        Integer sourceId = panelRemoving__.getDevice().getSourceId();
        TRmodule_CompressorPanelMessageGroupItem item = _deviceMap.get(sourceId);
        if (item != null) {
            TCompressorPanelDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
            deviceEncapsulator.removePanelForVU(panelRemoving__);
            if (!deviceEncapsulator.hasAnyPanel()) {
                this.removeItem(item);
                _deviceMap.remove(sourceId, item);
            }
            // Fim do if.
        }
        // Fim do if.
    }
    // Fim do método RemovePanelForVU().

    protected final int getThresoldDec() {
        // Returns the threshold magnitude in tenths: "-12.5 dB" gives 125.
        return this._thresholdDEC.getValueDec();
    }
    // Fim do método GetThresoldDec().

    protected final int getRatio() {
        // Returns the whole-number ratio, for example 4 for "4:1".
        return this._ratio.getValue();
    }
    // Fim do método GetRatio().

    protected final int getAttackDec() {
        // Attack, hold, release, knee and gain are all returned in tenths, for example 10 for "1.0
        // ms".
        return this._attackDEC.getValueDec();
    }
    // Fim do método GetAttackDec().

    protected final int getHoldDec() {
        return this._holdDEC.getValueDec();
    }
    // Fim do método GetHoldDec().

    protected final int getReleaseDec() {
        return this._releaseDEC.getValueDec();
    }
    // Fim do método GetReleaseDec().

    protected final int getKneeDec() {
        return this._kneeDEC.getValueDec();
    }
    // Fim do método GetKneeDec().

    protected final int getGainDec() {
        return this._gainDEC.getValueDec();
    }
    // Fim do GetGainDec().

    protected final boolean isByPass() {
        // True while the enable toggle is inactive, including the state set at construction and by
        // reset.
        return !this._enable.isActive();
    }
    // Fim do IsByPass().

    /**
     * Reseta as configurações para o default. (Ver construtor).
     */
    void reset() {
        // Restores the same values the spinner initializers set. Each setter calls onChanged, so
        // one reset sends seven change notifications before the toggle is forced off.
        _thresholdDEC.setValueDec(0);
        _ratio.setValue(1);
        _attackDEC.setValueDec(10);
        _releaseDEC.setValueDec(100);
        _kneeDEC.setValueDec(10);
        _gainDEC.setValueDec(0);
        _holdDEC.setValueDec(10);
        _enable.setActiveForced(false, true);
        unselectAll();
    }
    // Fim do método Reset().

    /**
     * Grava as configurações atuais do compressor no JSON indicado.
     *
     * @param json_ Instância do TJson que recebe as configurações atuais.
     */
    void getTJson(TJson json_) {
        // Tenths-based fields use ".dec" keys, while the ratio is stored as a whole number under
        // "ratio".
        json_.addInt("threshold.dec", _thresholdDEC.getValueDec());
        json_.addInt("ratio", _ratio.getValue());
        json_.addInt("attack.dec", _attackDEC.getValueDec());
        json_.addInt("release.dec", _releaseDEC.getValueDec());
        json_.addInt("knee.dec", _kneeDEC.getValueDec());
        json_.addInt("gain.dec", _gainDEC.getValueDec());
        json_.addInt("hold.dec", _holdDEC.getValueDec());
        json_.addBoolean("isEnabled", _enable.isActive());
    }

    /**
     * Seta as configurações indicadas no JSON do GUI.
     *
     * @param json_ Instância do JSON contendo a configuração.
     */
    void setTJson(TJson json_) {
        // Values pass through the spinner setters, so out-of-range JSON is clamped: a
        // threshold.dec of 900 is loaded as 600 ("-60.0 dB").
        _thresholdDEC.setValueDec(json_.getInt("threshold.dec"));
        // When "ratio.dec" reads as anything but -1, it is copied into the caller's JSON under
        // "ratio" before "ratio" is read, so that key takes priority and the passed object is
        // modified.
        int ratioDEC = json_.getInt("ratio.dec");
        if (ratioDEC != -1) {
            json_.addInt("ratio", ratioDEC);
        }
        // Fim do if.
        _ratio.setValue(json_.getInt("ratio"));
        _attackDEC.setValueDec(json_.getInt("attack.dec"));
        _releaseDEC.setValueDec(json_.getInt("release.dec"));
        _kneeDEC.setValueDec(json_.getInt("knee.dec"));
        _gainDEC.setValueDec(json_.getInt("gain.dec"));
        _holdDEC.setValueDec(json_.getInt("hold.dec"));
        // The toggle is forced to the saved state, and unselectAll then clears the selection every
        // setter left behind.
        _enable.setActiveForced(json_.getBoolean("isEnabled"), true);
        unselectAll();
    }
    // Fim do método SetTJson().

    void setFilterEnabledDisabled_ALL(boolean isEnabled_) {
        // Changes only the enable toggle; the spinner values are left as they are.
        this._enable.setActiveForced(isEnabled_, true);
    }
    // Fim do método SetFilterEnabledDisabled_ALL().

    private void unselectAll() {
        // Clears the selected text in all seven spinners, undoing the selectAll(true) that each
        // setter performs.
        this._thresholdDEC.selectAll(false);
        this._ratio.selectAll(false);
        this._attackDEC.selectAll(false);
        this._holdDEC.selectAll(false);
        this._releaseDEC.selectAll(false);
        this._kneeDEC.selectAll(false);
        this._gainDEC.selectAll(false);
    }
    // Fim do método UnselectAll().
    /**
     * Encapsulador do device.
     */
    public static class TCompressorPanelDeviceEncapsulator extends TXRTitledArea {

        int spaceer = 30;
        /**
         * Sixteen placeholder meters indexed 0 to 15, kept so that removeVU can put the matching
         * placeholder back into an emptied slot.
         */
        ArrayList<TRVuCompress> _fakeList = new ArrayList<>();
        /**
         * The meters currently shown, one per index slot, each either real or a placeholder.
         * Position in the list must equal the meter's index, because addVU removes by position.
         */
        ArrayList<TRVuCompress> _vuList = new ArrayList<>();
        private final TDevice _device;
        private final int _sourceID;
        /**
         * Updated by every updateVUPosition call, and reports whether any shown meter belongs to a
         * real panel.
         */
        private boolean _hasAnyPanel;

        /**
         * Titles the row with the device's source IP, caches its source ID, fills slots 0 to 15
         * with disabled placeholders labelled "CH 1" to "CH 16", and then lets the panel's own
         * meter replace the placeholder at its index.
         */
        public TCompressorPanelDeviceEncapsulator(TPDevice panel) {
            super(0, 0, -1, -1);
            _device = panel.getDevice();
            this.setTitleStr(_device.getSourceIpStr());
            this._sourceID = _device.getSourceId();
            TRVuCompress vu = panel.getVuLimiterCompress();
            // Insere 16 VUs falsos iniciais.
            for (int i = 0; i < 16; i++) {
                // A null panel makes addVU disable this meter and append it at position i without
                // removing anything, which is the current list size at each step.
                TRVuCompress fakeCompressor = new TRVuCompress(-1, -1, Images.METERS_VUCOMPRESSDISABLED_BACKGROUND, Images.METERS_VUCOMPRESSDISABLED_VALUES, Images.METERS_VUCOMPRESSDISABLED_VALUESBACKGROUND, null, i, "CH " + (i + 1));
                this._fakeList.add(fakeCompressor);
                addVU(fakeCompressor);
            }
            // Fim do for.
            this.addVU(vu);
            // Only the height is fixed, at 10 pixels more than the meter height, matching the
            // 5-pixel top margin used by updateVUPosition.
            this.setDimensions(-1, vu.getHeight() + 10);
        }
        // Fim do Construtor.

        @Override
        protected void paint(Graphics2D g2d_) {
        } //fim do método Paint.

        @Override
        protected void resizeNeed() {
            super.resizeNeed();
            // The shape is rebuilt on every resize as a rectangle with zero corner radii, matching
            // the new size.
            this.setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 0, 0));
        }
        // Fim do método ResizeNeed().

        public Integer getSourceID() {
            return this._sourceID;
        }
        // Fim do método GetSourceID().

        private void addPanelForVU(TPDevice panelAdding_) {
            this.addVU(panelAdding_.getVuLimiterCompress());
        }
        // Fim do método AddPanelForVU().

        private void removePanelForVU(TPDevice panelRemoving_) {
            this.removeVU(panelRemoving_.getVuLimiterCompress());
        }
        // Fim do método RemovePanelForVU().

        public final void addVU(TRVuCompress vu_) {
            // A meter already in the list is not added again. A real meter first removes whatever
            // sits at its index: a meter with index 3 takes out placeholder "CH 4" at position 3
            // and goes into that position.
            if (!_vuList.contains(vu_)) {
                TPDevice panel = vu_.getPanel();
                vu_.setVUEnabled(panel != null);
                // Se o painel existir, substitui o VU falso do mesmo índice.
                if (panel != null) {
                    TRVuCompress removingFake = _vuList.remove(vu_.getIndex());
                    this.removeChild(removingFake);
                }
                // Fim do if.
                this.addChild(vu_);
                _vuList.add(vu_.getIndex(), vu_);
            }
            // Positions and the panel count are recomputed even when the meter was a duplicate.
            updateVUPosition();
        }
        // Fim do método AddVU().

        public final void removeVU(TRVuCompress vu_) {
            TXLogFAKE.println("Vamos procurar.");
            // Only a meter that is currently shown is swapped out: it is disabled, removed, and
            // the placeholder with the same index goes back into that slot.
            if (_vuList.contains(vu_)) {
                vu_.setVUEnabled(false);
                TRVuCompress addingFake = _fakeList.get(vu_.getIndex());
                this.removeChild(vu_);
                _vuList.remove(vu_);
                this.addChild(addingFake);
                this._vuList.add(addingFake.getIndex(), addingFake);
            }
            updateVUPosition();
        }
        // Fim do método RemoveVU().

        private void updateVUPosition() {
            // Meters are sorted by index and laid out left to right from (5, 5) with 10-pixel
            // gaps. With meters 40 wide, their x positions are 5, 55, 105 and so on, all on one
            // row.
            int initialLeft = 5;
            int initialTop = 5;
            int vuLeft = initialLeft;
            int vuTop = initialTop;
            this._vuList.sort(new Comparator<TRVuCompress>() {
                @Override
                public int compare(TRVuCompress o1_, TRVuCompress o2_) {
                    int index1 = o1_.getIndex();
                    int index2 = o2_.getIndex();
                    return Integer.compare(index1, index2);
                }
            });
            int count = 0;
            for (TRVuCompress vu : this._vuList) {
                vu.setPosition(vuLeft, vuTop);
                vuLeft += vu.getWidth() + 10;
                if(vu.getPanel() != null) {
                    count++;
                }
            }
            // For example, after the last real meter is swapped back to a placeholder the count is
            // 0, so the row reports no panel and removePanelForVU drops it.
            _hasAnyPanel = count > 0;
        }
        // Fim do método UpdateVUPosition().

        public String getSourceIp() {
            return this._device.getSourceIpStr();
        }
        // Fim do método GetSourceIp().

        boolean hasAnyPanel() {
            // Returns the value computed by the most recent add or remove, not a fresh count.
            return this._hasAnyPanel;
        }
        // Fim do método HasAnyPanel().
    }
    // Fim da Classe Interna TCompressorPanelDeviceEncapsulator.
}
// Fim da classe TRmodule_CompressorPanelMessage.
