/*
 * Builds a login screen that shows one sub-panel at a time (login, two new-user steps, password
 * recovery) inside a shared container, with a red message line drawn above it. Each sub-panel is
 * an anonymous subclass whose navigation callbacks take itself out of the container and put the
 * next panel in, usually clearing that panel and hiding the message. Server-facing callbacks for
 * create, confirm, recover, download and resend are forwarded to abstract do* methods that a
 * concrete subclass supplies. The public methods at the end delegate to the login sub-panel.
 */
package br.com.ixnemex.adsp.gui.unlogged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.Debug;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.EServletValue;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.IUserLoader;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;

import resources.Images;

import s.lib.json.TJson;

import x.gui.components.string.TXRStringRenderer;
import x.gui.frame.main.TXPanel;

public abstract class TLoginPanel extends TXPanel {

	private final ADSP _adsp;
	private final ADSPConfig _config;
	private final TEncapArea _encapArea;	
	private final TEncapLogin _loginArea;
	private final TEncapNewUser1 _newUser1;
	private final TEncapNewUser2 _newUser2;
	private final TEncapRecoverPass _recoverPass;
	private final TXRStringRenderer _messageStr;
	private boolean _showMessage;
	
	

	public TLoginPanel(final ADSP adsp_, ADSPConfig config_, IUserLoader userLoader_) {
		// Height is the background image height plus 200, leaving room for the 50-pixel message
		// strip above the container and a margin below it.
		super(0, 0, 800, Images.LOGIN_BGDEV.getHeight() + 200, true);
		_adsp = adsp_;
		_config = config_;
		// The placeholder text is never drawn as-is, because _showMessage stays false until
		// doShowMessage is called with a non-null message.
		_messageStr = new TXRStringRenderer(0, 0, getWidth(), 50, "Mensagem genérica de texto de informação", ADSPConfig.getInstance().getFonts().RED_BOLD20_CENTERED);
		_showMessage = false;
		// The container starts at y=50, just under the message strip, which is also 50 high.
		_encapArea = new TEncapArea(1, 50, 799, Images.LOGIN_BGDEV.getHeight() + 120);
		addChild(_encapArea);
		// Every sub-panel gets the container width minus the background image width minus 1; with
		// a 400-pixel-wide image that is 799-400-1 = 398. These callbacks refer to _newUser1,
		// _newUser2 and _recoverPass, which are assigned only further down, so they would see null
		// if invoked before the constructor finishes.
		_loginArea = new TEncapLogin(_encapArea.getWidth() - Images.LOGIN_BGDEV.getWidth() - 1, _encapArea.getHeight(), adsp_, config_, userLoader_) {
			@Override
			protected void showNewUserCreation1() {
				_encapArea.removeChild(this);
				_encapArea.addChild(_newUser1);
				_newUser1.clear();
				doShowMessage(null);
			}

			@Override
			protected void showNewUserCreation2(String userHash) {
				// The user hash is passed to the second creation step before it is shown and
				// cleared.
				_encapArea.removeChild(this);
				_newUser2.setParameters(userHash);
				_encapArea.addChild(_newUser2);
				_newUser2.clear();
				doShowMessage(null);
			}

			@Override
			protected void showRecoverPass() {
				_encapArea.removeChild(this);
				_recoverPass.clear();
				_encapArea.addChild(_recoverPass);
				doShowMessage(null);
			}
			
			@Override
			protected TJson onDownloadUserDatabase(String userEmail_, String passStr_) {
				return TLoginPanel.this.doOnDownloadUserDatabase(userEmail_, passStr_);
			}
			
			@Override
			protected void onLogged(TUser loggedUser_, boolean isAutoLogin_) {
				doShowMessage(null);
				TLoginPanel.this.doOnLogged(loggedUser_, isAutoLogin_);
			}
			
			@Override
			protected void showMessage(String message_) {
				doShowMessage(message_);
			}
			
		};
		_newUser1 = new TEncapNewUser1(_encapArea.getWidth() - Images.LOGIN_BGDEV.getWidth() - 1, _encapArea.getHeight(), adsp_, config_) {

			@Override
			protected void showNewUserCreation2(String userHash, String message) {
				_encapArea.removeChild(this);
				_newUser2.setParameters(userHash);
				_encapArea.addChild(_newUser2);
				_newUser2.clear();
				doShowMessage(null);
			}

			@Override
			protected void onCancel(boolean clearMessage_) {
				_encapArea.removeChild(this);
				_encapArea.addChild(_loginArea);
				_loginArea.clear();
				// The caller decides whether the current message survives the return to the login
				// panel.
				if ( clearMessage_ ) {
					doShowMessage(null);
				}
			}
			
			@Override
			protected TJson executeCreate(EServletValue protocol_, String fullName_, String nickname_, String phone_, String email_, String shaPass_) {
				return TLoginPanel.this.doExecuteCreate(protocol_, fullName_, nickname_, phone_, email_, shaPass_);
			}
			
			@Override
			protected void showMessage(String message_) {
				doShowMessage(message_);
			}
		};
		_newUser2 = new TEncapNewUser2(_encapArea.getWidth() - Images.LOGIN_BGDEV.getWidth() - 1, _encapArea.getHeight(), adsp_, config_) {
			@Override
			protected void onConfirmed() {
				_encapArea.removeChild(this);
				_encapArea.addChild(_loginArea);
				_loginArea.clear();
				doShowMessage(null);
			}

			// Unlike onConfirmed, cancelling this step leaves any message on screen.
			@Override
			protected void onCancel() {
				_encapArea.removeChild(this);
				_encapArea.addChild(_loginArea);
				_loginArea.clear();
			}

			@Override
			protected TJson confirmUser(EServletValue protocol_, String fullName_, String nickname_) {
				return TLoginPanel.this.doConfirmUser(protocol_, fullName_, nickname_);
			}
			
			@Override
			protected void resendCode(String protocol_, String _token_) {
				TLoginPanel.this.doOnResendCode(protocol_, _token_);
			}
			
			@Override
			protected void showMessage(String message_) {
				doShowMessage(message_);
			}
		};
		_recoverPass = new TEncapRecoverPass(_encapArea.getWidth() - Images.LOGIN_BGDEV.getWidth() - 1, _encapArea.getHeight(), adsp_, config_) {

			@Override
			protected TJson executeRecover(String urlParameters_) {
				return TLoginPanel.this.doExecuteRecover(urlParameters_);
			}

			@Override
			protected void onCancel() {
				_encapArea.removeChild(this);
				_loginArea.clear();
				_encapArea.addChild(_loginArea);
				doShowMessage(null);
			}

			@Override
			protected void onConfirmed() {
				_encapArea.removeChild(this);
				_encapArea.addChild(_loginArea);
				_loginArea.clear();
				doShowMessage(null);
			}
			
			@Override
			protected void resendCode(String protocol_, String _token_) {
				TLoginPanel.this.doOnResendCode(protocol_, _token_);
			}
			
			@Override
			protected void showMessage(String message_) {
				doShowMessage(message_);
			}
			
			@Override
			protected void saveCurrentUserPass(String email_, String pass_) {
				// New credentials from password recovery are handed to the login panel, which
				// stores them.
				_loginArea.saveCurrentUserPass(email_, pass_);
			}
		};
		
		// With the debug flag set, the screen opens straight on the second creation step instead
		// of the login panel.
		if ( Debug.fakeCreateUser ) {
			_encapArea.addChild(_newUser2);
		}
		else {
			_encapArea.addChild(_loginArea);
		}
	}
	

