/*
 * Builds the login form: email and password inputs, a remember checkbox, and buttons to log in,
 * create a user, open the web server and recover a password, stacked in one column. A login
 * uppercases the email and hashes the lowercased password with SHA-256. It can ask the subclass to
 * download the user database, then compares the hash with the locally loaded user. On success it
 * keeps the user, saves the remember choice and calls onLogged through lib.awtRun. On failure it
 * marks the wrong input in red or shows a message. init reads the remembered credentials from the
 * config database and tries an automatic login; subclasses provide the dialogs, the download and
 * the handling after login.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.IUserLoader;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.lannozo.zlib.logger.TXLog;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;

import resources.Images;

import br.com.lannozo.zlib.data.TXHash;
import s.lib.json.TJson;

import x.etc.lib;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.TXRProperty;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

public abstract class TEncapLogin

        extends TXRArea
{
    /**
     * Holds TUser.NULL while no login has succeeded; each credential check resets it before
     * comparing, so a failed attempt also drops the previous user.
     */
    private       TUser        _loggedUser        = TUser.NULL;

    private final TXRStringRenderer _emailStr;
    private final TXRInput          _email;
    private final TXRStringRenderer _passStr;
    private final TXRInput          _pass;
    private final TXRButtonCheckbox _remember;
    private final TXRButton         _loginBtn;
    private final TXRButton         _update;
    private final ADSPConfig        _config;
    private final TXRButton         _newUser1;
    private final IUserLoader       _userLoader;
    private final ADSP              _adsp;
    private final TXRButton         _recoverPass;

    public TEncapLogin(
            final int width_,
            final int height_,
            final ADSP adsp_,
            final ADSPConfig config_,
            final IUserLoader userLoader_ )
    {
        super( 0, 0, width_, height_);

        // Labels start at x=70 and are 150 wide; inputs start at 150+70=220 and are 307 wide, so
        // the input column's centre is about 220+153=373, the x around which every button is
        // centred.
        final int strSize  = 150;
        final int compLeft = strSize+70;
        final int compSize = 307;
        final int strLeft  = 70;
        _adsp                          = adsp_;
        _config                        = config_;
        _userLoader                    = userLoader_;

        _emailStr = new TXRStringRenderer( strLeft, 20, strSize, 35, NewLang.LOGIN_EMAILUSER.getValue(), Color.white);
        _email    = new TXRInput( compLeft,
                                  _emailStr.getTop(),
                                  compSize,
                                  35, "",
                                  _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35)
            {
                @Override
                public String toString()
                {
                    return "Input email";
                }

                @Override
                protected void actionPerformed()
                {
                    // Enter in the email field acts like Tab and moves on to the password.
                    doOnTab();
                }

                @Override
                protected void doOnTab()
                {
                    super.doOnTab();
                    // Tab switches focus between the two inputs and selects the target's text, so
                    // typing replaces it.
                    _pass.requestFocus();
                    _pass.selectAll( true);
                }

                @Override
                protected void onKeyPress()
                {
                    // Any keystroke removes the red border that setError put on this field.
                    this.setBorderColor( null );
                }

                @Override
                protected boolean validateOnFocusLost()
                {
                    return false;
                }
            };
        _email.setCursorEnabled( true);
        _email.setCursorIndex( 0, true);
        _passStr = new TXRStringRenderer( strLeft, _emailStr.toBottom( 5), _emailStr.getWidth(), _emailStr.getHeight(),
                                          NewLang.LOGIN_PASS.getValue(), Color.white);
        _pass = new TXRInput( compLeft,
                              _passStr.getTop(),
                              compSize,
                              35, "",
                              _config.getFonts().WHITESOFT_PLAIN12_CENTERED, Images.INPUT_307x35)
        {
            @Override
            public String toString()
            {
                return "Input pass";
            }

            @Override
            protected void actionPerformed()
            {
                // Enter with an empty email sends focus back to the email field instead of trying
                // a login.
                if ( "".equals( _email.getText() ))
                {
                    _email.requestFocus();
                }
                else
                {
                    TEncapLogin.this.checkLogin( false );
                }
            }

            @Override
            protected void doOnTab()
            {
                super.doOnTab();
                _email.requestFocus();
                _email.selectAll( true);
            }

            @Override
            protected void onKeyPress()
            {
                this.setBorderColor( null );
            }

            @Override
            protected boolean validateOnFocusLost()
            {
                return false;
            }
        };
        _pass.setCursorEnabled( true);
        _pass.setCursorIndex( 0, true);
        _pass.setPassword( true);

        // The last two arguments are each half the room the checkbox image leaves in the 40-pixel
        // row, e.g. 10 for a 20-pixel image.
        _remember = new TXRButtonCheckbox( compLeft,
                                           _passStr.toBottom( 5),
                                           compSize, 40,
                                           NewLang.LOGIN_REMEMBER.getValue(),
                                           _config.getFonts().YELLOW_PLAIN12_LEFT, Images.CHECKBOX,
                                           TXEButtonType.BOOLEAN,
                                           (40-Images.CHECKBOX.getHeight())/2,
                                           (40-Images.CHECKBOX.getHeight())/2)
            {
                {
                    this.setBorderColor( _config.getColors().APP_BORDER_DARK );
                }

                @Override
                protected void actionPerformed()
                {
                    // Ticking or unticking writes the remember setting at once, using whatever
                    // user _loggedUser holds at that moment.
                    TEncapLogin.this.saveRemember();
                }
            };
        _remember.setBorderColor( _config.getColors().APP_BORDER_DARK );
        _remember.setShowBorder( true);

        // 373 minus half the button width centres each button under the inputs; each later button
        // is placed from the bottom of the one above.
        _loginBtn = new TXRButton( 373-(Images.BUTTON_150x42.getWidth()/2),
                                   _remember.toBottom( 10),
                                   NewLang.LOGIN_ENTER.getValue(),
                                   _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION)
        {
            @Override
            protected void actionPerformed()
            {
                // The password is read and hashed inside checkLogin before the field is emptied;
                // emptying it first would check the hash of an empty string. The field is emptied
                // whether or not the login succeeds.
                TEncapLogin.this.checkLogin( false );
                _pass.setText( "");
            }
        };

        _newUser1 = new TXRButton( 373-(Images.BUTTON_150x42.getWidth()/2),
                                   _loginBtn.toBottom( 10),
                                   ADSPConfig.getInstance().getLangStr( "app.newUser.btnCreate").getValue(),
                                   _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION)
        {
            @Override
            protected void actionPerformed()
            {
                showNewUserCreation1();
            }
        };

        _update = new TXRButton( 373-(Images.BUTTON_150x42.getWidth()/2),
                                 _newUser1.toBottom( 10),
                                 NewLang.LOGIN_UPDATE.getValue(),
                                 _config.getFonts().WHITE_BOLD12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION)
        {
            @Override
            protected void actionPerformed()
            {
                ADSP.getInstance().getWebServer().openWebServer();
            }
        };
        _recoverPass = new TXRButton( 373-(Images.BUTTON_150x42.getWidth()/2),
                                   _update.toBottom( 10),
                                   NewLang.SERVLET_RECOVERPASS_RECOVERBTN.getValue(),
                                   _config.getFonts().WHITE_BOLD12_CENTERED,
                                   Images.BUTTON_150x42, TXEButtonType.ACTION)
        {
            @Override
            protected void actionPerformed()
            {
                showRecoverPass();
            }
        }; 

        // Only the inputs and buttons are children; paint draws the two labels itself.
        this.addChild( _email);
        this.addChild( _pass);
        this.addChild( _remember);
        this.addChild( _loginBtn);
        this.addChild( _newUser1);
        this.addChild( _update);
        this.addChild(_recoverPass);
    }

    public final void clear()
    {
        // Leaves _loggedUser and the remember box unchanged.
        _email.setText( "");
        _pass.setText( "");
    }

    @Override
    protected void paint(
            final Graphics2D g2d_ )
    {
        _emailStr.paint( g2d_);
        _passStr.paint( g2d_);
    }

    private void checkLogin(
            final boolean isAutoLogin_ )
    {
        // Case is ignored on both sides: "Secret" and "SECRET" both become "secret" before
        // hashing. A login from the form always allows the server download.
        this.checkLogin( _email.getText().toUpperCase(), TXHash.generateSHA256( _pass.getText().toLowerCase()), true, isAutoLogin_ );
    }

    private boolean checkLogin(
            final String userStr_,
            final String passStr_,
            final boolean autoDownload_,
            final boolean isAutoLogin_ )
    {
        ADSPConfig.getInstance().getSRV();
        String userEmail;
        userEmail = (userStr_ == null) ? "" : userStr_.toUpperCase();

        ADSP.getInstance().getAdmin();
        // All users are marked unlogged before the check, whatever its outcome.
        _userLoader.setUsersUnlogged();

        final TJson downloadDatabase;
        // A download is tried only for a non-empty name that contains '@' and only when allowed; a
        // null name becomes "" and skips it.
        if ((!"".equals( userStr_ )) && ( userEmail.contains( "@")) && ( autoDownload_))
        {
            downloadDatabase = onDownloadUserDatabase( userEmail, passStr_);
        }
        else
        {
            downloadDatabase = null;
        }
        boolean noInternet = false;

        if ( downloadDatabase != null )
        {
            if ( downloadDatabase.getBoolean( "success" ))
            {
                // After a successful download the local users are reloaded, so the lookup below
                // sees the downloaded data.
                _userLoader.loadUserDatabase();
            }
            else
            {
                if ( downloadDatabase.getString( "error_code" ) != null )
                {
                    final String errorCode = downloadDatabase.getString( "error_code" );
                    // noInternet continues to the local check, so a stored user can still log in
                    // offline. need_confirm and invalidUserPass end the attempt here. Other codes,
                    // or no code at all, also continue.
                    switch( errorCode )
                    {
                        case "noInternet" -> noInternet = true;
                        case "need_confirm" ->
                        {
                            this.showNewUserCreation2( downloadDatabase.getString( "token" ));
                            return false;
                        }
                        case "invalidUserPass" ->
                        {
                            this.showMessage( NewLang.INVALID_USERPASS.getValue());
                            return false;
                        }
                        default ->
                        {
                        }
                    }
                }
            }
        }

        final TUser checkingUser = _userLoader.getTypedUser( userEmail );
        // passMismatch is true when the stored password equals passStr_; TUser.NULL is ruled out
        // separately below.
        final boolean passMismatch = checkingUser.getPassForSave().equals( passStr_);

        _loggedUser = TUser.NULL;

        if ( passMismatch
                && ( checkingUser != TUser.NULL ))
        {
            _loggedUser = checkingUser;
            // The field shows the stored form of the email, and the hash is written back to the
            // user and saved.
            _email.setText( _loggedUser.getEmail());
            _loggedUser.setPass( passStr_);
            _loggedUser.save();

            // Inside the runnable, the remember setting is saved before onLogged runs, so onLogged
            // sees the updated login properties.
            lib.awtRun( new Runnable()
            {
                @Override
                public void run()
                {
                    TEncapLogin.this.saveRemember();
                    onLogged( _loggedUser, isAutoLogin_);
                }

            });

            return true;
        }
        else
        {
            // noInternet takes precedence. Otherwise an unknown user marks the email field, and a
            // known user with a different password marks the password field.
            if ( noInternet )
            {
                showMessage( NewLang.NO_INTERNET.getValue());
            }
            else if ( checkingUser == TUser.NULL )
            {
                setError( _email);
                TXLog.forceInfo( "login - User \"" + userStr_ + "\" not found in database." );
            }
            else 
            {
                setError( _pass);
                TXLog.forceInfo( "login - Wrong pass for user \"" + userStr_ + "\"." );
            }
        }

        return false;
    }
    private void saveRemember()
    {
        // The login is remembered only when the box is ticked and the user allows it; otherwise
        // the stored user and password are blanked.
        final boolean remember = _remember.isActive() && _loggedUser.enableRemember();

        this.saveRemember( remember, _loggedUser.getEmail(), _loggedUser.getPassForSave());
    }
    public void saveRemember( final boolean remember, final String loggedUser_, final String loggetPass_ )
    {
        final  TXRProperty  db = ADSPConfig.getInstance().getDatabase();
        db.setProperty( "login.remember", String.valueOf( remember));
        db.setProperty( "login.lastUser", remember ? loggedUser_  : "");
        db.setProperty( "login.lastPass", remember ? loggetPass_  : "");
        db.save();
    }

    private void setError(
            final TXRInput input_ )
    {
        // The border stays red until a key press in that input clears it.
        input_.setBorderColor( Color.red);
        input_.setShowBorder( true);
        input_.requestFocus();
        input_.selectAll( true);
    }

    protected final void checkUpdate()
    {
        final TXRProperty database = _config.getDatabase();
        int updateVersion;

        _adsp.getVersion();
        // Defaults to the running compilation, so a missing property never reports an update; only
        // a stored number larger than the current one prints the notice.
        updateVersion = database.getPropertyAsInteger( "update.app.compilation", Version.getCompilation() );
        _adsp.getVersion();
        if ( updateVersion > Version.getCompilation() )
        {
            TXLogFAKE.println( "TemVers\u00e3o nova..." );
        }
    }

    public String getAdmin()
    {
        final TXRProperty db = ADSPConfig.getInstance().getDatabase();
        // Returns admin.email as stored; saveCurrentUserPass writes it uppercased.
        return ( db.getProperty( "admin.email"));
    }

    public void setRemember(
            final boolean b_ )
    {
        _remember.setActive( b_, true);
    }

    public void onLogout()
    {
        // Clears the password and unticks the box, but keeps _loggedUser.
        _pass.setText( "");
        _remember.setActive( false, true);
    }
    /**
     * Init this login panel, check if is to remember, and make a login with info on database file (property), if it is present. 
     * @return true is logged and false otherwise.
     */
    public boolean init(
            final boolean executeDownload_ )
    {
        final  TXRProperty  db = ADSPConfig.getInstance().getDatabase();
        final boolean wasRemember = db.getPropertyAsBoolean( "login.remember", false );
        final String  lastUser = db.getProperty( "login.lastUser", "" );
        final String  lastPass = db.getProperty( "login.lastPass", "" );
        // The box is restored before the check because a successful checkLogin saves the remember
        // setting from it.
        _remember.setActive( wasRemember);
        //Load users of admin
        _userLoader.loadUserDatabase();
        //AutoLogin if is to remember
        if ( _remember.isActive())
        {
            // Runs only when login.remember was true, after the users are loaded so an offline
            // attempt can still find the user. executeDownload_ decides whether the server is
            // asked; an empty stored user skips the download.
            final boolean logged = this.checkLogin( lastUser, lastPass, executeDownload_, true );
            return logged;
        }
        return false;
    }

    public final TUser getLoggedUser()
    {
        return _loggedUser;
    }
    /**
     * Abstract method that shows a message box with the provided message
     * 
     * @param msg
     */
    protected abstract void showMessage(String msg);

    protected abstract void showNewUserCreation1();
    /**
     * Called with the server's token when the account still needs confirmation.
     */
    protected abstract void showNewUserCreation2(String token);
    protected abstract void showRecoverPass();
    /**
     * Implementations return null to skip the server result, or a TJson whose "success",
     * "error_code" and, for need_confirm, "token" are read by checkLogin.
     */
    protected abstract TJson onDownloadUserDatabase( String email, String password );
    /**
     * Also tells whether the login came from the automatic attempt in init.
     */
    protected abstract void onLogged(final TUser logged, final boolean isAutoLogin_ );;
    
    /**
     * Save the current logged user on database (Property of admin)
     * 
     * @param email_
     * @param newPass
     */
    void saveCurrentUserPass(final String email_, final String newPass)
    {
        final TXRProperty  db = ADSPConfig.getInstance().getDatabase();
        // The email is stored uppercased, the same form checkLogin looks up, and the stored admin
        // password is blanked.
        db.setProperty( "admin.email", email_.toUpperCase());
        db.setProperty( "admin.pass", "");
        db.save();

        // Turns remembering off, which also blanks the stored user and password.
        this.saveRemember( false, email_.toUpperCase(), "" );
        //Set new Pass
        TUser checkingUser = _userLoader.getTypedUser( email_.toUpperCase() );
        // The new password is stored unchanged, and only when the user exists locally.
        if (checkingUser != null && checkingUser != TUser.NULL)
        {
            checkingUser.setPass( newPass );
            checkingUser.save();
        }
    }
}
