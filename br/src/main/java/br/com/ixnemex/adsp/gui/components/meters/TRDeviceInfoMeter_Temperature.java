/*
 * Shows a temperature VU with a small numeric box beneath it, colouring the number from the VU
 * value image and adding a warning icon when the value is high. A reading comes either from
 * channelSet, using the first value of the channel's meter2vus block, or from a direct
 * setTemperature call. Each reading updates the bar and the text box together.
 */
package br.com.ixnemex.adsp.gui.components.meters;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuTemperature;
import br.com.ixnemex.adsp.syscore.operations.TOperationIn_Temperature;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Meter;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.core.TXRGuiException;
import x.gui.components.core.TXRgui;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

@SuppressWarnings("serial")
public class TRDeviceInfoMeter_Temperature extends TRDeviceInfoMeter {
	private final TRVuTemperature _vu;
	private final TRDIM_TempText _warning;
	
	public TRDeviceInfoMeter_Temperature(int left_, int top_) {
		super(left_, top_, Images.METERS_VUTEMP_BACKGROUND.getWidth() + 16, 20 + Images.METERS_VUTEMP_BACKGROUND.getHeight() + 30, "TEMP");
		_vu = new TRVuTemperature(TRDeviceInfoMeter.VU_LEFT, TRDeviceInfoMeter.VU_TOP, Images.METERS_VUTEMP_BACKGROUND, Images.METERS_VUTEMP_VALUES, Images.METERS_VUTEMP_VALUESBACKGROUND);
		this.setDimensions(_vu.getWidth() + 16, 20 + _vu.getHeight() + 30);
		this.internalAddChild(_vu);
		// The text box is centred horizontally and placed 5 pixels below the VU.
		_warning = new TRDIM_TempText(this.getWidth(), _vu.toBottom(5));
		this.internalAddChild(_warning);
	}

	protected boolean channelSet(TProcessor_Channel channel_) {
		TProcessor_Block_Meter userChannel = (TProcessor_Block_Meter)channel_.getProcessor_Block(EBlockType.meter2vus);
		if (userChannel != null) {
			setTemperature(userChannel.getMeter()[0]);
			
			return true;
		} else
			return false;
	}

	public void setTemperature(int temperature) {
		_vu.setTemp(temperature);
		// The sampled row is the VU height minus the filled value height plus 10, so the text
		// takes the colour near the top of the bar.
		_warning.setTemperature(temperature, _vu.getHeight() - _vu.getValueHeight() + 10);
	}
	
	private static class TRDIM_TempText extends TXRArea {
		private boolean _showWarning = false;
		/**
		 * Field initialisers run after the super constructor, so getWidth here already gives the
		 * box width; the text fills the right half, shifted 5 pixels left.
		 */
		private final TXRStringRenderer _temp = new TXRStringRenderer(this.getWidth() / 2 - 5, 0, this.getWidth() / 2, this.getHeight(), "", ADSPConfig.getInstance().getFonts().GREEN_BOLD12_CENTERED);
		
		@Override
		public String toString() {
			return "TempText";
		}
		
		public TRDIM_TempText(int width_, int top_) {
			super((width_ - Images.INPUT_62X22.getWidth()) / 2, top_, Images.INPUT_62X22.getWidth(), Images.INPUT_62X22.getHeight());
		}
		
		/**
		 * The colour is taken from column 7, row pos_ of the values image. If that lookup throws,
		 * a threshold colour is used instead. For example, 90 falls back to yellow and shows the
		 * warning; 50 gives green with no warning.
		 */
		protected void setTemperature(int temp_, int pos_) {
			if (temp_ == TOperationIn_Temperature.NAN)
				_temp.setText("");
			else
				_temp.setText("" + temp_);
			Color c;
			try {
				c = TXRgui.getColor_pixelToRgb(Images.METERS_VUTEMP_VALUES, 7, pos_);
			} catch (TXRGuiException ex) {
				c = null;
			}
			if (temp_ > 100) {
				_temp.setColor(c == null ? Color.red : c);
				_showWarning = true;
			} else if (temp_ > 80) {
				_temp.setColor(c == null ? Color.yellow : c);
				_showWarning = true;
			} else if (temp_ > 0) {
				_temp.setColor(c == null ? Color.green : c);
				_showWarning = false;
			} else {
				_temp.setColor(c == null ? Color.cyan : c);
				_showWarning = false;
			}
		}
		
		/**
		 * The warning icon is drawn last so it sits over the text box background at 3,2.
		 */
		protected void paint(Graphics2D g2d_) {
			g2d_.drawImage(Images.INPUT_62X22, 0, 0, null);
			_temp.paint(g2d_);
			if (_showWarning)
				g2d_.drawImage(Images.WARNING_19X18, 3, 2, null);
		}
	}
}