	@Override
	protected void paint(Graphics2D g2d_) {
		super.paint(g2d_);
		// The message is painted after the children, so it sits on top of them.
		if ( _showMessage ) {
			_messageStr.paint(g2d_);
		}
	}
	
	
	/**
	 * Passing null hides the message and empties its text; any other string shows it.
	 */
	private void doShowMessage(String message__) {
		_showMessage = message__ != null;
		_messageStr.setText(message__ == null ? "" : message__);
	}
	
	
	protected abstract void doOnLogged(TUser loggedUser_, boolean isAutoLogin_);

	protected abstract TJson doExecuteCreate(EServletValue protocol_, String fullName_, String nickname_, String phone_, String email_, String shaPass_);

	protected abstract TJson doConfirmUser(EServletValue protocol_, String fullName_, String nickname_);

	protected abstract TJson doExecuteRecover(String urlParameters_);
	
	protected abstract TJson doOnDownloadUserDatabase(String userEmail_, String passStr_);

	protected abstract void doOnResendCode(String protocol_, String _token_);
	
	
	/**
	 * The language setting is saved before logs are sent and the application closes.
	 */
	protected void closeRequested() {
		_config._language.save();
		_adsp.sendLogsAndClose();
	}

	protected void showNewUserCreation() {
		TXLogFAKE.println("");
	}

	public TUser getLoggedUser() {
		return _loginArea.getLoggedUser();
	}

	/**
	 * The result comes straight from the login panel's own init.
	 */
	public boolean init(boolean executeDownload_) {
		return _loginArea.init(executeDownload_);
	}

	public void onLogout() {
		_loginArea.onLogout();
	}

	public String getAdmin() {
		return _loginArea.getAdmin();
	}

	public final void saveRemember(boolean remember_, final String user, final String pass) {
		_loginArea.saveRemember(remember_, user, pass);
	}
}
