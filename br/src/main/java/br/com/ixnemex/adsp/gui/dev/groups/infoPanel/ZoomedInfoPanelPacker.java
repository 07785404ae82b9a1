/*
 * Shows a zoomed overlay that lists device groups, one list row per group, with global mute, solo
 * and pink-noise controls that apply to every row. The outer area is added to the logged panel on
 * show and removes itself on close. It wraps an inner area that does the work, and the outer list,
 * sort and width methods pass straight through to it. The inner area maps group ids to rows, so an
 * added panel either joins an existing row or creates one. Rows call back through requestCheckGUI
 * to redo layout and the global pink-noise state, and a shared _settingPink_ flag keeps pink
 * actions from nesting.
 */
package br.com.ixnemex.adsp.gui.dev.groups.infoPanel;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.function.Consumer;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRInputSpinnerSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;
import x.gui.frame.main.TXPanel;

/**
 * Dark backdrop that holds the inner panel. Subclasses decide what happens on close and when the
 * configuration changes.
 */
public abstract class ZoomedInfoPanelPacker extends TXRArea {

	public final static int STRING_LEFT = 10;

	private final ZoomedInfoPanelInner _inner;

	/**
	 * Starts hidden with zero bounds; resizeNeed sets the real size once the area is in a parent.
	 */
	public ZoomedInfoPanelPacker(TXScrollbarPack txScrollbarPackV_) {
		super(0, 0, 0, 0);
		setVisible(false);

		// The anonymous inner panel routes its close request to close() and its configuration
		// notice to configurationChanged(), so the inner area can end the overlay without holding
		// a reference to the outer one.
		addChild(_inner = new ZoomedInfoPanelInner(txScrollbarPackV_) {

			@Override
			protected void closePacker() {
				ZoomedInfoPanelPacker.this.close();
			}

			@Override
			protected void doOnConfigurationChanged() {
				ZoomedInfoPanelPacker.this.configurationChanged();
			}
		});

		setBackground(ADSPConfig.getInstance().getColors().APP_BACKGROUND_DARK2);

	}

	@Override
	public String toString() {
		return "Outer";
	}

	protected abstract void configurationChanged();

	protected void paint(Graphics2D g2d_) {
		paintBackground(g2d_);
	}

	@Override
	protected void resizeNeed() {
		maximizeArea(0, 0);
	}

	/**
	 * The overlay is attached to the logged panel only here. It is detached only in close, which
	 * the inner panel reaches through its close button or confirm.
	 */
	public void show() {

		TLoggedPanel loggedPanel = ADSP.getInstance().getLoggedPanel();

		loggedPanel.addChild(this);

		setVisible(true);

	}

	/**
	 * Removal is skipped when there is no parent, so closing an overlay that was never shown still
	 * hides it and still runs doOnClose.
	 */
	private final void close() {
		TXRArea parent = getParent();
		if (parent != null) {
			parent.removeChild(this);
		}
		setVisible(false);

		doOnClose();
	}

	protected abstract void doOnClose();

	public final int addPanel(M2DeviceGroup group_, TPDevice panelAdding_, int panelIndex_) {
		return _inner.addPanel(group_, panelAdding_, panelIndex_);
	}

	public void checkEnable() {
		_inner.checkEnable();
	}

	public void removePanel(TPDevice panel__) {
		_inner.removePanel(panel__);
	}

	public final void clearPanels() {
		_inner.clearPanels();
	}

	public void sort(boolean sortByIP_) {
		_inner.sort(sortByIP_);
	}

	public void setInternalWidth(int i_) {
		_inner.setInternalWidth(i_);
	}

	/**
	 * Laid out at a fixed design size and then zoomed to fit the frame. The device list, global
	 * buttons and close button are its children.
	 */
	public static abstract class ZoomedInfoPanelInner extends TXRArea {

		static final int WIDTH = 1450;

		/*
		 * Mapa os devices na lista, de forma que possamos encontrar a Encapsuladora de Info pelo id do grupo.
		 */
		private final HashMap<Integer, GroupInfoPanel_MessageGroupItem> _deviceMap = new HashMap<>();

		/**
		 * Gap in pixels between the close button and the bottom-right corner, used in checkGUI.
		 */
		private int _viewSpacer = 6;

		private final TXRButton _close;

		private final static int _headerHeight = 35;
		private static final int _buttonsArea = 50;

		private final ADSPConfig _config;

		private final TXScrollList<GroupInfoPanel_MessageGroupItem> _arrays;

		private final TXRButton _globalMute;
		private final TXRButton _globalSolo;
		private final TXRButton _globalPinkNoise;

