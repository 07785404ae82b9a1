package br.com.ixnemex.adsp.gui.components;

import java.awt.Graphics2D;

import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;

/**
 * A fixed-size indicator: a button image used as the light, with a text title below it.
 */
public class TRLed extends TXRArea {

    private final TXRButton _led;
    private final TXRStringRenderer _title;

    @Override
    public String toString() {
        return "Led";
    }

    /**
     * 
     * @param left_ distancia para a borda esquerda
     * @param top_ distancia para a borda superior
     * @param text_ apresenta o texto exibido
     * @param led_ apresenta o botão
     * @param font_ apresenta a fonte usada para escrever o texto
     */
    public TRLed(final int left_, final int top_, final String text_, final TXButtonPack led_, final TXRFontPack font_) {
        // Always 30x26, whatever the text length.
        super(left_, top_, 30, 26);

        // Centers the button image in the 30-pixel width, plus one pixel. For example, an image 20
        // wide starts at x 6.
        _led = new TXRButton((getWidth() - led_.getWidth()) / 2 + 1, 0, led_, TXEButtonType.NONE) {
            @Override
            protected void actionPerformed() {
            }
        };
        // Only the button is a child. The title is drawn by paint below.
        internalAddChild(_led);

        // A 10-pixel title row directly under the button, spanning the full width.
        _title = new TXRStringRenderer(0, _led.toBottom(0), getWidth(), 10, text_, font_);
    }

    /**
     * Recebe o estado da variavel
     *
     * @param led_ recebe o status da variavel p cor
     */
    public final void setState(final boolean led_) {
        _led.setActive(led_);
    }

    /**
     * Pinta o título do led
     */
    @Override
    protected void paint(final Graphics2D g2d_) {
        _title.paint(g2d_);
    }
}
