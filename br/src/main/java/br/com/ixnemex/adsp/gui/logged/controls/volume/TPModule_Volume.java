/*
 * Wraps a volume strip as a processor module. It connects the strip's change hooks to the content
 * panel and control group and turns the strip's state into variables for a processor block. Level,
 * polarity, mute and solo are resolved up the chain of parent volume control panels. Level and
 * polarity add up along the chain, while mute and solo are ORed. updateProcessor_Block writes the
 * resolved values into the db, mute, solo and polarity vars and passes the list to
 * block_.updateOperation through lib.awtRun. getGlobal_isMute also records _locked, which paint
 * uses to pick the background.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.lib;
import x.gui.components.controls.buttons.TXRButton;

public class TPModule_Volume extends TPModule<TPVolumeControlPanel> {

	public static final int VOLUME_WIDTH = 123;
	public static final int VOLUME_HEIGHT = 269;

	/**
	 * The four vars are fetched once. The same TXVar objects are rewritten on each update, and the
	 * whole list is handed to the block.
	 */
	private final TXVarList _varList;
	private final TXVar _varDB;
	private final TXVar _varMUTE;
	private final TXVar _varSOLO;
	private final TXVar _varPOLARITY;
	private final TAVolumeOldSlide _eVolume;
	private boolean _locked;
	private final ADSPConfig _config = ADSPConfig.getInstance();

	public TPModule_Volume(final TWorkingPanel contentPanel_, final int blockID_,
			ProcessorSchema2_Blocks processorSchemaBlock_, int centesimalStartValue_,
			final boolean isInternal_) {
		super(VOLUME_WIDTH, VOLUME_HEIGHT, processorSchemaBlock_, 0);
		

		_varList = new TXVarList();
		_varDB = _varList.get("db");
		_varMUTE = _varList.get("mute");
		_varSOLO = _varList.get("solo");
		_varPOLARITY = _varList.get("polarity");

		setBackgroundColor(null);

		// Changes are logged to the control group only for non-internal strips. Every change then
		// rechecks global mute and solo and passes on through doOnChanged.
		_eVolume = new TAVolumeOldSlide(contentPanel_, 0 , 0, VOLUME_WIDTH, VOLUME_HEIGHT,
				centesimalStartValue_) {
			@Override
			public String toString() {
				return TPModule_Volume.this.toString();
			}

			@Override
			protected void lock(boolean isMute_) {
			}

			@Override
			public boolean isInternal() {
				return isInternal_;
			}

			@Override
			protected Color getControlPanelTitleColor() {
				// Returns null while the module has no control group.
				TPVolumeControlPanel controlGroup = TPModule_Volume.this.getControlGroup();
				if(controlGroup!=null){
					return controlGroup.getItemColor().getColor();
				}
				return null;
			}
			
			@Override
			protected void onChanged() {
				if (!isInternal()) {
					TPModule_Volume.this.addChangeInfo("Volume", "dbCent:" + getDB_Centesimal() + ", mute: "
							+ isMute() + ", solo: " + isSolo() + ", polarity: "
							+ v2GetPolarity() + "º");
				}
				contentPanel_.checkGlobalMuteSolo();
				TPModule_Volume.this.doOnChanged();
			}

			@Override
			protected void onSoloChanged() {
				contentPanel_.checkGlobalMuteSolo();
				TPModule_Volume.this.doOnChanged();
			}
		};

		internalAddChild(_eVolume);

		// The start value is applied only after the strip is a child. checkEnable then syncs the
		// buttons with the panel's mute and solo availability.
		_eVolume.setDB_Centesimal(centesimalStartValue_);
		checkEnable();
	}

	@Override
	protected final void addChangeInfo(String key_, String info_) {
		TPControlPanel controlGroup = getControlGroup();
		if(controlGroup!=null){
			controlGroup.addChangeInfo(key_, info_);
		}
		
	}

	public void onControlPanelColorChanged() {
		_eVolume.onControlPanelColorChanged();
	}

	@Override
	public void reset(String caller) {
		// -800 tenths is -80.0 dB.
		_eVolume.setDB_Centesimal(-800);
		_eVolume.v2SetPolarity(0);
	}

	public int getDB_Centesimal() {
		return _eVolume.getDB_Centesimal();
	}

	public void setDB_Centesimal(int volumeValue_) {
		_eVolume.setDB_Centesimal(volumeValue_);
	}

	public int getParentedVolumeDB_Centesimal() {
		return getControlGroup().getParentedVolumeDB_Centesimal();
	}

	/**
	 * Adds levels up the parent chain. For example, a parent at -60 (-6.0 dB) plus this strip at
	 * -30 gives -90, which is -9.0 dB. An internal strip adds 0 but still passes on its parent's
	 * level. getControlGroup must not be null here.
	 */
	public final int getGlobal_DBCentesimal() {
		TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
		int parentVolume = parent == null?0:parent.getPModule_Volume().getGlobal_DBCentesimal(); 
		return parentVolume + (_eVolume.isInternal() ? 0 : _eVolume.getDB_Centesimal());
	}

	/**
	 * Degrees add up the same way. Two inverted levels give 360, which the %360 in
	 * updateProcessor_Block turns back into no inversion.
	 */
	public int v2GetPolarity() {
		TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
		int parentPolarity = parent == null?0:parent.getPModule_Volume().v2GetPolarity();
		return parentPolarity + (_eVolume.isInternal() ? 0 : _eVolume.v2GetPolarity());
	}

	public final void checkEnable() {
		if (_eVolume != null) {
			_eVolume.checkEnable();
		}
	}

	@Override
	public void updateProcessor_Block(TProcessor_Block block_) {
		TPVolumeControlPanel volumeInternal = getControlGroup();
		if (volumeInternal != null) {
			boolean currentSoloValue = getGlobal_isSolo();
			boolean currentMuteValue = getGlobal_isMute();
			int volumeValue = getGlobal_DBCentesimal();
			TXLogFAKE.println("---------->VolumeChanging to " + volumeValue);
			boolean isPhase = v2GetPolarity() % 360 == 180;

			// Solo overrides mute: when soloed, the mute var is written as false.
			_varSOLO.setBoolean(currentSoloValue);
			if (currentSoloValue) {
				_varMUTE.setBoolean(false);
			} else {
				_varMUTE.setBoolean(currentMuteValue);
			}
			_varDB.setInteger(volumeValue);
			_varPOLARITY.setBoolean(isPhase);
			// The send is skipped when the block already reports muted and mute is still on,
			// unless soloed. For example, a muted block with currentMute true and solo false
			// receives no level change.
			boolean blockAlreadyMuted = block_.isMute() && currentMuteValue;
			if (!blockAlreadyMuted || currentSoloValue) {
				lib.awtRun(new Runnable() {
					@Override
					public void run() {
						block_.updateOperation(_varList);
					}
				});
			}
		}
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		// The background priority is own solo first, then _locked as last set by getGlobal_isMute,
		// then SOLO_COLOR_OFF.
		if (_eVolume.isSoloItSelf()) {
			setBackground(_config.getColors().SOLO_COLOR);
		} else if (_locked) {
			setBackground(_config.getColors().MUTE_COLOR_ON);
		}else {
			setBackground(_config.getColors().SOLO_COLOR_OFF);
		}
		paintBackground(g2d_);
	}

	public TXRButton getButtonMute() {
		return _eVolume.getButtonMute();
	}

	public TXRButton getButtonSolo() {
		return _eVolume.getButtonSolo();
	}

	@Override
	public TJson getTJson() {
		TJson json = super.getTJson();
		return _eVolume.getTJson(json);
	}

	/**
	 * Only the strip's fields are restored. The base class is not called.
	 */
	@Override
	public void setTJson(TJson json_) {
		_eVolume.setTJson(json_);
	}

	public int getVolumeState() {
		return _eVolume.getVolumeState();
	}

	boolean isVolumeState(TAVolumeState.State state_) {
		return _eVolume.isVolumeState(state_);
	}

	/**
	 * Side effect: the strip is locked and _locked is set when the strip is muted but not soloed.
	 * Because updateProcessor_Block calls this, paint shows the state from the last update.
	 */
	private boolean getGlobal_isMute() {		
		TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
		boolean parentMuted = parent != null && parent.getPModule_Volume().getGlobal_isMute();
		boolean isMuted = parentMuted || _eVolume.isMute();
		boolean isSolo = getGlobal_isSolo();
		_eVolume.lock(isMuted && !isSolo);
		_locked = isMuted && !isSolo;
		return isMuted;
	}
	
	/**
	 * True if this strip or any parent up the chain is soloed itself.
	 */
	protected boolean getGlobal_isSolo() {
		TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
		boolean parentSoloed= parent != null && parent.getPModule_Volume().getGlobal_isSolo();
		boolean isSoloed = parentSoloed || _eVolume.isSoloItSelf();
		return isSoloed;
	}

	void setMute(TAVolumeState.State muteState_, boolean isMute_) {
		_eVolume.internalSetMute(muteState_,isMute_);
	}

	void setSolo(boolean isSolo_) {
		_eVolume.internalSetSolo(TAVolumeState.State.SOLO, isSolo_);
	}

}
