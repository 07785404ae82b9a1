/*
 * Builds a button sized from Images.DIAMOND_RIGHT whose clickable area has a slanted left edge and
 * a straight right edge.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.string.TXRFontPack;

public abstract class TRButtonRight extends TRDiamondButton {

    public TRButtonRight(final TPermission permission_, final int buttonIndex_, final String text_, final TXEButtonType buttonType_, final TXRFontPack font_) {
      super(permission_, buttonIndex_, 0, 0, Images.DIAMOND_RIGHT.getWidth(), Images.DIAMOND_RIGHT.getHeight(), text_, font_, Images.DIAMOND_RIGHT, buttonType_);

        updatePolygon();
    }

    @Override
    public final void updatePolygon() {

        // For left 0, top 0, width 100 and height 30, the points are (16,0), (100,0), (100,29) and
        // (0,29). The bottom edge runs the full width, while the top edge starts OFFSET in.
        _txareaPoligon.reset();

        _txareaPoligon.addPoint(getLeft() + OFFSET, getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop());

        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop() + getHeight() - 1);
        _txareaPoligon.addPoint(getLeft(), getTop() + getHeight() - 1);
    }
}
