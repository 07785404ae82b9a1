/*
 * Lays text out in lines wrapped to the area's width and paints them in the font pack's font and
 * color. Setting or appending text only marks it changed. The next paint rebuilds the line list
 * through prepareArray, calls the subclass hook resizeByTextChanged, then draws each line and the
 * border. With a line limit, only the newest lines are kept and the stored text is rewritten to
 * match.
 */
package x.gui.components.string;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.StringTokenizer;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TXRStringArea extends TXRArea {
	private final TXRFontPack _fontPack;

	@SuppressWarnings("unused")
	private boolean _needUpdate;

	private String _text = "";

	/**
	 * Metrics come from the first Graphics2D painted on and are reused afterwards; prepareArray
	 * needs them and runs only from paint, after they are set.
	 */
	FontMetrics fm;

	int fh;
	int ascent;
	int space;

	private boolean _textChanged;
	private int _maxLine = -1;

	@Override
	public String toString() {
		return "StringArea";
	}

	public TXRStringArea(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_, Color borderColor_) {
		super(left_, top_, width_, height_);
		_fontPack = fontPack_;
		setBorderColor(borderColor_);
		internalSetText(text_);
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		g2d_.setFont(_fontPack.getFont());
		if (fm == null) {
			fm = g2d_.getFontMetrics();
			ascent = fm.getAscent();
			fh = ascent + fm.getDescent();
			space = fm.stringWidth(" ");
		}
		g2d_.setColor(_fontPack.getFontColor());
		if (_textChanged) {
			prepareArray();
			resizeByTextChanged();
		}
		for (Line l : _lineArray) {
			drawString(g2d_, l._str, l._wc, l._lineWidth, l._y);
		}		
		if (getBorderColor() != null) {
			paintBorder(g2d_, getBorderColor());
		}
	}

	private ArrayList<Line> _lineArray = new ArrayList<Line>();

	public void setMaxLine(int maxLine_) {
		_maxLine = maxLine_;
	}

	private void prepareArray() {
		_lineArray.clear();

		// A line break becomes a separate <BR> token. A tab becomes a marker that survives
		// whitespace tokenizing and then turns into four spaces inside its word.
		String _textPrint = _text
		        .replaceAll("\n", " <BR> ")
		        .replaceAll("\r", "")
		        .replaceAll("\t", "&emsp;");

		StringTokenizer stringTokenized = new StringTokenizer(_textPrint);
		int x = 0, y = 0, wordCount = 0;
		String word;
		String line = "";

		int w;
		while (stringTokenized.hasMoreTokens()) {
			word = stringTokenized.nextToken().replace("&emsp;", "    ");

			if (word.equals("<BR>")) {
				_lineArray.add(new Line(line, wordCount, fm.stringWidth(line), y + ascent));
				line = "";
				wordCount = 0;
				x = 0;
				y += fh;
				continue;
			}

			w = fm.stringWidth(word);
			// A word that would pass the right edge closes the current line; baselines step by fh,
			// so ascent 10 and descent 3 give baselines 10, 23 and 36.
			if ((x + space + w) > getWidth()) {
				_lineArray.add(new Line(line, wordCount, fm.stringWidth(line), y + ascent));
				line = "";
				wordCount = 0;
				x = 0;
				y += fh;
			}

			String sp = (x != 0) ? " " : "";
			line = line + sp + word;
			x += space + w;

			wordCount++;

		}

		_lineArray.add(new Line(line, wordCount, fm.stringWidth(line), y + ascent));

		// With maxLine 2 and three laid-out lines, the first line is dropped, and the remaining
		// two are joined with \r\n into _text and laid out again.
		if (_maxLine != -1) {
			if (_lineArray.size() > _maxLine) {
				do {
					_lineArray.remove(0);
				}
				while (_lineArray.size() > _maxLine);
				String t = "";
				int i = 0;
				for (i = 0; i < _lineArray.size() - 1; i++) {
					Line l = _lineArray.get(i);
					t = t + l._str + "\r\n";
				}
				t = t + _lineArray.get(i)._str;
				_text = t;
				prepareArray();
			}
		}

		_textChanged = false;
	}

	/**
	 * Returns zero before the first paint, because no lines exist yet and fh is still 0.
	 */
	public int getStringHeight() {
		return _lineArray.size() * fh;
	}

	private static class Line {
		private final String _str;
		private final int _wc;
		private final int _lineWidth;
		private final int _y;

		private Line(String str_, int wc_, int lineWidth_, int y_) {
			_str = str_;
			_wc = wc_;
			_lineWidth = lineWidth_;
			_y = y_;
		}
	}

	public void drawString(Graphics g, String line, int wc, int lineWidth, int y) {
		// A line narrower than the area is drawn left-aligned at x 0. Otherwise each word is drawn
		// separately, with its gap changed by toFill, which is then zero or negative: width 100,
		// lineWidth 106 and wc 3 give toFill -2.
		if ((line != null && line.equals("")) || lineWidth < getWidth()) {
			g.drawString(line, 0, y);
		}
		else {
			int toFill = (getWidth() - lineWidth) / wc;

			StringTokenizer stringTokenided = new StringTokenizer(line);
			String word;
			int x = 0;
			int nudge = getWidth() - lineWidth - toFill * wc;
			while (stringTokenided.hasMoreTokens()) {
				word = stringTokenided.nextToken();
				g.drawString(word, x, y);
				if (nudge > 0) {
					x += (fm.stringWidth(word) + space + toFill + 1);
					nudge--;
				}
				else {
					x += (fm.stringWidth(word) + space + toFill);
				}
			}
		}
	}

	/**
	 * Called on each paint right after re-layout, when getStringHeight already reflects the new
	 * lines.
	 */
	public abstract void resizeByTextChanged();

	public final String getText() {
		return _text;
	}

	public final void setText(String text_) {
		internalSetText(text_);
	}

	public final void addString(String string_) {
		internalSetText(_text + string_);
	}

	/**
	 * Only a different value counts as a change. Null is stored as an empty string and, since it
	 * never equals _text, always marks a change.
	 */
	private void internalSetText(String text_) {
		if (!_text.equals(text_)) {
			if (text_ == null) {
				text_ = "";
			}
			_text = text_;
			_textChanged = true;
			update();
		}
	}


}
