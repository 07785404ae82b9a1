/*
 * Provides the shared frame for device meter panels: a black rounded panel with a border and a
 * centred title, visible only while a processor channel is attached and the subclass accepts it.
 * setChannel stores the channel, passes the title through ensure, and asks the abstract channelSet
 * hook whether the panel stays visible. A null channel hides the panel. paint draws the frame and
 * title, so subclasses that call super.paint draw their content over it.
 */
package br.com.ixnemex.adsp.gui.components.meters;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

@SuppressWarnings("serial")
abstract class TRDeviceInfoMeter extends TXRArea {
	/**
	 * Offsets of a subclass's VU child, leaving room above it for the title drawn at y 6.
	 */
	public static final int VU_LEFT = 0+18;
	public static final int VU_TOP = 0+20;
	
	private final TXRStringRenderer _channelName;
	private TProcessor_Channel _channel;
	private final RoundRectangle2D _shape;
	
	@Override
	public String toString() {
		return ":->" + _channelName;
	}
	
	public TRDeviceInfoMeter(int left_, int top_, int width_, int height_, String name_) {
		super(left_, top_, width_, height_);
		
		ADSPConfig config = ADSPConfig.getInstance();
		this.setBackground(config.getColors().APP_BACKGROUND_LIGHT);
		this.setBorderColor(config.getColors().APP_BORDER_LIGHT);
		
		_channelName = new TXRStringRenderer(0, 6, this.getWidth(), 10, name_, config.getFonts().WHITE_BOLD12_CENTERED);
		// Shape is one pixel smaller than the area so the outline drawn in paint falls inside the
		// bounds; it is built once at construction size.
		_shape = new RoundRectangle2D.Double(0, 0, this.getWidth() - 1, this.getHeight() - 1, 10, 10);
	}

	protected void resizeNeed() {
		_channelName.setDimensions(this.getWidth(), 10);
	}
	
	public void setChannel(TProcessor_Channel channel_, String channelName_) {
		// Title and visibility are refreshed on every call, even when the same channel is passed
		// again.
		if (_channel != channel_) {
			_channel = channel_;
		}
		if (_channel != null) {
			_channelName.setText(ensure(channelName_));
			this.setVisible(channelSet(_channel));
		} else {
			this.setVisible(false);
		}
	}
	
	protected abstract boolean channelSet(TProcessor_Channel channel_);

	protected void paint(Graphics2D g2d_) {
		g2d_.setColor(Color.BLACK);
		g2d_.fill(_shape);
		
		g2d_.setColor(this.getBorderColor());
		g2d_.draw(_shape);
		
		_channelName.paint(g2d_);
	}
	
	/**
	 * Subclass hook for adjusting the title; by default the name is returned as given.
	 */
	protected String ensure(String channelName_) {
		return channelName_;
	}
}
