/*
 * Wraps one volume element (an anonymous TAVolumenew) as a processor module, relaying its mute,
 * solo and change hooks to the owning control panel and working panel. Level, polarity, mute and
 * solo are combined with each ancestor panel's values by recursing through
 * getControlGroup().getVolumeParent(). updateProcessor_Block writes those combined values into the
 * named variables of _varList and passes the list to the processor block. getGlobal_isMute also
 * locks the element and records _locked as a side effect, and paint picks its background from that
 * last recorded state.
 */
package br.com.ixnemex.adsp.gui.logged.controls.volume;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import java.awt.Color;
import java.awt.Graphics2D;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.gui.components.controls.buttons.TXRButton;

/**
 * Volume PModule item.
 */
public class TPModule_Volumenew extends TPModule<TPVolumeControlPanel> {

    /**
     * Panel Width
     */
    public static final int VOLUME_WIDTH = 2 * 43 + 37;
    /**
     * Panel Height
     */
    public static final int VOLUME_HEIGHT = 48 + 8;
	
	// FIELDS -----------------------------------------------------------------
    /**
     * Variable list
     */
    private final TXVarList _varList;
    /**
     * Volume Variable
     */
    private final TXVar _varDB;
    /**
     * MUTE Variable
     */
    private final TXVar _varMUTE;
    /**
     * SOLO Variable
     */
    private final TXVar _varSOLO;
    /**
     * POLARITY Variable
     */
    private final TXVar _varPOLARITY;
    /**
     * CHANGED Variable
     */
    private final TXVar _varCHANGED;
    /**
     * Info Volume
     */
    private final TAVolumenew _eVolume;
    /**
     * Set only by getGlobal_isMute; true when the module is muted, by itself or by an ancestor,
     * and not soloed.
     */
    private boolean _locked;

    public TPModule_Volumenew(
            TWorkingPanel contentPanel_,
            int blockID_, ProcessorSchema2_Blocks processorSchemaBlock_,
            int centesimalStartValue_,
            boolean isInternal_,
            TPVolumeControlPanel parent_
    ) {
        super(VOLUME_WIDTH, VOLUME_HEIGHT, processorSchemaBlock_, 0);
        _controlParent = parent_;
        _contentPanel = contentPanel_;
        _config = ADSPConfig.getInstance();
        // The five variables are looked up once by name so updateProcessor_Block can write them
        // before handing _varList to the block.
        _varList = new TXVarList();
        _varDB = _varList.get("db");
        _varMUTE = _varList.get("mute");
        _varSOLO = _varList.get("solo");
        _varPOLARITY = _varList.get("polarity");
        _varCHANGED = _varList.get("changed");

        setBackgroundColor(null);
        // The element gets its hierarchy, colour and operational state from this module through
        // overridden hooks, since it has no direct link to the control panel.
        _eVolume = new TAVolumenew(contentPanel_, 0, 0, VOLUME_WIDTH, VOLUME_HEIGHT, centesimalStartValue_) {

                    @Override
                    public String toString() {
                        return TPModule_Volumenew.this.toString();
                    }

                    @Override
                    public boolean isInternal() {
                        return isInternal_;
                    }

                    @Override
                    protected boolean isParentedMute() {
                        // Without a parent panel the element is never treated as muted by a
                        // parent.
                        if (_controlParent != null) {
                            return _controlParent.isParentedMute();
                        }
                        return false;
                    }

                    @Override
                    protected void checkMuteHierarchy() {
                        if (_controlParent != null) {
                            _controlParent.checkMuteHierarchy();
                        }
                    }

                    @Override
                    protected Color getControlPanelTitleColor() {
                        // Null when the module has no control group, so the element falls back to
                        // its own title colour handling.
                        TPVolumeControlPanel controlGroup = TPModule_Volumenew.this.getControlGroup();
                        if (controlGroup != null) {
                            return controlGroup.getItemColor().getColor();
                        }
                        return null;
                    }

                    @Override
                    protected boolean isOperational() {
                        return TPModule_Volumenew.this.isOperational();
                    }

                    @Override
                    protected void onChanged() {
                        // While a configuration is loading, changes are ignored: no changed flag,
                        // no change info, no global mute/solo check and no doOnChanged.
                        if (contentPanel_.isLoadingConfiguration()) {
                            return;
                        }

                        // CONFIG CHANGE
                        _varCHANGED.setBoolean(true);
                        // Unqualified calls here resolve to the element's own values, not the
                        // module's ancestor-summed ones. Internal items still set the changed flag
                        // but record no change info, e.g. an external item logs "dbCent:-800,
                        // mute: false, solo: false, polarity: 180º".
                        if (!isInternal()) {
                            TPModule_Volumenew.this.addChangeInfo("Volume", "dbCent:" + getDB_Centesimal() + ", mute: " + isMute() + ", solo: " + isSolo() + ", polarity: " + v2GetPolarity() + "º");
                        }
                        contentPanel_.checkGlobalMuteSolo();
                        TPModule_Volumenew.this.doOnChanged();
                    }

                    @Override
                    protected void onSoloChanged() {
                        if (contentPanel_.isLoadingConfiguration()) {
                            return;
                        }
                        contentPanel_.checkGlobalMuteSolo();
                        TPModule_Volumenew.this.doOnChanged();
                    }

                };
        // The element is added as a child before its start level is set and before checkEnable,
        // which skips its work while _eVolume is still null.
        internalAddChild(_eVolume);
        _eVolume.setDB_Centesimal(centesimalStartValue_);
        checkEnable();
    }

