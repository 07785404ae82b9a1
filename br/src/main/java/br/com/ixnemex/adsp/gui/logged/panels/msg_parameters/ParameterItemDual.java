/*
 * Shows a temperature row with two linked fields, one in Celsius and one in Fahrenheit. An edit in
 * either field is parsed, converted to the other scale and passed to setTemperature.
 * setTemperature truncates both values to one decimal place, calls onValueChanged only when the
 * stored pair really changes, and then rewrites both fields. Unparsable input puts back the last
 * stored pair. Code outside the row supplies Celsius through setValue, and resizeNeed pins the two
 * fields to the right edge.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_parameters;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.util.Objects;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.string.TXRFontPack;

public abstract class ParameterItemDual extends ParameterItem {
    private final TXRInput _celsius;
    private final TXRInput _fahrenheit;
    /**
     * Both values start as null, which means the temperature is unknown and is shown as "?".
     * setTemperature is the only place that assigns them, so they always change together.
     */
    private Float _tempCelsius;
    private Float _tempFahrenheit;

    public ParameterItemDual(int left_, int top_, int width_, int height_, String text_,
            TXRFontPack fontPack_, Color backgroundColor_, Color borderColor_) {
        super(left_, top_, width_, height_, text_, fontPack_, backgroundColor_, borderColor_);

        ADSPConfig _config = ADSPConfig.getInstance();

        // The field asks the row's abstract hasPermission whether it may be used, so the concrete
        // row decides whether editing is allowed.
        internalAddChild(_celsius = new TXRInput(50, 2, Images.INPUT_53X23.getWidth(), Images.INPUT_53X23.getHeight(), "?ºC", _config.getFonts().GREEN_PLAIN12_CENTERED, Images.INPUT_53X23) {
            @Override
            public boolean hasPermission() {
                return ParameterItemDual.this.hasPermission();
            }

            @Override
            protected void actionPerformed() {
                doActionPerformedCelsius();
            }

            @Override
            protected boolean validateOnFocusLost() {
                return true;
            }
        });
        _celsius.setSelectAllOnClickCount(1);
        _celsius.setCursorOn(false);
        _celsius.setCursorColor(Color.lightGray);

        internalAddChild(_fahrenheit = new TXRInput(_celsius.toRight(1), 2, Images.INPUT_53X23.getWidth(), Images.INPUT_53X23.getHeight(), "?ºF", _config.getFonts().GREEN_PLAIN12_CENTERED, Images.INPUT_53X23) {
            @Override
            public boolean hasPermission() {
                return ParameterItemDual.this.hasPermission();
            }

            @Override
            protected void actionPerformed() {
                doActionFahrenheit();
            }

            @Override
            protected boolean validateOnFocusLost() {
                return true;
            }
        });
        _fahrenheit.setSelectAllOnClickCount(1);
        _fahrenheit.setCursorOn(false);
        _fahrenheit.setCursorColor(Color.lightGray);
    }

    @Override
    public void actionPerformed() {
        // This row-level action reads neither field; each field's own actionPerformed handles
        // edits.
        TXLogFAKE.println("*****************************");
    }

    private void doActionPerformedCelsius() {
        //user changed the temperature.
        String text = _celsius.getText().replace("º", "").replace("C", "").trim();
        // The "?ºC" placeholder, empty text or any other non-number throws here. The catch then
        // re-applies the stored pair, which only rewrites the fields with the last valid values.
        try {
            float grausCelcius = Float.parseFloat(text.trim());
            // ok
            setTemperature(grausCelcius, grausCelsiusToFahrenheit(grausCelcius));
        } catch (NumberFormatException ex) {
            //user input error.
            setTemperature(_tempCelsius, _tempFahrenheit);
        }
    }

    private void doActionFahrenheit() {
        //user changed the temperature.
        String text = _fahrenheit.getText().replace("º", "").replace("F", "").trim();
        try {
            float grausFahrenheit = Float.parseFloat(text.trim());
            // ok
            setTemperature(grausFahrenheitToCelsius(grausFahrenheit), grausFahrenheit);
        } catch (NumberFormatException ex) {
            //user input error.
            setTemperature(_tempCelsius, _tempFahrenheit);
        }
    }

    private Float grausCelsiusToFahrenheit(Float TC) {
        // Returns null when given null. Example: 25 → 25/5 = 5 → 5*9 = 45 → 45+32 = 77 ºF.
        return TC == null ? null : ((TC / 5) * 9 + 32);
    }

    private Float grausFahrenheitToCelsius(Float TF) {
        // The inverse of the Celsius conversion: 77 → 77-32 = 45 → 45/9 = 5 → 5*5 = 25 ºC. Null
        // stays null.
        return TF == null ? null : ((TF - 32) / 9 * 5);
    }

    protected abstract void onValueChanged();

    public Float getTemperatureInKelvin() {
        // Uses the already truncated stored Celsius, so 25.0 gives 298.15.
        return _tempCelsius == null ? null : (_tempCelsius + 273.15f);
    }

    public Float getTemperatureInCelsius() {
        return _tempCelsius;
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // The Fahrenheit field sits 3 px from the right edge, and the Celsius field sits 2 px to
        // its left. The label width stops 2 px before the Celsius field. Example: with a row 294
        // wide and fields 50 wide, Fahrenheit is at 241, Celsius at 189 and the label gets 189-2-5
        // = 182.
        _fahrenheit.setPosition(getWidth() - _fahrenheit.getWidth() - 3, 2);
        _celsius.setPosition(_fahrenheit.getLeft() - _celsius.getWidth() - 2, 2);
        int strW = _celsius.getLeft() - 2 - strOFFSET;
        resizeStr(strW);
    }

    protected void setValue(Float value_) {
        // The input is Celsius; Fahrenheit is derived from it, so setValue(25f) stores 25.0 ºC and
        // 77.0 ºF.
        setTemperature(value_, grausCelsiusToFahrenheit(value_));
    }

    private void setTemperature(Float grausCelcius_, Float grausFahrenheit_) {
        // truncate to one decimal place
        // The cast truncates toward zero instead of rounding: 25.67 becomes 256 and is stored
        // as 25.6, and -3.47 is stored as -3.4.
        Float tC = grausCelcius_ == null ? null : ((int) (grausCelcius_ * 10) / 10f);
        Float tF = grausFahrenheit_ == null ? null : ((int) (grausFahrenheit_ * 10) / 10f);
        // The stored pair is compared with both the raw and the truncated arguments. Restoring the
        // stored pair after bad input, or entering a value that truncates to what is already
        // stored, therefore fires no onValueChanged. Example: stored 25.6, user enters 25.67 → tC
        // = 25.6, unchanged.
        boolean unchanged = (Objects.equals(_tempCelsius, grausCelcius_) && Objects.equals(_tempFahrenheit, grausFahrenheit_))
                || (Objects.equals(_tempCelsius, tC) && Objects.equals(_tempFahrenheit, tF));
        if (!unchanged) {
            _tempCelsius = tC;
            _tempFahrenheit = tF;
            onValueChanged();
        }
        // The fields are rewritten even when nothing changed, so malformed or untruncated text is
        // always replaced by the stored value.
        _celsius.setText(_tempCelsius == null ? "? ºC" : (_tempCelsius + " ºC"));
        _fahrenheit.setText(_tempFahrenheit == null ? "? ºF" : (_tempFahrenheit + " ºF"));
    }
}
