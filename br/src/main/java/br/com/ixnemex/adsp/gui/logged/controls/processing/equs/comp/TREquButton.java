package br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp;

import br.com.ixnemex.adsp.gui.logged.controls.processing.EEquFactory;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRgui;
import x.gui.components.core.guiarea.TXRArea;

/**
 * The Class TREquButton.
 */
public abstract class TREquButton extends TXRButton {

  /** The _drag image. */
  private BufferedImage _dragImage;

  /** The _drag image area. */
  private final TXRArea _dragImageArea;

  /** The _equ factory. */
  private final EEquFactory _equFactory;

  /**
   * Instantiates a new TREquButton.
   *
   * @param left_ the left_
   * @param top_ the top_
   * @param imagePack_ the images for this button
   * @param drag_ the drag_
   * @param equFactory_ the equ factory_
   */
  public TREquButton(final int left_, final int top_, final TXButtonPack imagePack_,
      final BufferedImage drag_, final EEquFactory equFactory_) {
    super(left_, top_, imagePack_, TXEButtonType.ACTION);

    // A null drag image is logged but still accepted.
    if (drag_ == null) {
      TXLogFAKE.println("DRAGG IMAGE IN EQUFACTORY " + equFactory_ + " IS NULL");
    }

    _dragImage = drag_;
    // Without a drag image the area falls back to 75 x 50
    _dragImageArea = new TXRArea(0, 0, _dragImage == null ? 75 :
        _dragImage.getWidth(),
        _dragImage == null ? 50 :
            _dragImage.getHeight()) {

      @Override
      public String toString() {
        return "DraggImage";
      }

      @Override
      protected void paint(final Graphics2D g2d_) {
        // This paints whatever _dragImage holds now, so a rescale in setImagePack shows without
        // rebuilding the area.
        g2d_.drawImage(_dragImage, 0, 0, null);
      }

    };

    _equFactory = equFactory_;
  }

  /**
   * Gets the block type.
   *
   * @return the block type
   */
  public abstract EBlockType getBlockType();

  /* (non-Javadoc)
   * @see x.gui.components.controls.buttons.TXRButton#actionPerformed()
   */
  @Override
  protected void actionPerformed() {
    // No action performed;
  }

  /**
   * Gets the equ factory.
   *
   * @return the equ factory
   */
  public EEquFactory getEquFactory() {
    return _equFactory;
  }

  /**
   * Gets the drag image.
   *
   * @return the drag image
   */
  public TXRArea getDragImage() {
    // The same area instance is returned every time. The drag listener adds it to the panel and
    // removes it again.
    return _dragImageArea;
  }

  /**
   * Sets the image pack.
   *
   * @param imagePack_ the new image pack
   * @param dragImage_ the new drag image
   * @param viewFactorW_ the view factor_
   * @param viewFactorH_ the view factor_
   */
  public final void setImagePack(final TXButtonPack imagePack_,
                                 final BufferedImage dragImage_,
                                 final float viewFactorW_, final float viewFactorH_) {
    // A button created without a drag image ignores this call entirely, including the new image
    // pack. Otherwise the area is resized to the scaled image.
    if (_dragImage != null) {
      setImagePack(imagePack_);
      _dragImage = TXRgui.getImageScaled(dragImage_, viewFactorW_, viewFactorH_);
      _dragImageArea.setDimensions(_dragImage.getWidth(), _dragImage.getHeight());
    }
  }

}
