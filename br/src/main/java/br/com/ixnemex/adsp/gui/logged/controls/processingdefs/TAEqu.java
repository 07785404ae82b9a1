/*
 * Builds one vertical equalizer band strip: a type selector, a gain text field and slider,
 * frequency and Q editors, an on/off bypass toggle and a reset button, stacked top to bottom in a
 * 30 by 300 area. Gain is held by one numeric handler that the text field, the slider and the
 * mouse wheel all write into, and its change callback pushes the value back to the field and the
 * slider. Every edit, from any control, ends in doOnEquChanged, which calls the subclass's
 * onChanged unless reset has switched notifications off. Subclasses also supply enterNextModule,
 * so tabbing out of the Q editor carries on into another strip.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.moduleedit.IFormatter;
import br.com.ixnemex.adsp.gui.components.moduleedit.ModuleEdit;
import br.com.ixnemex.adsp.gui.components.moduleedit.TAModuleEdit;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.handlers.TConverter_PixelToValue;
import br.com.ixnemex.adsp.syscore.handlers.TNumericValueHandler;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.TXRDisablerPanel;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.SelectBox_OldGUI;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.slide.TRButtonSlider;

public abstract class TAEqu extends TXRArea {

	/**
	 * One converter is shared by both static helpers, so gain-to-slider and slider-to-gain
	 * conversions go through the same mapping and stay consistent with each other.
	 */
	private static final TConverter_PixelToValue conversor = new TConverter_PixelToValue(0, 150, -15, 15, 1);
	public static final int W30 = 30;
	public static final int H = 300;

	private final TXRDisablerPanel _pDisabler;
	private final SelectBox_OldGUI<EEquFactory> _eEquCombo_Type;
	private final TXRInput _gainEdit;
	private final TRButtonSlider _gainSlider;

	public static int convertGain_GainToSliderValue(double dbValue_) {
		return conversor.convertToPixel(dbValue_);
	}

	public static double convertGain_SliderValueToGain(int sliderValue_) {
		return conversor.convertToValue(sliderValue_);
	}

	/**
	 * This instance initializer runs before the constructor body, so the callback can only use
	 * _gainEdit and _gainSlider when it fires. It must not fire until the constructor has assigned
	 * them, which is why the constructor triggers it only as its last step.
	 */
	private final TNumericValueHandler _gainHandler = new TNumericValueHandler(-15d, 15d, 0.1d, 1, 0d) {
		@Override
		public void onValueChanged() {
			// Mirrors the handler's value into the text field (2.5 becomes "2.5") and into the
			// slider, then reports the change; every gain source ends up here.
			double value = getValue();
			_gainEdit.setText("" + value);
			_gainEdit.setCursorOn(false);
			_gainSlider.setSliderValue(convertGain_GainToSliderValue(getValue()), false);
			doOnEquChanged();
		}

		@Override
		public void setValueConverting(int valueToConvert_) {
			setValue(convertGain_SliderValueToGain(valueToConvert_));
		}
	};
	private final TXRButton _eByPass;
	private final TXRButton _reset;
	private boolean _changing;
	private final TAModuleEdit _eFreq;
	private final TAModuleEdit _eQ;
	private final TJson _json = new TJson();
	private boolean _changeEnabled = true;
	private final ADSPConfig _config;
	private TOperationOut_BiquadFilters.EBiquadFilterType _filterType = TOperationOut_BiquadFilters.EBiquadFilterType.NONE;

	@Override
	public String toString() {
		return "TAEqu";
	}

	public TAEqu(int left_, int top_) {
		super(left_, top_, W30, H);
        _config = ADSPConfig.getInstance();
        
        _pDisabler = new TXRDisablerPanel(0, 0, 0, 0, 150);

        internalAddChild(_eEquCombo_Type = new SelectBox_OldGUI<EEquFactory>(0, 0, 30, 18,
        		_config.getFonts().WHITE_PLAIN9_CENTERED, Color.blue, Color.blue) {
        	{
	        	addItem(EEquFactory.PEQ, "Peq");
	        	addItem(EEquFactory.SHELV_LOW, "ShL");
	        	addItem(EEquFactory.SHELV_HIGH, "ShH");
        	}

        	protected TXRArea getParentBase() {
        		return TAEqu.this.getParent();
        	}

        	// Changing the filter type replaces Q with that type's default instead of keeping the
        	// old Q, because the Q editor's bounds depend on the selected type.
        	@Override
        	protected void onValueChanged(EEquFactory selectedItem_) {
        		setQCent(selectedItem_.getQcentDef());
                doOnEquChanged();
        	}
        });

        internalAddChild(_gainEdit = new TXRInput(0, _eEquCombo_Type.toBottom(1)
        		, 30, 20, "0.0", _config.getFonts().WHITE_PLAIN9_CENTERED, null) {
        	{
	            setTextColor(Color.blue);
	            setCursorColor(Color.cyan);
	            setSelectAllOnClickCount(1);
        	}

			// Enter commits the typed text to the handler, whose change callback then rewrites the
			// field with the stored value.
			protected void actionPerformed() {
				_gainHandler.setValue(getText());
			}

			// Escape re-runs the handler's callback, which replaces whatever was typed with the
			// current gain and reports a change.
			protected void doOnEscape() {
				_gainHandler.onValueChanged();
			}

			protected boolean validateOnFocusLost() {
				return false;
			}
        });

        internalAddChild(_gainSlider = new TRButtonSlider(8, _gainEdit.toBottom(0)
        		, Images.PDEFS_EQUBTN, 150, Color.black) {
            // Dragging converts the slider position to dB; the handler's callback then sets the
            // slider to the converted value.
            protected void onChanged_Value(int sliderValue_) {
                _gainHandler.setValue(convertGain_SliderValueToGain(sliderValue_));
            }

            // The wheel steps the gain through the handler's own increase and decrease rather than
            // through the slider position.
            protected void onChanged_Wheel(boolean directionUpForward_) {
                if (directionUpForward_){
                	_gainHandler.increase();
                }
                else{
                	_gainHandler.decrease();
                }
            }
        });

        internalAddChild(_eFreq = new TAModuleEdit(0, _gainSlider.toBottom(1), 30, 17, "", 0
        		, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                return "" + String.valueOf(me_.getValueDec());
            }
            @Override
            public String edit(ModuleEdit<Integer> me_) {
                return "" + String.valueOf(me_.getValueDec());
            }
            @Override
            public int parseValue(ModuleEdit<Integer> me_, String strValue_) {
                // Trims the text and parses it as an integer, then lets the configuration validate
                // the frequency; non-numeric text makes Integer.valueOf throw
                // NumberFormatException.
                return _config.validateFrequency(Integer.valueOf(strValue_.trim()));
            }
        }
        , "") {
            @Override
            protected void onChanged() {
                doOnEquChanged();
            }

			// Tab from the frequency editor moves into the Q editor of the same strip.
			@Override
			protected void doOnTab() {
				_eQ.enter();
			}
        });

        internalAddChild(_eQ = new TAModuleEdit(0, _eFreq.toBottom(2), 30, 17, "", 0
        		, new IFormatter() {
            @Override
            public String format(ModuleEdit<Integer> me_) {
                // Q is stored as an integer in hundredths, so a stored 141 is shown as 1.41.
                String t = ""+(float)me_.getValueDec()/100f;
                return t;
            }
            @Override
            public String edit(ModuleEdit<Integer> me_) {
                String t = ""+(float)me_.getValueDec()/100f;
                return t;
            }
            @Override
            public int parseValue(ModuleEdit<Integer> me_, String strValue_) {
            	// The parsed value goes to ensureInt together with the currently selected type's
            	// QcentMin and QcentMax, so the accepted range follows the type.
            	int ret = _config.ensureInt(getEqu().getQcentMin(), me_.parseValue(strValue_, 2), getEqu().getQcentMax());
                return ret;
            }
        }, "") {
            @Override
            protected void onChanged() {
                doOnEquChanged();
            }

			// Tab out of Q leaves this strip, and the subclass decides which module is entered
			// next.
			@Override
			protected void doOnTab() {
				TAEqu.this.enterNextModule();
			}
		});

        internalAddChild(_eByPass = new TXRButton(0, _eQ.toBottom(2), 30, 24, "On"
        		, _config.getFonts().BLACK_PLAIN9_CENTERED, TXButtonPack.NULL, TXEButtonType.BOOLEAN) {
            {
            	// Starts active, which this strip treats as the band being on, not bypassed.
            	setActive(true, true);
            }
			protected void actionPerformed() {
                // Active shows On and removes the overlay; inactive shows Off and covers the whole
                // 30 by 300 strip with the disabler panel. In both cases the change is reported.
                if (isActive()) {
                    setText("On");
                    TAEqu.this.enableArea();
                }
                else {
                    setText("Off");
                    TAEqu.this.disableArea(0, 0, 30, H);
                    moveToTop(false);
                }
                doOnEquChanged();
			}
        });

        internalAddChild(_reset = new TXRButton(0, _eByPass.toBottom(2), 30, 24, "Reset"
        		, _config.getFonts().WHITE_PLAIN9_CENTERED, TXButtonPack.NULL, TXEButtonType.ACTION) {
            {
            	// The starting enabled state comes from the logged panel; setResetEnabled changes
            	// it later.
            	setEnabled(ADSP.getInstance().getLoggedPanel().isResetEnabled());
            }
			protected void actionPerformed() {
				TAEqu.this.reset();
			}
        });

        // Runs the gain callback once so the field and the slider show the handler's initial
        // value. This also reaches doOnEquChanged, and so the subclass's onChanged, while the
        // constructor is still running.
        _gainHandler.onValueChanged();
	}

	/**
	 * Entry point for tab navigation into this strip, starting at the frequency editor.
	 */
	public void enterModule(){
		_eFreq.enter();
	}

	protected abstract void enterNextModule();

	public EEquFactory getEqu() {
        return _eEquCombo_Type.getValue();
    }

	public void setEqu(EEquFactory value_) {
        _eEquCombo_Type.setValue(value_);
    }

	/**
	 * Notifications are off while type, gain, frequency and Q are set to the peaking-filter
	 * defaults, so onChanged is not called once per field. Bypass is cleared only after
	 * notifications are back on.
	 */
	public void reset() {
		_changeEnabled = false;
		{
			setEqu(EEquFactory.PEQ);
			setGain2(EEquFactory.PEQ.getGainDef());
			setFreq(EEquFactory.PEQ.getFreqDef());
			setQCent(EEquFactory.PEQ.getQcentDef());
		}
		_changeEnabled = true;
		setByPass(false);
	}

	public double getGain2(){
		return _gainHandler.getValue();
	}

	public void setGain2(double value_){
		_gainHandler.setValue(value_);
	}

	public int getFreq(){
		return _eFreq.getValueDec();
	}

	public void setFreq(int value_) {
		_eFreq.setValueDec(value_);
	}

	/**
	 * Converts the stored hundredths to the real Q; for example, 70 gives 0.7.
	 */
	public float getQ(){
		return (float)_eQ.getValueDec()/100f;
	}

	public int getQCent(){
		return _eQ.getValueDec();
	}

	public void setQCent(int qcent) {
		_eQ.setValueDec(qcent);
	}

    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_, Color.lightGray);
    }

	/**
	 * Sets _changing around the subclass callback so that code reached from onChanged can ask
	 * isChanging whether a change is being passed on. When _changeEnabled is false, the event is
	 * dropped.
	 */
	private void doOnEquChanged() {
		if (_changeEnabled){
            _changing = true;
            {
                onChanged(); // Descendentes
            }
            _changing = false;
		}
	}

    public boolean isChanging() {
        return _changing;
    }

    @SuppressWarnings("unused")
	protected abstract void onChanged();

    /**
     * Bypass is the inverse of the toggle's active state, so setByPass(true) makes the button
     * inactive.
     */
    public void setByPass(boolean isByPass_) {
        _eByPass.setActiveForced(!isByPass_, true);
    }

    public void enableArea() {
        internalRemoveChild(_pDisabler);
    }

    /**
     * Resizes the single disabler panel and adds it as a child over the given region; enableArea
     * removes that same instance.
     */
    public void disableArea(int left_, int top_, int width_, int height_) {
        _pDisabler.setBounds(left_, top_, width_, height_);
        internalAddChild(_pDisabler);
    }

    public boolean isByPass() {
        return !_eByPass.isActive();
    }

    public TJson getTJson() {
        return _json;
    }

	public final void setResetEnabled(boolean resetEnabled_) {
		_reset.setEnabled(resetEnabled_);
	}

    public TOperationOut_BiquadFilters.EBiquadFilterType getBiquadFilterType(){
    	return _filterType;
    }
}
