/*
 * Builds a sign-up form with six labelled inputs (full name, nickname, phone, email and two
 * password fields) and create and cancel buttons, then sends the entries through a hook that
 * subclasses implement. Enter and Tab move focus from field to field, and Tab on the second
 * password wraps back to full name. Submitting runs executeCreate, which checks every field,
 * hashes the password and calls the abstract executeCreate overload with the values. It then reads
 * the JSON reply's result code and passes control to showNewUserCreation2, showMessage or
 * onCancel. Subclasses supply these four hooks, and the labels are drawn by paint rather than
 * added as children.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Debug;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletParam;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.config.NewLang;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import br.com.lannozo.zlib.data.TXHash;
import s.lib.json.TJson;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public abstract class TEncapNewUser1 extends TXRArea{
  
  private final TXRStringRenderer _emailStr;
  private final TXRInput _email;
  
  private final TXRStringRenderer _passStr1;
  private final TXRInput _pass1;
  
  private final TXRStringRenderer _passStr2;
  private final TXRInput _pass2;
  
  private final TXRButton _newUser2;
  private final TXRButton _cancelButton;
  private final ADSPConfig _config;
  private final ADSP _adsp;
  
  private final TXRStringRenderer _fullNameStr;
  private final TXRInput _fullName;
  
  private final TXRStringRenderer _nicknameStr;
  private final TXRInput _nickname;
  
  private final TXRStringRenderer _phoneStr;
  private final TXRInput _phone;

  public TEncapNewUser1(int width_, int height_, final ADSP adsp_, final ADSPConfig config_) {
    super(0, 0, width_, height_);
    
    // Labels sit at x 20 and are 200 px wide, and inputs start at x 220 and are 307 px wide; the
    // buttons below are centred on x 373, about the middle of the input column (220 + 307/2 =
    // 373.5).
    final int strSize = 200;
    final int compLeft = strSize + 20;
    final int compSize = 307;
    final int strLeft = 20;
    
    _adsp = adsp_;
    _config = config_;
    
    //
    // Full name
    //
    
    _fullNameStr = new TXRStringRenderer(strLeft, 20, strSize, 35
        , ADSPConfig.getInstance().getLangStr("app.newUser.completeName").getValue(), Color.white);
    // Every input follows the same pattern: Enter is sent to doOnTab so it advances focus like
    // Tab, validateOnFocusLost returns false so checks run only on submit, and typing resets the
    // border colour to null.
    _fullName = new TXRInput(compLeft, _fullNameStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input email";
      }
      @Override
      protected void actionPerformed() {
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
        _nickname.requestFocus();
        _nickname.selectAll(true);
      }
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _fullName.setCursorEnabled(true);
    _fullName.setCursorIndex(0, true);
    
    //
    // Nickname
    //
    
    _nicknameStr = new TXRStringRenderer(strLeft, _fullNameStr.toBottom(5), strSize, 35
        , ADSPConfig.getInstance().getLangStr("app.newUser.nickname").getValue(), Color.white);
    // Each label is placed 5 px below the previous label, and each input is aligned to its label's
    // top, so the rows stack downward in this order.
    _nickname = new TXRInput(compLeft, _nicknameStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input email";
      }
      @Override
      protected void actionPerformed() {
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
        _phone.requestFocus();
        _phone.selectAll(true);
      }
      
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _nickname.setCursorEnabled(true);
    _nickname.setCursorIndex(0, true);
    
    //
    // Phone
    //
    
    _phoneStr = new TXRStringRenderer(strLeft, _nicknameStr.toBottom(5), strSize, 35
        , ADSPConfig.getInstance().getLangStr("app.newUser.phone").getValue(), Color.white);
    _phone = new TXRInput(compLeft, _phoneStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input email";
      }
      @Override
      protected void actionPerformed() {
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
        _email.requestFocus();
        _email.selectAll(true);
      }
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _phone.setCursorEnabled(true);
    _phone.setCursorIndex(0, true);
    
    //
    //email
    //
    
    _emailStr = new TXRStringRenderer(strLeft, _phoneStr.toBottom(5), strSize, 35
        , ADSPConfig.getInstance().getLangStr("app.newUser.email").getValue(), Color.white);
    _email = new TXRInput(compLeft, _emailStr.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input email";
      }
      @Override
      protected void actionPerformed() {
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
        _pass1.requestFocus();
        _pass1.selectAll(true);
      }
      
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _email.setCursorEnabled(true);
    _email.setCursorIndex(0, true);
    
    //
    // pass 1
    //
    
    _passStr1 = new TXRStringRenderer(strLeft, _emailStr.toBottom(5), _emailStr.getWidth(), _emailStr.getHeight()
        , ADSPConfig.getInstance().getLangStr("app.newUser.pass1").getValue(), Color.white);
    // This label copies the email label's width and height, which are the same 200×35 used by the
    // earlier rows.
    _pass1 = new TXRInput(compLeft, _passStr1.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input pass";
      }
      @Override
      protected void actionPerformed() {
        doOnTab();
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        super.doOnTab();
        _pass2.requestFocus();
        _pass2.selectAll(true);
      }
      
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _pass1.setCursorEnabled(true);
    _pass1.setCursorIndex(0, true);
    // Both password inputs are switched to password mode after construction, once the cursor setup
    // is done.
    _pass1.setPassword(true);

    //
    // pass 2
    //
    _passStr2 = new TXRStringRenderer(strLeft, _passStr1.toBottom(5), _passStr1.getWidth(), _passStr1.getHeight()
        , ADSPConfig.getInstance().getLangStr("app.newUser.pass2").getValue(), Color.white);
    _pass2 = new TXRInput(compLeft, _passStr2.getTop(), compSize, 35, "", _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35){
      @Override
      public String toString() {
        return "Input pass";
      }
      @Override
      protected void actionPerformed() {
        // Enter on the last field submits only when email is non-empty; otherwise it sends focus
        // to email, and executeCreate then does the full per-field validation.
        if("".equals(_email.getText())){
          _email.requestFocus();
        } else{
          executeCreate(); 
        }
      }
      @Override
      protected boolean validateOnFocusLost() {
        return false;
      }
      @Override
      protected void doOnTab() {
        // Tab here closes the focus cycle full name → nickname → phone → email → pass1 → pass2 →
        // full name.
        super.doOnTab();
        _fullName.requestFocus();
        _fullName.selectAll(true);
      }
      @Override
      protected void onKeyPress() {
        setBorderColor(null);
      }
    };
    _pass2.setCursorEnabled(true);
    _pass2.setCursorIndex(0, true);
    _pass2.setPassword(true);
    
    // Subtracting half the button image width centres the button on x 373, and it sits 10 px below
    // the second password input.
    _newUser2 = new TXRButton(373 - Images.BUTTON_150x42.getWidth() / 2
        , _pass2.toBottom(10)
        , ADSPConfig.getInstance().getLangStr("app.newUser.btnCreate2").getValue()
        , _config.getFonts().WHITE_BOLD12_CENTERED
        , Images.BUTTON_150x42, TXEButtonType.ACTION
        ){
      @Override
      protected void actionPerformed() {
        // Both password fields are cleared after every button-driven attempt, whatever the
        // outcome; the Enter path on the second password does not clear them.
        executeCreate();
        _pass1.setText("");
        _pass2.setText("");
      }
    };
    
    _cancelButton = new TXRButton(373 - Images.BUTTON_150x42.getWidth() / 2
        , _newUser2.toBottom(10)
        , ADSPConfig.getInstance().getLangStr("app.btnCancel").getValue()
        , _config.getFonts().WHITE_BOLD12_CENTERED
        , Images.BUTTON_150x42, TXEButtonType.ACTION
        ){
      @Override
      protected void actionPerformed() {
        // The button passes true to onCancel, while the user_exists branch in executeCreate passes
        // false.
        onCancel(true);
      }
    };
    
    //
    // Add everything
    //
    addChild(_fullName);
    addChild(_nickname);
    addChild(_phone);
    addChild(_email);
    addChild(_pass1);
    addChild(_pass2);
    addChild(_newUser2);
    addChild(_cancelButton);
    
    // When the debug flag is set, all six inputs are prefilled so the form can be submitted right
    // away; the two password values match, so they pass the equality check.
    if(Debug.fakeCreateUser){
      _fullName.setText("Test User Example");
      _nickname.setText("Tester");
      _phone.setText("+5500000000000");
      _email.setText("test.user@mail.example");
      _pass1.setText("PLACEHOLDER_PASSWORD");
      _pass2.setText("PLACEHOLDER_PASSWORD");
    }
  }
  
  /**
   * Resets only the text of the six inputs; any error state set during validation is left as it
   * is.
   */
  public void clear(){
    _fullName.setText("");
    _nickname.setText("");
    _phone.setText("");
    _email.setText("");
    _pass1.setText("");
    _pass2.setText("");
  }
  
  /**
   * Draws only the six labels; inputs and buttons are children of the area and are drawn through
   * it.
   */
  @Override
  protected void paint(final Graphics2D g2d_) {
    _fullNameStr.paint(g2d_);
    _nicknameStr.paint(g2d_);
    _phoneStr.paint(g2d_);
    _emailStr.paint(g2d_);
    _passStr1.paint(g2d_);
    _passStr2.paint(g2d_);
  }

  /**
   * Validates every field before returning, so all invalid fields are flagged in one pass, and
   * only when all pass does it hash the password, send the request and act on the reply.
   */
  private void executeCreate() {
    final EServletValue protocol = EServletValue.user_create;
    final String userFullName = _fullName.getText();
    final String userNickname = _nickname.getText();
    final String userPhone = _phone.getText();
    // The email is lowercased before validation, so it is both checked and sent in lowercase.
    final String userEmail = _email.getText().toLowerCase();
    final String pass1 = _pass1.getText();
    final String pass2 = _pass2.getText();
    // Only the first failing field gets focus. For example, with an empty nickname and a bad
    // email, the nickname is flagged and focused, and the email is flagged without taking focus.
    boolean requestFocusIfError = true;
    
    boolean create = true;
    
    //
    // Check user fullName
    //
    if(userFullName == null || userFullName.isEmpty()){
      _fullName.setError(true, requestFocusIfError);
      create = false;
      requestFocusIfError = false;
    }
    
    //
    // Check user nickname
    //
    if(userNickname == null || userNickname.isEmpty()){
      _nickname.setError(true, requestFocusIfError);
      create = false;
      requestFocusIfError = false;
    }
    
    //
    // Check user Phone
    //
    if(userPhone == null || userPhone.isEmpty()){
      _phone.setError(true, requestFocusIfError);
      create = false;
      requestFocusIfError = false;
    }
    
    //
    // Validate email
    //
    final int indexA = userEmail.indexOf("@"); 
    final boolean validEmail = indexA > 0 && userEmail.indexOf(".", indexA) > 0;
    if(!validEmail){
      _email.setError(true, requestFocusIfError);
      create = false;
      requestFocusIfError = false;
    }
    
    //
    // Validate pass
    //
    final boolean validPass = pass1 != null && pass1.equals(pass2) && !pass1.isEmpty();
    if(!validPass){
      _pass1.setError(true, requestFocusIfError);
      requestFocusIfError = false;
      
      _pass2.setError(true, false);
      
      create = false;
    }
    
    if(create){
      // pass1 is lowercased before SHA-256, so passwords that differ only in letter case produce
      // the same hash.
      final String userShaPass = TXHash.generateSHA256(pass1.toLowerCase());
      final TJson json = executeCreate(protocol, userFullName, userNickname, userPhone, userEmail, userShaPass);
      final String protocolName = json.getEnum(EServletParam.protocol.name());
      // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, and a
      // reply whose protocol is not user_create leads to no message at all.
      final EServletValue prot = EServletValue.valueOf(protocolName);
      
      if(prot == EServletValue.user_create){
        final String userToken = json.getString(EServletParam.user_token.name());
        final EServletValue result = EServletValue.valueOf(json.getEnum(EServletParam.result_code));
        
        switch (result) {
        case user_create_ok:
          // On success, the token from the reply is handed to the confirmation step together with
          // a message key.
          showNewUserCreation2(userToken, "#CreateSuccessMessage");
          return;
        case user_create_error:
          showMessage(NewLang.USER_CREATE_UNKNOW.getValue());
          return;
        case user_exists:
          showMessage(NewLang.USER_CREATE_ALREADYEXISTS.getValue());
          // An existing account is reported and the form is then left through onCancel(false).
          onCancel(false);
          return;
        // An account that exists but is unconfirmed goes to the confirmation step with the
        // returned token and a fixed prompt asking for the emailed code.
        case user_exists_needconf:
          //
          // Ask for a validation code
          //
          showNewUserCreation2(userToken, "Usuário já existe, não confirmado.\\nPor favor, confirme o código enviado para seu email:");
          return;
        case server_exception:
          showMessage("UNKNOW_SERVER_EXCEPTION");
          return;
        }
      }
    }
    
  }

  /**
   * Performs the actual create request. The caller reads the protocol, user_token and result_code
   * fields from the returned JSON, so it must not be null.
   */
  protected abstract TJson executeCreate(EServletValue protocol_, String userFullName_, String userNickname_, String userPhone_, final String userEmail_, String userShaPass_);
  
  protected abstract void showNewUserCreation2(String userToken_, final String message_);

  protected abstract void onCancel(boolean fromBackEnd_);
  
  protected abstract void showMessage(String message_);

}
