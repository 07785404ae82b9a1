/*
 * Covers a rectangle with one translucent color as its background. The stored color always carries
 * the current opacity as its alpha, so a new opacity rebuilds the color from the old color's red,
 * green and blue.
 */
package x.gui.components;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;

public class TXRDisablerPanel extends TXRArea
{
	@Override public String toString() { return "DisablerPanel"; }
	private int _opacity;
	private Color _color;

	public TXRDisablerPanel(int left_, int top_, int width_, int height_, int opacity_)
	{
		super(left_, top_, width_, height_);
		_opacity = opacity_;
		this.setColor(Color.black);
	}

	public int getOpacity() { return _opacity; }
	public void setOpacity(int opacity_)
	{
		if (opacity_ != _opacity)
		{
			_opacity = opacity_;
			this.setColor(_color);
			this.update();
		}
	}

	@Override protected void paint(Graphics2D g2d_)
	{
		paintBackground(g2d_, _color);
	}

	public final void setColor(Color color_)
	{
		// Opacity becomes the alpha channel, so it must lie in 0 to 255 or the Color constructor
		// throws; for example, 128 over black gives half-transparent black.
		_color = new Color(color_.getRed(), color_.getGreen(), color_.getBlue(), _opacity);
	}
}
