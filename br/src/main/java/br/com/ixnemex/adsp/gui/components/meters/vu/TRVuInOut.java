/*
 * Draws two bars, input and output, sharing one background and one pair of slide images. Each
 * level is clamped to -80..0, and both slides' calculateValueHeight calls are routed to
 * calculateValueHeightSections, whose height grows with the level.
 */
package br.com.ixnemex.adsp.gui.components.meters.vu;

import java.awt.image.BufferedImage;

import x.gui.components.slide.TRVuSlide;

public class TRVuInOut extends TRVu {

	private final TRVuSlide _vuIn;
	private final TRVuSlide _vuOut;


	public TRVuInOut(
		final int left_,
		final int top_,
		final BufferedImage background_,
		final BufferedImage slideOn_,
		final BufferedImage slideOff_) {
		super(left_, top_, background_, 0);
		_vuIn = new TRVuSlide(0, 0, slideOn_, slideOff_, -80.0, false) {
			protected int calculateValueHeight(final double value_) {
				return TRVuInOut.this.calculateValueHeightSections(value_);
			}
		};
		internalAddChild(_vuIn);
		// Its left is taken from _vuIn.toRight(6); its top and images match _vuIn.
		_vuOut = new TRVuSlide(_vuIn.toRight(6), 0, slideOn_, slideOff_, -80.0, false) {
			protected int calculateValueHeight(final double value_) {
				return TRVuInOut.this.calculateValueHeightSections(value_);
			}
		};
		internalAddChild(_vuOut);
	}


	@Override
	protected int calculateValueHeightSections(final double value_) {
		final int offset = 9;
		final int variationPixelSec1 = 25;
		final int variationPixelSec2 = 12;
		final int variationPixelSec3 = 12;
		final int variationPixelSec4 = 134;
		final int sec1 = getVariationSection(0, -4, variationPixelSec1, 4 + value_);
		final int sec2 = getVariationSection(-4, -8, variationPixelSec2, 8 + value_);
		final int sec3 = getVariationSection(-8, -10, variationPixelSec3, 10 + value_);
		final int sec4 = getVariationSection(-10, -80, variationPixelSec4, +80 + value_);
		return offset + sec4 + sec3 + sec2 + sec1 + (sec1 >= variationPixelSec1 ? offset : 0);
	}


	public final void setVUIn(final double vuIn_) {
		if (vuIn_ < -80) {
			_vuIn.setValue(-80.0);
		} else if (vuIn_ > 0) {
			_vuIn.setValue(0.0);
		} else {
			_vuIn.setValue(vuIn_);
		}
	}


	public final void setVUOut(final double vuOut_) {
		if (vuOut_ < -80) {
			_vuOut.setValue(-80.0);
		} else if (vuOut_ > 0) {
			_vuOut.setValue(0.0);
		} else {
			_vuOut.setValue(vuOut_);
		}
	}
}
