/*
 * Base for a dialog that offers a message and three stacked choice buttons. Each button reports
 * its choice through executeAction with an EAction code and an empty custom text. Subclasses
 * supply executeAction and openLayer, so this layer only builds and places the controls and paints
 * nothing of its own.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public abstract class TripleActionLayer extends Layer {
    
    private final TXRButton _btn1;
    private final TXRStringMultiline _multiMessage;
    private final TXRButton _btn2;
    private final TXRButton _btn3;
    
    public TripleActionLayer(int left_, int top_, String title_, String message_, String button1Text_, String button2Text_, String button3Text_)
    {
        super(left_, top_, title_, NewLang.SECURITY_WIZZARD_RETURN.getValue());
        
        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
        
        // Buttons are centred horizontally: with a 300 px layer and a 150 px image the left edge
        // is 75. The first button sits 20 px below the message and each later one 5 px below the
        // one above it, so creation order fixes the stacking.
        internalAddChild(_btn1 = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _multiMessage.toBottom(20), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), button1Text_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                executeAction(EAction.ACTION_1, "");
            }
        });
        
        internalAddChild(_btn2 = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btn1.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), button2Text_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                executeAction(EAction.ACTION_2, "");
            }
        });
        
        internalAddChild(_btn3 = new TXRButton((getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _btn2.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), button3Text_, ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                executeAction(EAction.ACTION_3, "");
            }
        });
    }
    /**
     * Redeclared abstract so each concrete dialog must decide what the three codes do.
     */
    @Override
    protected abstract void executeAction(EAction code_, String customText_);

    /**
     * Redeclared abstract, so subclasses must provide navigation between layers.
     */
    @Override
    protected abstract void openLayer(Layer previous_, Layer next_);
    
    @Override
    protected void paint(Graphics2D g2d_) {
        //vazio
    }
    
}
