/*
 * Base class for one equalizer or crossover filter drawn on a frequency-response graph. It holds
 * frequency and gain in pixel-to-value converters, Q in hundredths, and the kind, slope, pass and
 * biquad type settings. Converter value changes, the Q, kind, slope, pass and type setters, and
 * enable changes all lead to valueChanged: it moves the cursor, lets the subclass recompute
 * coefficients in onChanged while the changing flag is set, then refreshes the button label and
 * the input panel. The coefficient methods evaluate the biquad response at each pixel column,
 * store gain and phase in thousandths, and rebuild the filled polygon used for painting and click
 * hit tests.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.buttons.TRControlPanelCursor;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_Kind;
import br.com.ixnemex.adsp.gui.components.moduleedit.ECrossover_SlopeValues;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquInput;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.handlers.TPixelToValueConverterHandler;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters.EBiquadFilterType;
import br.com.ixnemex.adsp.syscore.operations.biquadFilters.TFilter.EPass;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.function.Supplier;

import org.apache.commons.math3.complex.Complex;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.TXAreaDragControlListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TREqu extends TXRArea {
	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	/** Selection status. */
	public static final int SELECTION_NONE = 0;

	/** Selection status. */
	public static final int SELECTION_POLIGON = 1;

	/** Selection status. */
	public static final int SELECTION_CURSOR = 2;

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	/** Frequency */
	protected final TPixelToValueConverterHandler<Integer> _frequencyConverter = new TPixelToValueConverterHandler<Integer>() {
		// Formats the frequency with at most two decimals and no trailing zeros, so 1000 shows as
		// "1000".
		final DecimalFormat d = new DecimalFormat("#.##");

		@Override
		protected Integer toValue(int pixel_) {
			// Pixel-to-frequency mapping comes from the graph's logarithmic axis; the result is
			// truncated to a whole hertz.
			return (int) LogArea.getFrequencyOfPixel(pixel_);
		}

		@Override
		protected int toPixel(Integer frequency_) {
			return LogArea.getPixelOfFrequency(frequency_);
		}

		@Override
		public String getValueStr() {
			return d.format(_value);
		}

		@Override
		protected void onValueChanged() {
			// Each converter change routes into valueChanged, which does nothing while
			// _updateEnabled is false. During the constructor that flag is still false, so the
			// initial setValue calls cause no redraw.
			TREqu.this.valueChanged();
		}
	};

	/** Gain in db. */
	protected final TPixelToValueConverterHandler<Double> _gainConverter = new TPixelToValueConverterHandler<Double>() {
		@Override
		protected Double toValue(int pixel_) {
			// Vertical pixels map to decibels on the same graph scale that paints the curve, so
			// the cursor and the polygon line up.
			return LogArea.getDBOfPixel(pixel_);
		}

		@Override
		protected int toPixel(Double db_) {
			return LogArea.getPixelOfDB(db_);
		}

		@Override
		protected void onValueChanged() {
			TREqu.this.valueChanged();
		}

		@Override
		public String getValueStr() {
			return _value.toString();
		}
	};

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	// Suppliers.
	// Bandwidth (M) derived from the centre frequency and the quality factor (Q),
	// and the lower (F1) and upper (F2) cutoff frequencies derived from it.
	final Supplier<Double> M = new Supplier<Double>() {
		@Override
		public Double get() {
			// Bandwidth is frequency divided by Q, and Q is _qCent / 100. For example, 1000 Hz
			// with _qCent 200 gives Q 2 and M = 500 Hz.
			final double freq = getFreq();
			final double b_ = freq / (getQCent() / 100d);
			return b_;
		}
	};

	// formula for lower cutoff frequency is: sqrt( (B²/4) + f² ) - B/2
	final Supplier<Double> F1 = new Supplier<Double>() {

		@Override
		public Double get() {
			final double b = M.get();
			// This is the positive root of F1² + B·F1 − f² = 0, so F1·F2 = f² and F2 − F1 = B.
			// With B = 500 and f = 1000 it gives (−500 + 2061.55) / 2 ≈ 780.78 Hz.
			final double cutoff = (-b + Math.sqrt(Math.pow(b, 2) + 4 * Math.pow(getFreq(), 2))) / 2d;
			return cutoff;
		}
	};

	// formula for higher cutoff frequency is f² / FL
	final Supplier<Double> F2 = new Supplier<Double>() {
		@Override
		public Double get() {
			// Geometric mirror of F1 around the centre: 1000² / 780.78 ≈ 1280.78 Hz, which is
			// exactly 500 Hz above F1.
			return Math.pow(getFreq(), 2) / F1.get();
		}
	};

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	private int _qCent;
	/**
	 * Rebuilt point by point by the coefficient methods. It is both painted and used by
	 * onMouseEvent and containsOnScreen to decide whether a click hits this filter.
	 */
	protected final Polygon _paintingFilterPoligon;
	private final EEquFactory _equFactory;
	protected final TRControlPanelCursor _cursor;
	protected TXRButton _cursorLeft;
	protected TXRButton _cursorRight;
	private boolean _updateEnabled;
	private boolean _isActive;

	protected Color poliColor;
	/**
	 * Screen x of the last slope-cursor drag; it stays −1 until updateInclination first runs.
	 */
	protected int lastCursorPosition = -1;
	
	/**
	 * One entry per pixel column of the view. _filter holds gain in thousandths of a dB and _phase
	 * holds phase in thousandths of a degree, kept so later passes can report old against new
	 * values to updateResult.
	 */
	protected final int[] _filter;
	protected final int[] _phase;
	private BufferedImage _filterPoligonBuffer;
	private final TXRButton _openButton;
	/**
	 * True only inside valueChanged while updateCursor and onChanged run. The coefficient methods
	 * recompute only while it is set, unless a resync is requested.
	 */
	private boolean _changing;
	private TREquInput _input;
	/**
	 * Re-entry guard for setSelected: calls made while selecting, such as the list and module
	 * selection, cannot start a nested selection pass.
	 */
	private boolean _selecting;
	private final TRModule_EquGraph2 _module;
	private final TJson _json = new TJson();
	private final int _index;
	private boolean _valid;
	protected final ADSPConfig _config;
	private ECrossover_SlopeValues _slope;
	private ECrossover_Kind _kind;
	private EPass _pass;
	private EBiquadFilterType _filterType=EBiquadFilterType.NONE;
	private EBlockType _blockType;
	private boolean _needUpdateScreen;
	/**
	 * Captured once from the application singleton at construction and then used for the
	 * permission checks on cursor drags.
	 */
	private final TLoggedPanel _loggedPanel = ADSP.getInstance().getLoggedPanel();

	@Override
	public String toString() {
		return "EQU " + _equFactory;
	}
	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	/**
	 * Constructor.
	 * 
	 * @param module_
	 * @param equFactory_
	 * @param frequency_
	 * @param gain_
	 * @param qCent_
	 * @param useCursor_
	 * @param viewWidth_
	 * @param nextIndex_
	 * @param blockType_
	 */
	public TREqu(TRModule_EquGraph2 module_, EEquFactory equFactory_, int frequency_, double gain_, int qCent_,
			boolean useCursor_, int viewWidth_, int nextIndex_, EBlockType blockType_) {
		// Position and size are placeholders here; the real layout is applied by the parent area.
		super(0, 0, -1, -1);

		_config = ADSPConfig.getInstance();
		_index = nextIndex_;
		_module = module_;

		_qCent = qCent_;
		_blockType = blockType_;

		// The view width fixes the number of frequency points computed and stored for the lifetime
		// of this filter.
		_filter = new int[viewWidth_];
		_phase = new int[viewWidth_];

		_paintingFilterPoligon = new Polygon();

		_equFactory = equFactory_;
		_frequencyConverter.setValue(frequency_);
		_gainConverter.setValue(gain_);

		_openButton = new TXRButton(-1, -1, "Open\nteste", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.EQU_OPENENABLED, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed() {
				// Pressing the open button selects this filter. The button's active state is the
				// selection state that isSelected reports.
				TREqu.this.setSelected(true);
			}
		};
		poliColor = Color.red;

		if (useCursor_) {
			internalAddChild(_cursor = new TRControlPanelCursor(_frequencyConverter.getPixel(), _gainConverter.getPixel()) {
				@Override
				protected void move(int dx_, int dy_) {
					// Moves are ignored unless the working panel reports an operational state;
					// otherwise that check shows its own error message.
					if (isOperationalx()) {

						if (dx_ != 0) {
							// The drag delta is added in pixel space and then converted, so equal
							// mouse steps give equal steps on the logarithmic frequency axis.
							int nextPosition = _frequencyConverter.getPixel() + dx_;
							final int nextFrequency = (int) LogArea.getFrequencyOfPixel(nextPosition);
							TREqu.this.setFrequency(nextFrequency);
						}
						if (dy_ != 0) {
							int nextPosition = _gainConverter.getPixel() + dy_;
							final double nextGain = LogArea.getDBOfPixel(nextPosition);
							// setGain rounds the value to two decimals and validates it, or forces
							// 0 dB when showGain returns false.
							TREqu.this.setGain(nextGain);
						}
					}
				}

				@Override
				protected boolean draggEnabled() {
					return _loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT);
				}
			});
			internalAddChild(_cursorLeft = new TXRButton(0, 0, Images.EQUCURSOR_CENTER, TXEButtonType.ACTION) {
				protected void actionPerformed() {
				}
			});
			// The side cursors only receive drag handlers; their button actions do nothing, and
			// dragging them changes Q through updateInclination.
			createDragForCursor(_cursorLeft);
			internalAddChild(_cursorRight = new TXRButton(0, 0, Images.EQUCURSOR_CENTER, TXEButtonType.ACTION) {
				@Override
				protected void actionPerformed() {
				}
			});
			createDragForCursor(_cursorRight);
		} else {
			_cursor = null;
			_cursorLeft = null;
			_cursorRight = null;
		}

		// Enables updates only after all fields exist, since valueChanged calls made earlier would
		// reach cursor and subclass code too soon.
		_updateEnabled = true;
	}

	private boolean isOperationalx() {
		// Looks up the logged panel again on every call instead of using _loggedPanel.
		return ADSP.getInstance().getLoggedPanel().getWorkingPanel().checkOperationalStateAndShowMessageIfError();
	}

	/**
	 * Intended to run once the subclass has finished building and has set its input. It marks the
	 * filter valid and performs the first full update, which the constructor suppressed.
	 */
	protected void afterCreate() {
		if (_input != null) {
			_input.afterCreate();
		}
		_valid = true;
		valueChanged();
	}

	public void delete() {
		// Order matters here. The filter is disabled through the input and marked invalid before
		// reset, then removed from the graph area and the list. The module's input panel is
		// cleared only if this filter was the selected one.
		setFilterEnabled(false);
		_valid = false;
		reset();
		_module.getGraphicArea().removeFilter(this);
		_module.getEquList().removeFilter(this);
		if (isSelected()) {
			_module.setEquInput(null);
		}
		requestUpdateGUI();
	}

	public final boolean isValid() {
		return _valid;
	}

	public void reset() {
		// Turns updates off so that setQCent and setGain do not each trigger a redraw, then
		// performs one valueChanged. Frequency keeps its current value.
		_updateEnabled = false;
		setQCent(_equFactory.getQcentDef());
		setGain(_equFactory.getGainDef());
		_updateEnabled = true;
		valueChanged();
	}

	public final void setSelected(boolean isSelected_) {
		// A call made during another selection pass, or while updates are off, is dropped. Nothing
		// happens when the requested state already matches the button.
		if (!_selecting && _updateEnabled) {
			_selecting = true;
			if (isSelected_ != _openButton.isActive()) {
				_openButton.setActive(isSelected_);
				showCursor(isSelected_);
				if (isSelected_) {
					poliColor = _config.getColors().EQU_FILTERCOLOR_SELECTED;
					// A newly selected filter is raised above the others and becomes the list
					// selection and the module's active input panel. Deselecting only changes the
					// colour.
					moveToTop(true);
					_module.getEquList().setSelected(this);
					_module.setEquInput(_input);
				}else {
					poliColor = _config.getColors().EQU_FILTERCOLOR_UNSELECTED;
				}
			}
			_selecting = false;
		}
	}

	protected void showCursor(boolean showCursor_) {
			_cursor.setVisible(showCursor_);
			_cursorLeft.setVisible(showCursor_);
			_cursorRight.setVisible(showCursor_);
	}

	public boolean isSelected() {
		return _openButton.isActive();
	}

	@Override
	protected void onMouseEvent(TXMouseEvent event_) {
		super.onMouseEvent(event_);

		switch (event_.getType()) {

		case MOUSE_CLICK:

			// ---------------------------------------------------------------------------------------------------------
			// Seleçaõ da equalizaçApam atraves do click no poligono.
			if (_paintingFilterPoligon.contains(event_.getLeft(), event_.getTop())) {
				setSelected(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean containsOnScreen(int left_, int top_) {
		// Hits on the polygon and on each of the three cursors count as hits on this area.
		return _paintingFilterPoligon.contains(left_, top_) ||
				_cursor.containsOnScreen(left_, top_) ||
				_cursorLeft.containsOnScreen(left_, top_) ||
				_cursorRight.containsOnScreen(left_, top_);
	}
	
	@Override
	protected final void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);

		switch (event_.getType()) {
		case GUI_ENABLED_CHANGED:
			// The used flag makes sure that each enable change is handled only once, even if the
			// event reaches this filter more than once.
			if (!event_.isUsed()) {
				event_.setUsed(true);
				
				_openButton.setImagePack(isEnabled() ? Images.EQU_OPENENABLED : Images.EQU_OPENDISABLED);
				if (_input != null) {
					_input.setFilterEnabled(isEnabled());
				}
				// The filter is hidden whenever it is disabled, and the open button switches to
				// the disabled image set.
				setVisible(isEnabled());
				
				valueChanged();
				requestUpdateGUI();
			}
			break;

		default:
			break;
		}
	}

	protected void paint(Graphics2D g2d_) {
		g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d_.setColor(poliColor);
		g2d_.fillPolygon(_paintingFilterPoligon);
	}

	public final void valueChanged() {
		if (_updateEnabled) {
			_changing = true;
			// Marks the screen as needing a repaint. Only setNeedUpdateScreen clears this flag.
			_needUpdateScreen = true;
			// The cursor is positioned before onChanged so it reflects the new values. _changing
			// lets updateCoefs2 or updateCoefsMultiple, when called from onChanged, rebuild the
			// curve.
			updateCursor();
			onChanged();
			_changing = false;
			updateInput();
		}
	}

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	protected abstract void updateCursor();

	protected abstract void onChanged();

	public TXRButton getOpenButton() {
		return _openButton;
	}

	private void updateInput() {
		if (_updateEnabled) {
			// Refreshes the label and input values only when updates are enabled, but always calls
			// update.
			updateButtonName(_openButton);
			if (_input != null)
				_input.updateValues();
		}

		update();
	}

	public boolean isChanging() {
		return _changing;
	}

	public void setChanging(boolean changing_) {
		_changing = changing_;
	}

	public EEquFactory getEquFactory() {
		return _equFactory;
	}

	public double getGain() {
		return _gainConverter.getValue();
	}

	public final void setGain(double gain) {
		if (showGain()) {
			// Rounds to two decimals before validation, so 3.14159 dB becomes 3.14.
			_gainConverter.setValue(_config.validateGain(Math.round(gain * 100.0) / 100.0));
		} else {
			// With gain hidden, the stored gain is always the validated value of 0 dB.
			_gainConverter.setValue(_config.validateGain(Math.round(0f) / 100.0));
		}
	}

	public int getFreq() {
		return _frequencyConverter.getValue();
	}

	public void setFrequency(int freq) {
		// The frequency is validated by the config before it is stored, then the label and input
		// are refreshed directly.
		_frequencyConverter.setValue(_config.validateFrequency(freq));
		updateInput();
	}

	public float getQ() {
		// Q is stored as an integer in hundredths, so _qCent 150 gives Q 1.5.
		return (float) _qCent / 100f;
	}

	public int getQCent() {
		return _qCent;
	}

	public void setQCent(int newQ_) {
		// Only a request that differs from the stored value is applied. It is then bounded by the
		// factory's Q limits and a full update follows.
		if (newQ_ != _qCent) {
			_qCent = _config.ensureInt(_equFactory.getQcentMin(), newQ_, _equFactory.getQcentMax());
			valueChanged();
		}
	}

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	/**
	 * This method uses complex numbers to calculate the filter paint and is the appropriate for BiquadFilters.
	 * 
	 * @param coefs_
	 * @param isResync_
	 */
	public void updateCoefs2(double[] coefs_, boolean isResync_) {

		if (_changing || isResync_) {
			// Expected coefficient layout: [0], [1] and [3] are the numerator terms for z², z and
			// the constant, and [2] and [4] are the denominator's z and constant terms stored with
			// opposite sign, hence the negation.
			double c0 = -coefs_[2]; // Note the negative sign
			double c1 = -coefs_[4]; // Note the negative sign

			double c2 = coefs_[0]; // Coefficient for z^2
			double c3 = coefs_[1]; // Coefficient for z
			double c4 = coefs_[3]; // Constant term

			// The response is evaluated at a fixed 96 kHz rate: 1000 Hz gives ω = 2π·1000/96000 ≈
			// 0.0654 rad.
			final double sampleRate_ = 96000.0;
			double freq;
			double max = 0d;
			_paintingFilterPoligon.reset();
			// Pixel row of 0 dB, used as the baseline that closes the polygon.
			int middle = LogArea.getPixelOfDB(0);
			int len = _filter.length;
			for (int point = 0; point < len; point++) {
				freq = LogArea.getFrequencyOfPixel(point);

				// ---------------------------------------------------------------------------
				// .: STEP1 - Compute the frequency response for the given frequency.
				// H(z) = (C2·z² + C3·z + C4) / (z² + C0·z + C1), evaluated at z = e^(jω).

				double omega = 2.0 * Math.PI * freq / sampleRate_;
				Complex ejw = new Complex(Math.cos(omega), Math.sin(omega));

				Complex h_jw = ejw.pow(2).multiply(c2).add(ejw.multiply(c3).add(c4)).divide(ejw.pow(2).add(ejw.multiply(c0).add(c1)));

				double y = h_jw.abs();

				// ---------------------------------------------------------------------------
				// .: STEP2 - Convert to decibels.
				int newGain = (int) (20d * Math.log10(y) * 1000);
				// Argument in radians converted to degrees, in the range −180 to 180.
				double fase = 180d * (h_jw.getArgument() / Math.PI);
				if (fase > max) {
					max = fase;
				}
				int newPhase = (int) (fase * 1000);
				// ---------------------------------------------------------------------------
				// .: STEP3 - Check need changing.
				final int oldGain = _filter[point];
				final int oldPhase = _phase[point];
				// A resync always reports every point, even unchanged ones. updateResult runs
				// before the arrays are overwritten, so subclasses still see the old values.
				if ((oldGain != newGain) || (oldPhase != newPhase) || isResync_) {
					// ---------------------------------------------------------------------------
					// .: STEP4 - Update result
					updateResult(point, oldGain, newGain, oldPhase, newPhase);
				}

				// ---------------------------------------------------------------------------
				// .: STEP5 - Update value
				_filter[point] = newGain;
				_phase[point] = newPhase;

				// ---------------------------------------------------------------------------
				// .: STEP6 - Paint point
				_paintingFilterPoligon.addPoint(point, LogArea.getPixelOfDB((float) newGain / 1000f));
				// ---------------------------------------------------------------------------
			}// Forloop canvas curve drawing.

			// Close the shape back to the zero line.
			_paintingFilterPoligon.addPoint(len, middle);
			// The last two points drop to the 0 dB row at the right and left edges, so the fill
			// covers the area between the curve and the zero line.
			_paintingFilterPoligon.addPoint(0, middle);
		}
	}// End updateCoefs.

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	public void updateCoefsMultiple(double[][] coefsArray_, boolean isResync_) {
		// Does nothing unless inside valueChanged or resyncing, and also does nothing for a null
		// or empty stage list, so the previous polygon and stored values remain.
		if (!(_changing || isResync_) || coefsArray_ == null || coefsArray_.length == 0) {
			return;
		}
	
		final double sampleRate_ = 96000.0;
		
		_paintingFilterPoligon.reset();
		int middle = LogArea.getPixelOfDB(0);
		int len = _filter.length;
		
		for (int point = 0; point < len; point++) {
			double freq = LogArea.getFrequencyOfPixel(point);
			double omega = 2.0 * Math.PI * freq / sampleRate_;
			// ω depends only on the column, so the unit-circle point is computed once and shared
			// by all stages.
			Complex ejw = new Complex(Math.cos(omega), Math.sin(omega));
		
			// Initialize total response to 1 (identity for multiplication)
			Complex totalResponse = new Complex(1.0, 0.0);
		
			// Process each biquad stage
			for (double[] coefs : coefsArray_) {
				double c0 = -coefs[2];
				double c1 = -coefs[4];
				double c2 = coefs[0];
				double c3 = coefs[1];
				double c4 = coefs[3];
		
				// Calculate response for this biquad stage
				Complex numerator = ejw.pow(2).multiply(c2).add(ejw.multiply(c3)).add(c4);
				Complex denominator = ejw.pow(2).add(ejw.multiply(c0)).add(c1);
				
				Complex biquadResponse = numerator.divide(denominator);
				totalResponse = totalResponse.multiply(biquadResponse);
			}
		
			// Calculate magnitude and add small epsilon to avoid log(0)
			double magnitude = totalResponse.abs();
			// The magnitude is floored at 1e−10, so a zero response plots at −200 dB (stored as
			// −200000) rather than negative infinity.
			double magnitudeDB = 20.0 * Math.log10(Math.max(magnitude, 1e-10));
		
			// Calculate phase in degrees
			double phaseDegrees = Math.toDegrees(totalResponse.getArgument());
		
			// Convert to fixed point for storage
			int newGain = (int) (magnitudeDB * 1000);
			int newPhase = (int) (phaseDegrees * 1000);
		
			// Check if values have changed
			int oldGain = _filter[point];
			int oldPhase = _phase[point];
		
			if ((oldGain != newGain) || (oldPhase != newPhase) || isResync_) {
				updateResult(point, oldGain, newGain, oldPhase, newPhase);
			}
		
			// Update stored values
			_filter[point] = newGain;
			_phase[point] = newPhase;
		
			// Plot point on graph
			_paintingFilterPoligon.addPoint(point, LogArea.getPixelOfDB((float) newGain / 1000f));
		}
		
		// Close polygon
		_paintingFilterPoligon.addPoint(len, middle);
		_paintingFilterPoligon.addPoint(0, middle);
	}

	private void createDragForCursor(TXRButton cursor_) {
		// The drag listener is registered with this filter's index.
		cursor_.addEventListener(new TXAreaDragControlListener(cursor_, _index) {
			@Override
			protected boolean onDragStart() {
				// A drag starts only if the user has the processing-edit permission and the
				// working panel is operational.
				if (_loggedPanel.hasPermissions(TPermission.PROCESSING_EDIT) && isOperationalx())
					return true;

				return false;
			}

			@Override
			protected void onDragMove() {
					TXLogFAKE.println("++++++++++++++++++++++++++++++++++");
					TXRGlobalPosition2 gp = cursor_.getGlobalPosition2(TREqu.this);
					// The cursor's position relative to this area plus the listener's left offset
					// gives the x pixel passed to updateInclination.
					int globalLeft = gp.getLeft() + this.getLeft();
					updateInclination(globalLeft, cursor_);
			}
		});
	}

	/**
	 * @param nextCursorPosition
	 * @param cursor_
	 */
	protected void updateInclination(int nextCursorPosition, TXRButton cursor_) {
		double frequency = LogArea.getFrequencyOfPixel(nextCursorPosition);
		// get actual central frequency for drawing slope.
		double myFrequency = getFreq();
		// A cursor at frequency f together with its mirror f0²/f brackets the band, so Q = f0 / |f
		// − f0²/f|. For f0 = 1000 and a cursor at 500 Hz the mirror is 2000, the width is 1500,
		// and QCent becomes 66.
		int QCent = (int) ((float) (myFrequency / (Math.abs(frequency - (Math.pow(myFrequency, 2) / frequency)))) * 100f);

		// The left cursor is accepted only at or below the centre frequency and the right one only
		// above it. Dragging past the centre sets the factory's maximum Q instead.
		if (cursor_ == _cursorLeft) {
			if (frequency <= myFrequency) {
					setQCent(QCent);
			} else {
				setQCent(_equFactory.getQcentMax());
			}
		} else {
			if (frequency > myFrequency) {
				setQCent(QCent);
			} else {
				setQCent(_equFactory.getQcentMax());
			}
		}
		lastCursorPosition = nextCursorPosition;
	}

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	/**
	 * send changes to input.
	 */
	protected abstract void requestUpdateGUI();

	/**
	 * Called for each point whose gain or phase changed, or for every point on a resync, with old
	 * and new values in thousandths.
	 */
	protected abstract void updateResult(int point_, int lastValue_, int newValue_, int lastPhase_, int newPhase_);

	public abstract TJson getTJson();

	public abstract void setTJson(TJson json_);

	public TJson internalGetTJson() {
		// Returns the same shared instance each time after emptying it, so content from an earlier
		// call is lost.
		_json.clear();

		return _json;
	}

	public int getIndex() {
		return _index;
	}

	protected void setInput(TREquInput equInput_) {
		_input = equInput_;
	}

	public TREquInput getInput() {
		return _input;
	}

	/**
	 * Subclasses can return false to pin the gain at 0 dB in setGain.
	 */
	protected boolean showGain() {
		return true;
	}

	public final void setKind(ECrossover_Kind value_) {
		_kind = value_;
		// A null kind maps to the NONE biquad type; otherwise the kind supplies the type.
		// setFilterType already triggers one update, and a second update follows at the end.
		if(_kind == null) {
			setFilterType(EBiquadFilterType.NONE);
		}else {
			setFilterType(_kind.getBiquadFilterType());
		}
		if (_kind != null) {
			_filterType = _kind.getBiquadFilterType();
		}
		
		valueChanged();
	}

	public final ECrossover_Kind getKind() {
		return _kind;
	}

	public final void setSlope(ECrossover_SlopeValues slope_) {
		_slope = slope_;
		valueChanged();
	}

	public final ECrossover_SlopeValues getSlope() {
		return _slope;
	}

	public final void setPass(EPass pass_) {
		_pass = pass_;
		valueChanged();
	}

	public final EPass getPass() {
		return _pass;
	}

	public final EBiquadFilterType getBiquadFilterType() {
		return _filterType;
	}
	
	public final void setFilterType(EBiquadFilterType biquadFilterType_) {
		_filterType = biquadFilterType_;
		valueChanged();
	}

	public void setFilterEnabled(boolean enabled_) {
		// Relies on an input having been set through setInput. delete calls this first.
		_input.setFilterEnabled(enabled_);
	}

	public EBlockType getBlockType() {
		return _blockType;
	}

	public boolean needUpdateScreen() {
		return _needUpdateScreen;
	}

	public void setNeedUpdateScreen(boolean needUpdateScreen_) {
		this._needUpdateScreen = needUpdateScreen_;
	}

	// ==================================================================================================================
	// ==================================================================================================================
	// ==================================================================================================================
	protected abstract void updateButtonName(TXRButton openButton_);

	public boolean removeOnReset() {
		// Default for subclasses: this filter is kept when the set of filters is reset.
		return false;
	}
}
