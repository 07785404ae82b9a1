package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;

/**
 * Crossover all-pass button. outer_ is accepted but not stored.
 */
class TREquButtonAllPassCrossover extends TREquButton {

  /**
   * Instantiates a new TREquButtonAllPassCrossover.
   *
   * @param left_ the left_
   * @param top_ the top_
   * @param imagePack_ the images for this button
   * @param drag_ the drag_
   * @param equFactory_ the equ factory_
   * @param outer_ the instance of the owner
   */
  TREquButtonAllPassCrossover(final TREquButtons outer_, final int left_, final int top_,
                               final TXButtonPack imagePack_,
                               final BufferedImage drag_, final EEquFactory equFactory_) {
    super(left_, top_, imagePack_, drag_, equFactory_);
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Same text as both other all-pass buttons, so use getBlockType or the factory to tell them
    // apart.
    return "AllPass";
  }

  @Override
  public EBlockType getBlockType() {
    return EBlockType.crossoverdefs_FACP;
  }

}
