/*
 * Shows one temperature bar over a single section from -20 to 120, with no clamping in setTemp,
 * since getVariationSection already limits the height.
 */
package br.com.ixnemex.adsp.gui.components.meters.vu;

import java.awt.image.BufferedImage;

import x.gui.components.slide.TRVuSlide;

public class TRVuTemperature extends TRVu {

	private final TRVuSlide _vuTemperature;


	public TRVuTemperature(
		final int left_,
		final int top_,
		final BufferedImage background_,
		final BufferedImage slideOn_,
		final BufferedImage slideOff_) {
		super(left_, top_, background_, 0);
		_vuTemperature = new TRVuSlide(0, 0, slideOn_, slideOff_, -20.0, false) {
			protected int calculateValueHeight(final double value_) {
				return TRVuTemperature.this.calculateValueHeightSections(value_);
			}
		};
		internalAddChild(_vuTemperature);
	}


	@Override
	protected int calculateValueHeightSections(final double value_) {
		final int offset = 10;
		final int variationPixelSec1 = 180;
		final int sec1 = getVariationSection(120, -20, variationPixelSec1, +20 + value_);
		return offset + sec1 + (sec1 >= variationPixelSec1 ? offset : 0);
	}


	public final void setTemp(final double vuTemp_) {
		_vuTemperature.setValue(vuTemp_);
	}


	public int getValueHeight() {
		return _vuTemperature.getValueHeight();
	}
}