		/**
		 * Set while a pink-noise action is running. While it is set, the handlers start no new
		 * pink action and checkGUI leaves the pink count and the global pink button alone.
		 */
		private boolean _settingPink_;
		private final TXRInputSpinnerSelectBox<TXRSelectBoxItem> _pinkNoiseSelectBox;

		/**
		 * Recomputed on each checkGUI pass that is not skipped by _settingPink_, and reset in
		 * clearPanels.
		 */
		private boolean _hasAnyPink;
		/**
		 * Becomes true only as the last step of the constructor. It keeps checkGUI and the
		 * select-box callback from running while fields such as _arrays are still null, including
		 * any value-change callback fired while the dB items are added.
		 */
		private boolean _constructed = false;

		public ZoomedInfoPanelInner(TXScrollbarPack txScrollbarPackV_) {
			super(0, 0, WIDTH, 1015);

			setZoomEnabled(true);

			_config = ADSPConfig.getInstance();

			internalAddChild(
					_close = new TXRButton(10, 3, NewLang.LANG_CLOSEBTN.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED,
							Images.BLUE_ACTIVE, TXEButtonType.ACTION) {
						protected void actionPerformed() {
							closePacker();
						}
					});

			TWorkingPanel workingPanel = ADSP.getInstance().getLoggedPanel().getWorkingPanel();

			// Toggle state is pushed to every row through setGlobalMute; enabling follows the
			// working panel's mute flag.
			internalAddChild(_globalMute = new TXRButton(3, 3, Images.MUTE, TXEButtonType.BOOLEAN) {
				protected void actionPerformed() {
					setGlobalMute(isActive());
				}
			});

			_globalMute.setEnabled(workingPanel.isMuteEnabled());

			internalAddChild(_globalSolo = new TXRButton(_globalMute.toRight(3), _globalMute.getTop(), Images.SOLO,
					TXEButtonType.BOOLEAN) {
				protected void actionPerformed() {
					setGlobalSolo(isActive());
				}
			});

			_globalSolo.setEnabled(workingPanel.isSoloEnabled());

			internalAddChild(_globalPinkNoise = new TXRButton(_globalSolo.toRight(3), _globalSolo.getTop(), Images.PINKNOISE,
					TXEButtonType.BOOLEAN) {
				// Passes the selected dB level together with the toggle state. The flag is cleared
				// after each call, whether or not this call set it.
				protected void actionPerformed() {
					if (!_settingPink_) {
						_settingPink_ = true;
						setPinkVolumeGlobalActive((Integer) _pinkNoiseSelectBox.getSelected().getItem(), isActive());
					}
					_settingPink_ = false;
				}
			});

			_globalPinkNoise.setEnabled(workingPanel.isEditing());

			internalAddChild(_pinkNoiseSelectBox = new TXRInputSpinnerSelectBox<TXRSelectBoxItem>(_globalPinkNoise.toRight(3),
					_globalPinkNoise.getTop(), Images.SELECTBOX2_BTNUP, Images.SELECTBOX2_BTNDOWN, Images.SELECTBOX2_DISPLAY,
					Images.SELECTBOX2_LIST, _config.getFonts().PINK_BOLD12_CENTERED, _config.getColors().APP_BORDER_DARK_ITEMS,
					_config.getColors().APP_BORDER_LIGHT) {

				@Override
				protected void doOnValueChanged(TXRSelectBoxItem value_) {
					// Changes that arrive before construction finishes are ignored, because the
					// row list does not exist yet.
					if (ZoomedInfoPanelInner.this.isConstructed()) {
						if (!_settingPink_) {
							_settingPink_ = true;
							setPinkVolume((Integer) _pinkNoiseSelectBox.getSelected().getItem());
						}
						_settingPink_ = false;
					}
				}
			});

			_pinkNoiseSelectBox.setEnabled(workingPanel.isEditing());

			// Row height in pixels for each entry in the dB drop-down list.
			final int height = 20;

			// Each item holds an Integer level that is read back with getSelected().getItem() and
			// cast. The levels run from -30 down to -80 in steps of 5.
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-30, "-30db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-35, "-35db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-40, "-40db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-45, "-45db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));

			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-50, "-50db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height), true);

			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-55, "-55db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-60, "-60db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-65, "-65db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-70, "-70db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-75, "-75db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));
			_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-80, "-80db", _config.getFonts().PINK_BOLD9_CENTERED, 0,
					_pinkNoiseSelectBox.getWidth(), height));

			// Bounds are placeholders here; checkGUI sets the real list bounds and virtual width.
			_arrays = new TXScrollList<>(-1, -1, -1, -1, txScrollbarPackV_, null, _config.getColors().APP_BACKGROUND_DARK1,
					_config.getColors().APP_BORDER_DARK);

			// Header row: a 150-pixel left column with the devices title and a vertical divider,
			// and an empty right column filling the rest.
			_arrays.setHeader(new TXRArea(-1, -1, -1, _headerHeight) {

				final TXRArea areaLeft = new TXRArea(-1, -1, -1, -1) {

					final TXRStringRenderer _titleStr = new TXRStringRenderer(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight(),
							NewLang.DEVICES.getValue());

					protected void paint(Graphics2D g2d_) {
						g2d_.setColor(_config.getColors().APP_BORDER_DARK);
						g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
						_titleStr.paint(g2d_);
					}

					@Override
					protected void resizeNeed() {
						// Keeps the title string's bounds in step with the column, so the text
						// stays inset by STRING_LEFT after each resize.
						_titleStr.setBounds(STRING_LEFT, 0, getWidth() - STRING_LEFT, getHeight());
					}

				};

				final TXRArea areaRight = new TXRArea(-1, -1, -1, -1) {
					protected void paint(Graphics2D g2d_) {

					}

					@Override
					protected void resizeNeed() {

					}

				};

				{
					addChild(areaLeft);
					addChild(areaRight);
				}

				@Override
				protected void resizeNeed() {
					super.resizeNeed();

					int w = 150;
					areaLeft.setBounds(0, 0, w, getHeight());
					areaRight.setBounds(w, 0, getWidth() - w, getHeight());
				}

				@Override
				public String toString() {
					return "Arrays TitleArea";
				}

				protected void paint(Graphics2D g2d_) {
					paintBackground(g2d_, _config.getColors()._cellColor_PAR);
					paintBorder(g2d_, _config.getColors().APP_BORDER_DARK);

				}
			});

			_arrays.setMultiSelectionEnabled(true);

			setZoomEnabled(true);

			internalAddChild(_arrays);

			// Set last, so the guards that depend on isConstructed open only once every field is
			// assigned.
			_constructed = true;
		}

		@Override
		protected boolean isConstructed() {
			return _constructed;
		}

		@Override
		protected void onGuiEvent(TXGuiEvent event_) {
			super.onGuiEvent(event_);

			switch (event_.getType()) {
			case GUI_VISIBILITY_CHANGED:
				// Redo the layout and the global pink state each time the panel becomes visible
				// after construction.
				if (_constructed && isVisible()) {
					checkGUI();
				}
				break;
			default:
				break;
			}

		}

		@Override
		protected void resizeNeed() {
			// Picks the largest whole-percent zoom that fits both frame dimensions, then centres
			// the result. For example, a 1200x800 frame with width 1450 and height 1015 gives 82
			// and 78, so the zoom is 78. The zoomed size is then about 1131x791, placing the panel
			// about 34 pixels from the left. getWidth is the unzoomed width, which addPanel and
			// setInternalWidth can change. Nothing happens while there is no frame.
			TXPanel txFrame = getTXPanel();
			if (txFrame != null) {
				int sizeW = txFrame.getWidth();
				int sizeH = txFrame.getHeight();

				int zoomInX = 100 * sizeW / getWidth();
				int zoomInY = 100 * sizeH / getHeight();

				setZoom(Math.min(zoomInX, zoomInY));

				int widthScreen = getWidthZ();
				int heightScreen = getHeightZ();

				int centerX = (sizeW - widthScreen) / 2;
				int centerY = (sizeH - heightScreen) / 2;

				setPosition(centerX, centerY);

				checkGUI();
			}
		}

		protected abstract void closePacker();

		protected void paint(Graphics2D g2d_) {
			paintBorder(g2d_, Color.black);
		}

		/**
		 * Rows whose isNotNull is false are skipped; the loop bound is the list's child count.
		 */
		private void setGlobalMute(boolean isMuted_) {

			for (int i = 0; i < _arrays.getChildCount(); i++) {

				GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);
				if (item.isNotNull()) {
					TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
					deviceEncapsulator.setMute(isMuted_);
				}

			}
		}

		private void setGlobalSolo(boolean isSolo_) {

			for (int i = 0; i < _arrays.getChildCount(); i++) {

				GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);
				if (item.isNotNull()) {
					TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
					deviceEncapsulator.setSolo(isSolo_);
				}

			}
		}

		/**
		 * The per-row loop only logs. closePacker runs before doOnConfigurationChanged, so the
		 * outer doOnClose fires before configurationChanged.
		 */
		public void confirm() {

			for (int i = 0; i < _arrays.getChildCount(); i++) {

				GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);
				if (item.isNotNull()) {
					TXLogFAKE.println("Precisamos setar o device pra enviar as informações do compressor lá no módulo de compressor.");
				}

			}

			closePacker();
			doOnConfigurationChanged();
		}

		protected abstract void doOnConfigurationChanged();

		@Override
		public String toString() {
			return "Inner";
		}

		/**
		 * Applies one level to every row with the flag true. addPanel calls the same row method
		 * with false for a single new row.
		 */
		final void setPinkVolume(int pinkVolume_) {
			for (int i = 0; i < _arrays.getChildCount(); i++) {

				GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);
				if (item.isNotNull()) {
					TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
					deviceEncapsulator.updatePinkVolume(pinkVolume_, true);
				}

			}

		}

		/**
		 * Sends both the level and the global toggle state to each row, so rows can mark pink
		 * noise as driven by the global button.
		 */
		final void setPinkVolumeGlobalActive(int pinkVolume_, boolean isGlobalActive) {
			for (int i = 0; i < _arrays.getChildCount(); i++) {

				GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);
				if (item.isNotNull()) {
					TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
					deviceEncapsulator.updatePinkVolumeGlobal(pinkVolume_, isGlobalActive);
				}

			}
		}

		/**
		 * Places the list from y=52 to 50 pixels above the bottom, with 2-pixel side margins; at
		 * height 1015 the list is 913 pixels tall. The virtual width adds Developer.SCROLLPLUS to
		 * the panel width.
		 */
		private void checkGUI() {
			if (isConstructed()) {

				int top = 52;

				_arrays.setBounds(2, top, getWidth() - 4, getHeight() - 50 - top);
				_arrays.setVirtualDimensions(getWidth() + Developer.SCROLLPLUS, _arrays.getVirtualHeight());
				_arrays.setSelectOnClick(false);

				int center = getWidth() / 2;

				// Counts rows whose pink noise is fully active, and records whether any row has
				// pink noise at all.
				int count = 0;
				if (!_settingPink_) {
					_hasAnyPink = false;
					for (int i = 0; i < _arrays.getChildCount(); i++) {
						GroupInfoPanel_MessageGroupItem item = _arrays.getItemAtIndex(i);

						if (item.isNotNull()) {
							TXLogFAKE.println("Precisamos setar o device pra enviar as informações do compressor lá no módulo de compressor.");
							TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();

							if (deviceEncapsulator.isAllPinkActive())
								count++;

							if (deviceEncapsulator.hasAnyPink())
								_hasAnyPink = true;

						}

					}

					// Only items that are not null count toward the total, so any null item keeps
					// the global button off. An empty list also keeps the button off.
					if (count > 0 && count == _arrays.getChildCount()) {
						_globalPinkNoise.setActiveForced(true, false);
					} else {
						_globalPinkNoise.setActiveForced(false, false);
					}

				}
				// Puts the close button in the bottom-right corner, inset by _viewSpacer on both
				// axes.
				_close.setPosition(getWidth() - _close.getWidth() - _viewSpacer, getHeight() - _close.getHeight() - _viewSpacer);

				// Enabled states are refreshed on every layout pass, so working-panel changes show
				// up after any resize or row callback.
				checkEnable();

			}
		}

		/**
		 * Reads the working panel's flags on each call. The global pink button and the dB selector
		 * both follow isEditing, and each row then refreshes itself.
		 */
		public void checkEnable() {

			TWorkingPanel workingPanel = ADSP.getInstance().getLoggedPanel().getWorkingPanel();

			_globalMute.setEnabled(workingPanel.isMuteEnabled());
			_globalSolo.setEnabled(workingPanel.isSoloEnabled());
			_globalPinkNoise.setEnabled(workingPanel.isEditing());
			_pinkNoiseSelectBox.setEnabled(workingPanel.isEditing());

			_arrays.forEach(new Consumer<GroupInfoPanel_MessageGroupItem>() {

				@Override
				public void accept(GroupInfoPanel_MessageGroupItem t_) {
					t_.checkEnable();
				}
			});

		}

		/**
		 * Looks up the row by group id and creates one on first use; the new row's encapsulator
		 * calls back into checkGUI. The panel is added at the given index and given the selected
		 * dB level. The inner width then becomes the encapsulator's total size plus 10, so a total
		 * of 1200 makes the panel 1210 wide. That total is returned, and the row height follows
		 * the encapsulator.
		 */
		protected final int addPanel(M2DeviceGroup group_, TPDevice panelAdding_, int panelIndex_) {
			GroupInfoPanel_MessageGroupItem item = _deviceMap.get(group_.getId());

			TDeviceEncapsulator deviceEncapsulator;
			if (item == null) {

				deviceEncapsulator = new TDeviceEncapsulator(group_) {
					@Override
					public void requestCheckGUI() {
						ZoomedInfoPanelInner.this.checkGUI();
					}
				};

				item = new GroupInfoPanel_MessageGroupItem(deviceEncapsulator);
				_deviceMap.put(group_.getId(), item);

				addItem(item);
			} else {
				deviceEncapsulator = item.getDeviceEncapsulator();
			}
			deviceEncapsulator.addPanel(panelAdding_, panelIndex_);

			deviceEncapsulator.updatePinkVolume((Integer) _pinkNoiseSelectBox.getSelected().getItem(), false);

			int itemW = item.getWidth();
			int encapWidth = item.getEncapsulatorTotalSize();
			setDimensions(encapWidth + 10, getHeight());

			item.setDimensions(item.getWidth(), deviceEncapsulator.getHeight());

			return encapWidth;
		}

		private void setInternalWidth(int i_) {
			setDimensions(i_, getHeight());
		}

		protected final void clearPanels() {

			// Takes a copy of the mapped rows and removes each from the list before clearing the
			// map, so list and map end up empty together.
			ArrayList<GroupInfoPanel_MessageGroupItem> clearList = new ArrayList<>(_deviceMap.values());

			for (GroupInfoPanel_MessageGroupItem item : clearList) {
				removeItem(item);
			}

			_deviceMap.clear();

			_hasAnyPink = false;
			// The global pink button is turned off directly, then checkGUI lays out the now-empty
			// list.
			_globalPinkNoise.setActiveForced(false, false);

			checkGUI();
		}

		/**
		 * Every add re-sorts by group id, so rows stay in ascending id order whatever order groups
		 * arrive in.
		 */
		public <Group> void addItem(GroupInfoPanel_MessageGroupItem deviceGroupItem) {
			_arrays.addListItem(deviceGroupItem);

			sort(true);

		}

		/**
		 * With true, rows are ordered by ascending group id. With false, they are ordered by title
		 * using String.compareTo, which is case-sensitive.
		 */
		private void sort(boolean sortByIP_) {
			if (sortByIP_) {
				_arrays.sort(new Comparator<GroupInfoPanel_MessageGroupItem>() {

					@Override
					public int compare(GroupInfoPanel_MessageGroupItem item1_, GroupInfoPanel_MessageGroupItem item2_) {
						TDeviceEncapsulator item1 = item1_.getItem();
						TDeviceEncapsulator item2 = item2_.getItem();

						M2DeviceGroup group1 = item1.getGroup();
						M2DeviceGroup group2 = item2.getGroup();

						return Integer.compare(group1.getId(), group2.getId());
					}
				});
			}
			else {
				_arrays.sort(new Comparator<GroupInfoPanel_MessageGroupItem>() {

					@Override
					public int compare(GroupInfoPanel_MessageGroupItem item1_, GroupInfoPanel_MessageGroupItem item2_) {
						TDeviceEncapsulator item1 = item1_.getItem();
						TDeviceEncapsulator item2 = item2_.getItem();

						return item1.getTitleStr().compareTo(item2.getTitleStr());
					}
				});
			}
		}

		/**
		 * Only physical devices are handled, keyed by the device's source id. A row is dropped
		 * from the list and the map once its encapsulator has no panels left. The two-argument map
		 * remove deletes the entry only if it still maps to this row.
		 */
		public final void removePanel(TPDevice panelRemoving__) {

			if (panelRemoving__.getDevice().isPhysical()) {
				int sourceId = Integer.valueOf(panelRemoving__.getDevice().getSourceId());

				GroupInfoPanel_MessageGroupItem item = _deviceMap.get(sourceId);
				if (item != null) {
					TDeviceEncapsulator deviceEncapsulator = item.getDeviceEncapsulator();
					deviceEncapsulator.removePanel(panelRemoving__);

					if (!deviceEncapsulator.hasAnyPanel()) {
						removeItem(item);
						_deviceMap.remove(sourceId, item);
					}
				}
			}

		}

		/**
		 * Removes the row from the list only; callers keep _deviceMap in step themselves.
		 */
		public void removeItem(GroupInfoPanel_MessageGroupItem groupItem) {
			_arrays.removeListItem(groupItem);

		}

	}

}
