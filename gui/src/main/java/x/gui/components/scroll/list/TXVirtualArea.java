/*
 * The content surface inside a TXViewport. It holds the scrolled children at the size given to its
 * constructor and paints only its own background, with antialiasing switched on first.
 */
package x.gui.components.scroll.list;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import x.gui.components.core.guiarea.TXRArea;

public class TXVirtualArea extends TXRArea {

	@Override
	public String toString() {
		return this.getParent() +".VirtualArea";
	}

	public TXVirtualArea(final int width_, final int height_, final Color backgroundColor_) {
		super(0, 0, width_, height_);
		super.setBackground(backgroundColor_);
	}

	@Override
	protected void paint(final Graphics2D g2d_) {
		g2d_.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		this.paintBackground(g2d_, this.getBackground());
	}

}
