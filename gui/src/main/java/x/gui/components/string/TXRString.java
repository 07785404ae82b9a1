/*
 * Shows one text inside a TXRArea by handing it to a single TXRStringRenderer, which is inset one
 * pixel from the left and is two pixels narrower than the area. paint draws the background and
 * border, optionally an orange dashed outline, and then the text on top.
 */
package x.gui.components.string;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;

public class TXRString extends TXRArea {
	private final TXRStringRenderer _string;

	/**
	 * When true, paint adds an orange dashed outline that shows the area's limits.
	 */
	private boolean _showLimits;

	@Override
	public String toString() {
		return "TXRStringArea";
	}

	public TXRString(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_, Color backgroundColor_) {
		this(left_, top_, width_, height_, text_, fontPack_);
		setBackground(backgroundColor_);
	}

	public TXRString(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_) {
		super(left_, top_, width_, height_);
		// For a 100-pixel-wide area the renderer starts at x 1 and is 98 wide, leaving one pixel
		// on each side.
		_string = new TXRStringRenderer(1, 0, width_ - 2, height_, text_, fontPack_);
	}

	@Override
	protected void resizeNeed() {
		// On resize the renderer keeps its one-pixel inset on each side and takes the area's full height.
		_string.setDimensions(getWidth() - 2, getHeight());
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_);
		paintBorder(g2d_, getBorderColor());
		if (_showLimits) {
			g2d_.setColor(Color.orange);
			paintBorderDashed(g2d_, 10, 10, 1);
		}
		_string.paint(g2d_);
	}

	public final void showLimits(boolean showLimits_) {
		_showLimits = showLimits_;
	}

	public void setText(String text_) {
		_string.setText(text_);
	}

	public String getText() {
		return _string.getText();
	}

	public void setFontPack(TXRFontPack fontPack_) {
		_string.setFontPack(fontPack_);
	}
}
