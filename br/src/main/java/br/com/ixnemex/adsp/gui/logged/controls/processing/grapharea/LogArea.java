/*
 * Maps between plot pixels and frequency, dB or phase, using static scales that every constructed
 * LogArea overwrites and all callers share. The x axis spans three decades starting at 20 Hz. The
 * y axis spans -15 to +15 dB and, on the same height, -180 to +180 degrees, with higher values
 * nearer the top.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;

public class LogArea extends TXRArea {

	/**
	 * Pixels per decade of frequency, one third of the requested width.
	 */
	private static int _blockLog;
	private static double _blockDB;
	private static double _blockFASE;

	private final int _viewWidth;
	private final int _viewHeight;

	public static double OFFSET_FREQ = 0;
	private static int OFFSET_DB = 0;
	private static int OFFSET_FASE = 0;

	public static double getFrequencyOfPixel(final int pixel_) {
		// With a width of 300, the block is 100 and OFFSET_FREQ about 130.1, so pixel 0 maps to 20
		// Hz and pixel 300 to 20 kHz; the result passes through float precision.
		final double toLog10 = (OFFSET_FREQ + pixel_) / _blockLog;

		final float pow = (float) Math.pow(10, toLog10);
		return pow;

	}

	public static int getPixelOfFrequency(final double frequency_) {
		return (int) LogArea.internalGetPixelOfFrequency(frequency_);
	}

	private static double internalGetPixelOfFrequency(final double frequency_) {
		final double log10 = Math.log10(frequency_);
		final double logPos = log10 * _blockLog;
		return logPos - OFFSET_FREQ;
	}

	public static double getDBOfPixel(final int pixel_) {
		final double pixelHeight = OFFSET_DB - pixel_;
		final double tdb = pixelHeight / _blockDB;

		// Truncates toward zero to one decimal, so 2.37 dB becomes 2.3.
		return (int) (tdb * 10) / 10d;
	}

	public static int getPixelOfDB(final double db_) {
		return OFFSET_DB - (int) (db_ * _blockDB);
	}

	public static int getPixelOfPhase(final float f_) {
		return OFFSET_FASE - (int) (f_ * _blockFASE);
	}

	public static double getOffsetFreq() {
		return OFFSET_FREQ;
	}

	@Override
	public String toString() {
		return "LogArea";
	}

	LogArea(final int left_, final int top_, final int width_, final int heigth_) {
		super(left_, top_, width_, heigth_);

		_blockLog = width_ / 3;

		// The offset is zeroed first because internalGetPixelOfFrequency subtracts it; the new
		// value makes 20 Hz pixel 0.
		OFFSET_FREQ = 0;
		OFFSET_FREQ = LogArea.internalGetPixelOfFrequency(20);

		_viewWidth = _blockLog * 3 + 1;

		// -15dB,15dB
		_blockDB = heigth_ / 2f / 15f;
		_blockFASE = heigth_ / 2f / 180f;

		// Zeroed for the same reason: with height 300 the dB block is 10 and OFFSET_DB becomes
		// 150, so +15 dB is pixel 0 and -15 dB is pixel 300.
		OFFSET_DB = 0;
		OFFSET_DB = getPixelOfDB(-15d);
		OFFSET_FASE = 0;
		OFFSET_FASE = getPixelOfPhase(-180f);

		_viewHeight = (int) (30 * _blockDB) + 1;

		setBounds(left_, top_, _viewWidth, _viewHeight);
	}

	protected void paint(final Graphics2D g2d_) {

	}
}
