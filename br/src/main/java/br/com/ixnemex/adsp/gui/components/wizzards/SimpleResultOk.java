/*
 * Shows a result message below the title in a layer whose back action closes it, with no custom
 * painting.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Graphics2D;

import x.gui.components.string.TXRStringMultiline;

public class SimpleResultOk extends Layer {

    private final TXRStringMultiline _multiMessage;
    
    public SimpleResultOk(int left_, int top_, String title_, String message_) {
        super(left_, top_, title_, NewLang.SECURITY_WIZZARD_CLOSE.getValue());
        
        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
    }

    @Override
    public void returnBack2() {
        // Back closes this layer directly rather than reopening any earlier one.
        requestClose();
    }
    
    @Override
    protected void paint(Graphics2D g2d_) {
        //vazio
    }

}
