/*
 * Shows a label next to an action button inside a black-bordered area. The label is a text
 * renderer drawn by paint, not a child, while the button is added as a child and forwards its
 * clicks to the abstract actionPerformed. setText changes the label, the button caption and
 * whether the button is enabled, all in one call.
 */
package br.com.ixnemex.adsp.gui.components.buttons;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;

public abstract class TStringAndButton extends TXRArea {

    private final TXRStringRenderer _string;
    private final TXRButton _updateDual;

    public TStringAndButton(final int left_, final int top_, final int width_, final int height_, final String stringText_, final TXRFontPack stringFontPack_, final String buttonText_, final TXRFontPack buttonFontPack_, final TXButtonPack buttonPack_) {
        super(left_, top_, width_, height_);

        // The label starts 3 pixels in, is 100 wide and spans the area's full height.
        _string = new TXRStringRenderer(3, 0, 100, height_, stringText_, stringFontPack_);

        // The button is placed after the label through toRight(3), one pixel down, 100 wide and as
        // tall as the button pack.
        _updateDual = new TXRButton(_string.toRight(3), 1, 100, buttonPack_.getHeight(), buttonText_, buttonFontPack_, buttonPack_, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                TStringAndButton.this.actionPerformed();
            }
        };
        internalAddChild(_updateDual);
    }

    @Override
    protected void paint(final Graphics2D g2d_) {
        paintBorder(g2d_, Color.black);
        _string.paint(g2d_);
    }

    protected abstract void actionPerformed();

    /**
     * 
     * @param text_ Atribui o text a ser exibido
     * @param buttonText_ Atribui o texto exibido no botão
     * @param buttonEnabled_ estado se está ou não ativado
     */
    public final void setText(final String text_, final String buttonText_, final boolean buttonEnabled_) {
        _string.setText(text_);
        _updateDual.setText(buttonText_);

        _updateDual.setEnabled(buttonEnabled_);
    }
}
