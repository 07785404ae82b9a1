/*
 * Builds the equalizer plot: a LogArea that holds the filter curves, framed by vertical frequency
 * lines and horizontal dB and phase lines. The LogArea sits LOG_LEFT_SPACER in from both sides,
 * LOG_TOP_SPACER below the top and LOG_BOTTOM_SPACER above the bottom. The LogArea must be created
 * before the grid lines, because it sets the static scales in LogArea that LineDB reads to place
 * itself. Filters are added to and removed from the LogArea, not this area.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;

import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;

public class EQUGraphicArea extends TXRArea {
	/**
	 * Margins around the LogArea; LineDB also uses them to put its labels inside the side margins.
	 */
	public static final int LOG_LEFT_SPACER = 75;
	public static final int LOG_TOP_SPACER = 20;
	public static final int LOG_BOTTOM_SPACER = 30;

	private static final boolean SHOW_LINE = true;
	private static final boolean SHOW_MARK = true;
	private static final boolean SHOW_STRING = true;

	@Override
	public String toString() {
		return "GraphicArea";
	}

	private boolean _ignoreUpdateResult = false;

	private final LogArea logArea2;

	public EQUGraphicArea(final int left_, final int top_, final int width_, final int height_) {
		super(left_, top_, width_, height_);

		final ADSPConfig _config = ADSPConfig.getInstance();

		setBackground(_config.getColors().PROCESSING_WORKAREA_BACKGROUND);

		// The LogArea is asked for the full width minus both side margins; it may shrink this to a
		// multiple of three plus one.
		final int logAreaWidth = width_ - EQUGraphicArea.LOG_LEFT_SPACER * 2;
		// Constructing the LogArea resets LogArea's shared frequency, dB and phase scales, so this
		// must come before the LineFREQ and LineDB rows below.
		internalAddChild(logArea2 = new LogArea(EQUGraphicArea.LOG_LEFT_SPACER, EQUGraphicArea.LOG_TOP_SPACER, logAreaWidth, height_ - EQUGraphicArea.LOG_BOTTOM_SPACER - EQUGraphicArea.LOG_TOP_SPACER));

		final int _viewHeight = logArea2.getHeight();
		final int _viewWidth = logArea2.getWidth();

		// Frequency lines at the 1 to 9 steps of each decade from 20 Hz to 20 kHz, the three
		// decades LogArea spans; at 60, 80, 90 and their multiples the mark and string flags are
		// passed as false.
		internalAddChild(new LineFREQ(20, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(30, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(40, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(50, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(60, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(70, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(80, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(90, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(100, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(200, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(300, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(400, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(500, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(600, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(700, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(800, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(900, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(1000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(2000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(3000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(4000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(5000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(6000, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(7000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(8000, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(9000, SHOW_LINE, false, false, _viewHeight));
		internalAddChild(new LineFREQ(10000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));
		internalAddChild(new LineFREQ(20000, SHOW_LINE, SHOW_MARK, SHOW_STRING, _viewHeight));

		// Horizontal rows every 3 dB from +15 to -15, each paired with a phase value of 12 times
		// its dB, since LogArea maps both 15 dB and 180 degrees to half its height.
		internalAddChild(new LineDB(15, 180, _viewWidth));
		internalAddChild(new LineDB(12, 144, _viewWidth));
		internalAddChild(new LineDB(9, 108, _viewWidth));
		internalAddChild(new LineDB(6, 72, _viewWidth));
		internalAddChild(new LineDB(3, 36, _viewWidth));
		internalAddChild(new LineDB(0, 0, _viewWidth));
		internalAddChild(new LineDB(-3, -36, _viewWidth));
		internalAddChild(new LineDB(-6, -72, _viewWidth));
		internalAddChild(new LineDB(-9, -108, _viewWidth));
		internalAddChild(new LineDB(-12, -144, _viewWidth));
		internalAddChild(new LineDB(-15, -180, _viewWidth));

		// Resizes to the LogArea's actual size plus margins: a 1000x350 request gives the LogArea
		// 850x300, which keeps 850 wide (283*3+1) and becomes 301 tall, so this area ends at
		// 1000x351.
		setDimensions(logArea2.getWidth() + EQUGraphicArea.LOG_LEFT_SPACER * 2, logArea2.getTop() + logArea2.getHeight() + EQUGraphicArea.LOG_BOTTOM_SPACER);

	}

	protected void paint(final Graphics2D g2d_) {

		paintBackground(g2d_);

	}

	public final void addFilter(final TREqu filter_) {

		logArea2.addChild(filter_);

		// Each filter spans the whole LogArea from its origin, so the filter's coordinates are the
		// LogArea pixels that LogArea's static mappings use.
		filter_.setBounds(0, 0, logArea2.getWidth(), logArea2.getHeight());
	}

	public final void removeFilter(final TREqu filter_) {

		logArea2.removeChild(filter_);
	}

	public int getViewWidth() {
		// This is the width after LogArea's rounding, not the requested width.
		return logArea2.getWidth();
	}

}
