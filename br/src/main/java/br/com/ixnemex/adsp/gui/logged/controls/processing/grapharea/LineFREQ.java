package br.com.ixnemex.adsp.gui.logged.controls.processing.grapharea;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRStringRenderer;

/**
 * Vertical grid line of one frequency, with an optional tick and label under the view. Reads
 * LogArea's static scale, so it lines up only with the most recently built LogArea.
 */
public class LineFREQ extends TXRArea {
	private final TXRStringRenderer _strFREQ;
	private final boolean _showLine;
	private final boolean _showMark;
	private final boolean _showString;
	private final int _viewHeight;
	private final Color _colorLine;

	@Override
	public String toString() {
		return _strFREQ.getText();
	}

	private static final int TEXT_WIDTH = 40;
	private static final int MIDDLE = TEXT_WIDTH / 2;
	private static final int MARK = 4;
	private static final int TEXT_HEIGHT = 14;

	public LineFREQ(int frequency_, boolean showLine_, boolean showMark_, boolean showString_, int viewHeight_) {
		// The strip's horizontal middle sits on the pixel of frequency_. It spans the view from its
		// top and goes on under it for the tick and the label.
		super(EQUGraphicArea.LOG_LEFT_SPACER + LogArea.getPixelOfFrequency(frequency_) - MIDDLE, EQUGraphicArea.LOG_TOP_SPACER,
				TEXT_WIDTH, viewHeight_ + MARK + TEXT_HEIGHT);
		_showLine = showLine_;
		_showMark = showMark_;
		_showString = showString_;
		_viewHeight = viewHeight_;
		final ADSPConfig _config = ADSPConfig.getInstance();
		_colorLine = _config.getColors().PROCESSING_WORKAREA_LINES;
		// 20 gives "20", 1000 gives "1k" and 20000 gives "20k".
		String s1 = frequency_ >= 1000 ? (frequency_ / 1000) + "k" : String.valueOf(frequency_);
		Color color1 = _config.getColors().PROCESSING_WORKAREA_LINES;
		// The label starts under the tick.
		_strFREQ = new TXRStringRenderer(0, viewHeight_ + MARK, TEXT_WIDTH, TEXT_HEIGHT,
				s1, color1, _config.getFonts().FONT_PLAIN_12, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
	}

	protected void paint(Graphics2D g2d_) {
		g2d_.setColor(_colorLine);
		// The view's last row is _viewHeight - 1, where the -15 dB line lies.
		if (_showLine) {
			g2d_.drawLine(MIDDLE, 0, MIDDLE, _viewHeight - 1);
		}
		if (_showMark) {
			g2d_.drawLine(MIDDLE, _viewHeight - 1, MIDDLE, _viewHeight - 1 + MARK);
		}
		if (_showString) {
			_strFREQ.paint(g2d_);
		}
	}

	@Override
	public boolean containsOnScreen(int left_, int top_) {
		return false;
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		_strFREQ.updateMetrics();
	}
}
