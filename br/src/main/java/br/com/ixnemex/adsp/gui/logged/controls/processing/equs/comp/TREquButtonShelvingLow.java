package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;

/**
 * Button labelled Shelving Low. outer_ is accepted but not stored.
 */
class TREquButtonShelvingLow extends TREquButton {

  /**
   * Instantiates a new TREquButtonShelvingLow.
   *
   * @param outer_ the instance of the owner
   * @param left_ the left_
   * @param top_ the top_
   * @param imagePack_ the images for this button
   * @param drag_ the drag_
   * @param equFactory_ the equ factory_
   */
  TREquButtonShelvingLow(final TREquButtons outer_, final int left_, final int top_,
                          final TXButtonPack imagePack_,
                          final BufferedImage drag_, final EEquFactory equFactory_) {
    super(left_, top_, imagePack_, drag_, equFactory_);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "Shelving Low";
  }

  /* (non-Javadoc)
   * @see br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButton#getBlockType()
   */
  @Override
  public EBlockType getBlockType() {
    // Same block type as the PEQ and Shelving High buttons, so only toString and the factory tell
    // them apart.
    return EBlockType.equMultiGraph_a;
  }

}
