/*
 * Shows text as rows, one TXRStringRenderer per piece of the text split on \n, stacked top to
 * bottom. Each setText rebuilds every row from the font pack and the area's current size, and each
 * row takes the area's enabled state. paint draws the rows and then the border, and getText joins
 * the rows back together.
 */
package x.gui.components.string;

import java.awt.Graphics2D;

import x.etc.lib;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;

public class TXRStringMultiline extends TXRArea {
	private TXRStringRenderer[] _stringRendererArray = new TXRStringRenderer[0];
	private static final int TOP_OFFSET = 4;
	private static final int BOTTON_OFFSET = 0;

	private final TXRFontPack _fontPack;

	public TXRStringMultiline(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_) {
		super(left_, top_, width_, height_);
		_fontPack = fontPack_;
		internalSetText(text_);
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		for (TXRStringRenderer str : _stringRendererArray) {
			try {
				str.paint(g2d_);
			}
			catch (NullPointerException ex) {
				// A NullPointerException from one row is passed to lib.unhandledException with the
				// array length, and painting goes on with the next row.
				lib.unhandledException("Str in button is NULL, _stringRendererArray.len = " + _stringRendererArray.length, ex);
			}
		}
		paintBorder(g2d_, getBorderColor());
	}

	public final String getText() {
		String text = "";
		for (TXRStringRenderer str : _stringRendererArray) {
			text = text + str.getText() + "\n";
		}
		// Trimming drops the \n added after the last row, so an area with no rows returns an empty
		// string.
		text = text.trim();
		return text;
	}

	public void setText(String text_) {
		internalSetText(text_);
	}

	private void internalSetText(String text_) {
		// Null or empty text yields no rows, so paint then draws only the border.
		String[] split = ((text_ != null) && !"".equals(text_)) ? text_.split("\n") : new String[0];
		_stringRendererArray = new TXRStringRenderer[split.length];

		if (split.length > 0) {
			int _paddingLeft = getPaddingLeft();
			int _paddingTop = _fontPack.getPaddingTop();

			// Rows share the height left after top padding at both ends: height 60, padding 0 and
			// three rows give 20-pixel rows at y 0, 20 and 40.
			int sectionSize = (getHeight() - 2 * _paddingTop) / split.length;
			if (split.length == 2) {
				// Two rows get their own layout: height 40 and top padding 2 give (40 - 4 - 0 - 4)
				// / 2 - 3 = 13, so the rows start at y 6 and 19.
				int dualSectionSize = (getHeight() - TOP_OFFSET - BOTTON_OFFSET - 2 * _paddingTop) / (split.length) - 3;
				_stringRendererArray[0] = new TXRStringRenderer(_paddingLeft, TOP_OFFSET + _paddingTop, getWidth() - _paddingLeft, dualSectionSize,
				        split[0], _fontPack.getFontColor(), _fontPack.getFont(), _fontPack.getHorizontalAlignment(), _fontPack.getVerticalAlignment());
				_stringRendererArray[1] = new TXRStringRenderer(_paddingLeft, TOP_OFFSET + dualSectionSize + _paddingTop, getWidth() - _paddingLeft,
				        dualSectionSize, split[1], _fontPack.getFontColor(), _fontPack.getFont(), _fontPack.getHorizontalAlignment(), _fontPack.getVerticalAlignment());

				_stringRendererArray[0].setShadowColor(_fontPack.getShadowColor());
				_stringRendererArray[1].setShadowColor(_fontPack.getShadowColor());

				_stringRendererArray[0].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
				_stringRendererArray[0].setVerticalAlignment(_fontPack.getVerticalAlignment());
				_stringRendererArray[1].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
				_stringRendererArray[1].setVerticalAlignment(_fontPack.getVerticalAlignment());

				_stringRendererArray[1].setHorizontalAlignment(_fontPack.getHorizontalAlignment());

				_stringRendererArray[0].setEnabled(isEnabled());
				_stringRendererArray[1].setEnabled(isEnabled());
			}
			else {
				for (int i = 0; i < split.length; i++) {
					_stringRendererArray[i] = new TXRStringRenderer(_paddingLeft, _paddingTop + i * sectionSize, getWidth() - _paddingLeft,
					        sectionSize, split[i], _fontPack.getFontColor(), _fontPack.getFont(), _fontPack.getHorizontalAlignment(), _fontPack.getVerticalAlignment());
					_stringRendererArray[i].setShift(0);
					_stringRendererArray[i].setShadowColor(_fontPack.getShadowColor());

					_stringRendererArray[i].setHorizontalAlignment(_fontPack.getHorizontalAlignment());
					_stringRendererArray[i].setVerticalAlignment(_fontPack.getVerticalAlignment());

					_stringRendererArray[i].setEnabled(isEnabled());
				}
			}
		}
	}

	@Override
	protected void onGuiEvent(TXGuiEvent event_) {
		super.onGuiEvent(event_);
		switch (event_.getType()) {
			case GUI_ENABLED_CHANGED:
				// Keeps each row's enabled state in step with the area after a change.
				for (TXRStringRenderer str : _stringRendererArray) {
					str.setEnabled(isEnabled());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Gives the left inset for every row and is read while the rows are built; by default it is
	 * the font pack's left padding.
	 */
	protected int getPaddingLeft() {
		return _fontPack.getPaddingLeft();
	}

	public void setShift(int i_) {
		// setText replaces every row with a new renderer, so a shift applied here lasts only until
		// the next setText.
		for (TXRStringRenderer str : _stringRendererArray) {
			if (str != null) {
				str.setShift(i_);
			}
		}
	}
}
