/*
 * Builds the volume command for one channel and address from four parameters: level in hundredths
 * of a dB, mute, polarity and solo. A reset that the configured ResetType accepts zeroes those
 * values and the "changed" flag. createCmd packs level, sign and polarity into one word and is
 * used both by addCmdList, which passes the current mute state, and by saveConfig, which passes
 * unmuted with sequence number 0. The command type picks between the 0x49 encoding, which carries
 * polarity, and the 0x4A encoding, which does not.
 */
package br.com.ixnemex.adsp.syscore.operations;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.cmds.ECmdType;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x49_Volume_OutWithAck;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TOperationOut_Volume extends TOperation {
  public static final String VAR_DB = "db";
  public static final String VAR_MUTE = "mute";
  public static final String VAR_POLARITY = "polarity";
  public static final String VAR_SOLO = "solo";
  
  private final TXVar _varDB;
  private final TXVar _varMUTE;
  private final TXVar _varPOLARITY;
  private final TXVar _varSOLO;
  /**
   * Looked up by the literal name "changed", unlike the other parameters, which use the public
   * constants.
   */
  private final TXVar _varCHANGED;
  private final ResetType _resetCase;
  
  private final EBlockType _blockType;
  
  public TOperationOut_Volume(final ECmdType cmdType_, final String operationName_, final EBlockType blockType_, final TDevice device_, final int channel_, final int addr_, final boolean processSave_, final boolean resyncEnabled_, final ResetType resetCase_) {
    super(cmdType_, operationName_, device_, channel_, addr_, processSave_, resyncEnabled_);
    
    _blockType = blockType_;
    _resetCase = resetCase_;
    
    final TXVarList _pars = getParameters();
    
    _varDB = _pars.get(VAR_DB);
    _varMUTE = _pars.get(VAR_MUTE);
    _varPOLARITY = _pars.get(VAR_POLARITY);
    _varSOLO = _pars.get(VAR_SOLO);
    _varCHANGED = _pars.get("changed");
    reset(ResetType.INIT_0);
  }
  
  @Override
  protected void reset(final ResetType resetType_) {
    // Nothing happens unless the reset type passed in is accepted by the type set at construction.
    if (_resetCase.accept(resetType_)) {
      setChanging(true);
      _varDB.setInteger(0);
      _varMUTE.setBoolean(Boolean.FALSE);
      _varPOLARITY.setBoolean(Boolean.FALSE);
      _varSOLO.setBoolean(Boolean.FALSE);
      _varCHANGED.setBoolean(false);
      resyncAfterReset(false, resetType_);
    }
  }
  
  @Override
  protected void onParametersChanged(final TXVar v_) {
    super.onParametersChanged(v_);
  }
  
  @Override
  public boolean sendWhenNotOperational() {
    // Only the 0x49 variant is sent while the device is not operational.
    return getCmdType() == ECmdType._OK_VOLUME_0x49;
  }
  
  @Override
  protected boolean resyncCurrentPars() {
    try {
      // Current values are resynced only for the two user-adjustable block types, and only when
      // the changed flag is set; a failed read is logged and counts as no resync.
      switch (_blockType) {
      case volumeUserNew:
        return _varCHANGED.getBoolean();
      case firmakerVolumeNormalizer:
        return _varCHANGED.getBoolean();
      case volumeDefs:
        return false;
      default:
        return false;
      }
    }
    catch (final Exception ex) {
      Logger.getLogger(TOperationOut_Volume.class.getName()).log(Level.SEVERE, null, ex);
    }
    return false;
  }
  
  /**
   * Read errors are swallowed silently and treated as 0 dB, so an unreadable level still produces
   * a valid command.
   */
  public int getDBCent() {
    try {
      return _varDB.getInteger();
    }
    catch (final Exception ex_) {
    }
    return 0;
  }
  
  public boolean isMute() {
    try {
      return _varMUTE.getBoolean();
    }
    catch (final Exception ex_) {
    }
    return false;
  }
  
  public boolean isSolo() {
    try {
      return _varSOLO.getBoolean();
    }
    catch (final Exception ex_) {
    }
    return false;
  }
  
  public boolean isPolarity() {
    try {
      return _varPOLARITY.getBoolean();
    }
    catch (final Exception ex_) {
      lib.unhandledException(ex_);
    }
    return false;
  }
  
  @Override
  public void saveConfig(final TXStreamWriter sw_) throws IOException {
    // Saves the unmuted level even when mute is on, since false is passed in place of isMute().
    internalSaveConfig(createCmd(0, false), sw_);
  }
  
  @Override
  public boolean addCmdList() {
    super.addCmdList();
    addCmd(createCmd(nextN(), isMute()));
    return true;
  }
  
  @Override
  public final boolean isForceSend() {
    // Only the exact level value 0xB16E triggers the fixed command in createCmd.
    return (getDBCent() == 0xB16E);
  }
  
  private TEndPointCmd_0x00_OutWithAck createCmd(final int num_, final boolean isMuted_) {
    int v = 0;
    int sign = 0;
    if (isMuted_) {
      v = Math.abs(-800);
      sign = 0;
    }
    else {
      // The level is clamped at -800. Encoding: -350 gives 350; +120 gives 0x4000+120 = 16504;
      // mute or -1000 give 800; with polarity, 0x49 adds 0x8000, so -350 becomes 33118.
      final int db = Math.max(getDBCent(), -800);
      v = Math.abs(db);
      sign = (db > 0) ? 0x4000 : 0x0000;
    }
    
    // the reserved dB value sends a fixed address/value pair
    if (isForceSend()) {
      return TEndPointCmd_0x49_Volume_OutWithAck.createOut(num_, 0xc3, 0xB16E);
    }
    
    if (getCmdType() == ECmdType._OK_VOLUME_0x49) {
      return TEndPointCmd_0x49_Volume_OutWithAck.createOut(num_, getChannelAndAddress(), sign + v + (isPolarity() ? 0x8000 : 0x0000));
    }
    else {
      return TEndPointCmd_0x4A_VolumeFirmaker_OutWithAck.createOut(num_, getChannelAndAddress(), sign + v);
    }
  }
}
