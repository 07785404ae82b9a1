/*
 * Waiting dialog shown over the logged panel while LAN detection runs, holding a loading spinner,
 * a detecting message and a cancel button that calls the subclass's cancel and then closes. It
 * starts hidden. checkGUI lays the three children out and runs on resize, on message text changes
 * and on visibility changes. It returns early until the constructor has set _constructed, so
 * layout requests made while the children are still being created do nothing.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_lan;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.TXRStringArea;
import x.gui.components.waiting.TXRRoundLoading;

public abstract class TLanDetection extends TXRMessageShadowBox<TLoggedPanel> {
    private final static int _buttonsArea = 50;
    private final ADSPConfig _config = ADSPConfig.getInstance();
    private final boolean _constructed;
    private final TXRButton _cancel;
    private final TXRRoundLoading _loading;
    private final TXRStringArea _stringArea;
    public TLanDetection(TLoggedPanel loggedPanel_, TXRDialogConfig dialog_) {
        super(loggedPanel_, 0, 0, 324, 250, dialog_);
        setTitle(null);
        internalAddChild(this._stringArea = new TXRStringArea( -1, -1, -1, -1, NewLang.LAN_DETECTING.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, null) {
            @Override
            public void resizeByTextChanged() {
                // A change in the message's size moves the text and the spinner again.
                TLanDetection.this.checkGUI();
            }
        });
        internalAddChild(this._loading = new TXRRoundLoading(-1,-1, Images.LOADING, 100));
   
        internalAddChild(this._cancel = new TXRButton(-1,-1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL.getValue(),_config.getFonts().WHITE_PLAIN12_CENTERED,  Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
            protected void actionPerformed() {
                // cancel runs before close, so the subclass stops detection before the dialog goes
                // away.
                TLanDetection.this.cancel();
                TLanDetection.this.close();
            }
        });
        setVisible(false);
        this._constructed = true;
    }

    @Override
    protected boolean isConstructed() { return _constructed;}

    @Override
    protected void resizeNeed() {
        super.resizeNeed();
        checkGUI();
    }
    private void checkGUI(){
        if(!isConstructed()) return;
         

        // x,y,w,h do botão cancelar
        final int btnTop = getHeight() - 5 - _cancel.getHeight();
        // The button is centered horizontally, 5 pixels above the bottom edge. Example: with a
        // height of 250 and a button 30 high, btnTop is 215.
        _cancel.setPosition((getWidth() - _cancel.getWidth())/2, btnTop);

        if(_loading != null){
            // x,y,w,h do loading

            _loading.setPosition(30, (btnTop - _loading.getHeight())/2);
            // The spinner's visibility follows the dialog's own visibility.
            _loading.setVisible(isVisible());

            // x-y-w-h do stringArea
            final int strHeight = _stringArea.getStringHeight();
            final int strLeft = _loading.toRight( 10);
            // The text is vertically centered on the spinner, starts to its right at the offset
            // given by toRight(10), and takes up the rest of the width.
            final int strTop = _loading.getTop() + ((_loading.getHeight() - strHeight)/2);
            final int strWidth = getWidth() - strLeft;
            _stringArea.setBounds(strLeft, strTop, strWidth, strHeight);
        }
    }

    @Override
    public void close() {
        super.close();
    }
    protected void setMessage(final String message_) {
        
    }
    
    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch(event_.getType()){
            case GUI_VISIBILITY_CHANGED:
                // Laying out again here keeps the spinner's visibility in step with the dialog's.
                if(this._constructed) checkGUI();
                break;
            default:
                break;
        }
    }
    protected abstract void cancel();
}
