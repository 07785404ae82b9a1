/*
 * Shows one compression bar for levels from -60 to 0, with a name drawn in a 20-pixel strip under
 * the background. The slide's calculateValueHeight is routed to this class, and the height grows
 * as the level drops. Enabling the meter switches both the area and the slide.
 */
package br.com.ixnemex.adsp.gui.components.meters.vu;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.slide.TRVuSlide;
import x.gui.components.string.TXRStringRenderer;

public class TRVuCompress extends TRVu {

	private final TRVuSlide _vuCompress;

	private final TPDevice _panel;
	private final int _index;
	private boolean _isVUEnabled;
	private final TXRStringRenderer _string;


	public TRVuCompress(
		final int left_, final int top_,
						final BufferedImage background_,
						final BufferedImage slideOn_, final BufferedImage slideOff_,
						final TPDevice panel_, final int index_, final String name_) {
		// The 20 reserves the strip where _string is placed at the slide's bottom and drawn by
		// paint.
		super(left_, top_, background_, 20);
		_panel = panel_;
		_index = index_;
		_vuCompress = new TRVuSlide(0, 0, slideOn_, slideOff_, 0, true) {
			protected int calculateValueHeight(final double value_) {
				return TRVuCompress.this.calculateValueHeightSections(value_);
			}
		};
		internalAddChild(_vuCompress);
		_string = new TXRStringRenderer(0, _vuCompress.toBottom(0), getWidth(), 20, name_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN9_CENTERED);
		// Starts disabled, overriding the setEnabled(true) made by TRVu.
		setVUEnabled(false);
	}


	@Override
	public String toString() {
		return "VU for panel " + _panel + " index " + _index;
	}


	@Override
	protected void paint(final Graphics2D g2d_) {
		super.paint(g2d_);
		_string.paint(g2d_);
	}


	@Override
	protected int calculateValueHeightSections(final double value_) {
		final int offset = 9;
		final int variationPixelSec1 = 25;
		final int variationPixelSec2 = 12;
		final int variationPixelSec3 = 12;
		final int variationPixelSec4 = 96;
		final int sec1 = variationPixelSec1 - getVariationSection(0, -4, variationPixelSec1, +4 + value_);
		final int sec2 = variationPixelSec2 - getVariationSection(-4, -8, variationPixelSec2, +8 + value_);
		final int sec3 = variationPixelSec3 - getVariationSection(-8, -10, variationPixelSec3, +10 + value_);
		final int sec4 = variationPixelSec4 - getVariationSection(-10, -60, variationPixelSec4, +60 + value_);
		return 10 + sec1 + sec2 + sec3 + sec4 + (sec4 >= variationPixelSec4 ? offset : 0);
	}


	/**
	 * Clamps to -60..0 before handing the value to the slide; NaN fails both tests and passes
	 * through unchanged.
	 */
	public final void setCompress(final double vuCompress_) {
		if (vuCompress_ < -60.0) {
			_vuCompress.setValue(-60.0);
		} else if (vuCompress_ > 0.0) {
			_vuCompress.setValue(0.0);
		} else {
			_vuCompress.setValue(vuCompress_);
		}
	}


	public final void setVUEnabled(final boolean b_) {
		_isVUEnabled = b_;
		super.setEnabled(b_);
		_vuCompress.setEnabled(b_);
	}


	public int getIndex() {
		return _index;
	}


	public TPDevice getPanel() {
		return _panel;
	}

}
