/*
 * A volume strip for one track: a text box, a slider, and mute, solo and polarity toggle buttons
 * around a numeric handler that holds the level in dB. The handler's onValueChanged refreshes the
 * box and the slider and then calls onChanged; typing, slider drags and the mouse wheel all change
 * the value only through the handler. Slider positions and dB convert through four segment
 * converters, and mute and solo live as flags in a TAVolumeState. Subclasses supply the text
 * color, the change and solo callbacks, locking and their description, while getTJson and setTJson
 * save and restore the strip.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.TRVolumeSlider;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.syscore.handlers.TConverter_PixelToValue;
import br.com.ixnemex.adsp.syscore.handlers.TNumericValueHandler;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TAVolumeOldSlide extends TXRArea {

    private final TXRInput _input;
    /**
     * Holds the mute and solo flags; when none of its listed flags is set, its text falls back to
     * the volume in tenths of a dB, such as "Volume3 -125".
     */
    private final TAVolumeState v3VolumeState = new TAVolumeState() {

        @Override
        protected String getVolume() {
            return "Volume3 " + TAVolumeOldSlide.this.getDB_Centesimal();
        }
    };

    @Override
    public abstract String toString();

    private final TNumericValueHandler _volumeHandler;

    public TAVolumeOldSlide(TWorkingPanel contentPanel_, int left_, int top_, int width_, int height_, int centesimalValue_) {
        super(left_, top_, width_, height_);

        _contentPanel = contentPanel_;
        _config = ADSPConfig.getInstance();
        // The initial value is in tenths of a dB, as in setDB_Centesimal: -125 gives -12.5.
        _volumeHandler = new TNumericValueHandler(-80D, 0D, 0.1D, 1, centesimalValue_ / 10D) {

            // Turns any positive number into its negative, so 6 becomes -6 while -6 and 0 stay as
            // they are.
            @Override
            protected double format(double value_) {
                return value_ > 0D ? -value_ : value_;
            }

            // Keeps the text box, its color and the slider in step with the handler's value, then
            // tells the subclass through onChanged.
            @Override
            public void onValueChanged() {
                double value = this.getValue();
                _input.setText("" + value);
                _input.setTextColor(getControlPanelTitleColor());
                _volumeSlider.setSliderValue(TAVolumeOldSlide.convertVolume_DBToSliderValue(getValue()), false);
                onChanged();
            }

            // Receives slider positions and stores them as dB through the segment conversion.
            @Override
            public void setValueConverting(int value_) {
                setValue(convertVolume_SliderValueToDB(value_));
            }
        };

        _input = new TXRInput(2, 2, 118, 22, "" + _volumeHandler.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.INPUT_SMALL) {

            // Hands the typed text to the handler, then writes back the handler's value, so the
            // box shows what was kept rather than what was typed.
            @Override
            protected void actionPerformed() {
                _volumeHandler.setValue(_input.getText());
                _input.setText("" + _volumeHandler.getValue());
            }

            @Override
            protected boolean validateOnFocusLost() {
                return true;
            }
        };
        _input.setBorderColor(_config.getColors().APP_BORDER_DARK);
        _input.setSelectAllOnClickCount(1);
        _input.setCursorOn(false);
        this.internalAddChild(_input);

        // The slider is centred horizontally below the text box and sized to the scale image.
        this.internalAddChild(_volumeSlider = new TRVolumeSlider(getWidth() / 2 - Images.VOL_SCALE.getWidth() / 2, _input.toBottom(2), Images.VOL_SCALE.getWidth(), Images.VOL_SCALE.getHeight(), Images.VOL_SLIDEUNUSED, Images.VOL_SLIDEUSED, 1, Images.VOL_BUTTON, 25, 13, 13, Images.VOL_SCALE) {

            @Override
            protected void doOnChanged_Wheel(boolean isDirectionUp_) {
                if (isDirectionUp_) {
                    _volumeHandler.increase();
                } else {
                    _volumeHandler.decrease();
                }
            }

            @Override
            protected void doOnChanged_Value(int sliderValue_) {
                _volumeHandler.setValueConverting(sliderValue_);
                TXLogFAKE.println("VolumeHandler changed to SliderValue" + sliderValue_ + ", DB CENTESIMAL IS: " + getDB_Centesimal());
            }
        });
        final int btnStepTop = 4;
        _muteBtn = new TXRButton(2, _volumeSlider.toBottom(btnStepTop), Images.MUTE, TXEButtonType.BOOLEAN) {
            @Override
            protected void actionPerformed() {
                TAVolumeOldSlide.this.internalSetMute(TAVolumeState.State.MUTE, isActive());
            }

            @Override
            protected void onMouseEvent(TXMouseEvent event_) {
                super.onMouseEvent(event_);
            }
        };
        _muteBtn.setWantFocus(false);
        this.internalAddChild(_muteBtn);

        _soloBtn = new TXRButton(_muteBtn.toRight(2), _muteBtn.getTop(), Images.SOLO, TXEButtonType.BOOLEAN) {
            @Override
            protected void actionPerformed() {
                TAVolumeOldSlide.this.internalSetSolo(TAVolumeState.State.SOLO, isActive());
                TAVolumeOldSlide.this.internalSetSolo(TAVolumeState.State.SOLO, isActive());
            }
        };
        _soloBtn.setWantFocus(false);
        this.internalAddChild(_soloBtn);

        _polarityBtn = new TXRButton(_soloBtn.toRight(2), _soloBtn.getTop(), Images.POLARITY, TXEButtonType.BOOLEAN) {
            @Override
            protected void actionPerformed() {
                // An active button means inverted polarity, 180; otherwise 0.
                v2SetPolarity(isActive() ? 180 : 0);
            }
        };
        _polarityBtn.setWantFocus(false);
        this.internalAddChild(_polarityBtn);

        // Runs only after _input and _volumeSlider exist, because onValueChanged writes to both;
        // it shows the starting value in the box and on the slider.
        _volumeHandler.onValueChanged();
        _volumeSlider.updateGUI(true);
    }

    public void onControlPanelColorChanged() {
        _input.setTextColor(getControlPanelTitleColor());
    }
    private final TRVolumeSlider _volumeSlider;

    protected abstract Color getControlPanelTitleColor();

    /**
     * Takes tenths of a dB, so -60 is passed on as -6.0.
     */
    public void setDB_Centesimal(int volumeValue_) {
        _volumeHandler.setValue((double) volumeValue_ / 10D);
    }

    /**
     * The cast truncates toward zero, so -12.5 returns -125 and any digits past the first decimal
     * are lost.
     */
    public int getDB_Centesimal() {
        return (int) (_volumeHandler.getValue() * 10D);
    }
    
    protected abstract void onChanged();

    protected abstract void lock(boolean locked_);

    /**
     * Returns the flag list's value as an int, which getTJson stores as volState.
     */
    public int getVolumeState() {
        return v3VolumeState.getValue();
    }

    void setVolumeState(int volumeState_) {
        v3VolumeState.setValue(volumeState_);
    }
    private final TXRButton _muteBtn;
    private final TXRButton _soloBtn;
    private final TXRButton _polarityBtn;

    public abstract boolean isInternal();

    private final ADSPConfig _config;
    private final TWorkingPanel _contentPanel;

    /**
     * When the working panel disables solo or mute, the matching button is switched off first and
     * then disabled, so a disabled button is never left active; enabling keeps the active state as
     * it was.
     */
    public final void checkEnable() {
        boolean soloEnabled = _contentPanel.isSoloEnabled();
        boolean muteEnabled = _contentPanel.isMuteEnabled();
        if (soloEnabled == false) {
            _soloBtn.setActive(false);
        }

        _soloBtn.setEnabled(soloEnabled);

        if (muteEnabled == false) {
            _muteBtn.setActive(false);
        }

        _muteBtn.setEnabled(muteEnabled);
    }

    @Override
    protected void paint(Graphics2D g2d_) {
    }

    public TXRButton getButtonMute() {
        return _muteBtn;
    }

    public TXRButton getButtonSolo() {
        return _soloBtn;
    }

    boolean isVolumeState(TAVolumeState.State state_) {
        return v3VolumeState.getState(state_);
    }

    /**
     * Four converters, each with its own range, split the slider so that its scale differs from
     * segment to segment; the two conversions below pick one by comparing against segment ends.
     */
    private static final TConverter_PixelToValue volFirst = new TConverter_PixelToValue(0, 26, -80, -60, 1);
    private static final TConverter_PixelToValue volSecond = new TConverter_PixelToValue(26, 39, -60, -48, 1);
    private static final TConverter_PixelToValue volThird = new TConverter_PixelToValue(39, 104, -48, -18, 1);
    private static final TConverter_PixelToValue volFourth = new TConverter_PixelToValue(104, 183, -18, 0, 1);

    /**
     * Picks the first segment whose dB end is at least the input, so a value equal to an end uses
     * the lower segment; anything past the third segment's end uses the fourth.
     */
    public static int convertVolume_DBToSliderValue(double dbValue_) {
        if (dbValue_ <= volFirst.getValueEnd()) {
            return volFirst.convertToPixel(dbValue_);
        } else if (dbValue_ <= volSecond.getValueEnd()) {
            return volSecond.convertToPixel(dbValue_);
        } else if (dbValue_ <= volThird.getValueEnd()) {
            return volThird.convertToPixel(dbValue_);
        } else {
            return volFourth.convertToPixel(dbValue_);
        }
    }

    /**
     * The same choice by pixel end; positions past the third segment's end go to the fourth.
     */
    public static double convertVolume_SliderValueToDB(int sliderValue_) {
        if (sliderValue_ <= volFirst.getPixelEnd()) {
            return volFirst.convertToValue(sliderValue_);
        } else if (sliderValue_ <= volSecond.getPixelEnd()) {
            return volSecond.convertToValue(sliderValue_);
        } else if (sliderValue_ <= volThird.getPixelEnd()) {
            return volThird.convertToValue(sliderValue_);
        } else {
            return volFourth.convertToValue(sliderValue_);
        }
    }

    int v2GetPolarity() {
        return _v2Polarity;
    }
    int _v2Polarity = 0;

    /**
     * Acts only on a change: it stores the angle, shows the button active for 180 and calls
     * onChanged, so passing the current value again does nothing.
     */
    public final void v2SetPolarity(int polarity_) {
        if (polarity_ != _v2Polarity) {
            _v2Polarity = polarity_;
            _polarityBtn.setActive(_v2Polarity == 180);
            onChanged();
        }
    }

    /**
     * Sets or clears the given flag, but the button shows only the MUTE flag, so a call with
     * MUTE_BY_PARENT leaves it unchanged; onChanged runs in every case.
     */
    public void internalSetMute(TAVolumeState.State state_, boolean isMute_) {
        v3VolumeState.setState(state_, isMute_);

        _muteBtn.setActive(this.isMuteItself(), false);

        onChanged();
    }

    public boolean isMuteItself() {
        return v3VolumeState.getState(TAVolumeState.State.MUTE);
    }

    /**
     * Same pattern for solo, except that it reports through onSoloChanged instead of onChanged.
     */
    protected void internalSetSolo(TAVolumeState.State state_, boolean isSolo_) {
        v3VolumeState.setState(state_, isSolo_);

        _soloBtn.setActive(isSoloItSelf(), false);

        onSoloChanged();
    }

    protected abstract void onSoloChanged();

    boolean isSoloItSelf() {
        return v3VolumeState.getState(TAVolumeState.State.SOLO);
    }

    boolean isSolo() {
        return false;
    }

    /**
     * Delegates to the state, where any solo flag outranks every mute flag.
     */
    boolean isMute() {
        return this.v3VolumeState.isMute();
    }

    /**
     * Writes protocol 1, the volume in tenths of a dB, the flag value and the active states of the
     * three buttons into the given object and returns it.
     */
    TJson getTJson(TJson _json) {
        _json.addInt("mod.protocol", 1);
        _json.addInt("dbCent", this.getDB_Centesimal());
        _json.addInt("volState", this.getVolumeState());
        _json.addBoolean("muteITS", this._muteBtn.isActive());
        _json.addBoolean("soloITS", this._soloBtn.isActive());
        _json.addBoolean("polarityITS", this._polarityBtn.isActive());
        return _json;
    }

    /**
     * Restores only when mod.protocol is above 0: the volume first, then the flag value, then the
     * three button states read from the JSON.
     */
    void setTJson(TJson json_) {
        int volProtocol = json_.getInt("mod.protocol");
        if (volProtocol > 0) {
            this.setDB_Centesimal(json_.getInt("dbCent"));
            int volumeState = json_.getInt("volState");
            this.setVolumeState(volumeState);

            TXLog.info(TXLogFactory.NEWLOG_TODO, "ToDo - Precisamos incluir os estados de mute e solo na stream");
            boolean muteItself = json_.getBoolean("muteITS");
            boolean soloItself = json_.getBoolean("soloITS");
            boolean isPolarity = json_.getBoolean("polarityITS");
            this._muteBtn.setActive(muteItself, true);
            this._soloBtn.setActive(soloItself, true);
            this._polarityBtn.setActive(isPolarity, true);
            
        }
    }
}
