/*
 * Draws an FIR filter's response as one curve of the equalizer graph and adds that response into
 * the graph's combined result curve. updateCoefficients stores the taps and takes the peak tap as
 * the delay. It then evaluates the response at every pixel column, and onChanged makes the result
 * curve reset its polygon and rebuild its image. Gain and phase per column are kept as ints in
 * thousandths of a dB or degree in _filter and _phase. Each change reaches the result as an
 * old/new pair, so the result can remove the previous contribution and add the new one; disabling
 * zeroes the arrays through the same path.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;

public class TREquFIR extends TREqu
{

	/**
	 * Image built by createBuffer and drawn by paint; null until createBuffer first runs with a
	 * positive size.
	 */
	private BufferedImage _resultFir;
	private double[] _firCoefficientsD;
	private int _delaySamples;
	/**
	 * When false, calculateFrequencyResponse returns at once and paint draws nothing;
	 * setFirEnabled also zeroes or recomputes the curve.
	 */
	private boolean _isEnabled = true;
	private TRModule_EquGraph2 _equGraph;

	public TREquFIR(TRModule_EquGraph2 module_, int viewWidth_, EBlockType blockType_)
	{
		super(module_, EEquFactory.NONE, 1000, 0d, 0, false, viewWidth_, -1, blockType_);
		_equGraph = module_;
		setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.NONE);
		afterCreate();
		this.poliColor = Color.GREEN;
		// Coefficients are still null here, so the response step returns at once, but the result
		// curve is still reset and redrawn.
		onChanged();
	}

	public void updateCoefficients(double[] firCoefficients_)
	{
		_firCoefficientsD = firCoefficients_;
		// The index of the largest-magnitude coefficient is taken as the filter's delay in samples. It is
		// shown on the button and used to remove that delay's linear phase from the plotted phase.
		_delaySamples = findPeakIndex(_firCoefficientsD);
		calculateFrequencyResponse();
		onChanged();
	}

	@Override
	protected void updateButtonName(TXRButton openButton_)
	{
		// Before the first updateCoefficients call the button text is left unchanged.
		if (_firCoefficientsD != null)
		{
			EEquFactory equFactory = getEquFactory();
			String name = equFactory.getShowName();
			// Shows tap count and peak-tap delay, e.g. 512 taps peaking at index 255 gives C: 512
			// and S: 255.
			openButton_.setText(name + "\nC: " + _firCoefficientsD.length + "\nS: " + _delaySamples);
		}
	}

	@Override
	public final TJson getTJson()
	{
		// This curve is not saved through TJson: getTJson returns null and setTJson throws.
		return null;
	}

	@Override
	public final void setTJson(TJson eqJson_)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	private void calculateFrequencyResponse()
	{
		// Leaves _filter and _phase untouched when disabled or without taps, so coefficients set
		// while disabled only show after setFirEnabled(true).
		if (!_isEnabled || _firCoefficientsD == null || _firCoefficientsD.length == 0)
		{
			return;
		}

		double[] doubleCoeffs = new double[_firCoefficientsD.length];
		for (int i = 0; i < _firCoefficientsD.length; i++)
		{
			doubleCoeffs[i] = _firCoefficientsD[i];
		}

		int len = _filter.length;

		for (int point = 0; point < len; point++)
		{
			// Each pixel column maps to one frequency on the log axis; omega is that frequency in
			// radians per sample with 96000 as the sample rate, e.g. 4800 Hz gives 0.1π.
			double frequency = LogArea.getFrequencyOfPixel(point);
			double omega = 2d * Math.PI * frequency / 96000d;

			double real = 0d;
			double imag = 0d;

			// Direct evaluation of the sum of h[i]·e^(-jωi), costing one cosine and sine per tap
			// for each column.
			for (int i = 0; i < doubleCoeffs.length; i++)
			{
				double angle = -omega * i;
				real += doubleCoeffs[i] * Math.cos(angle);
				imag += doubleCoeffs[i] * Math.sin(angle);
			}

			double magnitude = Math.sqrt(real * real + imag * imag);
			// The magnitude is floored at 1e-10, so a null gives -200 dB instead of log10(0),
			// which is negative infinity.
			double dbValue = 20d * Math.log10(Math.max(magnitude, 1e-10));
			double phaseDegrees = Math.toDegrees(Math.atan2(imag, real));
			// E.g. a delay of 10 samples at 4800 Hz adds 360 × 0.05 × 10 = 180 degrees; the total
			// is wrapped only in the result curve.
			phaseDegrees += 360d * frequency / 96000d * _delaySamples;

			// Truncated toward zero in thousandths, e.g. -3.0103 dB becomes -3010.
			int newGain = (int) (dbValue * 1000d);
			int newPhase = (int) (phaseDegrees * 1000d);

			int oldGain = _filter[point];
			int oldPhase = _phase[point];

			// The result adds new minus old, so _filter and _phase must be overwritten only after
			// this call.
			if (oldGain != newGain || oldPhase != newPhase)
			{
				updateResult(point, oldGain, newGain, oldPhase, newPhase);
			}

			_filter[point] = newGain;
			_phase[point] = newPhase;
		}

		// The hit-test polygon follows the gain curve and closes along the 0 dB line from the
		// right edge back to x = 0.
		_paintingFilterPoligon.reset();
		for (int i = 0; i < _filter.length; i++)
		{
			_paintingFilterPoligon.addPoint(i, LogArea.getPixelOfDB(_filter[i] / 1000f));
		}
		_paintingFilterPoligon.addPoint(_filter.length, LogArea.getPixelOfDB(0d));
		_paintingFilterPoligon.addPoint(0, LogArea.getPixelOfDB(0d));
	}

	@Override
	protected void requestUpdateGUI()
	{
		if (_equGraph != null)
		{
			_equGraph.checkGUI();
		}
	}

	@Override
	protected void onChanged()
	{
		calculateFrequencyResponse();
		if (_equGraph != null)
		{
			// The result's sums are already updated by updateResult; this only rebuilds its
			// polygon and image.
			_equGraph.getResult().resetPolygon();
			_equGraph.getResult().createBuffer();
		}
	}

	@Override
	protected void updateCursor()
	{
	}

	@Override
	public boolean containsOnScreen(int left_, int top_)
	{
		// The FIR curve never takes mouse hits.
		return false;
	}

	public void setFirEnabled(boolean enabled)
	{
		this._isEnabled = enabled;
		if (enabled)
		{
			// After a disable the arrays are all zero, so the full response is sent as new
			// contribution.
			calculateFrequencyResponse();
		}
		else
		{
			// Each column is driven to 0 through updateResult, so the result subtracts exactly
			// what this curve had added.
			for (int i = 0; i < _filter.length; i++)
			{
				int oldGain = _filter[i];
				int oldPhase = _phase[i];
				if (oldGain != 0 || oldPhase != 0)
				{
					updateResult(i, oldGain, 0, oldPhase, 0);
				}
				_filter[i] = 0;
				_phase[i] = 0;
			}
		}
		onChanged();
	}

	public boolean isFirEnabled()
	{
		return this._isEnabled;
	}

	@Override
	protected void updateResult(int point_, int oldGain_, int newGain_, int oldPhase_, int newPhase_)
	{
		if (_equGraph != null)
		{
			_equGraph.getResult().updateResult(point_, oldGain_, newGain_, oldPhase_,
					newPhase_);

		}
	}

	/**
	 * Three passes over the same polyline: wide and faint, then medium, then a 1-pixel opaque
	 * line, giving a soft edge.
	 */
	int alpha1 = 60;
	int stroke1 = 4;

	int alpha2 = 100;
	int stroke2 = 3;

	int alpha3 = 0xff;
	int stroke3 = 1;

	int stroke10 = 10;

	@Override
	protected void paint(Graphics2D g2d_)
	{
		if (!_isEnabled)
		{
			return;
		}
		g2d_.drawImage(_resultFir, 0, 0, null);
	}

	public final void createBuffer()
	{
		// BufferedImage rejects a zero or negative size, so nothing is built until the component
		// has a positive size.
		if (getWidth() <= 0 || getHeight() <= 0)
		{
			return;
		}
		BufferedImage result = new BufferedImage(this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D resultG2d = result.createGraphics();

		resultG2d.setColor(_config.getColors().TRANSPARENT);
		resultG2d.fillRect(0, 0, getWidth(), getHeight());

		int zeroPos = LogArea.getPixelOfDB(0d);

		int[] x = new int[_filter.length];
		int[] y1 = new int[_filter.length];
		int[] y2 = new int[_filter.length];
		for (int i = 0; i < x.length; i++)
		{
			// Stored thousandths of a dB go back to dB before being mapped to a y pixel.
			int pix = LogArea.getPixelOfDB(_filter[i] / 1000f);
			x[i] = i;
			y1[i] = pix;
			y2[i] = LogArea.getPixelOfPhase(_phase[i] / 1000f);
		}

		draw(resultG2d, x, y1, this.alpha1, this.stroke1, Color.green);
		draw(resultG2d, x, y1, this.alpha2, this.stroke2, Color.green);
		draw(resultG2d, x, y1, this.alpha3, this.stroke3, Color.green);

		resultG2d.dispose();
		_resultFir = result;
		update();
	}

	private void draw(Graphics2D g2d_, int[] x_, int[] y_, int alpha_, int stroke_,
			Color color_)
	{
		// Only the stroke is restored; the color and antialiasing hint set here stay on the
		// Graphics2D.
		Stroke oldStroke = g2d_.getStroke();
		g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d_.setColor(new Color(color_.getRed(), color_.getGreen(), color_.getBlue(),
				alpha_));
		g2d_.setStroke(new BasicStroke(stroke_));
		g2d_.drawPolyline(x_, y_, x_.length);
		g2d_.setStroke(oldStroke);
	}

	/**
	 * Returns the first index with the largest absolute value, e.g. {0.1, -0.9, 0.9} gives 1
	 * because an equal later value does not replace it; null or empty gives 0.
	 */
	private int findPeakIndex(double[] coeffs)
	{
		if (coeffs == null || coeffs.length == 0)
		{
			return 0;
		}

		double max = Double.NEGATIVE_INFINITY;
		int maxIndex = 0;

		for (int i = 0; i < coeffs.length; i++)
		{
			if (Math.abs(coeffs[i]) > max)
			{
				max = Math.abs(coeffs[i]);
				maxIndex = i;
			}
		}
		return maxIndex;
	}
}
