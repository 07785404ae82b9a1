/*
 * Draws one channel of an audio processing device as a tile on the working panel and keeps that
 * tile in step with its TDevice. checkGUI copies device state into cached flags and string
 * renderers, and paint reads only those caches. checkGUI does nothing until _constructed is set,
 * which happens only for TDevice_Known devices. observationTriggered sends device observations
 * into checkGUI. doOnInit builds an internal single-device volume panel and a channel meter that
 * takes over that panel's mute and solo buttons. As a Linkable, the tile stores one link each from
 * a volume panel, a processing panel and the info panel, and anchors those links on its left or
 * right edge.
 */
package br.com.ixnemex.adsp.gui.dev.devices;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.colorable.TRItemColor;
import br.com.ixnemex.adsp.gui.components.link.EReference;
import br.com.ixnemex.adsp.gui.components.link.EReferencePosition;
import br.com.ixnemex.adsp.gui.components.link.Linkable;
import br.com.ixnemex.adsp.gui.components.link.TRLink;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.components.meters.TRDeviceInfoMeter_Channel;
import br.com.ixnemex.adsp.gui.components.meters.vu.TRVuCompress;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TAVolumeState;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPModule_Volumenew;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.InputSelectorDualProcessorListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.multichannel.cell.InputChannelCellData;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorProcessorListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import br.com.ixnemex.adsp.syscore.observations.ODeviceOperation_ButtonPressed3;
import br.com.ixnemex.adsp.syscore.observations.ODevice_UpdateGUI;
import br.com.ixnemex.adsp.syscore.observations.ODevice_UpdateGUIForChannel;
import br.com.ixnemex.adsp.syscore.observations.OPDevice_Click;
import br.com.ixnemex.adsp.syscore.observations.Obs_EndPointOnLineChanged;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor_Channel;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block_Limiter;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;

import resources.Images;

import s.lib.json.TJson;

import x.etc.observing.TXObservation;
import x.gui.components.TXRDisablerPanel;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.TXRgui;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.scroll.list.TXScrollPanel;
import x.gui.components.scroll.list.TXVirtualArea;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRFontManager;
import x.gui.components.string.TXRStringRenderer;

/**
 * Subclasses decide the concrete device kind. The tile's size is fixed at construction from the
 * model's work-mode image, and every renderer position below is measured from that size.
 */
