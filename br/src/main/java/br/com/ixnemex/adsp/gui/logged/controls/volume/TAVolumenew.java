/*
 * Builds a volume strip: a decibel text input and mute, solo and polarity toggle buttons, with
 * mute and solo bits kept in a shared TAVolumeState. The input text is where the level lives, and
 * getDB_Centesimal parses it back into tenths of a decibel whenever the level is read. Button
 * actions update state and the button's look, then call the abstract onChanged or onSoloChanged
 * hooks that subclasses use to send changes onward. getTJson and setTJson save and restore the
 * level, state bits and the strip's own flags. Static helpers map decibels to slider pixels over
 * four linear segments.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.TXLogFactory;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.syscore.handlers.TConverter_PixelToValue;
import br.com.lannozo.zlib.logger.TXLog;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TAVolumenew extends TXRArea {

	private final TXRInput _input;
	/**
	 * The volume label is built each time it is asked for, so it reads the live input text rather
	 * than a stored copy.
	 */
	private final TAVolumeState v3VolumeState = new TAVolumeState(){

		@Override
		protected String getVolume() {
			return "Volume3 " + TAVolumenew.this.getDB_Centesimal();
		}
		
	};
	
	private final TXRButton _muteBtn;
	private final TXRButton _soloBtn;
	private final TXRButton _polarityBtn;
	private boolean _previousMuteValue;

	private final ADSPConfig _config;
	private final TWorkingPanel _contentPanel;
	private final TLoggedPanel _loggedPanel;

	public TAVolumenew(final TWorkingPanel contentPanel_, final int left_, final int top_,
			final int width_, final int height_, int centesimalValue_) {
		super(left_, top_, width_, height_);

		_loggedPanel = ADSP.getInstance().getLoggedPanel();
		_contentPanel = contentPanel_;
		_config = ADSPConfig.getInstance();
	
		// The input starts at "-80.0". Editing needs both the VOLUME_EDIT permission and the
		// subclass's isOperational.
		_input = new TXRInput(2, 2, 118, 22, "-80.0", _config.getFonts().WHITE_PLAIN12_CENTERED, Images.INPUT_SMALL) {
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.VOLUME_EDIT) && TAVolumenew.this.isOperational();
			};

			@Override
			protected void onKeyPress() {
				super.onKeyPress();
			}

			// The text is normalised and stored as the backup value before onChanged runs, so
			// listeners that call getDB_Centesimal read the cleaned value.
			protected void actionPerformed() {
				String text = validateNewText(getText());
				setBackupedValue(text);
				TAVolumenew.this.onChanged();
				doOnFocusLost();
			}

			protected boolean validateOnFocusLost() {
				return isChanging();
			}

			// Any minus sign is dropped, so only a leading "+" allows gain. Anything else becomes
			// attenuation. Worked example: "-12,34 dB" becomes "12.34", then rounds to 12.3 and is
			// negated to -12.3, then limited below by GLOBAL_MIN_VOLUMEDEC. "12" also gives -12.0.
			// Unparsable text returns the previous value.
			protected String validateNewText(String text_) {
				// Troca vírgula por ponto, tira espaços, o sinal de menos e o
				// sufixo "db"
				text_ = text_.toLowerCase().replace(",", ".").replaceAll(" ", "")
						.replace("-", "").replace("db", "").trim();

				try {
					// Tem que pegar o módulo do valor, mesmo se tiver sinal de
					// soma
					double d = Math.abs(Double.parseDouble(text_.trim()));

					// Garante a precisão em uma casa decimal
					d = Math.round(d * 10.0) / 10.0;

					// Para que o usuário digite valores positivos, ou ganho.
					// Precisa ter o sinal "+" na frente do valor
					if (text_.contains("+")) {
						d = Math.min(d, ADSPConfig.GLOBAL_MAX_VOLUMEDEC);
					} else {
						// Negating 0.0 would give -0.0, which prints as "-0.0". Skipping it keeps
						// zero as "0.0".
						if (d != 0) {
							d = -d;
						}
					}

					return (text_.contains("+") && d > 0.0 ? "+" : "")
							+ Math.max(d, ADSPConfig.GLOBAL_MIN_VOLUMEDEC);
				} catch (NumberFormatException ex) {
					return getPrevious();
				}
			}

		};
		_input.setBorderColor(_config.getColors().APP_BORDER_DARK);
		_input.setSelectAllOnClickCount(1);
		_input.setCursorOn(false);
		internalAddChild(_input);
		
		// The buttons sit 4 pixels below the input, in one row with 2 pixels between them.
		final int btnStepTop = 4;
		_muteBtn = new TXRButton(2, _input.toBottom(btnStepTop), Images.MUTE, TXEButtonType.BOOLEAN) {

			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.VOLUME_EDIT, TPermission.MUTE_EXECUTE);
			}

			// Mute clicks are ignored while this strip is soloed itself. checkMuteHierarchy runs
			// before the MUTE bit is written.
			protected void actionPerformed() {
				if (!isSoloItSelf()) {
					if(isParentedMute()){
						System.out.println("Precisamos carregar a tela.... is active  = " + isActive());
					}
					checkMuteHierarchy();
					internalSetMute(TAVolumeState.State.MUTE, isActive());
				}
			}
		};
		_muteBtn.setWantFocus(false);
		internalAddChild(_muteBtn);

		_soloBtn = new TXRButton(_muteBtn.toRight(2), _muteBtn.getTop(), Images.SOLO, TXEButtonType.BOOLEAN) {

			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.VOLUME_EDIT, TPermission.SOLO_EXECUTE);
			}

			protected void actionPerformed() {
				internalSetSolo(TAVolumeState.State.SOLO, isActive());
			}
		};
		_soloBtn.setWantFocus(false);
		internalAddChild(_soloBtn);

		_polarityBtn = new TXRButton(_soloBtn.toRight(2), _soloBtn.getTop(),Images.POLARITY, TXEButtonType.BOOLEAN) {

			@Override
			public boolean hasPermission() {
				return _loggedPanel.hasPermissions(TPermission.VOLUME_EDIT) && TAVolumenew.this.isOperational();
			}

			protected void actionPerformed() {
				// An active button means 180 degrees and an inactive one means 0.
				v2SetPolarity(isActive()?180:0);
			}
		};
		_polarityBtn.setWantFocus(false);
		internalAddChild(_polarityBtn);

	}

	
	public void onControlPanelColorChanged() {
		_input.setTextColor(getControlPanelTitleColor());
	}

	protected abstract Color getControlPanelTitleColor();
	
	protected abstract boolean isOperational();

	public void setDB_Centesimal(int volumeValue_) {
		// The value is in tenths of a dB. For example, 65 gives "+6.5", -800 gives "-80.0" and 0
		// gives "0.0".
		_input.setText((volumeValue_ > 0 ? "+" : "") + String.valueOf(volumeValue_ / 10.0));
		_input.actionPerformedForced();
	}

	/**
	 * The cast truncates toward zero. For example, "+6.5" gives 65. Text that cannot be parsed
	 * gives 0.
	 */
	public int getDB_Centesimal() {
		 try {
			 return (int) (Double.parseDouble(_input.getText().trim()) * 10);
		 } catch (NumberFormatException e) {
		 }
		 return 0;
	}

	protected abstract void onChanged();
   
	/**
	 * Sets only the two buttons' active flags. It does not touch v3VolumeState or call onChanged.
	 */
	protected final void lock(boolean isMute, boolean isSolo_) {
		_muteBtn.setActiveForced(isMute, false);
		_soloBtn.setActiveForced(isSolo_, false);
	}

	public int getVolumeState(){
		return v3VolumeState.getValue();
	}
	
	void setVolumeState(int volumeState_){
		v3VolumeState.setValue(volumeState_);
	}
	
	public abstract boolean isInternal();
	
	/**
	 * A button the content panel disables is switched off first, so it is never left disabled but
	 * shown active. The state bits are not changed.
	 */
	public final void checkEnable(){
		boolean soloEnabled = _contentPanel.isSoloEnabled();
		boolean muteEnabled = _contentPanel.isMuteEnabled();
		if(!soloEnabled){
			_soloBtn.setActive(false);
		}
		_soloBtn.setEnabled(soloEnabled);
		if(!muteEnabled){
			_muteBtn.setActive(false);
		}
		_muteBtn.setEnabled(muteEnabled);
	}

	protected void paint(Graphics2D g2d_) {
	}
	
	public TXRButton getButtonMute(){
		return _muteBtn;
	}
	
	public TXRButton getButtonSolo(){
		return _soloBtn;
	}

	@Override
	public abstract String toString();
	

	boolean isVolumeState(TAVolumeState.State state_) {
		return v3VolumeState.getState(state_);
	}


	/**
	 * These are four contiguous segments, with pixel bounds 0, 26, 39, 104, 183 matched to dB
	 * bounds -80, -60, -48, -18, 0. The top segment gives 79 pixels to 18 dB, while the first
	 * gives 26 pixels to 20 dB.
	 */
	private static final TConverter_PixelToValue volFirst = new TConverter_PixelToValue(0, 26, -80, -60, 1);
	private static final TConverter_PixelToValue volSecond = new TConverter_PixelToValue(26, 39, -60, -48, 1);
	private static final TConverter_PixelToValue volThird = new TConverter_PixelToValue(39, 104, -48, -18, 1);
	private static final TConverter_PixelToValue volFourth = new TConverter_PixelToValue(104, 183, -18, 0, 1);

	/**
	 * Picks the first segment whose end is at or above the value. For example, -50 dB is above -60
	 * and at most -48, so it uses volSecond. A boundary such as -60 goes to the lower segment.
	 * Values above 0 fall through to volFourth.
	 */
	public static int convertVolume_DBToSliderValue(double dbValue_) {
		if (dbValue_ <= volFirst.getValueEnd()) {
			return volFirst.convertToPixel(dbValue_);
		} else if (dbValue_ <= volSecond.getValueEnd()) {
			return volSecond.convertToPixel(dbValue_);
		} else if (dbValue_ <= volThird.getValueEnd()) {
			return volThird.convertToPixel(dbValue_);
		} else {
			return volFourth.convertToPixel(dbValue_);
		}
	}

	/**
	 * Uses the same first-match rule on pixel ends. For example, pixel 30 is above 26 and at most
	 * 39, so it uses volSecond.
	 */
	public static double convertVolume_SliderValueToDB(int sliderValue_) {
		if (sliderValue_ <= volFirst.getPixelEnd()) {
			return volFirst.convertToValue(sliderValue_);
		} else if (sliderValue_ <= volSecond.getPixelEnd()) {
			return volSecond.convertToValue(sliderValue_);
		} else if (sliderValue_ <= volThird.getPixelEnd()) {
			return volThird.convertToValue(sliderValue_);
		} else {
			return volFourth.convertToValue(sliderValue_);
		}
	}

	int v2GetPolarity() {
		return _v2Polarity;
	}

	/**
	 * Polarity in degrees, set to 0 or 180 by the polarity button.
	 */
	int _v2Polarity = 0;

	/**
	 * It acts only on a real change, so repeated calls do not fire onChanged. The button is synced
	 * here so calls from outside, such as a reset, update its look.
	 */
	public final void v2SetPolarity(int polarity_) {
		if (polarity_ != _v2Polarity) {
			_v2Polarity = polarity_;
			_polarityBtn.setActive(_v2Polarity == 180);
			onChanged();
		}
	}

	/**
	 * The given state bit may be something other than MUTE. The button always shows only the
	 * strip's own MUTE bit.
	 */
	public void internalSetMute(TAVolumeState.State state_, boolean isMute_) {
		v3VolumeState.setState(state_,isMute_);
		_muteBtn.setActive(isMuteItself(), false);
		onChanged();
	}
	
	public boolean isMuteItself(){
		return v3VolumeState.getState(TAVolumeState.State.MUTE);
	}

	/**
	 * Unlike mute, this notifies through onSoloChanged instead of onChanged.
	 */
	protected void internalSetSolo(TAVolumeState.State state_, boolean isSolo_) {
		v3VolumeState.setState(state_,isSolo_);
		_soloBtn.setActive(isSoloItSelf(), false);
		onSoloChanged();
	}
	
	protected abstract void onSoloChanged();
	

	boolean isSoloItSelf() {
		return v3VolumeState.getState(TAVolumeState.State.SOLO);
	}

	boolean isSolo() {
		return false;
	}
	
	boolean isMute() {
		return v3VolumeState.isMute();
	}

	/**
	 * The level is written in tenths of a dB under "dbCent". Protocol 1 marks this layout.
	 */
	TJson getTJson(TJson _json) {
		_json.addInt("mod.protocol", 1);
		_json.addInt("dbCent", getDB_Centesimal());
		_json.addInt("volState", getVolumeState());
		_json.addBoolean("muteITS", isMuteItself());
		_json.addBoolean("soloITS", isSoloItSelf());
		_json.addBoolean("polarityITS", _polarityBtn.isActive());
		return _json;
	}

	/**
	 * Data is applied only when the protocol is positive. volState is restored before the buttons
	 * are set, so isMute and isSolo read the restored bits. A button turns active only when its
	 * saved own flag and the restored state both agree.
	 */
	void setTJson(TJson json_) {
		final int volProtocol = json_.getInt("mod.protocol");
		if (volProtocol > 0) {
			setDB_Centesimal(json_.getInt("dbCent"));
			
			int volumeState = json_.getInt("volState");
			setVolumeState(volumeState);
			
			TXLog.info(TXLogFactory.NEWLOG_TODO, "ToDo - Precisamos incluir os estados de mute e solo na stream", new Object[]{});
			boolean muteItself = json_.getBoolean("muteITS");
			boolean soloItself = json_.getBoolean("soloITS");
			boolean isPolarity = json_.getBoolean("polarityITS");
			_muteBtn.setActive(muteItself && v3VolumeState.isMute(),true);
			_soloBtn.setActive(soloItself && v3VolumeState.isSolo(),true);
			_polarityBtn.setActive(isPolarity, true);
		}

	}

	protected abstract boolean isParentedMute();
	protected abstract void checkMuteHierarchy();

	/**
	 * Clears the solo button through setActiveForced. v3VolumeState is not changed here.
	 */
	void removeSolo() {
		_soloBtn.setActiveForced(false, true);
	}
}
