/*
 * Shows the confirmation step of sign-up: a message area, one input for the emailed code, and
 * confirm, cancel and resend buttons. The confirm button runs executeConfirm, which sends the code
 * and the stored token through the confirmUser hook and, depending on the reply, calls onConfirmed
 * or showMessage. A countdown timer keeps the resend button disabled. The countdown starts in the
 * constructor, again in setParameters when a new token arrives, and after each resend. Subclasses
 * supply the request, cancel, confirmation, resend and message hooks.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletParam;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.etc.timer.TXTimer;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringMultiline;
import x.gui.components.string.TXRStringRenderer;

public abstract class TEncapNewUser2 extends TXRArea{
  
  private final TXRStringRenderer _codeStr;
  private final TXRInput _codeInput;
  
  private final TXRButton _confirmButton;
  private final TXRButton _cancelButton;
  /**
   * Replaced by setParameters with the token from the first step; confirm and resend always send
   * whatever value is current.
   */
  private String _token = "11111111-1111-1111-1111-111111111111";
  private final ADSPConfig _config;
  private final ADSP _adsp;
  private final TXRStringMultiline _stringArea;
 
  // Counts down before the resend button is enabled again
  private final TXTimer _timer = new TXTimer(0, 1000) {
    // onStart resets count to 60, so restarting the timer mid-countdown starts it again from 60.
    // The button then shows 60 down to 1 over 60 runs and is re-enabled on the run after that.
    int count;
    @Override
    protected void onStart() {
      count = 60;
      _resendButton.setEnabled(false);
      _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("(" + count + "s)"));
    }
    @Override
    public void run() {
      if(count > 0){
        _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue("(" + count + "s)"));
        count--;
      } else{
        _resendButton.setText(ADSPConfig.getInstance().getLangStr("servlet.createUser.resend").getValue(""));
        _resendButton.setEnabled(true);
        stop();
      }
    }
  };
  /**
   * Assigned in the constructor after the timer is built; the timer only reads it inside its
   * callbacks.
   */
  private final TXRButton _resendButton;


  public TEncapNewUser2(int width_, int height_, final ADSP adsp_, final ADSPConfig config_) {
    super(0, 0, width_, height_);
    
    final int strSize = 200;
    final int compLeft = strSize + 20;
    final int compSize = 307;
    final int strLeft = 20;
    
    _adsp = adsp_;
    _config = config_;
    
    //
    // Security code
    //
    _stringArea = new TXRStringMultiline(220, 40, Images.INPUT_307x35.getWidth(), 70
        , ADSPConfig.getInstance().getLangStr("servlet.createUser.resultMessageOK").getValue()
        , _config.getFonts().GREEN_BOLD12_CENTERED);
    _stringArea.setBorderColor(Color.red);
    
    _codeStr = new TXRStringRenderer(strLeft, 120, strSize, 35
        , ADSPConfig.getInstance().getLangStr("app.newUser.securityCode").getValue(), Color.white);
    _codeInput = new TXRInput(compLeft, _codeStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input email";
      }
      @Override
      protected void actionPerformed() {
        // Enter calls doOnTab, which only runs the superclass behaviour, so Enter neither submits
        // nor moves focus; confirming needs the button.
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
      }
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _codeInput.setCursorEnabled(true);
    _codeInput.setCursorIndex(0, true);
    
    //
    // Confirm
    //
    _confirmButton = new TXRButton(373 - Images.BUTTON_150x42.getWidth() / 2
        , _codeInput.toBottom(10)
        , ADSPConfig.getInstance().getLangStr("app.btnConfirm").getValue()
        , _config.getFonts().WHITE_BOLD12_CENTERED
        , Images.BUTTON_150x42
        , TXEButtonType.ACTION
        ){
      @Override
      protected void actionPerformed() {
        executeConfirm();
      }
    };
    
    //
    // Cancel
    //
    _cancelButton = new TXRButton(373 - Images.BUTTON_150x42.getWidth() / 2
        , _confirmButton.toBottom(10)
        , ADSPConfig.getInstance().getLangStr("app.btnCancel").getValue()
        , _config.getFonts().WHITE_BOLD12_CENTERED
        , Images.BUTTON_150x42, TXEButtonType.ACTION
        ){
      @Override
      protected void actionPerformed() {
        onCancel();
      }
    };
    
    //
    // Resend
    //
    _resendButton = new TXRButton(373 - Images.BUTTON_150x42.getWidth() / 2
        , _cancelButton.toBottom(10)
        , ADSPConfig.getInstance().getLangStr("app.btnResend").getValue()
        , _config.getFonts().WHITE_BOLD12_CENTERED
        , Images.BUTTON_150x42, TXEButtonType.ACTION
        ){
      @Override
      protected void actionPerformed() {
        try{
          resendCode();
        } catch(final Throwable e){
          // Failures are ignored; the countdown restarts anyway
        }
        _timer.start();
      }
    };
    // Starts disabled, and the start call at the end of the constructor begins the first 60-second
    // countdown.
    _resendButton.setEnabled(false);
    
    addChild(_stringArea);
    addChild(_codeInput);
    addChild(_confirmButton);
    addChild(_cancelButton);
    addChild(_resendButton);
    
    _timer.start();
  }
  
  /**
   * Clears only the code; the token and the message text are kept.
   */
  public final void clear(){
    _codeInput.setText("");
  }
  
  /**
   * Draws only the code label; the message area, input and buttons are children.
   */
  @Override
  protected void paint(final Graphics2D g2d_) {
    _codeStr.paint(g2d_);
  }

  /**
   * An empty code is flagged and nothing is sent. A reply with another protocol shows the generic
   * error, and within confirm_code only invalid_hash and confirm_ok lead to any action.
   */
  private void executeConfirm() {
    final EServletValue protocol = EServletValue.confirm_code;
    final String confirmCode = _codeInput.getText();
    boolean requestFocusIfError = true;
    
    boolean create = true;
    
    //
    // Check confirmation code
    //
    if(confirmCode == null || confirmCode.isEmpty()){
      _codeInput.setError(true, requestFocusIfError);
      create = false;
      requestFocusIfError = false;
    }
    
    if(create){
      final TJson json = confirmUser(protocol, confirmCode, _token);
      final String protocolName = json.getEnum(EServletParam.protocol.name());
      final EServletValue prot = EServletValue.valueOf(protocolName);
      
      if(prot == EServletValue.confirm_code){
        final EServletValue result = EServletValue.valueOf(json.getEnum(EServletParam.result_code));
        
        switch (result) {
        case invalid_hash:
          showMessage(NewLang.USER_CREATE_INVALID_HASH.getValue());
          break;
        case confirm_ok:
          onConfirmed();
          break;
        }
      } else{
        showMessage(NewLang.USER_CREATE_UNKNOW.getValue());
      }
    }
    
  }
  
  protected abstract TJson confirmUser(EServletValue protocol_, String confirmCode_, String token_);

  /**
   * Called on CANCEL button pressed from user
   */
  protected abstract void onCancel();
  
  /**
   * Package-private entry for the first step: it stores the new token and restarts the countdown,
   * so resend stays locked for the next 60 seconds.
   */
  void setParameters(final String token_){
    _token = token_;
    _resendButton.setEnabled(false);
    _timer.start();
  }

  /**
   * Forwards a fixed protocol name with the current token to the subclass hook.
   */
  protected final void resendCode() {
    final String protocol = "resendCode";
    resendCode(protocol, _token);
  }
  
  protected abstract void onConfirmed();
  
  protected abstract void resendCode(String protocol_, String token_);

  protected abstract void showMessage(String message_);
}
