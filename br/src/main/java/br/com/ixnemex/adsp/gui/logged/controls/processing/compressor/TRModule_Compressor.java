/*
 * A processing-chain tile for a compressor: a titled card with one button that opens a separate
 * settings panel, and that panel holds every compressor value the user edits. The panel's change,
 * configuration and bypass callbacks are routed back here, where they call doOnChanged and, for
 * bypass, also refresh the button and the linked equalizer graph. When the processor block is
 * updated, the panel's current values are copied into a named variable list and sent to the block
 * in one call. Meters are switched on while the panel is open and off when it closes or on reset,
 * and JSON save and load are delegated to the panel.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.compressor;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModuleProc;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.syscore.processor.ProcessorSchema2_Blocks;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.etc.data.TXVar;
import x.etc.data.TXVarList;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.title.TXRTitleSimple;

public class TRModule_Compressor extends TRModuleProc
{
  private final ADSPConfig _config = ADSPConfig.getInstance();
  private final TXRTitleSimple _title;

  /**
   * Named parameter set sent to the processor block; each field below is the entry taken from this
   * list by its key, so updateProcessor_Block writes through these handles and then passes the
   * whole list.
   */
  private final TXVarList _par;
  private final TXVar _parThreshold;
  private final TXVar _parRatio;
  private final TXVar _parAttack;
  private final TXVar _parKnee;
  private final TXVar _parGain;
  private final TXVar _parBypass;
  private final TXVar _parHold;
  private final TXVar _parRelease;
  
  private final TXRButton _openBtn;
  /**
   * Stays null until setEquGraph is called, and while it is null doOnBypass changes nothing.
   */
  private TRModule_EquGraph2 _equGraph;
  
  
  TRmodule_CompressorPanelMessage _compressorPanel;
  
  public TRModule_Compressor(ProcessorSchema2_Blocks processing_Block_, int sequence_)
  {
    super(150, 300, processing_Block_, sequence_);
    
    internalAddChild(
      _title = new TXRTitleSimple(0, 0, getWidth(), 30, NewLang.PDEFS_COMPRESSOR.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK, true));
    setBackground(_config.getColors().APP_BACKGROUND_DARK1);
    setBorderColor(_config.getColors().APP_BORDER_DARK);
    

    _par = new TXVarList();
    _parThreshold = _par.get("threshold");
    _parRatio = _par.get("ratio");
    _parAttack = _par.get("attack");
    _parKnee = _par.get("knee");
    _parGain = _par.get("gain");
    _parBypass = _par.get("bypass");
    
    _parHold = _par.get("hold");
    _parRelease = _par.get("release");
    
    
    
    int EL = 45;
    // The button starts at -1,-1 and resizeNeed places it. Its click handler reads
    // _compressorPanel only when clicked, after the constructor has assigned it below.
    internalAddChild(
    _openBtn = new TXRButton(-1, -1, NewLang.OPEN.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.GREEN_ACTIVE, TXEButtonType.ACTION){  protected void actionPerformed(){ 
      _compressorPanel.show();                           
      setMetersOn(true); } });
    
    

    TXRDialogConfig configRed = ADSP.getInstance().getLoggedPanel().getConfigRed();
    // The anonymous subclass forwards the panel's callbacks to this module, so edits made in the
    // panel reach doOnChanged.
    _compressorPanel = new TRmodule_CompressorPanelMessage(
      ADSP.getInstance().getLoggedPanel(), 
      configRed,
      ADSP.getInstance().getLoggedPanel().getWorkingPanel().getScrollbarPackV()
     
    )
    
    
    {
      @Override
      public void close()
      {
        super.close();
        setMetersOn(false);
        // On close the button shows the bypass state: active only when the compressor is not
        // bypassed.
        _openBtn.setActiveForced(!isByPass(), false);
        
      }
      
      @Override
      protected void configurationChanged()
      {
        doOnChanged();
      }
      @Override
      protected void onChanged()
      {
        doOnChanged();
      }
      @Override
      protected void onBypass()
      {
        // Button and graph are refreshed first, then doOnChanged reports the bypass like any other
        // change.
        doOnBypass();
        doOnChanged();
      }
      @Override
      protected boolean isOperational()
      {
        // The qualified call reaches the outer module's isOperational; an unqualified call would
        // resolve to this override and call itself.
        return TRModule_Compressor.this.isOperational();
      }
    };

    
    
    // Runs last because reset dereferences _compressorPanel, which exists only from this point.
    reset(null);
  }
  

  
  @Override
  protected void resizeNeed()
  {
    super.resizeNeed();
    
    // Centres the button horizontally at y 170; for example a width of 150 and a button 100 wide
    // give x = 25.
    _openBtn.setPosition((getWidth() - _openBtn.getWidth()) / 2, 170);
  }
  
  private void setMetersOn(boolean isActive_)
  {
    TRProcessingControlPanel controlGroup = getControlGroup();
    // getControlGroup may return null, and in that case the meters are left unchanged.
    if(controlGroup != null){
      controlGroup.setMetersActive(isActive_);
    }
  }
  
  @Override
  protected void paint(Graphics2D g2d_)
  {
    super.paint(g2d_);
    paintBorder(g2d_, getBorderColor());
  }
  
  
  @Override
  protected void setChanging(boolean changing_){}
  
  
  
  @Override
  public void reset(String caller_)
  {
    // The resetting flag is set only around the panel reset; afterwards the meters are turned off.
    setReseting(true);
    _compressorPanel.reset();
    setReseting(false);
    setMetersOn(false);
  }

  @Override
  public TJson getTJson()
  {
  // The base fields are written first, then the panel adds its own values into the same object.
  TJson json = super.getTJson();
    _compressorPanel.getTJson(json);
    
    return json;
  }

  @Override
  public void setTJson(TJson json_)
  {
    _compressorPanel.setTJson(json_);
    // Loading can change bypass, so the button is resynced afterwards.
    _openBtn.setActiveForced(!isByPass(), false);

  }
  
  
  
  @Override
  public void checkGUIChannel(int channel_)
  {
    // Channel 0 returns early, before the base check runs.
    if(channel_ == 0) return;
    super.checkGUIChannel(channel_);

    getControlGroup().getPDeviceByChannel(channel_);
    
  }
  
  
  @Override
  public void updateProcessor_Block(TProcessor_Block block_)
  {
      // Each panel value is copied as an integer, and bypass as a boolean. The complete list then
      // goes to the block in a single updateOperation call.
      _parThreshold.setInteger(_compressorPanel.getThresoldDec());
    _parRatio.setInteger(_compressorPanel.getRatio());
    _parAttack.setInteger(_compressorPanel.getAttackDec());
    _parHold.setInteger(_compressorPanel.getHoldDec());
    _parRelease.setInteger(_compressorPanel.getReleaseDec());
    _parKnee.setInteger(_compressorPanel.getKneeDec());
    _parGain.setInteger(_compressorPanel.getGainDec());
    _parBypass.setBoolean(_compressorPanel.isByPass());
      block_.updateOperation(_par);
  }
  
  public boolean isByPass(){
    return _compressorPanel.isByPass();
  }
  
  protected void doOnBypass()
  {
      // With no graph attached, bypass changes here leave the button alone too; close and setTJson
      // still update it.
      if(_equGraph != null){
        _openBtn.setActiveForced(!isByPass(), false);
         _equGraph.updateEnableDisableCondition(!isByPass());
      }
  }
  
 
  public final void setEquGraph(TRModule_EquGraph2 equGraph_)
  {
    _equGraph = equGraph_;
    
  }

  public void setFilterEnabledDisabled_ALL(boolean isEnabled_)
  {
    _compressorPanel.setFilterEnabledDisabled_ALL(isEnabled_);
  }
  
  public void addPanelForVU(TPDevice panelAdding_){
    
    _compressorPanel.addPanelForVU(panelAdding_);
  }
  public void removePanelForVU(TPDevice panelRemoving_){
    
    _compressorPanel.removePanelForVU(panelRemoving_);
  }

}
