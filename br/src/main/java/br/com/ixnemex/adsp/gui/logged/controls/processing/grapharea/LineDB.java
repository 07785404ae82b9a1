/*
 * Draws one horizontal grid row across the plot: a dB label in the left margin, a line across the
 * LogArea, and a phase label in the right margin. Its vertical position comes from
 * LogArea.getPixelOfDB, so LogArea's static scale must already be set when a row is constructed.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRStringRenderer;

public class LineDB extends TXRArea {
	private final TXRStringRenderer _strDB;
	private final TXRStringRenderer _strDegree;
	private final int _x1;
	private final int _x2;
	private final Color _colorLine;

	@Override
	public String toString() {
		return _strDB.getText();
	}

	private static final int HEIGHT = 18;
	private static final int MIDDLE = HEIGHT / 2;
	public static final int TEXT_WIDTH = 60;
	private static final int SPACER = 9;

	public LineDB(int db_, int degree_, int viewWidth_) {
		// The left edge is 75-60-9 = 6, and the 18 px row is centred on the dB's pixel: 0 dB on a
		// 300 px LogArea is pixel 150, so the top is 20+150-9 = 161.
		super(EQUGraphicArea.LOG_LEFT_SPACER - TEXT_WIDTH - SPACER, EQUGraphicArea.LOG_TOP_SPACER + LogArea.getPixelOfDB(db_) - MIDDLE,
				viewWidth_ + TEXT_WIDTH * 2 + (MIDDLE * 2), (MIDDLE * 2));
		// The line runs from x 64 to width minus 64, 4 px clear of each label column.
		_x1 = TEXT_WIDTH + (SPACER / 2);
		_x2 = getWidth() - TEXT_WIDTH - (SPACER / 2);
		final ADSPConfig _config = ADSPConfig.getInstance();
		_colorLine = _config.getColors().PROCESSING_WORKAREA_LINES;
		String s1 = db_ + "dB";
		Color color1 = _config.getColors().PROCESSING_WORKAREA_LINES;
		_strDB = new TXRStringRenderer(0, -1, TEXT_WIDTH, (MIDDLE * 2),
				s1, color1, _config.getFonts().FONT_PLAIN_12, EXRHorizontalAlignment.RIGHT, EXRVerticalAlignment.CENTER);
		_strDB.setPaddingRight(10);
		String s2 = degree_ + "\u00ba";
		Color color2 = _config.getColors().PROCESSING_WORKAREA_LINES;
		// The phase label starts just past the line's right end, inside the right margin.
		_strDegree = new TXRStringRenderer(SPACER + viewWidth_ + TEXT_WIDTH + (MIDDLE),
				-1, TEXT_WIDTH, (MIDDLE * 2), s2, color2, _config.getFonts().FONT_PLAIN_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
	}

	protected void paint(Graphics2D g2d_) {
		g2d_.setColor(_colorLine);
		g2d_.drawLine(_x1, MIDDLE, _x2, MIDDLE);
		_strDB.paint(g2d_);
		_strDegree.paint(g2d_);
	}

	@Override
	public boolean containsOnScreen(int left_, int top_) {
		return false;
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		_strDB.updateMetrics();
	}
}
