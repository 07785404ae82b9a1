/*
 * A single floating panel that shows the live state of one device: global mute, solo and
 * pink-noise buttons, a pink-noise level selector, four protection LEDs, a temperature meter, a
 * user-channel meter and a row of per-channel meters. setPDevice attaches it to a TPDevice by
 * borrowing that device's own mute and solo buttons, running initialize to clear warnings and lay
 * out the channel meters, drawing a link to the device and installing drag and grid listeners;
 * passing null hides it. checkGUI and reset later re-read the processor blocks into the same
 * meters. The channel meters live in a static list, are created lazily and reused for every
 * device, and their mute, solo and pink callbacks always act on the current _device. Focus gain
 * and loss switch the device's VUs on and off.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.components.TRLed;
import br.com.ixnemex.adsp.gui.components.link.EReference;
import br.com.ixnemex.adsp.gui.components.link.EReferencePosition;
import br.com.ixnemex.adsp.gui.components.link.Linkable;
import br.com.ixnemex.adsp.gui.components.link.TRLink;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.components.meters.TRDeviceInfoMeter_Channel;
import br.com.ixnemex.adsp.gui.components.meters.TRDeviceInfoMeter_Temperature;
import br.com.ixnemex.adsp.gui.components.meters.TRDeviceInfoMeter_User;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPModule_Volumenew;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema;
import br.com.ixnemex.adsp.syscore.processor.TProcessor;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Limiter;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Meter;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Protection;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Volume;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import resources.Images;

import x.etc.timer.TXElapsedTime;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRInputSpinnerSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.controls.selectbox.TXRSelectBoxItem_interface;
import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.TXAreaGridMovementConstraintListener;
import x.gui.components.core.events.listeners.TXAreaMovementListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollPanel;

public class TRDeviceInfoPanel extends TXRArea implements Linkable
{

	/**
	 * Built eagerly during class initialization, before the static fields declared below it are
	 * assigned, so the constructor must not touch _channelList or the global flags. ADSP and
	 * ADSPConfig must already be available when this class is first used.
	 */
	private static final TRDeviceInfoPanel	INSTANCE = new TRDeviceInfoPanel();

	public static final synchronized TRDeviceInfoPanel getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Stores the flag for meters created later in getChannel and pushes it to every meter that
	 * already exists.
	 */
	public static void setGlobalMuteEnabled(final boolean selected_)
	{
		_globalMuteEnabled = selected_;
		_channelList.forEach(channel -> channel.setMuteEnabled(_globalMuteEnabled));
	}

	private static boolean	_globalMuteEnabled	= false;

	public static void setGlobalSoloEnabled(final boolean selected_)
	{
		_globalSoloEnabled = selected_;
		_channelList.forEach(channel -> channel.setSoloEnabled(_globalSoloEnabled));
	}

	private static boolean	_globalSoloEnabled	= false;

	/**
	 * Index channel-1 holds the meter for that channel. The list only grows and is shared by every
	 * device shown, so its meters are reused when another device is opened.
	 */
	private static final List<TRDeviceInfoMeter_Channel> _channelList = new ArrayList<>();

	private TXAreaGridMovementConstraintListener _gridListener;

	/**
	 * Placeholder with no action, replaced in setPDevice by the mute button of the attached
	 * device's volume module.
	 */
	private TXRButton _muteButton = new TXRButton(0, 0, TXButtonPack.NULL, TXEButtonType.NONE) {
		@Override
		protected void actionPerformed() {}
	};

	private TXRButton _soloButton = new TXRButton(0, 0, TXButtonPack.NULL, TXEButtonType.NONE) {
		@Override
		protected void actionPerformed() {}
	};

	private final TXRButton _closeButton;
	private TXRSelectBoxItem_interface	_noiseValue;

	private final TXRButton _globalMute;

	private final TXRButton _globalSolo;
	private final TXRButton				_globalPinkNoise;
	/**
	 * Re-entry guard for the global pink-noise loop, so a nested actionPerformed fired while
	 * channels are being updated does not iterate over them again.
	 */
	private boolean						_settingPink_;
	private final TXRInputSpinnerSelectBox _pinkNoiseSelectBox;
	private final TRLed _led1CSD;

	private final TRLed _led2DC;

	private final TRLed _led3PS;
	private final TRLed _led4TC;
	private final TRDeviceInfoMeter_Temperature _tempMeter;
	private final TRDeviceInfoMeter_User _channelUser;
	private TRLink						_link;
	private TXAreaMovementListener		_areaMovementListener;

	private final ADSPConfig			_config;

	private final TLoggedPanel	_loggedPanel;

	private TPDevice					_pDevice;
	private TDevice						_device;

	@Override
	public String toString()
	{
		return "DeviceInfoPanel";
	}

	private TRDeviceInfoPanel()
	{
		// Initial bounds; the width is overwritten by initializeChannels to fit the channel
		// meters.
		super(0, 200, 500, 350);
		_loggedPanel = ADSP.getInstance().getLoggedPanel();
		_config = ADSPConfig.getInstance();
		super.setWorkOnTop(true);
		// Stays hidden until setPDevice receives a device.
		setVisible(false);

		// Only mirrors its own active state onto the first LED and logs; it does not change any
		// channel. _led1CSD is assigned later in this constructor, which works because the
		// callback runs only after construction.
		_globalMute = new TXRButton(3, 3, Images.MUTE, TXEButtonType.BOOLEAN) {

			@Override
			protected void actionPerformed()
			{
				_led1CSD.setState(isActive());
				if (isActive())
					TXLogFAKE.println("Opa, habilitando mute global da caixa");
				else
					TXLogFAKE.println("caixa desmutada.");
			}
		};

		// Each press that turns it on raises the temperature meter by 10 from a counter starting
		// at -20, so the first press shows -10 and the second 0.
		_globalSolo = new TXRButton(_globalMute.toRight(3), _globalMute.getTop(), Images.SOLO, TXEButtonType.BOOLEAN) {

			int i = -20;

			@Override
			protected void actionPerformed()
			{
				if (isActive())
				{
					_tempMeter.setTemperature(i += 10);
					TXLogFAKE.println("Opa, habilitando solo global da caixa");
				}
				else
				{
					TXLogFAKE.println("caixa fora do solo.");
				}
			}
		};

		// Turns noise on or off on every channel meter to match this button's state.
		internalAddChild(_globalPinkNoise = new TXRButton(_globalSolo.toRight(3), _globalSolo.getTop(), Images.PINKNOISE, TXEButtonType.BOOLEAN) {

			@Override
			protected void actionPerformed()
			{
				TXLogFAKE.println("Precisamos mudar para action para trigger.");
				if (!_settingPink_)
				{
					_settingPink_ = true;
					for (final TRDeviceInfoMeter_Channel ch : _channelList)
						ch.setNoiseActive(isActive());
				}
				_settingPink_ = false;
			}
		});

		// On a new level, re-applies each meter's current noise state, so any resend through
		// doPink reads the new selection via getVolumeNoise. Nothing happens while no device is
		// attached.
		internalAddChild(
				_pinkNoiseSelectBox =
						new TXRInputSpinnerSelectBox<TXRSelectBoxItem>(_globalPinkNoise.toRight(3), _globalPinkNoise.getTop(), Images.SELECTBOX2_BTNUP,
								Images.SELECTBOX2_BTNDOWN, Images.SELECTBOX2_DISPLAY, Images.SELECTBOX2_LIST, _config.getFonts().PINK_BOLD12_CENTERED,
								_config.getColors().APP_BORDER_DARK_ITEMS, _config.getColors().APP_BORDER_LIGHT) {
					@Override
					protected void doOnValueChanged(final TXRSelectBoxItem value_)
					{
						if (_device != null)
							for (final TRDeviceInfoMeter_Channel ch : _channelList)
								ch.setNoiseActive(ch.isNoiseActive());
					}

				}
		);

		// Items carry a dB integer from -30 to -80 in steps of 5; the -50 entry is added with the
		// true flag as the initial selection.
		final int height = 20;
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-30, "-30db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-35, "-35db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-40, "-40db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-45, "-45db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-50, "-50db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height), true);
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-55, "-55db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-60, "-60db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-65, "-65db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-70, "-70db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-75, "-75db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));
		_pinkNoiseSelectBox.add(new TXRSelectBoxItem(-80, "-80db", _config.getFonts().PINK_BOLD9_CENTERED, 0, _pinkNoiseSelectBox.getWidth(), height));

		// The four LEDs sit 50 px right of the selector, 2 px apart, one pixel higher to line up
		// with it.
		internalAddChild(_led1CSD = new TRLed(_pinkNoiseSelectBox.toRight(50), _pinkNoiseSelectBox.getTop() - 1, "CSD", Images.LED, _config.getFonts().WHITE_PLAIN12_CENTERED));

		internalAddChild(_led2DC = new TRLed(_led1CSD.toRight(2), _led1CSD.getTop(), "DC", Images.LED, _config.getFonts().WHITE_PLAIN12_CENTERED));

		internalAddChild(_led3PS = new TRLed(_led2DC.toRight(2), _led2DC.getTop(), "PS", Images.LED, _config.getFonts().WHITE_PLAIN12_CENTERED));

		internalAddChild(_led4TC = new TRLed(_led3PS.toRight(2), _led3PS.getTop(), "TC", Images.LED, _config.getFonts().WHITE_PLAIN12_CENTERED));

		// Closing detaches the current device through setPDevice(null), which also hides the
		// panel. initializeChannels repositions this button at the right edge after each resize.
		internalAddChild(_closeButton = new TXRButton(getWidth() - 50, -1, Images.APPTITLE_CLOSE_SIMPLE, TXEButtonType.ACTION) {
			@Override
			protected void actionPerformed()
			{
				setPDevice(null);
			}
		});

		// The temperature meter sits 5 px below the mute button, the user meter to its right, and
		// initializeChannels starts the channel row right of the user meter.
		internalAddChild(_tempMeter = new TRDeviceInfoMeter_Temperature(_globalMute.getLeft(), _globalMute.toBottom(5)));

		internalAddChild(_channelUser = new TRDeviceInfoMeter_User(_tempMeter.toRight(2), _tempMeter.getTop()));

		// Needed so focus events reach onGuiEvent, which drives the VU switching.
		setWantFocus(true);
	}

	/**
	 * SOLICITA O SET DE PINK NOISE (NÃO É BSEADO EM EVENTOS. O EVENTO É APENAS UM CHAMADOR)
	 * 
	 * @param channelNumber_
	 * @param noiseValue_
	 * @param isActive_
	 */
	private void internalSetVolumeNoise(final int channelNumber_, final TXRSelectBoxItem_interface noiseValue_, final boolean isActive_)
	{
		// Does nothing without a device or a selection. The item's integer is multiplied by 10
		// before sending, so the default -50 goes out as -500, together with the active flag and
		// the 1-based channel number.
		if ((_device != null) && (noiseValue_ != null))
		{
			_noiseValue = noiseValue_;
			_device.setNoise(((Integer) _noiseValue.getItem()).intValue() * 10, isActive_, channelNumber_);
			TXLog.info(TXLogFactory.NEWLOG_DEVICES, "PinkNoise{" +_device+"} - Pink Noise ON: "+noiseValue_+" on channel "+channelNumber_,new Object[] {});
		}
	}

	private TXRSelectBoxItem_interface getVolumeNoise()
	{
		return _pinkNoiseSelectBox.getSelected();
	}

	@Override
	protected void onGuiEvent(final TXGuiEvent event_)
	{
		super.onGuiEvent(event_);
		// Other event types are ignored; only focus gain and loss change whether the device sends
		// VUs.
		switch (event_.getType())
		{
			case GUI_FOCUS_LOST:
				setVusON(false);
				break;
			case GUI_FOCUS_NOT_LOST:
				focusClear();
				break;
			case GUI_FOCUS_GAIN:
				setVusON(true);;
				break;
		}
	}

	@Override
	protected void onMouseEvent(final TXMouseEvent event_)
	{
		super.onMouseEvent(event_);
		switch (event_.getType())
		{
			case MOUSE_CLICK:
				// Makes the next initialize clear warnings and temperature triggers even though no
				// device is being opened.
				clearProtection = true;
				if (_device != null)
				{
					_device.changed(); //Força envio do VUOn.
					_device.setVUsOn(true);
				}
				break;
			case MOUSE_DOWN:
				// Requesting focus leads to GUI_FOCUS_GAIN, which turns the VUs on through
				// setVusON.
				requestFocus();;
				break;
		}
	}

	@Override
	protected void paint(final Graphics2D g2d_)
	{
		paintBackground(g2d_, Color.darkGray);
		paintBorder(g2d_, Color.red);
	}

	public void setUseGrid(final boolean use_, final int gridSize_)
	{
		// The old listener is removed first so at most one grid constraint is active; the same
		// size is used for both axes.
		removeEventListener(_gridListener);
		if (use_)
			_gridListener = addGridMovementConstraintListener(gridSize_, gridSize_);
		else
			_gridListener = null;

	}

	public void setPDevice(final TPDevice pDevice_)
	{
		// Teardown runs only when a different device, or null, replaces the current one: the old
		// device closes its info view, loses the link and the drag listener, and global pink noise
		// is switched off.
		if ((_pDevice != null) && (_pDevice != pDevice_))
		{
			_pDevice.closeInfoPanel();
			linkTo(_pDevice, false);
			removeEventListener(_areaMovementListener);
			_areaMovementListener = null;
			_globalPinkNoise.setActive(false, false);
		}

		_pDevice = pDevice_;
		/**
		 * Aqui algo preciso ser revisto! Pois não limpa recursos! Fazer um garbage direito
		 */
		if (_pDevice != null)
		{
			_device = _pDevice.getDevice();
			// Removes the previously borrowed buttons before taking the new device's ones.
			removeChild(_muteButton);
			removeChild(_soloButton);

			final TPVolumeControlPanel volumePanel = pDevice_.getInsideVolume();
			final TPModule_Volumenew volumeModule = volumePanel.getPModule_Volume();

			_muteButton = volumeModule.getButtonMute();
			_soloButton = volumeModule.getButtonSolo();

			// The borrowed buttons are removed again before adding, so reopening the same device
			// does not add them to this panel twice.
			removeChild(_muteButton);
			removeChild(_soloButton);
			_muteButton.setPosition(3, 3);
			_soloButton.setPosition(_muteButton.toRight(2), _muteButton.getTop());
			addChild(_muteButton);
			addChild(_soloButton);

			TXLogFAKE.println("Add child called");
			setVisible(true);
			moveToTop(true);
			TXLog.info(TXLogFactory.NEWLOG_TODO, "Verificar - InfoPanel tá dando exception quando o device não tem os parâmetros de saída.", new Object[] {});
			// Needs _device set above; it clears warnings, resets noise and lays out the meters,
			// which fixes the panel width before the drag listener below is sized.
			initialize(true, _pDevice.getChannel());

			// linkTo must run before updateLinks, which reads _link without a null check.
			linkTo(_pDevice, true);
			// The grid follows the work area's current grid setting and size.
			setUseGrid(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork().isGridActive(), ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork().getGridSize());
			updateLinks();
			// Created only once per attached device, covering the panel's size as it is after
			// initialize resized it.
			if (_areaMovementListener == null)
			{
				TXAreaMovementListener am = new TXAreaMovementListener(this, 0, 0, getWidth(), getHeight());
				addEventListener(am);
				_areaMovementListener = am;
			}
			requestFocus();
		}
		else
		{
			// The link and listeners were already removed by the teardown block above.
			setVisible(false);
			_device = null;
			/**
			 * Remover dependências! Verificar também casos de Threads.
			 */
		}
	}

	public TPDevice getPDevice()
	{
		return _pDevice;
	}

	/**
	 * Set by a mouse click and consumed by the next initialize.
	 */
	private boolean	clearProtection	= false;

	public void checkGUI(final int openingChannel_)
	{
		initialize(false,openingChannel_);
		update();
	}

	/**
	 * Throttles the debug line in initialize to at most one every 500 ms.
	 */
	TXElapsedTime	_timeout		= new TXElapsedTime();
	EReferencePosition lastReferenceOut;
	EReferencePosition lastReferenceIn;

	private void initialize(final boolean isOpeningDevice_, final int openingChannel_)
	{
		// Clearing happens when a device is opened or after a click; the first sub-device's
		// temperature display follows the logged panel setting.
		if (isOpeningDevice_ || clearProtection)
		{
			_device.getShowWarning().clear();
			_device.getTriggerTemperature().clear();
			_device.getPDevice(0).setShowingTemperature(_loggedPanel.isShowTemperature());
			clearProtection = false;
		}

		if (_timeout.elapsedMilliseconds() > 500)
		{
			TXLogFAKE.println("DEVICE_INFO_PANEL----->" + _device + " inializing channel " + openingChannel_);
			_timeout.reset();
		}
		// The processor temperature is rounded to a whole number, so 41.6 shows as 42.
		_tempMeter.setTemperature(Math.round(_device.getProcessor().getTemperature()));
		initializeChannels(isOpeningDevice_,openingChannel_);
	}

	private void initializeChannels(final boolean isOpeningDevice_, final int openingChannel_)
	{
		final ProcessorSchema processing = _device.getProcessor().getProcessing();

		// The protection and meter blocks are both read from user channel 1.
		final TProcessor_Channel userChannel = _device.getProcessor().getUserChannel(1);

		final TProcessor_Block_Protection protectionBlock = (TProcessor_Block_Protection) userChannel.getProcessor_Block(EBlockType.protection_FACP);
		final TProcessor_Block_Meter	 meterBlockTeste	= (TProcessor_Block_Meter) userChannel.getProcessor_Block(EBlockType.meter2vus);

		// On open, the meter block is cleared and noise is sent as inactive to channels 1 to n,
		// one per device panel, using the selected level.
		if (isOpeningDevice_)
		{
			final TProcessor_Block_Meter meterBlock = (TProcessor_Block_Meter) userChannel.getProcessor_Block(EBlockType.meter2vus);
			if (meterBlock != null)
				meterBlock.clear();
			for (int i = 0; i < _device.getPDevicePanels().length; i++)
				internalSetVolumeNoise(i + 1, getVolumeNoise(), false);
		}

		// Without a protection block the LEDs keep whatever state they had.
		if (protectionBlock != null)
		{
			_led1CSD.setState(protectionBlock.isCSD());
			_led2DC.setState(protectionBlock.isDC_fault());
			_led3PS.setState(protectionBlock.isPS_fault());
			_led4TC.setState(protectionBlock.isTemp_fault());
		}

		// Layout runs left to right: each visible meter is placed at posX, which then grows by its
		// width plus 2. With 17 visible 30 px meters starting at x=100 the final posX is 644,
		// which becomes the panel width.
		_channelUser.setChannel(userChannel, "User");
		int posX = _channelUser.toRight(2);
		final int posY = _tempMeter.getTop();
		final int channelCount = 17;

		/**
		 * Atualiza statuos de todos os chanels
		 */
		for (int i = 1; i < channelCount; i++)
			posX = updateChannel(i, posX, posY,isOpeningDevice_,openingChannel_);
		posX = updateChannel(17, posX, posY,isOpeningDevice_,openingChannel_);
		setDimensions(posX, getHeight());
		// Keeps the close button 5 px from the right edge after the resize.
		_closeButton.setPosition(getWidth() - _closeButton.getWidth() - 5, 1);
	}

	/**
	 * Returns the x where the next meter starts; an invisible meter keeps its old position and
	 * does not advance it.
	 */
	private int updateChannel(final int i, int posX, final int posY, final boolean isOpeningDevice_, final int openingChannl_)
	{
		final TProcessor_Channel channelI = _device.getProcessor().getUserChannel(i);

		final TRDeviceInfoMeter_Channel _ch = getChannel(i);
		if (_ch != null)
		{
			/**
			 * Só zera se abrir outro device! Não se mudar o foco de um só.
			 */
			if (isOpeningDevice_)
			{
				/**
				 * Tudo isso aqui tem que ser desacoplado. O limiter/CSD/Mute deve ser feito lá no device. Isso é lá!
				 */
				if (channelI != null)
				{
					final TProcessor_Block_Limiter channelLimiter = (TProcessor_Block_Limiter) channelI.getProcessor_Block(EBlockType.compressordefs_FACP);
					if (channelLimiter != null)
						channelLimiter.clear(); //Não deve, pois o evento da GUI deve gerar uma limpeza efetiva!

					_ch.setNoiseActive(false);
					_ch.setMute(((TProcessor_Block_Volume) channelI.getProcessor_Block(EBlockType.volumeUserNew)).isMute());
					_ch.setSolo(((TProcessor_Block_Volume) channelI.getProcessor_Block(EBlockType.volumeUserNew)).isSolo());
				}
			}
			_ch.setChannel(channelI, "CH " + i);
			// Channel 17 is always made visible; the others keep whatever visibility they already
			// have.
			if (i == 17)
				_ch.setVisible(true);
			if (_ch.isVisible())
			{
				_ch.setPosition(posX, posY);
				posX = posX + _ch.getWidth() + 2;
			}
			return posX;
		}
		return 0;
	}

	/**
	 * Requires both _device and _pDevice; the protection and meter blocks of user channel 1 are
	 * cleared and then the GUI is refreshed without the opening reset.
	 */
	public void reset()
	{
		final TProcessor processor = _device.getProcessor();
		final TProcessor_Channel userChannel = processor.getUserChannel(1);
		/**
		 * Apenas reinicia o bloco, da mesma maneira que a GUI vai enviar de volta pro device!
		 */
		final TProcessor_Block_Protection protections = (TProcessor_Block_Protection) userChannel.getProcessor_Block(EBlockType.protection_FACP);
		protections.clear();
		final TProcessor_Block_Protection protectionBlock = (TProcessor_Block_Protection) userChannel.getProcessor_Block(EBlockType.protection_FACP);
		protectionBlock.clear();
		final ProcessorSchema processing = processor.getProcessing();
		final int channelCount = processing.getDefsChannelCount();

		final TProcessor_Block_Meter meteruserChannel = (TProcessor_Block_Meter) userChannel.getProcessor_Block(EBlockType.meter2vus);
		if (meteruserChannel != null)
			meteruserChannel.clear();

		// With 17 defs channels, i runs 0 to 15, clearing the limiters of channels 1 to 16.
		for (int i = 0; i < channelCount - 1;/// -1 pois o ultimo é o user
		i++)
		{
			final int channelNumber = i + 1;
			final TProcessor_Channel channelI = _device.getProcessor().getChannelDefs(i);

			final TProcessor_Block_Limiter limiter = (TProcessor_Block_Limiter) channelI.getProcessor_Block(EBlockType.compressordefs_FACP);
			if (limiter != null)
				limiter.clear();
		}
		checkGUI(_pDevice.getChannel());
	}

	private TRDeviceInfoMeter_Channel getChannel(final int channel_)
	{
		// Reuses an existing meter when the list is long enough. Otherwise a new one is appended,
		// so callers must ask in ascending order without gaps: with 5 meters, channel 6 lands at
		// index 5 as expected.
		if (_channelList.size() >= channel_)
			if (channel_ == 0)
				return null;
			else
				return _channelList.get(channel_ - 1);

		final TRDeviceInfoMeter_Channel _ch = new TRDeviceInfoMeter_Channel(-1, -1, null, channel_, null, null) {

			// The callbacks read _device when they run, so they act on whichever device is
			// attached at that time.
			@Override
			protected void doMute(final int channel_, final boolean isMute_)
			{
				_device.setDefsChannelMuted(channel_, isMute_);
			}

			@Override
			protected void doSolo(final int channel_, final boolean isSolo)
			{
				_device.setChannelSoloed(channel_, isSolo);
			}

			@Override
			protected void doPink(final int channel_, final boolean isActive_, final int pinkVolumeDec_)
			{
				// Turning any single channel off clears the global pink-noise button, since not
				// every channel is on any more.
				if (!isActive_)
					_globalPinkNoise.setActive(false, false);
				internalSetVolumeNoise(channel_, getVolumeNoise(), isActive_);
			}
		};
		_channelList.add(_ch);
		// New meters pick up the current global flags that setGlobalMuteEnabled and
		// setGlobalSoloEnabled store.
		_ch.setMuteEnabled(_globalMuteEnabled);
		_ch.setSoloEnabled(_globalSoloEnabled);
		addChild(_ch);
		return _ch;
	}

	/**
	 * Ignored while no device is attached.
	 */
	private void setVusON(final boolean isVUOn_)
	{
		if (_device != null)
			_device.setVUsOn(isVUOn_);
	}

	/**
	 * Only TPDevice references are linked and at most one link exists: adding while linked and
	 * removing while unlinked are both ignored. The link is drawn inside the nearest TWork parent.
	 */
	@Override
	public void linkTo(final Linkable ref_, final boolean adding_)
	{
		//só se permite um link... 
		if (ref_ instanceof TPDevice)
			if ((_link == null) && adding_)
			{
				_link = new TRLink(this, ref_, Color.red, TRLinkMode.getLinkMode(), true, (TXRArea) this.getParentTypeOf(TWork.class)) {
					@Override
					public String toString()
					{
						return "Link (" + super.toString() + ") from " + TRDeviceInfoPanel.this.toString() + " to " + ref_;
					}
				};
				//Usando este construtor ja registra no objeto de Calculo de posicoes
				_link.calculate();
			}
			else if ((_link != null) && !adding_)
			{
				_link.destroy();
				_link = null;
			}
	}

	@Override
	public int getReferences()
	{
		// Lets a link attach on any side of this panel.
		return EReference.getReference(EReference.ALL);
	}

	@Override
	public void setLinkTo(final TRLink link_, final boolean adding_)
	{

	}

	@Override
	public void updateLinks()
	{
		TXLogFAKE.println("Preciso implementar os links.");
		// The panel's position is taken within the scroll panel's virtual viewport, and the link
		// source is set to the midpoint of the edge the link calculation picked. With left 100,
		// top 50, width 500 and height 350, RIGHT gives (600, 225).
		final TXRGlobalPosition2 gp = getGlobalPosition2(getParentTypeOf(TXScrollPanel.class).getViewport().getVirtual());
		final EReferencePosition reference = _link.getCalculatedReference();
		if (reference != null)
		{
			switch (reference.getOrigin())
			{

				case LEFT:
					_link.setPositionSource(gp.getLeft(), gp.getTop() + (getHeight() / 2));
					break;
				case RIGHT:
					_link.setPositionSource(gp.getLeft() + getWidth(), gp.getTop() + (getHeight() / 2));
					break;
				case TOP:
					_link.setPositionSource(gp.getLeft() + (getWidth() / 2), gp.getTop());
					break;
				case BOTTOM:
					_link.setPositionSource(gp.getLeft() + (getWidth() / 2), gp.getTop() + getHeight());
					break;
			}
		}
	}

	@Override
	public void setLinkMode(final TRLinkMode linkMode_)
	{
		// Only forwards the mode while a link exists.
		if (_link != null)
			_link.setLinkMode(linkMode_, true);
	}
}
