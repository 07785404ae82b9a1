/*
 * Lays out a grid of VU meter channels with one slot per device panel in a group, and applies
 * mute, solo and pink-noise settings through them. The constructor fills every slot with a
 * disabled placeholder meter whose mute, solo and pink actions do nothing, then sizes the grid.
 * addMeterChannel swaps a device meter into its slot and removeMeterChannel restores the
 * placeholder. Both methods then re-sort and re-place the meters. Most group-wide methods skip
 * placeholders by checking for a panel.
 */
package br.com.ixnemex.adsp.gui.dev.groups.infoPanel;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.gui.components.meters.TRDeviceInfoMeter_Channel;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Comparator;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.title.TXRTitleMain;
import x.gui.components.title.TXRTitledArea;

/**
 * Rendereza as VUs de todos os dispositivos de um grupo.
 */
public abstract class TDeviceEncapsulator extends TXRTitledArea {

	int heightFull = 0, spaceer = 30;
	private boolean _hasAnyPanel;
	private final M2DeviceGroup _group;
	private final int _size;
	private int lines;
	private int _qtd;

	/**
	 * Rendereza as VUs de todos os dispositivos de um grupo.
	 */
	public TDeviceEncapsulator(M2DeviceGroup group_) {
		super(0, 0, -1, -1);
		_group = group_;
		setTitle(new TXRTitleMain(0, 0, 0, 0, group_.getTitleStr(), ADSP.getInstance().getLoggedPanel().getWorkingPanel().getConfigNoShadow(), false, TXButtonPack.NULL) {
			protected void onTitleChanged() {
			}
		});

		setZoomEnabled(true);
		setZoom(Developer.ZOOM);

		_size = _group.getDevicePanelList().size();

		TRDeviceInfoMeter_Channel fakeCompressor = null;

		for (int i = 0; i < _size; i++) {
			fakeCompressor = new TRDeviceInfoMeter_Channel(-1, -1, null, i, null, null) {

				public String toString() {
					return super.toString();
				};

				@Override
				protected void doMute(int channel_, boolean isMute_) {

				}

				@Override
				protected void doSolo(int channel_, boolean isMute_) {

				}

				@Override
				protected void doPink(int channel_, boolean isEnabled_, int pinkVolumeDec_) {

				}
			};
			fakeCompressor.setEnabled(false);
			_fakeList.add(fakeCompressor);
			addMeterChannel(fakeCompressor, i);
		}

		// Groups of 17 or more slots put 9 meters in a row and smaller ones put 8, with the row
		// count rounded up. For example, 20 slots give 20 / 9 = 2 rows, plus 1 for the remainder,
		// so 3 rows.
		if (_size >= 17) {
			_qtd = 9;
		} else {
			_qtd = 8;
		}
		lines = _size / _qtd;
		int mod = _size % _qtd;
		if (mod > 0)
			lines++;
		heightFull = (fakeCompressor.getHeight() + 10) * lines;

		// The width fits _qtd meters with a 10-pixel gap after each; resizeNeed restores this
		// fixed size whenever the area is given another width.
		_width = fakeCompressor.getWidth() * _qtd + _qtd * 10;
		setDimensions(_width, heightFull);

		updateMeterChannelPosition();
		
	}

	@Override
	public String getTitleStr() {
		return _group.getTitleStr();
	}

	public abstract void requestCheckGUI();

	protected void paint(Graphics2D g2d_) {
	}

