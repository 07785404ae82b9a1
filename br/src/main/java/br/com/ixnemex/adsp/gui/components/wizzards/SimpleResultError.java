/*
 * Shows an error message in a red-bordered box, with two buttons side by side at the bottom. One
 * is the base layer's button, taken from getButton(); the other is a close button that calls
 * requestClose(). Layout is done in checkGUI, which resizeNeed calls after the base resize. Going
 * back reopens the layer held in _previous, or closes this layer when there is none.
 */
package br.com.ixnemex.adsp.gui.components.wizzards;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.string.TXRStringMultiline;

public class SimpleResultError extends Layer {

    private final TXRStringMultiline _multiMessage;
    
    private final TXRButton _backButton;
    private final TXRButton _closeButton;

    public SimpleResultError(int left_, int top_, String title_, String message_) {
        super(left_, top_, title_, NewLang.SECURITY_WIZZARD_RETURN.getValue());
        
        internalAddChild(_multiMessage = new TXRStringMultiline(1, getTitleBottom(), getWidth() - 2, 60, message_, ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED));
        
        _backButton = getButton();
        
        _multiMessage.setBorderColor(Color.RED);
        
        // Created at -1,-1 because checkGUI sets its real position.
        internalAddChild(_closeButton = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.SECURITY_WIZZARD_CLOSE.getValue(), ADSPConfig.getInstance().getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            @Override
            protected void actionPerformed() {
                SimpleResultError.this.requestClose();
            }
        });
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        //vazio
    }

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        checkGUI();
    }
    
    @Override
    protected void checkGUI() {
        // Skips layout until the layer is constructed, since the button fields are assigned only
        // after the base constructor returns.
        if(!isConstructed())
            return;
        
        // Both buttons and the 20 px gap between them are centred as one block, and toRight gets
        // the same 20 px gap. For example, two 100 px buttons in a 400 px layer give btnWidth 220
        // and btnLeft 90.
        int btnWidth = _backButton.getWidth() + 20 + _closeButton.getWidth();
        int btnLeft = (getWidth() - btnWidth) / 2;
        
        // Bottom-aligns both buttons 5 px above the layer's bottom edge, using the back button's
        // height for both.
        int closeTop = getHeight() - 5 - _backButton.getHeight();
        
        _backButton.setPosition(btnLeft, closeTop);
        _closeButton.setPosition(_backButton.toRight(20), closeTop);
        
        _multiMessage.setDimensions(getWidth() - 2, _multiMessage.getHeight());
    }
    
    @Override
    public void returnBack2() {
        if(_previous != null)
            _previous.openLayer(null, _previous);
        else
            requestClose();
    }

}
