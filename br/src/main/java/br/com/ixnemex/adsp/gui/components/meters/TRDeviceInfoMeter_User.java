/*
 * Shows a user meter with a single in/out VU under the user title and an "In / Out" label. Levels
 * come from the first two values of the channel's meter2vus block when a channel is set, or
 * directly through setVUs.
 */
package br.com.ixnemex.adsp.gui.components.meters;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuInOut;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Meter;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.string.TXRStringRenderer;

@SuppressWarnings("serial")
public class TRDeviceInfoMeter_User extends TRDeviceInfoMeter {
	private final TRVuInOut _vu;
	private final TXRStringRenderer _name;
	
	public TRDeviceInfoMeter_User(int left_, int top_) {
		// Width is the VU image plus 16; height is 20 title + image + 30 for the label area.
		super(left_, top_, Images.METERS_VUINOUT_BACKGROUND.getWidth() + 16, 20 + Images.METERS_VUINOUT_BACKGROUND.getHeight() + 30, NewLang.USER_UPPERCASE.getValue());
		_vu = new TRVuInOut(TRDeviceInfoMeter.VU_LEFT, TRDeviceInfoMeter.VU_TOP, Images.METERS_VUINOUT_BACKGROUND, Images.METERS_VUINOUT_VALUES, Images.METERS_VUINOUT_VALUESBACKGROUND);
		this.setDimensions(_vu.getWidth() + 16, 20 + _vu.getHeight() + 30);
		this.internalAddChild(_vu);
		
		// Label sits 5 pixels below the VU.
		_name = new TXRStringRenderer(13, _vu.toBottom(5), 30, 10, "In / Out", ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED);
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		// The frame is drawn first so the label is not painted over by the black fill.
		super.paint(g2d_);
		_name.paint(g2d_);
	}
	
	@Override
	protected boolean channelSet(TProcessor_Channel channel_) {
		// Returning false when the block is absent makes the base class hide this panel.
		TProcessor_Block_Meter userChannel = (TProcessor_Block_Meter)channel_.getProcessor_Block(EBlockType.meter2vus);
		if (userChannel != null) {
			int[] meter = userChannel.getMeter();
			_vu.setVUIn(meter[0]);
			_vu.setVUOut(meter[1]);
			
			return true;
		} else
			return false;
	}

	public void setVUs(int vuIn_, int vuOut_) {
		_vu.setVUIn(vuIn_);
		_vu.setVUOut(vuOut_);
	}
}
