/*
 * Runs a three-step password-recovery form: the user enters an email to request a code, then
 * enters that code, then enters a new password twice. The confirm button sends each step as a
 * URL-encoded form string through the subclass's executeRecover and reads "result_code" from the
 * JSON reply. It moves to the next step only on the expected code. setCurrentStep re-lays the rows
 * and buttons for the step, showing one more input row per step and disabling the row before the
 * newly shown one. A 60-count timer keeps the resend button disabled after a code is sent, and
 * subclasses supply transport, messages, cancel handling and credential saving.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import resources.Images;

import br.com.lannozo.zlib.data.TXHash;
import s.lib.json.TJson;

import x.etc.timer.TXTimer;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

/**
 * Subclasses must implement the abstract hooks; the form only builds requests and reads replies,
 * so networking, dialogs and navigation all live in the subclass.
 */
public abstract class TEncapRecoverPass extends TXRArea{

    /**
     * Horizontal layout: labels start at strLeft with width strSize, and inputs start at compLeft
     * with width compSize, so labels and inputs sit side by side on each row.
     */
    final int strSize = 200;
    final int compLeft = 220;
    final int compSize = 307;
    final int strLeft = 20;
    
    private final TXRStringRenderer _codeStr;
    private final TXRInput _codeInput;
    private final TXRButton _confirmButton;
    private final TXRButton _cancelButton;
    
    private final ADSPConfig _config;
    private final ADSP _adsp;
    
