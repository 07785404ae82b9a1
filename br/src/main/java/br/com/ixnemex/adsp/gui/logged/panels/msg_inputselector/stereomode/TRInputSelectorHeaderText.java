/*
 * Shows one column heading: a centred text label 15 px tall across the top, with an "all" button
 * centred below it. Pressing the button calls the abstract selectAll, which the owning header maps
 * to a selection constant. The label is not a child of the area, so paint draws it directly, while
 * the button is added as a child.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;

public abstract class TRInputSelectorHeaderText extends TXRArea {
  
  private final TXRStringRenderer str;

  //================================================================================================================
  // CONSTRUCTOR
  public TRInputSelectorHeaderText(final int left_, final int top_, final int width_, final int height_, final String str_) {
    super(left_, top_, width_, height_);
    
    final ADSPConfig _config = ADSPConfig.getInstance();
    
    // The label takes the full cell width so that centring places it over the button.
    str = new TXRStringRenderer(0, 0, width_, 15, str_);
    str.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
    str.setPaddingLeft(0);
    // For a 50-wide cell and a 45-wide image, the button sits at x = (50 - 45) / 2 = 2, at y = 17,
    // 2 px below the label.
    final TXRButton button = new TXRButton((width_ - Images.BUTTON_45X23.getWidth())/2, 15+2, 
        NewLang.ALL1.getValue(), 
        _config.getFonts().WHITE_PLAIN10_CENTERED, 
        Images.BUTTON_45X23, 
        TXEButtonType.ACTION) {
            protected void actionPerformed() {
              selectAll();
            }
            
            protected int getPaddingLeft() {
              return 0;
            }
          };
      button.setShift(-4);
    this.addChild(button);
  }
  
  //================================================================================================================
  // OVERIDED METHODS
  
  
  protected void paint(final Graphics2D g2d_) {
    str.paint(g2d_);
  }


  /**
   * Called when this heading's button is pressed.
   */
  protected abstract void selectAll();
}
