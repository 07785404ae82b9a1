/*
 * Builds a diamond-style button whose clickable area is a parallelogram slanted by OFFSET on both
 * sides. The constructors chain: a TextKey is resolved to its text, a missing image defaults to
 * Images.DIAMOND_CENTER, and the last constructor passes the image's width and height on as the
 * button size.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import resources.Images;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.languages.TextKey;
import x.gui.components.string.TXRFontPack;

public abstract class TRButtonCenter extends TRDiamondButton {

  public TRButtonCenter(final TPermission permission_, final int buttonIndex_, final TextKey langKey_, final TXEButtonType buttonType_, final TXRFontPack font_) {
    this(permission_, buttonIndex_, langKey_.getValue(), buttonType_, font_);
  }

  public TRButtonCenter(final TPermission permission_, final int buttonIndex_, final String text_, final TXEButtonType buttonType_, final TXRFontPack font_) {
    this(permission_, buttonIndex_, text_, buttonType_, font_, Images.DIAMOND_CENTER);
  }

  public TRButtonCenter(final TPermission permission_, final int buttonIndex_, final String text_, final TXEButtonType buttonType_, final TXRFontPack font_, final TXButtonPack image_) {
    super(permission_, buttonIndex_, 0, 0, image_.getWidth(), image_.getHeight(), text_, font_, image_, buttonType_);

    // Replaces the rectangle that the base constructor built with the slanted shape.
    updatePolygon();
  }

  @Override
  public final void updatePolygon() {
    // For left 0, top 0, width 100 and height 30, the points are (16,0), (100,0), (84,29) and
    // (0,29), so both side edges lean by 16.
    _txareaPoligon.reset();
    _txareaPoligon.addPoint(getLeft() + OFFSET, getTop());
    _txareaPoligon.addPoint(getLeft() + getWidth(), getTop());
    _txareaPoligon.addPoint(getLeft() + getWidth() - OFFSET, getTop() + getHeight() - 1);
    _txareaPoligon.addPoint(getLeft(), getTop() + getHeight() - 1);
  }
}
