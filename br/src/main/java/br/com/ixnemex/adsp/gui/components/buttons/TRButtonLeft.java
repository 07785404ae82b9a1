/*
 * Builds a button sized from Images.DIAMOND_LEFT whose clickable area has a straight left edge and
 * a right edge slanted inward by OFFSET toward the bottom.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.string.TXRFontPack;

public abstract class TRButtonLeft extends TRDiamondButton {

    public TRButtonLeft(final TPermission permission_, final int buttonIndex_, final String text_, final TXEButtonType buttonType_, final TXRFontPack font_) {
      super(permission_, buttonIndex_, 0, 0, Images.DIAMOND_LEFT.getWidth(), Images.DIAMOND_LEFT.getHeight(), text_, font_, Images.DIAMOND_LEFT, buttonType_);

        updatePolygon();
    }

    @Override
    public final void updatePolygon() {
        // For left 0, top 0, width 100 and height 30, the points are (0,0), (100,0), (84,29) and
        // (0,29).
        _txareaPoligon.reset();
        _txareaPoligon.addPoint(getLeft(), getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth() - OFFSET, getTop() + getHeight() - 1);
        _txareaPoligon.addPoint(getLeft(), getTop() + getHeight() - 1);
    }
}
