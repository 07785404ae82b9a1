/*
 * Base for image-backed meters: the area is the background image plus an extra strip below it, and
 * subclasses turn a level into a bar height via calculateValueHeightSections, built from
 * getVariationSection.
 */
package br.com.ixnemex.adsp.gui.components.meters.vu;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.core.guiarea.TXRArea;

public abstract class TRVu extends TXRArea {


	private final BufferedImage _background;


	@Override
	public String toString() {
		return "VU";
	}


	public TRVu(final int left_, final int top_, final BufferedImage background_, final int offsetDown_) {
		super(left_, top_, background_.getWidth(), background_.getHeight() + offsetDown_);
		_background = background_;
		setEnabled(true);
	}


	/**
	 * Scales a shifted value over a section in tenths: section 0..-4 with 25 pixels and value 2.0
	 * gives 25*20/40 = 12. A negative value gives 0, and a full span or more gives all pixels.
	 */
	protected final int getVariationSection(final int sectionStart_, final int sectionEnd_, final int variationPixel_, final double value_) {
		final int virtualHeight;
		if (value_ >= 0) {
			final int variationSection = (sectionStart_ - sectionEnd_) * 10;
			final int tVariation = (int) (value_ * 10);
			if (tVariation == 0) {
				virtualHeight = 0;
			} else if (tVariation >= variationSection) {
				virtualHeight = variationPixel_;
			} else {
				virtualHeight = variationPixel_ * tVariation / variationSection;
			}
		} else {
			virtualHeight = 0;
		}
		return virtualHeight;
	}


	protected void paint(final Graphics2D g2d_) {
		paintBackground(g2d_, Color.BLACK);
		g2d_.drawImage(_background, 0, 0, null);
	}


	protected abstract int calculateValueHeightSections(double value_);

}