    /**
     * Step 0 asks for the email, 1 for the code and 2 for the new password; the confirm button
     * dispatches on this value, and only setCurrentStep writes it.
     */
    private int _currentStep = 0;
    /**
     * Reset to this same literal at step 0 and when a request fails, and replaced by the reply's
     * "token" when a code is sent.
     */
    private String _token = "11111111-1111-1111-1111-111111111111";

    
    // Counts down before the resend button is enabled again
    private final TXTimer _timer = new TXTimer(0, 1000){
        // Ticks left before the resend button is re-enabled; it is reset to 60 on every start, so
        // restarting the timer restarts the countdown.
        int count;
        @Override
        protected void onStart() {
            // The label already shows "(60s)" here. The first run call shows 60 again before
            // decrementing, so the button re-enables on the run after the one that shows "(1s)".
            this.count = 60;
            _resendButton.setEnabled(false);
            _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("("+this.count+"s)"));
        }
        @Override
        public void run() {
            // The text is set before the decrement, so the shown number matches the value before
            // this tick.
            if(this.count > 0){
                _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("("+this.count+"s)"));
                this.count--;
            }else{
                _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("").trim());
                _resendButton.setEnabled(true);
                this.stop();
            }
        }
    };
    
    private final TXRButton _resendButton;
    
    private final TXRStringRenderer _emailStr;
    private final TXRInput _emailInput;
    
    private final TXRStringRenderer _newPass1Str;
    private final TXRInput _newPass1Input;

    private final TXRStringRenderer _newPass2Str;
    private final TXRInput _newPass2Input;
    
    /**
     * Server-issued value from the step 1 "confirm_ok" reply; step 2 sends it in place of the code
     * the user typed.
     */
    private String _opHash;

    
    
    public TEncapRecoverPass(final int width_, final int height_, final ADSP adsp_, final ADSPConfig config_) {
        // The tops given to the children below are only initial; setCurrentStep(0) at the end of
        // the constructor repositions every row and button.
        super(0, 0, width_, height_);
        _adsp = adsp_;
        _config = config_;
       
        _emailStr = new TXRStringRenderer(strLeft, 100, strSize, 35, NewLang.LOGIN_EMAILUSER.getValue(), Color.white);
        // In the email input, Enter (actionPerformed) behaves like Tab and moves focus to the code
        // input.
        _emailInput = new TXRInput(compLeft, _emailStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
            @Override
            public String toString() {
                return "Input email";
            }
            protected void actionPerformed() {
                this.doOnTab();
            }
            @Override
            protected void doOnTab() {
              _codeInput.requestFocus();
            }
            @Override
            protected void onKeyPress(){
                // Typing clears any border color, so a validation highlight disappears as soon as
                // the user edits the field.
                this.setBorderColor(null);
            }
            // Returning false here keeps validation out of focus changes; the confirm steps
            // validate explicitly.
            protected boolean validateOnFocusLost() {
                return false;
            }
        };
        _emailInput.setCursorEnabled(true);
        _emailInput.setCursorIndex(0, true);
        
        _codeStr = new TXRStringRenderer(strLeft, _emailInput.toBottom(5), strSize, 35, NewLang.SERVLET_USERS_SECURITYCODE.getValue(), Color.white);
        _codeInput = new TXRInput(compLeft, _codeStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
            @Override
            public String toString() {
                return "Input pass";
            }
            protected void actionPerformed() {
                this.doOnTab();
            }
            @Override
            protected void doOnTab() {
               // Unlike the other inputs, the code input keeps the default Tab handling.
               super.doOnTab();
            }
            @Override
            protected void onKeyPress(){
                this.setBorderColor(null);
            }
            protected boolean validateOnFocusLost() {
                return false;
            }
            
        };
        _codeInput.setCursorEnabled(true);
        _codeInput.setCursorIndex(0, true);
        // The labels are not children of the area; paint draws them only when enabled, so the
        // enabled flag works as their visibility.
        _codeStr.setEnabled(false);
        
        _newPass1Str = new TXRStringRenderer(strLeft, _codeStr.toBottom(5), strSize, 35, NewLang.SERVLET_USERS_NEWPASS1.getValue(), Color.white);
        _newPass1Input = new TXRInput(compLeft, _newPass1Str.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
            @Override
            public String toString() {
                return "Input pass";
            }
            protected void actionPerformed() {
                this.doOnTab();
            }
            @Override
            protected void doOnTab() {
               _newPass2Input.requestFocus();
            }
            @Override
            protected void onKeyPress(){
                this.setBorderColor(null);
            }
            protected boolean validateOnFocusLost() {
                return false;
            }
        };
        _newPass1Input.setCursorEnabled(true);
        _newPass1Input.setCursorIndex(0, true);
        _newPass1Str.setEnabled(false);
        _newPass1Input.setEnabled(false);
        
        _newPass2Str = new TXRStringRenderer(strLeft, _newPass1Input.toBottom(5), strSize, 35, NewLang.SERVLET_USERS_NEWPASS2.getValue(), Color.white);
        _newPass2Input = new TXRInput(compLeft, _newPass2Str.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
            @Override
            public String toString() {
                return "Input pass";
            }
            protected void actionPerformed() {
                this.doOnTab();
            }
            @Override
            protected void doOnTab() {
                // Tab on the second password field goes back to the first, so focus cycles between
                // the two password fields.
                _newPass1Input.requestFocus();
            }
            @Override
            protected void onKeyPress(){
                this.setBorderColor(null);
            }
            protected boolean validateOnFocusLost() {
                return false;
            }
        };
        _newPass2Input.setCursorEnabled(true);
        _newPass2Input.setCursorIndex(0, true);
        _newPass2Str.setEnabled(false);
        _newPass2Input.setEnabled(false);
        
        // The x position places each button's center at x = 373.
        _confirmButton = new TXRButton(373-(Images.BUTTON_150x42.getWidth()/2), _emailInput.toBottom(30), ADSPConfig.getInstance().getLangStr("app.btnConfirm").getValue(), _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION){
            protected void actionPerformed() {
                // The step is read at click time, so the same button performs the request,
                // code-confirm or password-change call.
                TEncapRecoverPass.this.executeConfirm(_currentStep);
            }
        };
      
        _cancelButton = new TXRButton(373-(Images.BUTTON_150x42.getWidth()/2), _confirmButton.toBottom(5), ADSPConfig.getInstance().getLangStr("app.btnCancel").getValue(), _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION){
        protected void actionPerformed() {
            TEncapRecoverPass.this.onCancel();
        }
        };
        
        _resendButton = new TXRButton(373-(Images.BUTTON_150x42.getWidth()/2), _cancelButton.toBottom(5), ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("").trim(), _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION){
            protected void actionPerformed() {
                // The countdown starts only if resendCode returns normally; any thrown error,
                // including its IllegalStateException for non-"code_sent" replies, is shown
                // through showMessage instead.
                try{
                    resendCode();
                    _timer.start();
                }catch(final Throwable e){
                    TEncapRecoverPass.this.showMessage(e.getMessage() != null ? e.getMessage() : e.toString());
                }
            }
        };
        
        // Stays disabled until a code has been sent; after that, the timer re-enables it.
        _resendButton.setEnabled(false);
        
        _newPass1Input.setPassword(true);
        _newPass2Input.setPassword(true);
        
        
        
        addChild(_emailInput);
        addChild(_codeInput);
        addChild(_newPass1Input);
        addChild(_newPass2Input);

        addChild(_confirmButton);
        addChild(_cancelButton);
        addChild(_resendButton);
        
        // Applies the real layout and visibility for step 0: only the email row and the buttons
        // are active.
        this.setCurrentStep(0);

        
    }
    
    /**
     * Empties all four inputs and returns to step 0, which re-enables the email input and hides
     * the other rows.
     */
    public final void clear(){
        this._emailInput.setText("");
        this._codeInput.setText("");
        this._newPass1Input.setText("");
        this._newPass2Input.setText("");
        
        this.setCurrentStep(0);
        
    }
    
    
    

    /**
     * Draws only the labels, and the later labels only when their step is active.
     */
    protected void paint(final Graphics2D g2d_) {
        _emailStr.paint(g2d_);
        if(_codeStr.isEnabled()){
            _codeStr.paint(g2d_);
        }
        if(_newPass1Str.isEnabled()){
            _newPass1Str.paint(g2d_);
        }
        if(_newPass2Str.isEnabled()){
            _newPass2Str.paint(g2d_);
        }
    }
    
    
    private void setCurrentStep(final int step_){
        final int quantityShowing = step_+1;
        // Height of the visible block. For example, at step 0, with 35-high inputs and 42-high
        // buttons, this is 1*(35+5) + 5 + 3*(42+5) = 186; in a 600-high area the top is
        // (600-186)/2 = 207.
        final int sizeComps = (quantityShowing*(_emailInput.getHeight()+5)) + 5 + (3*(_confirmButton.getHeight()+5));
        int posTop = (this.getHeight() - sizeComps)/2;
                            
        // Shifts the centered block 20 pixels upward, giving 187 in the example above.
        posTop -= 20;
        
        _emailStr.setPosition(strLeft, posTop);
        _emailInput.setPosition(compLeft, posTop);
        // Earlier steps may have disabled the email input through checkCompStep, so it is
        // re-enabled on every layout pass.
        _emailInput.setEnabled(true);
        
        posTop = _emailInput.toBottom(5);
        // Each call returns the top for the next row, which advances only if the row is active, so
        // hidden rows take no space.
        posTop = checkCompStep(posTop, _codeStr, _codeInput, step_ > 0, _emailInput);
        posTop = checkCompStep(posTop, _newPass1Str, _newPass1Input, step_ > 1, _codeInput);
        posTop = checkCompStep(posTop, _newPass2Str, _newPass2Input, step_ > 1, _codeInput);
        
        
        // Laying out the second password row leaves focus on it, so focus is moved back to the
        // first password field.
        if(step_>1){
            _newPass1Input.requestFocus();
        }
        
        
        _confirmButton.setPosition(_confirmButton.getLeft(), posTop+5);
        
        _cancelButton.setPosition(_cancelButton.getLeft(), _confirmButton.toBottom(5));
        _resendButton.setPosition(_resendButton.getLeft(), _cancelButton.toBottom(5));
        
        
        // Assigned last, after the layout for the new step is complete.
        _currentStep = step_;
    }

    /**
     * Shows or hides one label/input pair and places it at posTop_. When the pair is active it
     * takes focus and disables previousInput_, which locks the earlier value. It returns the next
     * free top.
     */
    private int checkCompStep(int posTop_, final TXRStringRenderer _codeStr_, final TXRInput _codeInput_, final boolean stepActive_, final TXRInput previousInput_) {
        _codeStr_.setEnabled(stepActive_);
        _codeInput_.setVisible(stepActive_);
        _codeInput_.setEnabled(stepActive_);
        
        
        _codeStr_.setPosition(strLeft, posTop_);
        _codeInput_.setPosition(compLeft, posTop_);
        
        // An inactive pair is still moved to posTop_, but the returned top is unchanged, so the
        // next row overlaps its position.
        posTop_ = stepActive_ ? _codeInput_.toBottom(5) : posTop_;
        
        if(stepActive_){
            _codeInput_.requestFocus();
            // In step 2 both password rows pass the code input as previous, so it is disabled
            // twice and the email input stays as step 1 left it.
            previousInput_.setEnabled(false);
        }
        return posTop_;
    }
    
    
    /**
     * Step values other than 0, 1 and 2 fall through the switch and do nothing.
     */
    private void executeConfirm(final int step_){
        switch(step_){
            case 0:
                this.executeConfirmStep0();
                break;
            case 1:
                this.executeConfirmStep1();
                break;
            case 2:
                this.executeConfirmStep2();
                break;
        }
    }
    
    private void executeConfirmStep0() {
        // Cleared before every request, so a token from an earlier attempt never survives a new
        // request.
        _token = "11111111-1111-1111-1111-111111111111";
        if(_emailInput.validateEmail()){
            
            
            String urlParameters = "protocol="+URLEncoder.encode("recoverPass", StandardCharsets.UTF_8)+
                                   "&email="+URLEncoder.encode(_emailInput.getText(), StandardCharsets.UTF_8)+
                                   "&step="+URLEncoder.encode("request", StandardCharsets.UTF_8)+
                                   "&language="+URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

            TJson json = this.executeRecover(urlParameters);
            // A missing "result_code" becomes the localized no-internet text, which no case
            // matches, so the default branch shows it as the message.
            final String resultCode = Objects.requireNonNullElse(json.getString("result_code"), NewLang.NO_INTERNET.getValue());
            switch(resultCode){
                case "invalid_user":                    
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_INVALIDUSER.getValue());
                    break;
                case "code_sent":
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_CODESENT.getValue());
                    // Starts the resend countdown, so the user cannot ask for another code for the
                    // next 60 ticks.
                    this._timer.start();
                    this._token = json.getString("token");
                    this.setCurrentStep(1);
                    break;
                default:
                    this.showMessage(resultCode);
                    this._token = "11111111-1111-1111-1111-111111111111";
            }            
        }
    }
    private void executeConfirmStep1() {
        // The email is still validated even though step 1 has disabled its input.
        if(_emailInput.validateEmail() && _codeInput.validateText(6)){
            String urlParameters = "protocol="+URLEncoder.encode("recoverPass", StandardCharsets.UTF_8)+
                                   "&email="+URLEncoder.encode(_emailInput.getText(), StandardCharsets.UTF_8)+
                                   "&step="+URLEncoder.encode("confirm", StandardCharsets.UTF_8)+
                                   "&opHash="+URLEncoder.encode(_codeInput.getText(), StandardCharsets.UTF_8)+
                                   "&language="+URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

            TJson json = this.executeRecover(urlParameters);
            final String resultCode = Objects.requireNonNullElse(json.getString("result_code"), NewLang.NO_INTERNET.getValue());
            switch(resultCode){
                case "invalid_hash":
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_INVALIDHASH.getValue());
                    break;
                case "confirm_ok":
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_CODEOK.getValue());
                    this.setCurrentStep(2);
                    // Stored after the step change, but before any later confirm click can read it
                    // in step 2.
                    _opHash = json.getString("opHash");
                    break;
                default:
                    this.showMessage(resultCode);
            }
        }
    }
    private void executeConfirmStep2() {
        if(_emailInput.validateEmail() && _codeInput.validateText(6) && _newPass1Input.validatePassword(_newPass2Input)){
            // The new password is lowercased, then SHA-256 hashed. Only this hash is sent and
            // handed to saveCurrentUserPass.
            final String shaPass = TXHash.generateSHA256(_newPass1Input.getText().toLowerCase());
            String urlParameters = "protocol="+URLEncoder.encode("recoverPass", StandardCharsets.UTF_8)+
                                   "&email="+URLEncoder.encode(_emailInput.getText(), StandardCharsets.UTF_8)+
                                   "&step="+URLEncoder.encode("change", StandardCharsets.UTF_8)+
                                   "&opHash="+URLEncoder.encode(_opHash, StandardCharsets.UTF_8)+
                                   "&pass="+URLEncoder.encode(shaPass, StandardCharsets.UTF_8)+
                                   "&language="+URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);

            TJson json = this.executeRecover(urlParameters);
            final String resultCode = Objects.requireNonNullElse(json.getString("result_code"), NewLang.NO_INTERNET.getValue());
            switch(resultCode){
                case "invalid_hash":
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_INVALIDHASH.getValue());
                    break;
                case "pass_changed":
                    this.showMessage(NewLang.SERVLET_RECOVERPASS_PASSCHANGED.getValue());
                    this.saveCurrentUserPass(_emailInput.getText(), shaPass);
                    // After a successful change, the form leaves through the same hook as the
                    // cancel button.
                    this.onCancel();
                    break;
                default:
                    this.showMessage(resultCode);
            }
        }
    }
            
    protected abstract void onConfirmed();
    protected abstract void saveCurrentUserPass(String email, String shaPass);
    protected abstract void onCancel();
    protected abstract void showMessage(final String message);
    /**
     * Receives an already URL-encoded form string. The result is dereferenced without a null
     * check, so implementations must return an object, and its "result_code" drives every step.
     */
    protected abstract TJson executeRecover(final String urlParameters);
    protected abstract void resendCode(final String email, final String code);
 
    /**
     * Asks for a new code for the typed email. It reports failure only by throwing
     * IllegalStateException, and the resend button's handler turns that into a message.
     */
    protected final void resendCode() {
        
        String urlParameters = "protocol="+URLEncoder.encode("recoverPass", StandardCharsets.UTF_8)+
                               "&email="+URLEncoder.encode(_emailInput.getText(), StandardCharsets.UTF_8)+
                               "&step="+URLEncoder.encode("resendCode", StandardCharsets.UTF_8)+
                               "&language="+URLEncoder.encode(ADSPConfig.getInstance().getLanguage(), StandardCharsets.UTF_8);
        
        TJson json = this.executeRecover(urlParameters);
        // Writes the raw reply to standard output before interpreting it.
        System.out.println(json);
        final String resultCode = Objects.requireNonNullElse(json.getString("result_code"), NewLang.NO_INTERNET.getValue());
        switch(resultCode){
            case "invalid_user":
                // Uses the localized invalid-user text as the exception message, so the caller can
                // show it directly.
                throw new IllegalStateException(NewLang.SERVLET_RECOVERPASS_INVALIDUSER.getValue());
            case "code_sent":
                break;
            default:
                throw new IllegalStateException(resultCode);
        }
    }
          
}
