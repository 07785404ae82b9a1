package br.com.ixnemex.adsp.gui.components.buttons;

import java.awt.Polygon;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;

/**
 * Action button whose polygon is a right triangle.
 */
public abstract class TRTriangleButton extends TXRButton {

    private final Polygon _txareaPoligon;

    /**
     * 
     * @param left_ distancia para a borda esquerda
     * @param top_ distancia para a borda superior
     */
    public TRTriangleButton(final int left_, final int top_) {

        super(left_, top_, Images.GROUPMENU, TXEButtonType.ACTION);

        // Empty until resizeNeed or updatePolygon runs.
        _txareaPoligon = new Polygon();
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();

        updatePolygon();
    }

    /**
     * Recalcula o triângulo a partir da posição e do tamanho do botão
     */
    public final void updatePolygon() {

        // Right angle at the bottom right, with points at the top-right, bottom-right and
        // bottom-left.
        _txareaPoligon.reset();
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop());
        _txareaPoligon.addPoint(getLeft() + getWidth(), getTop() + getHeight());
        _txareaPoligon.addPoint(getLeft(), getTop() + getHeight());
    }
}
