/*
 * Base class for buttons whose clickable area is a polygon rather than their bounding rectangle.
 * It stores a button index and a permission and starts with a rectangular polygon. Subclasses give
 * the polygon its slanted shape in updatePolygon, which resizeNeed calls again after each resize.
 * Hit tests go through containsOnScreen, which asks only the polygon.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;

import java.awt.Polygon;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRFontPack;

public abstract class TRDiamondButton extends TXRButton {

    /**
     * Horizontal width in pixels of a slanted edge. Subclasses shift polygon corners by it, and
     * the virtual width and right-edge helpers subtract it.
     */
    protected static final int OFFSET = 16;
    protected final Polygon _txareaPoligon;
    private final int _buttonIndex;
    private final TPermission _permission;

    public TRDiamondButton(final TPermission permission_, final int index_, final int left_, final int top_, final int width_, final int height_, final String text_, final TXRFontPack fontPack_, final TXButtonPack imagePack_, final TXEButtonType buttonType_) {
        super(left_, top_, imagePack_.getWidth(), imagePack_.getHeight(), text_, fontPack_, imagePack_, buttonType_);
        _permission = permission_;
        _buttonIndex = index_;
        _txareaPoligon = new Polygon();

        internalUpdatePolygon();
    }

    public int getButtonIndex() {
        return _buttonIndex;
    }

    /**
     * Recalcula o polígono da área clicável do botão
     */
    public abstract void updatePolygon();

    @Override
    public final boolean containsOnScreen(final int left_, final int top_) {
        // A point inside the bounding rectangle but in a cut-off corner does not count as a hit.
        return _txareaPoligon.contains(left_, top_);
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        // Rebuilds the polygon so the hit area follows the button's current position and size.
        updatePolygon();
    }

    private void internalUpdatePolygon() {
        // Gives the button a full rectangular hit area from construction until a subclass calls
        // updatePolygon.
        _txareaPoligon.reset();
        _txareaPoligon.addPoint(getLeft(), getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop() + getHeight());
        _txareaPoligon.addPoint(getLeft(), getTop() + getHeight());
    }

    /**
     *
     * @return a largura do botão sem a parte inclinada
     */
    public int getWidthVirtual() {
        // Example: a width of 100 gives 84.
        return getWidth() - OFFSET;
    }

    /**
     *
     * @param left_ deslocamento somado à posição
     * @return a posição direita do botão sem a parte inclinada
     */
    public int toRightVirtual(final int left_) {
        // Example: left 10, width 100 and left_ 5 give 10 + 100 - 16 + 5 = 99.
        return getLeft() + getWidth() - OFFSET + left_;
    }
}
