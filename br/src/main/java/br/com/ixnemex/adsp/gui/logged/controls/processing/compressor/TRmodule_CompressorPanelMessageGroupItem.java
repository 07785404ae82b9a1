/*
 * One row of the compressor panel's device list: a left cell that shows the device's source IP,
 * and the panel's device encapsulator filling the rest of the row. On resize the row splits its
 * width at a fixed first-column width and alternates its background by list index. When the row is
 * selected, it passes the selection on and enables the encapsulator, unless delegation has been
 * switched off. Ordering comparisons report every pair of rows as equal.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.compressor;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollListItem;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitledArea;

public class TRmodule_CompressorPanelMessageGroupItem extends TXScrollListItem<TXRTitledArea>
{
  /**
   * Width of the name column. For example, a row 600 wide puts the encapsulator at x 241 with
   * width 359.
   */
  public static final int _firstWidth = 241;
  
  
  private boolean _isSelected;
  
  
  private final TXRArea _deviceName;
  /**
   * Assigned after _deviceName is built; the area's paint and resizeNeed read it only when they
   * run.
   */
  private TXRStringRenderer _stringRenderer;
  private boolean _delegateSelection = true;
  private final ADSPConfig _config;
  private final TRmodule_CompressorPanelMessage.TCompressorPanelDeviceEncapsulator _deviceEncapsulator;
  
  
  public TRmodule_CompressorPanelMessageGroupItem(TRmodule_CompressorPanelMessage.TCompressorPanelDeviceEncapsulator deviceEncapsulator_){
    super(1, 0, 150, deviceEncapsulator_.getHeight(), deviceEncapsulator_);
    _deviceEncapsulator = deviceEncapsulator_;
    _config = ADSPConfig.getInstance();
    setBorderColor(_config.getColors().APP_BORDER_DARK);
    
    _deviceName = new TXRArea(-1, -1, -1, -1)
    {
      protected void paint(Graphics2D g2d_)
      {
        g2d_.setColor(_config.getColors().APP_BORDER_DARK);
        // Draws a vertical separator on the right edge of the name cell.
        g2d_.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight());
        // The text is refreshed from the encapsulator on each paint, so a changed IP shows without
        // rebuilding the row.
        if(deviceEncapsulator_ == null)
        _stringRenderer.setText("");
        else
        _stringRenderer.setText(deviceEncapsulator_.getSourceIp());
        _stringRenderer.paint(g2d_);
      }
      
      protected void resizeNeed()
      {
        _stringRenderer.setBounds(10, 0, getWidth() - 10, getHeight());
      }
    };
    if(_deviceEncapsulator != null){

      // Centres a 10-pixel text line vertically; for example, a height of 30 gives y = 10.
      _stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, _deviceEncapsulator.getSourceIp());
    }
    else{

      _stringRenderer = new TXRStringRenderer(10, (getHeight() - 10) / 2, getWidth() - 5, 10, "");
      
    }
    
    internalAddChild(_deviceName);
    if(_deviceEncapsulator != null){
      internalAddChild(_deviceEncapsulator);
    }
  }
  
  
  
  @Override
  protected void resizeNeed()
  {
    super.resizeNeed();
    
    _deviceName.setBounds(0, 0, _firstWidth, getHeight());
    if(_deviceEncapsulator != null){

      _deviceEncapsulator.setBounds(_firstWidth, 0, getWidth() - _firstWidth, getHeight());
    }
    _stringRenderer.setBounds(10, (getHeight() - 10) / 2, getWidth() - 5, 10);
    
    // Even indices get the IMPAR colour and odd ones PAR, so index 0 uses IMPAR and index 1 uses
    // PAR.
    setBackground(getIndex() % 2 == 0 ? _config.getColors()._cellColor_IMPAR : _config.getColors()._cellColor_PAR);
    
  }
  /**
   * Only the background and border are drawn here.
   */
  protected void paint(Graphics2D g2d_)
  {
    paintBackground(g2d_, getBackground());
    paintBorder(g2d_, getBorderColor());
  }
  
  /**
   * True when the row holds a list item.
   */
  public final boolean isNotNull()
  {
    return getItem() != null;
  }
  
  /**
   * Returns 0 in both branches, so any two rows compare as equal.
   */
  public int compareTo(TXScrollListItem<TXRTitledArea> other_)
  {
    if(other_ instanceof TRmodule_CompressorPanelMessageGroupItem){
     
      TRmodule_CompressorPanelMessageGroupItem groupOther = (TRmodule_CompressorPanelMessageGroupItem) other_;
      TXLogFAKE.println("Precisamos mudar...");
      return 0;

      
    }
    return 0;
  }
  
  
  @Override
  public void setSelected(boolean isSelected_)
  {
    // With delegation off, the call is ignored entirely: neither the base selection state nor the
    // encapsulator changes.
    if(_delegateSelection){
      super.setSelected(isSelected_);
      if(_deviceEncapsulator != null){
        // A selected row enables its encapsulator and a deselected row disables it.
        _deviceEncapsulator.setEnabled(isSelected_);
      }
    }
    
    
  }


  public final void setDelegateSelection(boolean delegateSelection_)
  {
    _delegateSelection = delegateSelection_;
  }
  public TRmodule_CompressorPanelMessage.TCompressorPanelDeviceEncapsulator getDeviceEncapsulator(){
    return _deviceEncapsulator;
  }

}
