/*
 * A dialog for editing temperature, humidity and altitude. Any row change calls
 * internalValueChanged, which recalculates the speed of sound from the rows' current contents.
 * Pressing OK while operational calls confirm, which copies the row values into the committed
 * fields and calls the abstract onValueChanged. getTJson and setTJson serialise those committed
 * values. onShow loads the committed values back into the rows, so edits left behind by Cancel are
 * discarded. reset restores 25 ºC, 50 % and 1000 m.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_parameters;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.syscore.operations.TOperation;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;

public abstract class Parameters extends TXRMessageShadowBox<TLoggedPanel> {

    private static final int WIDTH = 300;
    private static final int H = 200;

    /**
     * Follows the rows' live values rather than the committed ones, so it changes while the user
     * edits, before OK is pressed.
     */
    private float _soundVelocity;
    /**
     * These committed values are written only by confirm. They are what onShow restores and what
     * getTJson reports.
     */
    private Integer _altitudeValue;
    private Float _temperatureValue;
    private Integer _umidityValue;

    private final ParameterItemDual _temperature;
    private final ParameterItemSingle _humidity;
    private final ParameterItemSingle _altitude;
    private final TXRButton _yes;
    private final TXRButton _cancel;
    private final TXRButton _resetBtn;

    public Parameters(TLoggedPanel loggedPanel_, TXRDialogConfig config_) {
        super(loggedPanel_, 0, 0, WIDTH, H, config_);

        ADSPConfig _config = ADSPConfig.getInstance();

        setTitleStr(NewLang.PARAMETER_TITLE.getValue());

        // The rows are stacked 3 px apart, starting 3 px below the title.
        int titleHeight = getTitleMain().toBottom(3);

        internalAddChild(_temperature = new ParameterItemDual(3, titleHeight, WIDTH - 2 * 3, 27, NewLang.PARAMETER_TEMP.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, _config.getColors()._cellColor_PAR, _config.getColors().APP_BORDER_DARK) {
            @Override
            protected boolean hasPermission() {
                return isOperational();
            }

            @Override
            protected void onValueChanged() {
                internalValueChanged();
            }
        });
        internalAddChild(_humidity = new ParameterItemSingle(_temperature.getLeft(), _temperature.toBottom(3), WIDTH - 2 * 3, 27, NewLang.PARAMETER_HUMIDITY.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, _config.getColors()._cellColor_IMPAR, _config.getColors().APP_BORDER_DARK) {
            @Override
            protected boolean hasPermission() {
                return isOperational();
            }

            @Override
            protected void inputChanged(String text_) {
                // Removes the percent sign, so "50 %" parses as 50. On failure the current value
                // is set again, which only reformats the field.
                String text = text_.replace("%", "").trim();
                try {
                    int umidade = Integer.parseInt(text.trim());
                    // ok
                    setValue(umidade);
                } catch (NumberFormatException ex) {
                    //user input error.
                    setValue(getValue());
                }
            }

            @Override
            protected String formatValue(Integer value_) {
                return value_ == null ? "? %" : (value_ + " %");
            }

            @Override
            protected void onValueChanged() {
                internalValueChanged();
            }
        });
        internalAddChild(_altitude = new ParameterItemSingle(_humidity.getLeft(), _humidity.toBottom(3), WIDTH - 2 * 3, 27, NewLang.PARAMETER_ALTITUDE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, _config.getColors()._cellColor_PAR, _config.getColors().APP_BORDER_DARK) {
            @Override
            protected boolean hasPermission() {
                return isOperational();
            }

            @Override
            protected void inputChanged(String text_) {
                // Lowercases the text and then removes every "m", so both "1000 m" and "1000 M"
                // parse as 1000.
                String text = text_.toLowerCase().replace("m", "").trim();
                try {
                    int altitude = Integer.parseInt(text.trim());
                    // ok
                    setValue(altitude);
                } catch (NumberFormatException ex) {
                    //user input error.
                    setValue(getValue());
                }
            }

            @Override
            protected String formatValue(Integer value_) {
                return value_ == null ? "? m" : (value_ + " m");
            }

            @Override
            protected void onValueChanged() {
                internalValueChanged();
            }
        });
        int btnSize = Images.DIALOG_BUTTONS.getWidth();//button OK a Cancel tem o mame tamanho.
        int space = 3 * (btnSize);//three buttons, spread over four equal margins
        // Example: if the button image is 80 wide, space = 240 and le = (300-240)/4 = 15.
        int le = (WIDTH - space) / 4;//left        
        internalAddChild(_yes = new TXRButton(le, _altitude.toBottom(20), btnSize, Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                // Values are committed only when the system is operational, but the dialog closes
                // either way.
                if (isOperational()) {
                    confirm();
                }
                close();
            }
        });
        internalAddChild(_cancel = new TXRButton(_yes.toRight(10), _yes.getTop(), btnSize, Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL, _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                close();
            }
        });
        // The reset button is created without an explicit size, with a label from NewLang.RESET.
        // It starts disabled and is enabled later through setResetEnabled.
        internalAddChild(_resetBtn = new TXRButton(_cancel.toRight(10), _cancel.getTop(), NewLang.RESET.getValue(), _config.getFonts().WHITE_PLAIN10_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            public boolean hasPermission() {
                return isOperational();
            }

            @Override
            protected void actionPerformed() {
                reset(TOperation.ResetType.ALL_1);

            }
        });

        // Committing the defaults during construction means the committed fields and the speed of
        // sound hold values before the dialog is first shown.
        reset(TOperation.ResetType.INIT_0);

        _resetBtn.setShift(-4);
        _resetBtn.setEnabled(false);
    }

    @Override
    protected void setMessage(String message_) {
    }

    @Override
    public void onShow() {
        // Each setValue can fire that row's onValueChanged, so the speed of sound is recalculated
        // from the restored values.
        _altitude.setValue(_altitudeValue);
        _temperature.setValue(_temperatureValue);
        _humidity.setValue(_umidityValue);
    }

    private void internalValueChanged() {
        Integer altitude = _altitude.getValue();
        Float temperature = _temperature.getTemperatureInCelsius();
        Integer humidity = _humidity.getValue();
        // The formula runs only when all three values are present and the altitude is at most 1500
        // m; exactly 1500 still uses it.
        if (altitude == null || temperature == null || humidity == null || altitude > 1500) {// missing values or above 1500 m: default speed of sound
            _soundVelocity = 343f;
        } else {
            // The pressure falls linearly with altitude, for example 1000 m gives 1013.25 - 112.77
            // = 900.48.
            double pressure = 1013.25 - 0.11277 * altitude;
            double coefD = 0.0001890835;
            double coefE = 0.0040067146;
            // pv rises with temperature. At 25 ºC the exponent is (0.0040067 -
            // 1/298.15)/0.00018908 ≈ 3.452, so pv ≈ 31.6.
            double exp = (coefE - 1.0 / (273.15 + temperature)) / coefD;
            double pv = Math.pow(Math.E, exp);
            // Scales pv by the humidity percentage and divides by pressure. At 50 %, pv ≈ 31.6 and
            // 900.48, this gives ≈ 0.0175, so molarMass ≈ 28.775 and rho ≈ 1.3986.
            double humidityFraction = 0.01 * humidity * pv / pressure;
            double molarMass = 28.96666 - 10.95 * humidityFraction;
            double rho = (7.0 + humidityFraction) / (5.0 + humidityFraction);
            // With the defaults of 25 ºC, 50 % and 1000 m, the product under the square root is
            // about 1.0961, so the speed is about 347.0 m/s before truncation.
            float velocidade_do_som = (float) (331.45 * java.lang.Math.sqrt((rho / 1.402) * (28.96666 / molarMass) * (1.0 + temperature / 273.15)));
            // truncate to two decimal places
            setSoundVelocity((int) (velocidade_do_som * 100) / 100f);
        }
    }

    protected abstract void onValueChanged();

    private void setSoundVelocity(float soundVelocity_) {
        _soundVelocity = soundVelocity_;
    }

    public float getSoundVelocity() {
        return _soundVelocity;
    }

    private void confirm() {
        _altitudeValue = _altitude.getValue();
        _temperatureValue = _temperature.getTemperatureInCelsius();
        _umidityValue = _humidity.getValue();
        onValueChanged();
    }
    /**
     * This one instance is reused: each getTJson call clears and refills it, so a reference from
     * an earlier call sees the newer contents.
     */
    TJson json = new TJson();

    public TJson getTJson() {
        json.clear();
        // setTJson applies the fields only when this protocol value is above zero.
        json.addByte("protocol", (byte) 1);
        json.addInt("altitude", _altitudeValue);
        json.addFloat("temperature", _temperatureValue);
        json.addInt("humidity", _umidityValue);
        return json;
    }

    public void setTJson(TJson json_) {
        // When protocol is not above zero the rows are left alone, but confirm still runs and
        // commits whatever the rows currently hold.
        int procotol = json_.getByte("protocol");
        if (procotol > 0) {
            _altitude.setValue(json_.getInt("altitude"));
            _temperature.setValue(json_.getFloat("temperature"));
            _humidity.setValue(json_.getInt("humidity"));
        }
        confirm();
    }

    public void setResetEnabled(boolean isResetEnabled_) {
        _resetBtn.setEnabled(isResetEnabled_);
    }

    public void reset(TOperation.ResetType resetType_) {
        // Any other reset type does nothing. internalValueChanged is called directly because, if
        // the rows already held these defaults, setValue fires no change and the speed of sound
        // would not be recalculated.
        if (resetType_ == TOperation.ResetType.ALL_1 || resetType_ == TOperation.ResetType.INIT_0) {
            _temperature.setValue(25f);
            _humidity.setValue(50);
            _altitude.setValue(1000);
            internalValueChanged();
            confirm();
        }
    }

    /**
     * Controls whether the rows and the reset button may be used, and whether OK commits the
     * values.
     */
    private boolean isOperational() {
        return ADSP
                .getInstance()
                .getLoggedPanel()
                .getWorkingPanel()
                .checkOperationalStateAndShowMessageIfError();
    }
}
