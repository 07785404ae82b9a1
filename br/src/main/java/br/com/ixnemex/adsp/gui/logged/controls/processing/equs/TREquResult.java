/*
 * Holds the graph's combined response: band curves report per-column changes to updateResult, and
 * _filter and _phase keep the running sums in thousandths of a dB and degree. createBuffer turns
 * those sums into the main image drawn by paint, with an optional red phase line. It also makes a
 * small thumbnail returned by getMiniBuffer. This curve has no cursor, button text or TJson; those
 * overrides only log or return null.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.equs;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea.LogArea;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import s.lib.json.TJson;

import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRgui;

public class TREquResult extends TREqu
{
	/**
	 * Whether createBuffer also draws the summed phase; setShowPhase changes it and redraws at
	 * once.
	 */
	private boolean _showPhase;

	public TREquResult(TRModule_EquGraph2 module_, int viewWidth_)
	{
		super(module_, EEquFactory.NONE, 0, 0d, 0, false, viewWidth_, -1,
				EBlockType.none);
		setFilterType(TOperationOut_BiquadFilters.EBiquadFilterType.NONE);
		afterCreate();
	}

	/**
	 * Null until createBuffer has run once.
	 */
	public BufferedImage getMiniBuffer()
	{
		return _miniBuffer;
	}

	@Override
	protected void updateButtonName(TXRButton openButton_)
	{
	}

	@Override
	public TJson getTJson()
	{
		return null;
	}

	@Override
	public void setTJson(TJson eqJson_)
	{
		TXLogFAKE.println("Set TJSON is not allowed here.");
	}

	@Override
	protected void requestUpdateGUI()
	{
		TXLogFAKE.println("Request update gui is not allowed here.");
	}

	@Override
	protected void onChanged()
	{
		TXLogFAKE.println("OnChanged is not allowed here.");
	}

	@Override
	protected void updateCursor()
	{
		TXLogFAKE.println("UpdateCursor is not allowed here.");
	}

	@Override
	public boolean containsOnScreen(int left_, int top_)
	{
		// Hit tests use _paintingFilterPoligon, the same polygon that resetPolygon empties.
		return _paintingFilterPoligon.contains(left_, top_);
	}

	private BufferedImage _resultGain;

	@Override
	protected void paint(Graphics2D g2d_)
	{
		g2d_.drawImage(_resultGain, 0, 0, null);
	}

	private final Polygon poliMinibuffer = new Polygon();

	@Override
	public void updateResult(int point_, int oldGain_, int newGain_, int oldPhase_,
			int newPhase_)
	{
		// Takes out the band's previous value and adds the new one, so the sum holds whatever
		// order bands report in; e.g. sum 1000 with a band going 0 to 3000 becomes 4000. Gain is
		// not bounded.
		_filter[point_] = _filter[point_] - oldGain_ + newGain_;
		_phase[point_] = _phase[point_] - oldPhase_ + newPhase_;

		// Only the phase is wrapped, into -180000..180000 millidegrees.
		_phase[point_] = wrapPhase(_phase[point_]);

		// Logs the phase of column 0 on every update of that column.
		if (point_ == 0)
		{
			TXLogFAKE.println("COEF point " + point_ + ", phase is " + _phase[point_]);
		}
	}

	public void resetPolygon()
	{
		_paintingFilterPoligon.reset();
	}

	/**
	 * Same three-pass drawing as a single curve: faint wide, medium, then a 1-pixel opaque line.
	 */
	int alpha1 = 60;
	int stroke1 = 4;

	int alpha2 = 100;
	int stroke2 = 3;

	int alpha3 = 0xff;
	int stroke3 = 1;

	int stroke10 = 10;
	private BufferedImage _miniBuffer;

	/**
	 * Needs a positive width and height, since BufferedImage rejects other sizes, and at least
	 * getWidth() entries in _filter, since the thumbnail loop reads index getWidth() - 1.
	 */
	public final void createBuffer()
	{
		BufferedImage result = new BufferedImage(this.getWidth(), this.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D resultG2d = result.createGraphics();

		resultG2d.setColor(_config.getColors().TRANSPARENT);
		resultG2d.fillRect(0, 0, getWidth(), getHeight());

		int zeroPos = LogArea.getPixelOfDB(0d);

		int[] x1 = new int[_filter.length];
		int[] y1 = new int[_filter.length];
		int[] y2 = new int[_filter.length];

		// The thumbnail polygon starts and ends on the 0 dB line, so its fill covers the area
		// between the gain curve and 0 dB.
		poliMinibuffer.reset();
		poliMinibuffer.addPoint(0, zeroPos);
		for (int i = 0; i < x1.length; i++)
		{
			int pix = LogArea.getPixelOfDB(_filter[i] / 1000f);
			x1[i] = i;
			y1[i] = pix;
			y2[i] = LogArea.getPixelOfPhase(_phase[i] / 1000f);

			poliMinibuffer.addPoint(i, pix);
		}
		poliMinibuffer.addPoint(_filter.length, zeroPos);

		draw(resultG2d, x1, y1, this.alpha1, this.stroke1,
				_config.getColors().EQU_FILTERCOLOR_SELECTED);
		draw(resultG2d, x1, y1, this.alpha2, this.stroke2,
				_config.getColors().EQU_FILTERCOLOR_SELECTED);
		draw(resultG2d, x1, y1, this.alpha3, this.stroke3,
				_config.getColors().EQU_FILTERCOLOR_SELECTED);

		BufferedImage minibuffer = new BufferedImage(this.getWidth(), this.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2dMinibuffer = minibuffer.createGraphics();
		Stroke oldStroke = g2dMinibuffer.getStroke();
		g2dMinibuffer.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2dMinibuffer.setColor(_config.getColors().TRANSPARENT);
		g2dMinibuffer.fillRect(0, 0, getWidth(), getHeight());
		g2dMinibuffer.setColor(_config.getColors().EQU_FILTERCOLOR_SELECTED);
		// The thumbnail curve is traced with a 10-pixel stroke before the area under it is filled.
		g2dMinibuffer.setStroke(new BasicStroke(this.stroke10));
		for (int i = 0; i < getWidth() - 1; i++)
		{
			int aX = i;
			int aY = LogArea.getPixelOfDB(_filter[i] / 1000f);
			int bX = i + 1;
			int bY = LogArea.getPixelOfDB(_filter[i + 1] / 1000f);
			g2dMinibuffer.drawLine(aX, aY, bX, bY);
		}
		g2dMinibuffer.fillPolygon(poliMinibuffer);
		// Scaled by 119/width and 63/height to roughly 119 × 63 pixels, e.g. a 1190-pixel-wide
		// view is scaled by 0.1 across.
		_miniBuffer = TXRgui.getImageScaled(minibuffer, 119 / (float) getWidth(),
				63 / (float) getHeight());
		g2dMinibuffer.setStroke(oldStroke);
		g2dMinibuffer.dispose();

		// Phase is drawn only on the main image, after the thumbnail is made, so the thumbnail
		// never shows it.
		if (_showPhase)
		{
			draw(resultG2d, x1, y2, this.alpha1, this.stroke1, Color.red);
			draw(resultG2d, x1, y2, this.alpha2, this.stroke2, Color.red);
			draw(resultG2d, x1, y2, this.alpha3, this.stroke3, Color.red);
		}

		resultG2d.dispose();
		_resultGain = result;
		update();
	}

	/**
	 * Only the stroke is restored; the color and antialiasing hint stay set on the Graphics2D.
	 */
	private void draw(Graphics2D g2d_, int[] x_, int[] y_, int alpha_, int stroke_,
			Color color_)
	{
		Stroke oldStroke = g2d_.getStroke();
		g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d_.setColor(new Color(color_.getRed(), color_.getGreen(), color_.getBlue(),
				alpha_));
		g2d_.setStroke(new BasicStroke(stroke_));
		g2d_.drawPolyline(x_, y_, x_.length);
		g2d_.setStroke(oldStroke);
	}

	public void setShowPhase(boolean showPhase_)
	{
		_showPhase = showPhase_;
		createBuffer();
	}

	/**
	 * Shifts by whole turns of 360000 until the value lies in -180000..180000, e.g. 190000 becomes
	 * -170000 and -400000 becomes -40000.
	 */
	private int wrapPhase(int phaseMilliDegrees)
	{
		while (phaseMilliDegrees > 180000)
		{
			phaseMilliDegrees -= 360000;
		}
		while (phaseMilliDegrees < -180000)
		{
			phaseMilliDegrees += 360000;
		}
		return phaseMilliDegrees;
	}
}