    /**
     * [SaveSet] Getting Changes
     *
     * @return Changed
     */
    boolean hasChange() {
        // Any exception from reading the flag counts as no change.
        try {
            return _varCHANGED.getBoolean();
        } catch (Exception err) {
            return false;
        }
    }

    @Override
    protected final void addChangeInfo(String key_, String info_) {
        // With no control group the change info is dropped.
        TPControlPanel controlGroup = getControlGroup();
        if (controlGroup != null) {
            controlGroup.addChangeInfo(key_, info_);
        }
    }

    /**
     * [SubModule] Updating on ControlPanel Color Changed
     */
    public void onControlPanelColorChanged() {
        _eVolume.onControlPanelColorChanged();
    }
    // FUNCTIONS -----------------------------------------------------------------

    @Override
    public void reset(String caller) {
        // Restores level -800 and polarity 0; mute and solo are left as they are.
        _eVolume.setDB_Centesimal(-800);
        _eVolume.v2SetPolarity(0);
    }

    /**
     * [Getting] Volume value
     *
     * @return Volume
     */
    public int getDB_Centesimal() {
        return _eVolume.getDB_Centesimal();
    }

    /**
     * [Setting] Volume value
     *
     * @param volumeValue_ Volume
     */
    public void setDB_Centesimal(int volumeValue_) {
        _eVolume.setDB_Centesimal(volumeValue_);
    }

    /**
     * [Getting] Parented Volume value
     *
     * @return Parented Volume
     */
    public int getParentedVolumeDB_Centesimal() {
        // Requires a control group; a null one throws here.
        return getControlGroup().getParentedVolumeDB_Centesimal();
    }

    /**
     * [Getting] Global Volume value
     *
     * @return Global Volume
     */
    public final int getGlobal_DBCentesimal() {
        // PARENT
        TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
        // Recursive sum up the parent chain: parent total -300 plus own -200 gives -500. An
        // internal element adds 0 but still passes on its ancestors' total.
        int parentVolume;
        if (parent == null) {
            parentVolume = 0;
        } else {
            parentVolume = parent.getPModule_Volume().getGlobal_DBCentesimal();
        }
        return parentVolume + (_eVolume.isInternal() ? 0 : _eVolume.getDB_Centesimal());
    }

    /**
     * [Getting] Volume Polarity
     *
     * @return Polarity
     */
    public int v2GetPolarity() {
        // PARENT
        TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
        int parentPolarity;
        if (parent == null) {
            parentPolarity = 0;
        } else {
            parentPolarity = parent.getPModule_Volume().v2GetPolarity();
        }

        // Polarities add the same way, e.g. parent 180 plus own 180 gives 360, which
        // updateProcessor_Block reads as no phase inversion.
        return parentPolarity + (_eVolume.isInternal() ? 0 : _eVolume.v2GetPolarity());
    }

    /**
     * Volume Rules
     */
    public final void checkEnable() {
        if (_eVolume != null) {
            _eVolume.checkEnable();
        }
    }