public abstract class TPDevice extends TXRArea
        implements
        Linkable {

    // MENU
    private final TXRMenu _menu;

    public static final int deviceGroup_HOR_COMP_MARGIN = 5;

    @Override
    public final String toString() {
        // Used by the selection log lines in setSelected, so it must not depend on state that is
        // still unset during construction.
        return "TPDevice " + _device.toString() + " channel " + _channel;
    }

    protected final TDevice _device;
    /**
     * Channel number counted from 1. The meters built here receive _channel - 1 as a zero-based
     * index, and observationTriggered adds 1 to incoming indexes to match this numbering.
     */
    private final int _channel;
    /**
     * Reset to true and then recomputed by selectPDeviceByGroupType. paint reads it to grey out
     * tiles that cannot join the group being edited.
     */
    private boolean _available = true;

    private int _warningImagePositionLeft;
    private int _warningImagePositionTop;
    private boolean _showWarning;
    private boolean _showMute;
    private boolean _showSolo;
    private boolean _showPink;
    private boolean _showAddress;
    /**
     * True while the device processor reports a button other than -1. It is refreshed only in
     * checkGUI.
     */
    private boolean _buttonIsPressed;
    private final TXRStringRenderer _temperatureStr;

    // string to show device address (sourceIp and channel). String is inside
    // area and will be clipped by its size
    private final TXRStringRenderer _addressStr;

    // shadow string located a pixel left/right/top/bottom
    private final TXRStringRenderer _addressShadow;

    // security positioned above address string
    private final TXRStringRenderer _aboveAddress;
    private final TXRStringRenderer _aboveAddressShadow;

    private final TXRStringRenderer _modelStr;
    private final TXRStringRenderer _modelStrShadow;
    
    private boolean _showTemperature;
    /**
     * Small right triangle in the top-left corner, filled with the array color when the device is
     * stacked with others.
     */
    private Polygon _trianglePoligon;
    private Color _arrayColor;
    /**
     * Gate for checkGUI. It is set only for TDevice_Known devices, so tiles of other device kinds
     * never refresh their cached display state.
     */
    private boolean _constructed;
    private ADSPConfig _config;

    private final TWorkingPanel _workingPanel;
    private TRDeviceInfoPanel _infoPanel;

    // Filhos
    private TRProcessingControlPanel _processing;
    private TPVolumeControlPanel _internalVolume;
    private TRLink _linkProcessing;
    private TRLink _linkVolume;
    private TRLink _linkInfoPanel;
    private boolean _isSelected;
    private TRInputSelectorProcessorListItem _inputSelectorListItem;
    private InputSelectorDualProcessorListItem _inputSelectorDualListItem;
    private boolean _hasFirmaker;
    /**
     * Overlay that covers the whole tile. checkGUI shows it in red while the device is offline.
     */
    private final TXRDisablerPanel _over;
    /**
     * Light gray for physical devices and red for virtual ones. It is chosen in checkGUI and
     * reused for the model, address and security text.
     */
    private Color currentTextColor = Color.LIGHT_GRAY;
    private final TRVuCompress _vuLimiterCompress;
    private boolean _isChannelEnabled = true;
    private TRDeviceInfoMeter_Channel _vuChannel;
    private boolean _replacing;
    private boolean _isVirtualMode;
    private final TRSecurity _securityMsg;

    private M2DeviceCell _cell;

    public TRSecurity getSecurityMsg() {
        return _securityMsg;
    }

    /**
     * When a channel is disabled, the tile is detached from any external volume group and
     * processing panel it belongs to. The mute call receives the negated enable flag. The final
     * temporary save stores the new state, which getTJson writes as panel.isEnabled. This runs
     * only after doOnInit, because it uses _internalVolume.
     */
    public final void setChannelEnabled(boolean isChannelEnabled_) {
        _isChannelEnabled = isChannelEnabled_;
        //
        // Sem canal não deve permitir nem mudo nem solo...
        _internalVolume.setMute(TAVolumeState.State.MUTE, !_isChannelEnabled);
        //
        // Se o painel de volume for externo ele deve remover o device também.
        if (!_isChannelEnabled) {
            // The internal panel's volume parent is the external group the tile joined, if any.
            // Without this step a disabled channel would stay in that group.
            final TPVolumeControlPanel volumeParent = _internalVolume.getVolumeParent();
            if (volumeParent != null) {
                volumeParent.removePDevice(this);
            }
            //
            // Verificar o processing também. (se tiver um processamento externo
            if (_processing != null) {
                _processing.removePDevice(this);
            }
        }
        ADSP.getInstance().getLoggedPanel().getWorkingPanel().requestSaveTemp();
    }

    public final boolean isChannelEnabled() {
        return _isChannelEnabled;
    }

    /**
     * Refreshes the tile at once so that paint's background choice and the channel meter see the
     * new processing panel.
     */
    public final void setProcessingControlPanel(TRProcessingControlPanel processing_) {
        _processing = processing_;
        checkGUI(getChannel());
    }

    public final TRProcessingControlPanel getProcessingControlPanel() {
        return _processing;
    }

    /**
     * Acts only on a real change. The new state is mirrored to the grid cell, which keeps cell and
     * tile in agreement.
     */
    public void setSelected(boolean selected_) {
        if (_isSelected != selected_) {
            _isSelected = selected_;
            if (_cell != null) {
                _cell.setSelected(_isSelected);
            }
            if (_isSelected) {
                TXLogFAKE.println("************** PDEVICE " + this + " is selected*****************");
            } else {
                TXLogFAKE.println("************** PDEVICE " + this + " not selected");
            }
        }
    }

    public final boolean isSelected() {
        return _isSelected;
    }

    /**
     * Always written: channel, source IP and the enabled flag. Group, row, column and the input
     * selector value are added only when the tile sits in a grid cell.
     */
    public TJson getTJson() {
        final TJson json = new TJson();
        //
        json.addInt("panel.channel", this.getChannel());
        json.addString("panel.sourceIp", _device.getSourceIpStr());
        json.addBoolean("panel.isEnabled", this._isChannelEnabled);
        if (_cell != null) {
            json.addInt("panel.cell.group", _cell.getGroup());
            json.addInt("panel.cell.row", _cell.getRow());
            json.addInt("panel.cell.col", _cell.getCol());
            json.addByte("panel.inputSelector", _inputSelectorListItem.getCurrentValue());
        }
        return json;
    }

    /**
     * Runs after construction and must run before anything that uses _internalVolume, such as
     * setChannelEnabled or the mute and solo flags in checkGUI. It builds a private volume panel
     * for this device alone and the channel meter.
     */
    protected void doOnInit(final TWorkingPanel contentPanel_) {
        //
        // temos que criar o painel ao lado também, contendo as opções de Fader/Mute/Solo/Noise
        _internalVolume = new TPVolumeControlPanel(contentPanel_,
                contentPanel_.getConfigNoShadow(),
                _device.getSourceId(),
                0,
                0,
                "Volume Internal") {
            // The internal panel holds only the owning device. It takes that device model's
            // processing as its schema, so its volume module matches the hardware.
            @Override
            public boolean addPDevice(final TPDevice pdevice_) {
                //
                // Only the owning device is added, taking its processing schema
                final TPDeviceList tDeviceList = this.getDeviceList();
                tDeviceList.add(pdevice_);
                this.setProcessorSchema(pdevice_.getDevice().getModel().getProcessing());
                return true;
            }

            @Override
            public void openColorMenu(int left_, int top_) {
                // do nothing
            }

            @Override
            public void groupSelectedChanged() {
                // do nothing
            }

            @Override
            public int getId() {
                return TPDevice.this._device.getSourceId();
            }

            @Override
            public int getVolumeDB_Centesimal() {
                return 0;
            }

            @Override
            protected void onProcessorSchemaSet() {
                // Binds a new-style volume module to the user volume block of this tile's channel
                // in the panel's schema, then registers it both as the panel's volume module and
                // as a child module.
                final TPModule_Volumenew volume = new TPModule_Volumenew(contentPanel_,
                        EBlockType.volumeUserNew.getId(),
                        this.getProcessorSchema().getUserVolumeBlock(TPDevice.this.getChannel()),
                        0,
                        true,
                        this) {
                };
                this.setPModule_Volume(volume);
                this.addModule(volume);
                //
                volume.onControlPanelColorChanged();
                //
                // Volume placed below the main title
                volume.setPosition(1, this.getTitleMain().toBottom(0));
                volume.setVisible(true);
                this.updateOperations();
            }

            @Override
            public boolean validateTitle(final String title_) {
                // não faz nada aqui
                return true;
            }

            @Override
            public void onMovingBySelection(final int dx_, final int dy_) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void showConfirmYesNo(final String message_, TXRChooser chooser_) {
                // do nothing
            }

            @Override
            public void showMessageOK(final String message_) {
                // do nothing
            }

            @Override
            public void showMessageError(final String message_) {
                // do nothing
            }

            @Override
            public void configurationChanged() {
                // do nothing
            }

            @Override
            protected void doOnDeletedPanel() {
                // do nothing
            }

            @Override
            public void delete() {
                // do nothing
            }
        };
        //
        _internalVolume.setInternal(true);
        // Registers the owner through the overridden addPDevice above, which also sets the
        // processor schema from the model.
        _internalVolume.addPDevice(this);
        //
        _internalVolume.setItemColor(new TRItemColor(-1, -1, -1, -1, null));
        _internalVolume.setPosition(3, 69);
        //
        //
        // obtemos os botões para colocar dentro do Meter... Invertemos a referência dos componentes
        final TXRButton muteButton = _internalVolume.getMuteButton();
        final TXRButton soloButton = _internalVolume.getSoloButton();
        _internalVolume.removeChild(muteButton);
        _internalVolume.removeChild(soloButton);
        //
        // vumeter deste canal
        _vuChannel = new TRDeviceInfoMeter_Channel(-1,
                -1,
                this,
                _channel - 1,
                muteButton,
                soloButton
        ) {
            @Override
            protected void doMute(int channel_, boolean isMute_) {
                TXLogFAKE.println("Precisamos atualizar o mute...");
            }

            @Override
            protected void doSolo(final int channel_, final boolean isSolo) {
                TXLogFAKE.println("Precisamos atualizar o solo....");
            }

            @Override
            protected void doPink(int channel_, boolean isActive_, int pinkVolumeDec_) {
                TXLogFAKE.println("Precisamos mandar o comando de pink");
                // Storing the flag lets paint show the pink-noise indicator. The device receives
                // the level, the on/off state and the one-based channel.
                TPDevice.this._showPink = isActive_;
                TPDevice.this._device.setNoise(pinkVolumeDec_, isActive_, TPDevice.this._channel);
                update();
            }

        };

    }

    public TPVolumeControlPanel getInsideVolume() {
        return _internalVolume;
    }

    public final int getChannel() {
        return _channel;
    }

    public final Color getArrayColor() {
        return _arrayColor;
    }

    /**
     * A null argument produces a random color, so _arrayColor is never null after this call. The
     * constructor relies on that by passing null.
     */
    public final void setArrayColor(Color randomColor_) {
        _arrayColor = randomColor_;
        if (_arrayColor == null) {
            _arrayColor = TXRgui.getRandomColor();
        }
    }

    /**
     * For non-physical devices the call is ignored and the current value stays, which is true from
     * the constructor.
     */
    public final void setShowAddress(boolean showAddress_) {
        //
        // Virtual devices don't show address
        if (_device.isPhysical()) {
            _showAddress = showAddress_;
        }
    }

    public final TDevice getDevice() {
        return _device;
    }

    /**
     * An unused left click selects the tile and fires OPDevice_Click, but only in edit mode.
     * Outside edit mode the only effect is turning VUs on while the info panel is open. The event
     * is then marked used so other handlers skip it. A right click opens the tile menu at the
     * click point inside the nearest TXVirtualArea ancestor.
     */
    @Override
    protected final void onMouseEvent(final TXMouseEvent event_) {
        super.onMouseEvent(event_);
        final EEventType_MOUSE type = event_.getType();
        //
        switch (type) {
            case MOUSE_CLICK:
                if (event_.getButton() == TXMouseEvent.Button.LEFT) {
                    if (event_.isUsed() == false) {
                        if (_workingPanel.isEditing()) {
                            setSelected(true);
                            _device.triggerObservation(new OPDevice_Click(this));
                        }
                        if (_infoPanel != null) {
                            setVusOn(true);
                        }
                        event_.setUsed(true);
                    }
                } else if (event_.getButton() == TXMouseEvent.Button.RIGHT) {
                    TXLogFAKE.println("");
                    final TXVirtualArea work = getParentTypeOf(TXVirtualArea.class);
                    //
                    _menu.open(work, this, event_.getLeft(), event_.getTop(), false);
                }
                break;
        }
    }

    /**
     * @return real model width
     */
    public final int getDeviceWidth() {
        return _device.getModel().getModelWidth();
    }

    /**
     * @return real model height
     */
    public final int getDeviceHeight() {
        return _device.getModel().getModelHeight();
    }

    /**
     * channel_ is one-based and selects the user channel and the info-panel data to show. All work
     * is skipped until _constructed is set. The method ends with update() so that paint redraws
     * with the refreshed caches.
     */
    protected void checkGUI(int channel_) {
        if (_constructed) {
            //
            // Deve mostrar ou não um disable sobre a área
            if (!_device.isOnline()) {
                _over.setColor(Color.red);
                _over.setVisible(true);
            } else {
                _over.setVisible(false);
            }
            //
            // Cor padrão para escrita de texto
            if (_device.isPhysical()) {
                currentTextColor = Color.LIGHT_GRAY;
            } else {
                currentTextColor = Color.red;
            }
            //
            // Update model str
            _modelStr.setText(_device.getModel().getName());
            _modelStr.setColor(currentTextColor);
            //
            _temperatureStr.setText(Math.round(_device.getShowingTemperature()) + "ºC");
            _temperatureStr.setColor(_device.getTemperatureColor());
            _temperatureStr.setShadowColor(Color.black);
            //
            _buttonIsPressed = _device.getProcessor().getButton() != -1;
            _showWarning = _device.getShowWarning().getValue();
            // Centers the warning image and shifts it 2 px left. For example, a tile 200 px wide
            // and an image 32 px wide give 100 - 16 - 2 = 82.
            _warningImagePositionLeft = (getWidth() / 2 - Images.WARNING.getWidth() / 2) - 2;
            _warningImagePositionTop = (getHeight() / 2 - Images.WARNING.getHeight() / 2);

            // _internalVolume is created in doOnInit, so until then mute and solo read as off.
            _showMute = _internalVolume == null ? false : _internalVolume.isMute();
            _showSolo = _internalVolume == null ? false : _internalVolume.isSolo();
            if (_showAddress) {
                // In dual mode the address and security lines become white "Virtual" text, and the
                // shadows are blanked so no outline is drawn.
                _isVirtualMode = _device.isDualMode();
                if (_isVirtualMode) {
                    _addressStr.setColor(Color.white);
                    _addressStr.setText(_device.getSourceIpStr() + " c" + _channel);
                    _addressShadow.setText(""); // "" will force no paint
                    //
                    _aboveAddress.setColor(Color.white);
                    _aboveAddress.setText("Virtual");
                    _aboveAddressShadow.setText(""); // "" will force no paint
                } else {
                    _addressStr.setText(_device.getSourceIpStr() + " c" + _channel);
                    _addressShadow.setText(_device.getSourceIpStr() + " c" + _channel);
                    _aboveAddress.setText(_device.getSecurityStateStr());
                    _aboveAddressShadow.setText(_device.getSecurityStateStr());
                    // Non-operational devices get orange address and security text in place of the
                    // normal text color.
                    if (_device.isOperational()) {
                        _aboveAddress.setColor(currentTextColor);
                        _addressStr.setColor(currentTextColor);
                    } else {
                        _aboveAddress.setColor(Color.orange);
                        _addressStr.setColor(Color.orange);
                    }
                }
                //
            }
            if (_infoPanel != null) {
                _infoPanel.checkGUI(channel_);
            }
            //
            // We have a block_compressor to update it
            final TProcessor_Channel userChannel = _device.getProcessor().getChannelUser(channel_);
            if (userChannel != null) {
                final TProcessor_Block_Limiter limiter = (TProcessor_Block_Limiter) (userChannel.getProcessor_Block(EBlockType.compressorUser));
                if (limiter != null) {
                    final int meterCompressor = limiter.getMeterCompressor();
                    _vuLimiterCompress.setCompress(meterCompressor);
                    //
                    if (_vuChannel != null) {
                        _vuChannel.setChannel(userChannel, _device.getSourceIpStr() + " CH " + channel_);
                    }
                }
            }
            //
            this.update();
        }
    }

    /**
     * The background comes from the first match in this order: selected volume group color,
     * selected processing group color, dark gray when the tile is unavailable in edit mode,
     * otherwise nothing. A disabled channel is drawn as a red X instead. The address block is
     * painted in both cases.
     */
    protected void paint(final Graphics2D g2d_) {
        final boolean _editing = _workingPanel.isEditing();
        //
        final TDevice device = this.getDevice();
        final TPVolumeControlPanel insideVolume = this.getInsideVolume();
        final TRProcessingControlPanel processing = this.getProcessingControlPanel();
        //
        if (_isChannelEnabled == true) {
            //
            // Backgound colors...
            Color color;
            int opacity;
            //
            // Fillin backgound by paren
            if (insideVolume != null
                    && (insideVolume.isSelected() || insideVolume.isParentGroupSelected())) {
                //
                // Fillin volume group color
                color = insideVolume.getItemColor().getColor();
                opacity = 255;
            } else if (processing != null
                    && (processing.isSelected() || processing.isParentGroupSelected())) {
                //
                // Fillin processing group color
                color = processing.getItemColor().getColor();
                opacity = 255;
            } else if (_available == false && _editing == true) {
                //
                // Se está desligado e está em modo de edição fill as a grey
                color = Color.darkGray;
                opacity = 255;
            } else {
                color = null;
                opacity = 0;
            }
            //
            // Now paint background and remainder image over
            if (color != null) {
                // Rebuilds the color with an explicit alpha. Every branch that sets a color uses
                // 255.
                this.paintBackground(g2d_, new Color(color.getRed(), color.getGreen(), color.getBlue(), opacity));
            }
            //
            // draw button pressed
            if (_buttonIsPressed) {
                g2d_.setColor(Color.BLUE);
                g2d_.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            }
            //
            // agora então a imagem
            final BufferedImage image2;
            // Physical devices switch between the edit and work images by mode. Virtual devices
            // always use the virtual image.
            if (_device.isPhysical()) {
                if (_editing) {
                    image2 = device.getModel().getEditMode();
                } else {
                    image2 = device.getModel().getWorkMode();
                }
            } else {
                image2 = device.getModel().getVirtual();
            }
            g2d_.drawImage(image2, 0, 0, null);
            //
            // Marca borda em vermelho dispositivo selecionado
            if (_editing && isSelected()) {
                g2d_.setColor(Color.red);
                g2d_.drawRect(0, 0, getWidth() - 1, this.getHeight() - 1);
            }
            //
            if (_showTemperature) {
                _temperatureStr.paint(g2d_);
            }
            //
            //
            if (_showWarning) {
                g2d_.drawImage(Images.WARNING, _warningImagePositionLeft, _warningImagePositionTop, null);
            }
            //
            // Solo, mute and pink noise indicators side by side
            int btnLeft;
            btnLeft = 5;
            if (_showSolo) {
                final BufferedImage solo = Images.SOLO.getActive(null);
                g2d_.drawImage(solo, btnLeft, 5, null);
                btnLeft += (solo.getWidth() + 2);
            }
            if (_showMute) {
                final BufferedImage mute = Images.MUTE.getActive(null);
                g2d_.drawImage(mute, btnLeft, 5, null);
                btnLeft += (mute.getWidth() + 2);
            }
            if (_showPink) {
                final BufferedImage pink = Images.PINKNOISE.getActive(null);
                g2d_.drawImage(pink, btnLeft, 5, null);
                btnLeft += (pink.getWidth() + 2);
            }
            //
            if (_device.getTopDevice_First().getBottomDevice() != null || _device.getBottomDevice_Last().getTopDevice() != null) {
                if (_workingPanel.showDeviceArrayColor()) {
                    g2d_.setColor(_arrayColor);
                    g2d_.fillPolygon(_trianglePoligon);
                }
            }

        } else {
            g2d_.setColor(Color.red);
            g2d_.drawLine(0, 0, getWidth(), getHeight());
            g2d_.drawLine(0, getHeight(), getWidth(), 0);
        }

        // The model string is painted once and then again by paintShadownT, which draws it above
        // its shadow copies.
        if (_showAddress) {
            _modelStr.paint(g2d_);
            paintShadownT(_modelStr, _modelStrShadow, g2d_);
            //
            paintShadownT(_aboveAddress, _aboveAddressShadow, g2d_);
            //
            paintShadownT(_addressStr, _addressShadow, g2d_);
        }
    }

    /**
     * Paints the shadow copy at the four diagonal offsets (±1, ±1) around the string and then the
     * string itself, which gives a dark outline. A shadow whose text is "" paints nothing, as
     * checkGUI uses for virtual mode.
     */
    private void paintShadownT(TXRStringRenderer string_, TXRStringRenderer shadown_, Graphics2D g2d_) {
        internalPaintShadown(-1, 1, g2d_, string_, shadown_);
        internalPaintShadown(-1, -1, g2d_, string_, shadown_);
        //
        internalPaintShadown(1, 1, g2d_, string_, shadown_);
        internalPaintShadown(1, -1, g2d_, string_, shadown_);
        //
        string_.paint(g2d_);
    }

    private void internalPaintShadown(int a_, int b_, Graphics2D g2d__, TXRStringRenderer stringRenderer_, TXRStringRenderer stringRendererShadown_) {
        // The shadow is placed relative to the string's current position on every paint, so it
        // follows any move of the string.
        stringRendererShadown_.setPosition(stringRenderer_.getLeft() + a_, stringRenderer_.getTop() + b_);
        // draw shadown
        stringRendererShadown_.paint(g2d__);
    }

    public final boolean isShowingTemperature() {
        return _showTemperature;
    }

    /**
     * Only a real change triggers a refresh, and that refresh always uses channel 1.
     */
    public final void setShowingTemperature(boolean isShowingTemperature_) {
        if (_showTemperature != isShowingTemperature_) {
            _showTemperature = isShowingTemperature_;
            checkGUI(1);
        }
    }

    /**
     * index_ arrives zero-based and is turned into the one-based channel that checkGUI expects. A
     * button press only takes focus and repaints. An online change resets the info panel and turns
     * VUs back on while it is open.
     */
    public void observationTriggered(TXObservation e_, int index_) {
        if (e_ instanceof ODeviceOperation_ButtonPressed3) {
            requestFocus();
            update();
        } else if (e_ instanceof ODevice_UpdateGUI) {
            checkGUI(index_ + 1);
        } else if (e_ instanceof ODevice_UpdateGUIForChannel) {
            checkGUI(index_ + 1);
        } else if (e_ instanceof OPDevice_Click) {
            checkGUI(index_ + 1);
        } else if (e_ instanceof Obs_EndPointOnLineChanged) {
            resetInfoPanel();
            if (_infoPanel != null) {
                setVusOn(true);
            }
        }
    }

    /**
     * Decides whether this tile may join the group being edited. Group types other than volume and
     * processing leave it available. Afterwards the tile is marked selected only when its
     * processing panel's parent group is selected.
     */
    public final void selectPDeviceByGroupType(final TPControlPanel controlGroupSelected_) {
        //
        // Podemos usar esse dispositivo para qual tipo de grupo hoje?
        final TDevice device = this.getDevice();
        _available = true;
        //
        if (controlGroupSelected_ instanceof TPVolumeControlPanel) {
            final TPVolumeControlPanel volume = (TPVolumeControlPanel) controlGroupSelected_;
            //
            final boolean isDeviceFree = (device.getModel() != TModel._modelUnhandled) && (this.getInsideVolume().getVolumeParent() == null);
            final boolean isVolumeType = volume.isVolumeType_dev();
            final boolean isSameProcessing = (volume.getProcessorSchema() == null) || (volume.getProcessorSchema() == device.getProcessor().getProcessing());
            //
            _available = isDeviceFree
                    && isVolumeType
                    && isSameProcessing;
        } else if (controlGroupSelected_ instanceof TRProcessingControlPanel) {
            final TRProcessingControlPanel processing = (TRProcessingControlPanel) controlGroupSelected_;
            //
            final boolean isDeviceFree = (this.getProcessingControlPanel() == null);
            final boolean isProcessingType = !processing.isMasterProcessing();
            final boolean isSameProcessing = processing.getProcessorSchema() == null || (processing.getProcessorSchema() == device.getProcessor().getProcessing());
            //
            _available = isDeviceFree
                    && isProcessingType
                    && isSameProcessing;
        }
        setSelected(getProcessingControlPanel() != null && getProcessingControlPanel().isParentGroupSelected());
    }

    /**
     * Acts only when the panel actually changes. Opening turns VUs on and points the shared info
     * panel at this tile. Closing turns VUs off, switches noise off on each channel 1..n (n being
     * the device's tile count) and clears the shared panel's tile.
     */
    private void setInfoPanel(TRDeviceInfoPanel infoPanel_) {
        if (_infoPanel != infoPanel_) {
            _infoPanel = infoPanel_;
            if (_infoPanel != null) {
                setVusOn(true);
                _infoPanel.setPDevice(this);
            } else {
                setVusOn(false);
                for (int i = 0; i < _device.getPDevicePanels().length; i++) {
                    _device.setNoise(-800, false, i + 1);
                }
                TRDeviceInfoPanel.getInstance().setPDevice(null);
            }
        }
    }

    final TRDeviceInfoPanel getInfoPanel() {
        return _infoPanel;
    }

    public void openInfoPanel() {
        setInfoPanel(TRDeviceInfoPanel.getInstance());
    }

    public void closeInfoPanel() {
        setInfoPanel(null);
    }

    /**
     * Called from the constructor while _infoPanel is still null, so there setInfoPanel sees no
     * change and does nothing.
     */
    public final void release() {
        setInfoPanel(null);
    }

    @Override
    public void linkTo(Linkable ref_, final boolean adding_) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getReferences() {
        // Links may attach only to the tile's left or right edge. updateLinks handles just those
        // two sides.
        return EReference.getReference(EReference.LEFT, EReference.RIGHT);
    }

    /**
     * Picks the slot by the link source's type. Removing a link clears that slot, and links from
     * other source types are ignored.
     */
    @Override
    public void setLinkTo(final TRLink link_, final boolean adding_) {
        if (link_.getSource() instanceof TPVolumeControlPanel) {
            _linkVolume = adding_ ? link_ : null;
        } else if (link_.getSource() instanceof TRProcessingControlPanel) {
            _linkProcessing = adding_ ? link_ : null;
        } else if (link_.getSource() instanceof TRDeviceInfoPanel) {
            _linkInfoPanel = adding_ ? link_ : null;
        }
    }

    public void calculateLinks() {
        if (_linkVolume != null) {
            _linkVolume.calculate();
        }
        if (_linkProcessing != null) {
            _linkProcessing.calculate();
        }
        if (_linkInfoPanel != null) {
            _linkInfoPanel.calculate();
        }
    }

    /**
     * Works only inside a TXScrollPanel, using coordinates relative to the viewport's virtual
     * area. Each link ends at the middle of the chosen edge. For example, at (40, 100) with size
     * 120x80, LEFT gives (40, 140) and RIGHT gives (160, 140).
     */
    @Override
    public void updateLinks() {
        TXScrollPanel scroll;
        scroll = getParentTypeOf(TXScrollPanel.class);
        if (scroll != null) {
            final TXRGlobalPosition2 gp = getGlobalPosition2(scroll.getViewport().getVirtual());
            //
            if (_linkVolume != null) {
                final EReferencePosition reference = _linkVolume.getCalculatedReference();
                if (reference != null) {
                    switch (reference.getDestin()) {
                        case LEFT:
                            _linkVolume.setPositionTarget(gp.getLeft(), gp.getTop() + (getHeight() / 2));
                            break;

                        case RIGHT:
                            _linkVolume.setPositionTarget(gp.getLeft() + getWidth(), gp.getTop() + (getHeight() / 2));
                            break;

                        default:
                            break;
                    }
                }
            }
            if (_linkProcessing != null) {
                final EReferencePosition reference = _linkProcessing.getCalculatedReference();
                if (reference != null) {
                    switch (reference.getDestin()) {
                        case LEFT:
                            _linkProcessing.setPositionTarget(gp.getLeft(), gp.getTop() + (getHeight() / 2));
                            break;

                        case RIGHT:
                            _linkProcessing.setPositionTarget(gp.getLeft() + getWidth(), gp.getTop() + (getHeight() / 2));
                            break;

                        default:
                            break;
                    }
                }
            }
            if (_linkInfoPanel != null) {
                final EReferencePosition reference = _linkInfoPanel.getCalculatedReference();
                if (reference != null) {
                    switch (reference.getDestin()) {
                        case LEFT:
                            _linkInfoPanel.setPositionTarget(gp.getLeft(), gp.getTop() + (getHeight() / 2));
                            break;

                        case RIGHT:
                            _linkInfoPanel.setPositionTarget(gp.getLeft() + getWidth(), gp.getTop() + (getHeight() / 2));
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void setLinkMode(TRLinkMode linkMode_) {
        //
        // do nothing
    }

    public void resetInfoPanel() {
        if (_infoPanel != null) {
            _infoPanel.reset();
        }
    }

    public void showMessage(final String messageTitle_, final String message_, final TXRChooser runner_) {
        _workingPanel.showMessageOK(messageTitle_, message_);
    }

    /**
     * The VU switch is device-wide, not per channel.
     */
    public void setVusOn(boolean isVuOn_) {
        //
        // advice device
        _device.setVUsOn(isVuOn_);
    }

    TPVolumeControlPanel getInternalVolume() {
        return _internalVolume;
    }

    /**
     * Only a real change of cell is forwarded. The device is then asked to check sending.
     */
    public final void setCell2(M2DeviceCell cell2_) {
        if (cell2_ != _cell) {
            _cell = cell2_;
            _device.checkSend();
        }
    }

    public final M2DeviceCell getCell2() {
        return _cell;
    }

    public String getIpAndChannelStr() {
        return _device.getSourceIpStr() + " CH " + getChannel();
    }

    /**
     * Forwards this tile's one-based channel with the chosen input byte.
     */
    public void sendInputSelector(final byte currentSelection) {
        _device.sendInputTypeM23(getChannel(), currentSelection);
    }

    public void sendInputSelectorDual(final InputChannelCellData d1L_, final InputChannelCellData d1R_, final InputChannelCellData d2L_, final InputChannelCellData d2R_, final InputChannelCellData anL_, final InputChannelCellData anR_) {
        _device.sendInputTypeM24(getChannel(), d1L_, d1R_, d2L_, d2R_, anL_, anR_);
    }

    public TRInputSelectorProcessorListItem getInputSelectorListItem() {
        return _inputSelectorListItem;
    }

    public InputSelectorDualProcessorListItem getInputSelectorDualListItem() {
        return _inputSelectorDualListItem;
    }

    /**
     * Returns the tile to an unassigned state: not selected, input selectors reset and the
     * firmaker flag cleared.
     */
    public void setReleased() {
        setSelected(false);
        //
        if (_inputSelectorListItem != null) {
            _inputSelectorListItem.reset();
        }
        if (_inputSelectorDualListItem != null) {
            _inputSelectorDualListItem.reset();
        }
        _hasFirmaker = false;
    }

    public void setHasFirmaker(final boolean hasFirmaker_) {
        _hasFirmaker = hasFirmaker_;
    }

    public boolean hasFirmaker() {
        return _hasFirmaker;
    }

    public TRVuCompress getVuLimiterCompress() {
        return _vuLimiterCompress;
    }

    public TRDeviceInfoMeter_Channel getInfoMeterChannel() {
        return _vuChannel;
    }

    public void setReplacing(final boolean replacing_) {
        _replacing = replacing_;
    }

    public boolean isReplacing() {
        return _replacing;
    }

    /**
     * Field order matters here. The size comes from super, and every renderer position is computed
     * from it. _workingPanel must be set before setShowingTemperature. _modelStr reads
     * _aboveAddress's top, so it is created after it.
     */
    public TPDevice(final TDevice device_, boolean isPhysical_, int channel_) {
        super(0, 0, device_.getModel().getWorkMode().getWidth(), device_.getModel().getWorkMode().getHeight());
        _channel = channel_;
        _vuLimiterCompress = new TRVuCompress(-1,
                -1,
                Images.METERS_VUCOMPRESS_BACKGROUND,
                Images.METERS_VUCOMPRESS_VALUES,
                Images.METERS_VUCOMPRESS_VALUESBACKGROUND,
                this,
                _channel - 1,
                "CH " + channel_);
        _config = ADSPConfig.getInstance();
        setArrayColor(null);
        _device = device_;
        _showAddress = true;
        _trianglePoligon = new Polygon();
        // Right triangle with 14 px legs and its right angle at (1, 1).
        _trianglePoligon.addPoint(1, 1);
        _trianglePoligon.addPoint(15, 1);
        _trianglePoligon.addPoint(1, 15);
        //
        // Menu para esse dispositivo
        _menu = new TXRMenu(0,
                0,
                150,
                40,
                true,
                _config.getColors().MENU_BACKGROUND_DARK,
                _config.getColors().APP_BORDER_DARK);
        _menu.addItem(new TXRMenuItem(
                40,
                NewLang.BLOCK_TPDEVICE.getValue(),
                _config.getColors().MENU_BACKGROUND_LIGHT,
                _config.getFonts().WHITE_BOLD20_CENTERED) {
            protected void onAction() {
                // The menu's single item toggles the channel's enabled state through
                // setChannelEnabled, so detaching and the temporary save also apply.
                TPDevice.this.setChannelEnabled(!TPDevice.this._isChannelEnabled);
            }
        });
        //
        // INSIDE OVER PANEL
        _over = new TXRDisablerPanel(0, 0, 0, 0, 150) {

            @Override
            protected void resizeNeed() {
                final TXRArea parent = this.getParent();
                if (parent != null) {
                    this.setBounds(0, 0, parent.getWidth(), parent.getHeight());
                }
            }
        };
        internalAddChild(_over);
        //
        // temperature
        _temperatureStr = new TXRStringRenderer(5, getHeight() - 15, 50, 10, "?ºC", Color.green, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        _temperatureStr.setBackground(Color.black);
        //
        // Address string
        _addressStr = new TXRStringRenderer(10, getHeight() - 15, getWidth(), 10, "Dummy", currentTextColor, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        _addressShadow = new TXRStringRenderer(10, getHeight() - 15, getWidth(), 10, "Dummy", Color.black, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);

        // Id above...
        _aboveAddress = new TXRStringRenderer(10, getHeight() - 29, getWidth(), 10, "Virtual", Color.white, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        _aboveAddressShadow = new TXRStringRenderer(10, getHeight() - 15, getWidth(), 10, "Dummy", Color.black, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        //
        // Model String
        // Not using default top for putting aboveAddress in between..
        _modelStr = new TXRStringRenderer(this.getWidth() - 52, this._aboveAddress.getTop(), 50, 10, _device.getModel().getName(), currentTextColor, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.RIGHT, EXRVerticalAlignment.CENTER);
        _modelStrShadow = new TXRStringRenderer(this.getWidth() - 52, this._aboveAddress.getTop(), 50, 10, _device.getModel().getName(), Color.black, TXRFontManager.HELVETICA_BOLD_12, EXRHorizontalAlignment.RIGHT, EXRVerticalAlignment.CENTER);

        //
        release();
        final TLoggedPanel loggedPanel_ = ADSP.getInstance().getLoggedPanel();
        _workingPanel = loggedPanel_.getWorkingPanel();
        //
        // set temperature with initial value
        this.setShowingTemperature(_workingPanel.isShowTemperature());
        //
        // items
        if (_device instanceof TDevice_Known) {
            _constructed = true;
            _inputSelectorListItem = new TRInputSelectorProcessorListItem(this);
            _inputSelectorDualListItem = new InputSelectorDualProcessorListItem(this);
        }
        //
        _securityMsg = new TRSecurity(loggedPanel_, loggedPanel_.getConfigNoShadow(), TRSecurity.SecurityPanelType.DEVICE) {

            @Override
            protected void returnToConfig() {
                /* do nothing for device */ }

            @Override
            public String toString() {
                return "TRSecurity from device " + getDevice();
            }

            @Override
            public TDevice getDevice() {
                return TPDevice.this._device;
            }

        };
    }

}