	/**
	 * The shape is a plain rectangle because both corner radii are 0.
	 */
	@Override
	protected void resizeNeed() {
		if (getWidth() != _width) {
			setDimensions(_width, heightFull);
		}
		super.resizeNeed();
		setShape(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 0, 0));
	}

	public void addPanel(TPDevice panelAdding__, int panelIndex_) {
		addMeterChannel(panelAdding__.getInfoMeterChannel(), panelIndex_);
	}

	public void removePanel(TPDevice panelRemoving___) {
		removeMeterChannel(panelRemoving___.getInfoMeterChannel());
	}

	/**
	 * _fakeList keeps each slot's placeholder by slot number; _channelList holds the meter shown
	 * in each slot, sorted by cell index after every layout.
	 */
	ArrayList<TRDeviceInfoMeter_Channel> _fakeList = new ArrayList<TRDeviceInfoMeter_Channel>();
	ArrayList<TRDeviceInfoMeter_Channel> _channelList = new ArrayList<TRDeviceInfoMeter_Channel>();
	private final int _width;

	/**
	 * Adiciona um canal de Medidor de VU/Compressor/Expansor passando o index
	 * da posicao que ele esta ocupando
	 */
	public final void addMeterChannel(TRDeviceInfoMeter_Channel meterChannel_, int panelIndex_) {
		// A meter that is already listed only triggers a re-layout. For a meter with a device
		// panel, the entry at position panelIndex_ is removed as that slot's placeholder, which
		// relies on list position matching cell index. Panel-less placeholders from the
		// constructor are just inserted, filling slots 0, 1 and 2 in turn.
		if (!_channelList.contains(meterChannel_)) {
			meterChannel_.setCellIndex(panelIndex_);
			TPDevice panel = meterChannel_.getPanel();
			meterChannel_.setMeterChannelEnabled(panel != null);
			if (panel != null) {
				meterChannel_.setOwner(this);
				TRDeviceInfoMeter_Channel removingFake = _channelList.remove(panelIndex_);
				removeChild(removingFake);
			}
			if (meterChannel_.getParent() != null) {
				meterChannel_.getParent().removeChild(meterChannel_);
			}
			addChild(meterChannel_);
			_channelList.add(panelIndex_, meterChannel_);
		}
		updateMeterChannelPosition();

	}

	public final void removeMeterChannel(TRDeviceInfoMeter_Channel meterChannel_) {
		if (_channelList.contains(meterChannel_)) {
			meterChannel_.setMeterChannelEnabled(false);
			meterChannel_.setOwner(null);
			// The placeholder is chosen by the meter's getIndex() and reinserted at its own
			// getIndex() position.
			TRDeviceInfoMeter_Channel addingFake = _fakeList.get(meterChannel_.getIndex());
			removeChild(meterChannel_);
			_channelList.remove(meterChannel_);
			addChild(addingFake);
			_channelList.add(addingFake.getIndex(), addingFake);
		}
		updateMeterChannelPosition();
	}

	/**
	 * Sorts the channels by cell index and lays them out in rows.
	 */
	private void updateMeterChannelPosition() {
		int vuLeft = 5, vuTop = 5;

		_channelList.sort(new Comparator<TRDeviceInfoMeter_Channel>() {

			@Override
			public int compare(TRDeviceInfoMeter_Channel o1_, TRDeviceInfoMeter_Channel o2_) {
				int index1 = o1_.getCellIndex();
				int index2 = o2_.getCellIndex();
				return Integer.compare(index1, index2);
			}
		});

		int count = 0;
		for (int i = 0; i < _channelList.size(); i++) {

			TRDeviceInfoMeter_Channel channelMeter = _channelList.get(i);
			// A meter wraps to the next row when its right edge would reach _width. With 50-pixel
			// meters and 8 per row, _width is 480. The eighth meter spans 425 to 475, and the
			// ninth would end at 535, so it starts the next row at x = 5.
			int vuEnd = vuLeft + channelMeter.getWidth();
			if (vuEnd >= _width) {
				vuLeft = 5;
				vuTop = vuTop + channelMeter.getHeight() + 10;
			}
			channelMeter.setPosition(vuLeft, vuTop);
			vuLeft += channelMeter.getWidth() + 10;

			if (channelMeter.getPanel() != null)
				count++;

		}

		_hasAnyPanel = count > 0;
	}

	boolean hasAnyPanel() {
		return _hasAnyPanel;
	}

	/**
	 * Sets the volume on every slot, placeholders included; with autoSend_, each channel's current
	 * noise state is set again after the volume.
	 */
	public void updatePinkVolume(int pinkVolume_, boolean autoSend_) {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			ch.setPinkVolume(pinkVolume_);
		}
		if (autoSend_) {
			for (TRDeviceInfoMeter_Channel ch : _channelList) {
				ch.setNoiseActive(ch.isNoiseActive());
			}
		}
	}

	/**
	 * Overrides each channel's own noise state with the global flag.
	 */
	public void updatePinkVolumeGlobal(int pinkVolume_, boolean globalActive_) {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			ch.setPinkVolume(pinkVolume_);
		}
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			ch.setNoiseActive(globalActive_);
		}
	}

	/**
	 * Placeholders are ignored, so a group with no device meters counts as all active.
	 */
	public boolean isAllPinkActive() {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			if (ch.getPanel() != null)
				if (!ch.isPinkActive())
					return false;
		}
		return true;
	}

	public boolean hasAnyPink() {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			if (ch.getPanel() != null)
				if (ch.isPinkActive())
					return true;
		}
		return false;
	}

	public void checkEnable() {
		TWorkingPanel workingPanel = ADSP.getInstance().getLoggedPanel().getWorkingPanel();
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			if (ch.getPanel() != null)
				ch.checkEnabled(workingPanel.isMuteEnabled(), workingPanel.isSoloEnabled(), workingPanel.isEditing());
		}
	}

	/**
	 * Forces the mute button of each device shown in a slot to muted_; setSolo does the same for
	 * solo buttons.
	 */
	public void setMute(boolean muted_) {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			if (ch.getPanel() != null) {
				ch.getPanel().getInsideVolume().getMuteButton().setActiveForced(muted_, true);
			}
		}

	}

	public void setSolo(boolean soloed_) {
		for (TRDeviceInfoMeter_Channel ch : _channelList) {
			if (ch.getPanel() != null) {
				ch.getPanel().getInsideVolume().getSoloButton().setActiveForced(soloed_, true);
			}
		}

	}

	M2DeviceGroup getGroup() {
		return _group;
	}

}