    @Override
    public void updateProcessor_Block(TProcessor_Block block_) { // VOLUME
        // Nothing reaches the block while a configuration loads.
        if (_contentPanel.isLoadingConfiguration()) {
            return;
        }

        // CONFIG CHANGE
        TPVolumeControlPanel volumeInternal = getControlGroup();
        if (volumeInternal != null) {
            // For internal panels the changed flag is replaced by the parent's change state, or
            // false with no parent; other panels keep the flag set in onChanged.
            if (volumeInternal.isInternal()) {
                TPVolumeControlPanel volumeParent = getControlGroup().getVolumeParent();
                if (volumeParent != null) {
                    _varCHANGED.setBoolean(getGlobal_isChanged());
                } else {
                    _varCHANGED.setBoolean(false);
                }
            }

            // Reading the global mute also locks the element and updates _locked, so this call has
            // effects beyond the value.
            boolean currentSoloValue = getGlobal_isSolo();
            boolean currentMuteValue = getGlobal_isMute();
            int volumeValue = getGlobal_DBCentesimal();
            // Inversion is on only when the summed polarity modulo 360 is exactly 180, e.g. 540
            // gives true and 360 gives false.
            boolean isPhase = v2GetPolarity() % 360 == 180;

            _varSOLO.setBoolean(currentSoloValue);
            // Solo wins: the mute variable is forced false whenever solo is on.
            if (currentSoloValue) {
                _varMUTE.setBoolean(false);
            } else {
                _varMUTE.setBoolean(currentMuteValue);
            }
            _varDB.setInteger(volumeValue);
            _varPOLARITY.setBoolean(isPhase);

            // The block is not updated when it is already muted and stays muted without solo, so
            // level changes on a muted block are not sent.
            boolean blockAlreadyMuted = block_.isMute() && currentMuteValue;
            if (!blockAlreadyMuted || currentSoloValue) {
                block_.updateOperation(_varList);
            }
        }
    }

    // DRAWING --------------------------------------------------------------------
    /**
     * On Drawing Node
     *
     * @param g2d_ Graphics2D
     */
    @Override
    protected void paint(Graphics2D g2d_) {
        // Background priority: own solo, then locked (self-muted versus muted only through an
        // ancestor), else the solo-off colour.
        if (_eVolume.isSoloItSelf()) {
            setBackground(_config.getColors().SOLO_COLOR);
        } else // LOCKED ON
        if (_locked) {
            if (_eVolume.isMuteItself()) {
                setBackground(_config.getColors().MUTE_COLORTEMP);
            } else {
                setBackground(_config.getColors().MUTE_COLOR_ON);
            }
        } else {
            setBackground(_config.getColors().SOLO_COLOR_OFF);
        }

        paintBackground(g2d_);
    }

    // GETTERS/SETTERS ------------------------------------------------------------
    /**
     * Getting Mute Button
     *
     * @return Mute Button
     */
    public TXRButton getButtonMute() {
        return _eVolume.getButtonMute();
    }

    /**
     * Getting Solo Button
     *
     * @return Solo Button
     */
    public TXRButton getButtonSolo() {
        return _eVolume.getButtonSolo();
    }
    private final ADSPConfig _config;
    private final TPVolumeControlPanel _controlParent;
    private final TWorkingPanel _contentPanel;

    @Override
    public TJson getTJson() {
        // The superclass JSON is built first and the element adds its own fields to it.
        TJson json = super.getTJson();
        return _eVolume.getTJson(json);
    }

    @Override
    public void setTJson(TJson json_) {
        // Only the element's state is loaded; nothing is passed to the superclass here.
        _eVolume.setTJson(json_);
    }

    /**
     * Get Item State
     *
     * @return Volume State
     */
    public int getVolumeState() {
        return _eVolume.getVolumeState();
    }

    boolean isVolumeState(TAVolumeState.State state_) {
        return _eVolume.isVolumeState(state_);
    }

    public boolean getGlobal_isMute() {
        // PARENT
        TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
        // Short-circuits, so ancestors are only asked while a parent exists; the recursion climbs
        // to the root panel.
        boolean parentMuted = parent != null && parent.getPModule_Volume().getGlobal_isMute();

        boolean isMuted = parentMuted || _eVolume.isMute();
        boolean isSolo = getGlobal_isSolo();

        // Lock and solo state are pushed to the element every time this is read, keeping the
        // buttons in step with the hierarchy.
        _eVolume.lock(isMuted && !isSolo, isSolo);
        _locked = isMuted && !isSolo;

        return isMuted && !isSolo;
    }
    
    public boolean getLocal_isMute() {
        return _eVolume.isMuteItself();
    }

    protected boolean getGlobal_isSolo() {
        // PARENT
        TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
        boolean parentSoloed = parent != null && parent.getPModule_Volume().getGlobal_isSolo();
        // Solo is inherited from any ancestor that is soloed.
        boolean isSoloed = parentSoloed || _eVolume.isSoloItSelf();

        return isSoloed;
    }

    protected boolean getGlobal_isChanged() {
        // PARENT
        TPVolumeControlPanel parent = getControlGroup().getVolumeParent();
        // Only the direct parent's change flag counts; this module's own flag is not included.
        boolean parentChanged = parent != null && parent.hasChange();

        return parentChanged;
    }

    void setMute(TAVolumeState.State muteState_, boolean isMute_) {
        _eVolume.internalSetMute(muteState_, isMute_);
    }

    void setSolo(boolean isSolo_) {
        // Solo is always set under the SOLO state.
        _eVolume.internalSetSolo(TAVolumeState.State.SOLO, isSolo_);
    }

    void removeSolo() {
        _eVolume.removeSolo();
    }

}
