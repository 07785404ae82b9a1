package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;

/**
 * Second all-pass button. outer_ is accepted but not stored.
 */
class TREquButtonAllPass2 extends TREquButton {

  /**
   * Instantiates a new TREquButtonAllPass2.
   *
   * @param left_ the left_
   * @param top_ the top_
   * @param imagePack_ the images for this button
   * @param drag_ the drag_
   * @param equFactory_ the equ factory_
   * @param outer_ the instance of the owner
   */
  TREquButtonAllPass2(final TREquButtons outer_, final int left_, final int top_,
                       final TXButtonPack imagePack_,
                       final BufferedImage drag_, final EEquFactory equFactory_) {
    super(left_, top_, imagePack_, drag_, equFactory_);
  }

  @Override
  public String toString() {
    return "AllPass";
  }

  @Override
  public EBlockType getBlockType() {
    // Has its own block type, which is the only thing separating it from the other "AllPass"
    // buttons.
    return EBlockType.allpass2_FACP;
  }

}
