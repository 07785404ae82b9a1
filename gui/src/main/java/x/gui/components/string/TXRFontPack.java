/*
 * Bundles the settings for drawing one text: font, four paddings, text and shadow colors, and
 * horizontal and vertical alignment. Each value is set once by the constructor and only read back
 * through getters, as TXRStringArea and TXRStringMultiline do when laying out and painting.
 */
package x.gui.components.string;

import java.awt.Color;
import java.awt.Font;

/** Class for simpifying the string rendering in X_GUI_Components.
 */
public final class TXRFontPack {
	/**
	 * Shared default: Helvetica plain 12, zero padding, black text, gray shadow, left aligned and
	 * vertically centered.
	 */
	public static final TXRFontPack NULL = new TXRFontPack(TXRFontManager.HELVETICA_PLAIN_12, 0, 0, 0, 0, Color.black, Color.gray,
	        EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);

	/**
	 * Same as NULL except that text is centered horizontally.
	 */
	public static final TXRFontPack NULLCENTER = new TXRFontPack(TXRFontManager.HELVETICA_PLAIN_12, 0, 0, 0, 0, Color.black, Color.gray,
	        EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);

	private final Font _font;
	private final int _paddingLeft;
	private final int _paddingTop;
	private final Color _fontColor;
	private final Color _fontShadow;
	private final EXRHorizontalAlignment _horizontal;
	private final EXRVerticalAlignment _vertical;
	private int _paddingRight;
	private int _paddingBottom;

	/**
	 * Arguments are stored as given, without checks, so a null font or color is handed on to
	 * whatever reads it.
	 */
	public TXRFontPack(Font font_, int paddingLeft_, int paddingTop_, int paddingRight_, int paddingBottom_, Color fontColor_,
	        Color fontShadow_, EXRHorizontalAlignment horizontal_, EXRVerticalAlignment vertical_) {
		_font = font_;
		_paddingLeft = paddingLeft_;
		_paddingTop = paddingTop_;
		_paddingRight = paddingRight_;
		_paddingBottom = paddingBottom_;
		_fontColor = fontColor_;
		_fontShadow = fontShadow_;
		_horizontal = horizontal_;
		_vertical = vertical_;
	}

	public final Font getFont() {
		return _font;
	}

	public final int getPaddingLeft() {
		return _paddingLeft;
	}

	public final int getPaddingTop() {
		return _paddingTop;
	}

	public final int getPaddingRight() {
		return _paddingRight;
	}

	public final int getPaddingBottom() {
		return _paddingBottom;
	}

	public final Color getFontColor() {
		return _fontColor;
	}

	public final Color getShadowColor() {
		return _fontShadow;
	}

	public final EXRHorizontalAlignment getHorizontalAlignment() {
		return _horizontal;
	}

	public final EXRVerticalAlignment getVerticalAlignment() {
		return _vertical;
	}

}
