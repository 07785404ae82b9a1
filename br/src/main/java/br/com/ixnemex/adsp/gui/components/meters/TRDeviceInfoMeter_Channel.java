/*
 * Builds a per-channel panel with an in/out VU, a compressor VU, and mute, solo and pink-noise
 * buttons, all laid out from the VU image sizes. Button clicks go to the abstract doMute, doSolo
 * and doPink with a 1-based channel number, so a subclass decides what each action sends. Meter
 * values arrive either through channelSet, from the channel's compressorUser block, or directly
 * through setVUs and setCompress. Enabling of the buttons is driven from outside through
 * checkEnabled and the set*Enabled methods. A disabled panel is covered with the locked colour in
 * paintOver.
 */
package br.com.ixnemex.adsp.gui.components.meters;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuCompress;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuInOut;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.infoPanel.TDeviceEncapsulator;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Limiter;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringRenderer;

@SuppressWarnings("serial")
public abstract class TRDeviceInfoMeter_Channel extends TRDeviceInfoMeter {
	private final TRVuInOut _vuLimiterInOut;
	private final TRVuCompress _vuLimiterCompress;
	
	private final TXRStringRenderer _name;
	private final TXRStringRenderer _limiter;
	private final TXRButton _btnMute, _btnSolo;
	private final int _index;
	private final TXRButton _btnPinkNoise;
	private boolean _channelEnabled;
	private TPDevice _panel;
	/**
	 * Stored in whole units; getPinkVolumeDec scales it by ten when a pink-noise action is sent.
	 */
	private int _pinkVolume = -80;
	private TDeviceEncapsulator _owner;
	private Color lockedColor;
	private int _cellIndex;

	@Override
	public String toString() {
		return "TRDeviceInfoMeter_Channel--->Nº " + (_index + 1) + ", name " + _name + super.toString();
	}
	
	public TRDeviceInfoMeter_Channel(int left_, int top_, TPDevice panel_, int index_, TXRButton btnMute_, TXRButton btnSolo_) {
		// Width is 18 left margin + in/out VU + 25 gap + compressor VU + 8 right margin; height is
		// 20 top + VU + 20 button row + 10. With no panel, the title becomes just " CH n".
		super(left_, top_, VU_LEFT + Images.METERS_VUINOUT_BACKGROUND.getWidth() + 25 + Images.METERS_VUCOMPRESS_BACKGROUND.getWidth() + 8,
				VU_TOP + Images.METERS_VUINOUT_BACKGROUND.getHeight() + 20 + 10, (panel_ == null ? "" : panel_.getDevice().getSourceIpStr()) + " CH " + (index_ + 1));
		
		ADSPConfig _config = ADSPConfig.getInstance();
		lockedColor = _config.getColors().VU_LOCKED_COLOR;
		
		_panel = panel_;
		_index = index_;
		// A null panel selects the disabled in/out images, whose size may differ from the enabled
		// ones.
		_vuLimiterInOut = new TRVuInOut(VU_LEFT, VU_TOP, 
				panel_ == null ? Images.METERS_VUINOUTDISABLED_BACKGROUND : Images.METERS_VUINOUT_BACKGROUND,
				panel_ == null ? Images.METERS_VUINOUTDISABLED_VALUES : Images.METERS_VUINOUT_VALUES,
				panel_ == null ? Images.METERS_VUINOUTDISABLED_VALUESBACKGROUND : Images.METERS_VUINOUT_VALUESBACKGROUND);
		_vuLimiterCompress = new TRVuCompress(_vuLimiterInOut.toRight(25), VU_TOP, Images.METERS_VUCOMPRESS_BACKGROUND, Images.METERS_VUCOMPRESS_VALUES, Images.METERS_VUCOMPRESS_VALUESBACKGROUND, panel_, index_, "");
		// Re-sizes from the children actually built, so the layout follows the images the VUs
		// really use.
		this.setDimensions(VU_LEFT + _vuLimiterInOut.getWidth() + 25 + _vuLimiterCompress.getWidth() + 8, VU_TOP + _vuLimiterInOut.getHeight() + 20 + 10);
		this.internalAddChild(_vuLimiterInOut);
		this.internalAddChild(_vuLimiterCompress);
		
		_name = new TXRStringRenderer(12, _vuLimiterInOut.toBottom(0), 50, 20, "In Out", _config.getFonts().WHITE_BOLD12_CENTERED);
		_limiter = new TXRStringRenderer(_vuLimiterCompress.getLeft() - 20, _vuLimiterCompress.toBottom(-15), _vuLimiterCompress.getWidth() + 25, 20, "Compressor", _config.getFonts().WHITE_BOLD12_CENTERED);
		
		// A missing mute button is created here, starts disabled, and reports the 1-based channel.
		// A supplied mute button is added as a child and moved to x 79, under the in/out VU.
		if (btnMute_ == null) {
			this.internalAddChild(_btnMute = new TXRButton(79, _vuLimiterInOut.toBottom(0), Images.MUTE, TXEButtonType.BOOLEAN) {
				@Override
				protected void actionPerformed() {
					doMute(_index + 1, isActive());
				}
			});
			_btnMute.setEnabled(false);
		} else {
			_btnMute = btnMute_;
			this.internalAddChild(btnMute_);
			_btnMute.setPosition(79, _vuLimiterInOut.toBottom(0));
		}
		// Solo follows the same rule as mute, placed 2 pixels right of the mute button.
		if (btnSolo_ == null) {
			this.internalAddChild(_btnSolo = new TXRButton(_btnMute.toRight(2), _vuLimiterInOut.toBottom(0), Images.SOLO, TXEButtonType.BOOLEAN) {
				@Override
				protected void actionPerformed() {
					doSolo(_index + 1, isActive());
				}
			});
			_btnSolo.setEnabled(false);
		} else {
			_btnSolo = btnSolo_;
			this.internalAddChild(btnSolo_);
			_btnSolo.setPosition(_btnMute.toRight(2), _vuLimiterInOut.toBottom(0));
		}
		// After sending the pink-noise state, the owner, if set, is asked to recheck the GUI, so
		// linked controls can follow the new state.
		this.internalAddChild(_btnPinkNoise = new TXRButton(_btnSolo.toRight(2), _vuLimiterInOut.toBottom(0), Images.PINKNOISE, TXEButtonType.BOOLEAN) {
			@Override
			protected void actionPerformed() {
				doPink(_index + 1, isActive(), getPinkVolumeDec());
				if (_owner != null)
					_owner.requestCheckGUI();
			}
		});
		// Without a panel the pink button stays disabled; the constructor does not disable a
		// supplied mute or solo button.
		if (panel_ == null)
			_btnPinkNoise.setEnabled(false);
	}
	
