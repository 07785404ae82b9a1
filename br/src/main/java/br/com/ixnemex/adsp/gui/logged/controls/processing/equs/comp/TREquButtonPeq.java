package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;

/**
 * Button labelled PEQ. outer_ is accepted but not stored.
 */
class TREquButtonPeq extends TREquButton {

  /**
   * Instantiates a new TREquButtonPeq.
   *
   * @param outer_ the instance of the owner
   * @param left_ the left_
   * @param top_ the top_
   * @param imagePack_ the images for this button
   * @param drag_ the drag_
   * @param equFactory_ the equ factory_
   */
  TREquButtonPeq(final TREquButtons outer_,
                        final int left_, final int top_,
                        final TXButtonPack imagePack_,
                        final BufferedImage drag_, final EEquFactory equFactory_) {
    super(left_, top_, imagePack_, drag_, equFactory_);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    return "PEQ";
  }

  /**
   * Gets the block type.
   *
   * @return the block type
   */
  @Override
  public EBlockType getBlockType() {
    // Shares equMultiGraph_a with both shelving buttons, so the block type alone does not identify
    // this button.
    return EBlockType.equMultiGraph_a;
  }

}
