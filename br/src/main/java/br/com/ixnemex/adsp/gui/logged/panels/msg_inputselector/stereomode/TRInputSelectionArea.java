/*
 * Shows one selectable cell whose checkbox fills the whole area. Toggling the checkbox passes its
 * new state, together with the bit given to the constructor, to the subclass's setValue. The
 * subclass decides what that bit means. resizeNeed keeps the checkbox sized to the cell and its
 * image centred. paint draws only a vertical line at each side edge.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode;

import br.com.ixnemex.adsp.config.ADSPConfig;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;

public abstract class TRInputSelectionArea extends TXRArea{
  
  private TXRButtonCheckbox _checkbox;

  private final int _bit;

  private final String _inputSelectorName;


  //================================================================================================================
  // CONSTRUCTOR
  public TRInputSelectionArea(String inputSelectorName_, ADSPConfig config_, final int bit_){
    super(-1, -1, -1, -1);
    _inputSelectorName = inputSelectorName_;
    
    _bit = bit_;
    this.setBackground(config_.getColors().APP_BORDER_DARK);
    // The checkbox starts at width and height -1 and only gets real bounds in resizeNeed. Its
    // action reads the state it has just taken on and forwards it with the constructor's bit.
    _checkbox = new TXRButtonCheckbox(0, 0, -1, -1, "", config_.getFonts().WHITE_PLAIN12_CENTERED, Images.CHECKBOX, TXEButtonType.BOOLEAN) {
      protected void actionPerformed() {
        TRInputSelectionArea.this.setValue(bit_, isActive());
      }
    };
    this.addChild(_checkbox);
  }
  
  //================================================================================================================
  // OVERLOADING


  @Override
  public String toString() {
    return _inputSelectorName + " " + (_checkbox.isActive() ? "ACTIVE" : "INACTIVE");
  }
  
  /**
   * Receives the bit given to the constructor and the checkbox state the user has just set.
   */
  protected abstract void setValue(final int bit_, boolean isActive_) ;


  //================================================================================================================
  // OVERIDED METHODS

  protected void paint(final Graphics2D g2d_) {
    // The background colour was set to the dark border colour in the constructor, so it is used
    // for the edge lines rather than for a fill.
    g2d_.setColor(getBackground());
    g2d_.drawLine(0, 0, 0, getHeight());
    g2d_.drawLine(getWidth()-1, 0, getWidth()-1, getHeight());
  }




  @Override
  protected void resizeNeed() {
    super.resizeNeed();
    _checkbox.setBounds(0, 0, getWidth(), getHeight());
    
    // Centres the image in the cell; for a 50x40 cell and a 16x16 image the point is (17,12).
    _checkbox.setImagePoint(getWidth()/2-Images.CHECKBOX.getWidth()/2, getHeight()/2-Images.CHECKBOX.getHeight()/2);
  }
  
  protected void setActive(boolean isActive_){
    // Always passes true for trigger; callers that want a different trigger value use the
    // two-argument form.
    setActive(isActive_, true);
  }

  boolean isActive() {
    return _checkbox.isActive();
  }

  protected void setActive(boolean isActive_, boolean trigger_) {
    _checkbox.setActive(isActive_, trigger_);
  }


}