	protected abstract void doMute(int channel_, boolean active_);
	protected abstract void doSolo(int channel_, boolean active_);
	protected abstract void doPink(int channel_, boolean active_, int volume_);
	
	/**
	 * Example: the default volume -80 gives -800.
	 */
	public final int getPinkVolumeDec() {
		return _pinkVolume * 10;
	}

	public void setPinkVolume(int pinkVolume_) {
		_pinkVolume = pinkVolume_;
	}

	/**
	 * The compressorUser block is cast to the limiter type. Its meter array supplies input level
	 * at index 0, output at 1 and compression at 2. Returning false makes the base class hide the
	 * panel.
	 */
	protected boolean channelSet(TProcessor_Channel channel_) {
		TProcessor_Block_Limiter channelLimiter = (TProcessor_Block_Limiter)channel_.getProcessor_Block(EBlockType.compressorUser);
		if (channelLimiter != null) {
			int[] inOut = channelLimiter.getMeter();
			_vuLimiterInOut.setVUIn(inOut[0]);
			_vuLimiterInOut.setVUOut(inOut[1]);
			_vuLimiterCompress.setCompress(inOut[2]);
			
			return true;
		} else
			return false;
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		super.paint(g2d_);
	}
	/**
	 * The labels are drawn after the children, and a disabled panel gets a translucent-looking
	 * locked fill over everything.
	 */
	protected void paintOver(Graphics2D g2d_) {
		_name.paint(g2d_);
		_limiter.paint(g2d_);
		
		if (!this.isEnabled()) {
			g2d_.setColor(lockedColor);
			g2d_.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		}
	}
	
	public void setVUs(int vuIn_, int vuOut_) {
		_vuLimiterInOut.setVUIn(vuIn_);
		_vuLimiterInOut.setVUOut(vuOut_);
	}
	public void setCompress(int compress_) {
		_vuLimiterCompress.setCompress(compress_);
	}
	
	/**
	 * Disabling also clears the mute state, so no button is left active while it cannot be
	 * clicked.
	 */
	public void setMuteEnabled(boolean _globalMuteEnabled_) {
		if (!_globalMuteEnabled_)
			_btnMute.setActive(false);
		_btnMute.setEnabled(_globalMuteEnabled_);
	}
	public void setSoloEnabled(boolean _globalSoloEnabled_) {
		_btnSolo.setEnabled(_globalSoloEnabled_);
	}
	public void setNoiseActive(boolean isActive_) {
		_btnPinkNoise.setActiveForced(isActive_, true);
	}
	public boolean isNoiseActive() {
		return _btnPinkNoise.isActive();
	}
	public void setMute(boolean mute_) {
		_btnMute.setActive(mute_);
	}
	public void setSolo(boolean solo_) {
		_btnSolo.setActive(solo_);
	}
	/**
	 * 1-based number, matching what the do* callbacks receive; getIndex returns the 0-based value.
	 */
	public int getChannel() {
		return _index + 1;
	}
	public int getIndex() {
		return _index;
	}
	public void setMeterChannelEnabled(boolean b_) {
		_channelEnabled = b_;
	}
	public TPDevice getPanel() {
		return _panel;
	}
	public void setOwner(TDeviceEncapsulator owner_) {
		_owner = owner_;
	}
	public boolean isPinkActive() {
		return _btnPinkNoise.isActive();
	}

	/**
	 * Unlike setMuteEnabled, this changes only whether each button can be clicked, not its active
	 * state.
	 */
	public void checkEnabled(boolean muteEnabled_, boolean soloEnabled_, boolean pinkEnabled_) {
		_btnMute.setEnabled(muteEnabled_);
		_btnSolo.setEnabled(soloEnabled_);
		_btnPinkNoise.setEnabled(pinkEnabled_);
	}
	public void setCellIndex(int cellIndex_) {
		_cellIndex = cellIndex_;
	}
	public int getCellIndex() {
		return _cellIndex;
	}
	
}
