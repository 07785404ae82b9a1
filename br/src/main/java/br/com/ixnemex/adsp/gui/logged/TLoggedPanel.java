/*
 * Top-level panel shown after login. It builds the dialog styles and the reusable confirmation
 * dialogs, then adds a bottom menu, a save/load/sync component (_saving2) and a working area
 * (_workingPanel). Anonymous subclasses route their callbacks back into this panel's dialogs, the
 * ADSP instance and each other. executeLogin stores the user, lets the working area react, applies
 * permissions to the menu buttons, lays out the children and may schedule an update notice;
 * executeLogout undoes the login state. closeRequested asks whether to save pending changes before
 * sending logs and closing.
 */
package br.com.ixnemex.adsp.gui.logged;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonRight;
import br.com.ixnemex.adsp.gui.dev.devices.TRSavingDeviceInfo;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_menu.TMenu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.IUserLoader;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.gui.logged.panels.saving.ELoadingType;
import br.com.ixnemex.adsp.gui.logged.panels.saving.TSaveMsg;
import br.com.ixnemex.adsp.gui.logged.panels.saving.TXSavingFile;
import br.com.ixnemex.adsp.server.TCPConnectionEndPoint;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.util.ArrayList;

import resources.Images;

import s.lib.json.ITJsonEnumKey;
import s.lib.json.TJson;

import x.etc.lib;
import x.etc.timer.TXElapsedTime;
import x.etc.timer.TXTimeout;
import x.gui.components.controls.TXButtonPack;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRProperty;
import x.gui.components.languages.TextKey;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.TXScrollList;
import x.gui.components.scroll.list.TXScrollPanel;
import x.gui.components.scroll.list.bar.Scrollbar_Vertical;
import x.gui.frame.main.TXPanel;

public abstract class TLoggedPanel extends TXPanel {


	public static final TXElapsedTime _elapsedTime = new TXElapsedTime();

	private TXScrollList _scrollList;
	private TXScrollPanel _scrollPanel;
	private TXRButton button;
	private TXScrollPanel _scroll2;
	private Scrollbar_Vertical _vertical;

	
	@Override
	public String toString() {
		return "{LoggedPanel}";
	}
	
	
	/**
	 * Starts as TUser.VIEW, which makes closeRequested do nothing; executeLogout replaces it with
	 * TUser.NULL, not VIEW, so after a logout the close dialogs are shown again.
	 */
	private TUser _loggedUser = TUser.VIEW;

	public enum Key implements ITJsonEnumKey {

		MENU,

		PARAMETERS,

		GROUPS,

		DEVICES_ON_ALLGROUPLIST,

		VOLUMES,

		PROCESSINGS,

		PROCESSINGSDEFS,

		FIRMAKER,
		PROTOCOL,
		CONFIGTYPE,
		FILENAME,
		SystemData;
	}

	private final TMenu _mainMenu;
	private final ADSP _adsp;

	/**
	 * Each dialog is created once in the constructor and reused by every show call, so only its
	 * title, message and chooser change between uses.
	 */
	private final ConfirmMessage _confirmRed_YES_ONLY;
	private final ConfirmMessage _confirmRed_YES_NO;
	private final ConfirmMessageLongButton _confirmRed_Update;
	private final ConfirmMessageLongButton _confirmRedCloseMessage;
	private final ConfirmMessageBlueBlack _confirmRed_ENABLE_DISABLE;
	private final ConfirmMessage _messageOK;
	private final ConfirmMessage _messageERR;

	private final TXRDialogConfig _configRed;

	private final TXRDialogConfig _configParameters;


	private final TXRDialogConfig _configNoShadow;

	private final ADSPConfig _config;

	private final TSaveMsg _saving2;

	private final CloseMessage _closeMessage;

	
	private final TWorkingPanel _workingPanel;

	
	private final TRButtonRight _logoutButton;

	private TUser _viewUser;
	
	public TLoggedPanel(int left_, int top_, int frameWitdh_, int frameHeight_,
			boolean resizable_, ADSP adsp_) {
		super(left_, top_, frameWitdh_, frameHeight_, resizable_);
		_adsp = adsp_;

		_config = ADSPConfig.getInstance();


		// _configRed and _configParameters differ only in the sixth argument: Color.red here,
		// APP_BORDER_DARK there.
		_configRed =new TXRDialogConfig(
				_config.getColors().ALERTMESSAGE_BACKGROUND,
				_config.getColors().APP_BORDER_DARK,
				_config.getColors().APP_BORDER_DARK,
				10,
				10,
				Color.red,
				_config.getColors().APP_BORDER_DARK,
				Images.TITLE,
				_config.getFonts().WHITE_PLAIN12_CENTERED
				);
		
				
		_configParameters =new TXRDialogConfig(
				_config.getColors().ALERTMESSAGE_BACKGROUND,
				_config.getColors().APP_BORDER_DARK,
				_config.getColors().APP_BORDER_DARK,
				10,
				10,
				_config.getColors().APP_BORDER_DARK,
				_config.getColors().APP_BORDER_DARK,
				Images.TITLE,
				_config.getFonts().WHITE_PLAIN12_CENTERED
				);
		
				
		// Unlike the other two styles, this one passes null and 0 where they pass a colour and 10,
		// and uses a different background.
		_configNoShadow =new TXRDialogConfig(
				_config.getColors().APP_BACKGROUND_DARK2,
				_config.getColors().APP_BORDER_DARK,
				null,
				0,
				10,
				null,
				_config.getColors().APP_BORDER_DARK,
				Images.TITLE,
				_config.getFonts().WHITE_PLAIN12_CENTERED
				);
		
		// The dialogs differ by the labels passed; null is given wherever fewer than three labels
		// are wanted.
		_confirmRed_YES_ONLY = new ConfirmMessage<>(this, 500,
				300, NewLang.YES.getValue(),null,null, _configRed, 20);
		_confirmRed_YES_NO = new ConfirmMessage<>(this, 500,
				300, NewLang.YES.getValue(),NewLang.NO.getValue(),null, _configRed, 20);
		_confirmRed_Update = new ConfirmMessageLongButton<>(this, 500,
				300, NewLang.UPDATE_SW_YES.getValue(),NewLang.UPDATE_SW_NO.getValue(),null, _configRed, 20);
		_confirmRedCloseMessage = new ConfirmMessageLongButton<>(this, 500,
				300, NewLang.CLOSE_AND_SAVE.getValue(),NewLang.CLOSE_ONLY.getValue(),NewLang.DO_CANCEL.getValue(), _configRed, 20);
		_confirmRed_ENABLE_DISABLE = new ConfirmMessageBlueBlack<>(this,
				500, 300,  NewLang.MESSAGE_ENABLE_OPTION.getValue(),
				 NewLang.MESSAGE_DISABLE_OPTION.getValue(),
				 null, _configRed, 20);

		
		_messageOK = new ConfirmMessage<>(this, 500,
				300, NewLang.OK.getValue(),null,null, _configParameters, 20);
		// Same as _messageOK, but 900 wide instead of 500 and in the red style.
		_messageERR = new ConfirmMessage<>(this, 900,
				300, NewLang.OK.getValue(),null,null, _configRed, 20);

		_closeMessage = new CloseMessage(this, _configNoShadow);

		// The constructed flag is held false while the logout button and menu are added, so
		// isConstructed checks made during that time fail.
		setConstructed_AreaLevel(false);

		// The action checks isConstructed, so a click before the flag is set back to true does not
		// log out.
		_logoutButton  = new TRButtonRight(
				TPermission.TRUE,
				13,
				NewLang.DIAMOND_LOGOUT.getValue(),
				TXEButtonType.ACTION,
				 _config.getFonts().WHITE_PLAIN12_CENTERED
				 ) {
			@Override
			protected void actionPerformed() {
				if (isConstructed()) {
					executeLogout();
				}
			}
		};
		
		internalAddChild(_mainMenu = new TMenu());

		
		setConstructed_AreaLevel(true);
		// The callbacks below use _workingPanel, which is assigned only further down in this
		// constructor, so they must not run before construction finishes.
		_saving2 = new TSaveMsg(this, _configNoShadow) {

			@Override
			protected void applicationClose() {
				throw new UnsupportedOperationException("Not supported yet.");
			}

			
			@Override
			protected void writeFile(TXSavingFile _configFile_, 
					ELoadingType eLoadingType_, 
					TJson filedata_) {
				
				// The working area writes the file first; only then is the title refreshed and the
				// end marker logged with the loading type.
				_workingPanel.writeFile(_configFile_, eLoadingType_, filedata_);
				updateTitle();
				log("ConfigSave",
						"-----------------------------------SAVE END -----------------------------------",
						eLoadingType_
					);
				
			}

			
			@Override
			protected boolean loadConfiguration(TXSavingFile configFile_,
					ELoadingType loadingMethod_,
					ArrayList<TRSavingDeviceInfo> deviceInfoList_) {
				return _workingPanel.loadConfiguration(configFile_,
						loadingMethod_, deviceInfoList_);
			}

			
			@Override
			protected void setTitleInfo(String info_) {
				if (lib.logAll){
				TXLogFAKE.println("Habilitar setTitle Info...");
				}
				
				// The configuration name shown is set through the ADSP singleton rather than the
				// _adsp field.
				ADSP.getInstance().setConfigName(info_);
				
			}

			@Override
			protected void setScrollRight(TRButtonCenter syncButton_,
					TXButtonPack scrollRightImagePack_) {
				_mainMenu.setScrollRight(syncButton_, scrollRightImagePack_);
			}

			@Override
			protected void sendCurrentConfiguration() {
				// Forwards to the abstract requestSendConfiguration, so each subclass decides how
				// the configuration is sent.
				requestSendConfiguration();
			}

			
		};
		internalAddChild(_saving2);
		
		// The working area's dialog requests all go to this panel's shared dialogs; getLoggedUser
		// reads the field on each call, so it reflects later logins and logouts.
		_workingPanel = new TWorkingPanel(this) {
			
			@Override
			public void externalRequestSaveTemp() {
				TLoggedPanel.this.requestSaveTemp();
			}
			
			@Override
			public TUser getLoggedUser() {
				return _loggedUser;
			}
			
			@Override
			public void confirmRed_YesOnly(String title_, String message_,
					TXRChooser txrChooser_) {
				_confirmRed_YES_ONLY.show(title_, message_, txrChooser_);
			}

			@Override
			public void confirmRed_YesNo(String title_, String message_,
					TXRChooser txrChooser_) {
				_confirmRed_YES_NO.show(title_, message_, txrChooser_);

			}
			
			@Override
			public void confirmRed_EnableDisable(String title_, String message_,
					TXRChooser txrChooser_) {
				_confirmRed_ENABLE_DISABLE.show(title_, message_, txrChooser_);

			}
			
			@Override
			protected void	requestShowMessageYesNo(String message_,TXRChooser chooser_){
				doConfirmRedYesNo(message_, chooser_);
			}

		
			@Override
			protected void	requestShowMessageOK(final String message_){
				// OK messages get the ATTENTION title and error messages the ERROR title, each in
				// its own dialog style.
				showMessageOK(NewLang.ATTENTION.getValue(), message_);
			}

			@Override
			protected void	requestShowMessageERR(final String message_){
				showMessageERR(NewLang.ERROR.getValue(), message_);
			}
		};
		internalAddChild(_workingPanel);
	}

	public TXRDialogConfig getConfigRed() {
		return _configRed;
	}

	public String getConfigName() {
		return _saving2.getConfigName();
	}

	protected void	presetBackground(final Color background_){
		_workingPanel.setBackground(background_);
	}
	
	/**
	 * Puts the working area on top and the menu at the bottom at its own height. For example, with
	 * a panel height of 700 and a menu height of 60, the working area spans 0–640 and the menu
	 * sits at y 640. Nothing happens until the panel is constructed.
	 */
	private void checkGUI() {
		if (isConstructed()) {
			final int areaHeight = getHeight() - _mainMenu.getHeight();

			_workingPanel.setBounds(
					0,
					0,
					getWidth(),
					areaHeight
					);
			_mainMenu.setBounds(
					0,
					areaHeight,
					getWidth(),
					_mainMenu.getHeight());
		}
	}

	/**
	 * The working area sets its own permissions first. Then save, load and sync are enabled only
	 * with SAVE_ADMIN, LOAD_LASTTIME and SYNC_ADMIN respectively, while logout is always enabled.
	 * Finally the saving component applies its own per-user rules.
	 */
	public void checkPermissions(final TUser loggedUser_) {
		_workingPanel.checkPermissions(_mainMenu, loggedUser_);

		_mainMenu.checkPermissions(_saving2.getSaveButton(),
				loggedUser_.hasPermission(TPermission.SAVE_ADMIN),null);
		_mainMenu.checkPermissions(_saving2.getLoadButton(),
				loggedUser_.hasPermission(TPermission.LOAD_LASTTIME),null);
		_mainMenu.checkPermissions(_saving2.getSyncButton(),
				loggedUser_.hasPermission(TPermission.SYNC_ADMIN),null);
		_mainMenu.checkPermissions(_logoutButton,true,null);

		_saving2.checkPermissionsForUser(loggedUser_);

	}
	
	
	/**
	 * Once start is called, onTimeout shows the update dialog after the 5000 delay, while onRun
	 * only logs.
	 */
	private final TXTimeout _notifyUpdateTimeout = new TXTimeout(5000) {
		
		@Override
		protected void onRun() {
			TXLogFAKE.println("Timeout running...");
			
		
		}
		
		@Override
		protected void onTimeout() {
			final TXRProperty database = _config.getDatabase(); 
			_confirmRed_Update.show(NewLang.UPDATE_SW_MESSAGETITLE.getValue(),
						NewLang.UPDATE_SW_MESSAGECONTENT.getValue(),
						new TXRChooser() {
							@Override
							protected void onYes() {
								// Answering yes opens the web server through ADSP; the no answer
								// keeps the default behaviour.
								_adsp.getWebServer().openWebServer();
							}

							@Override
							protected void onNo() {
								super.onNo();
							}

							// Whatever the answer, the update notice is not shown again
							@Override
							protected void afterOptionChanged(Option2 option_) {
								final boolean notify = false;

								// Storing false persistently makes the notify check in
								// notifyIfUpdate fail on every later login, and save writes the
								// change out.
								database.setPropertyPersistent("update.app.notify", Boolean.toString(notify));
								database.save();
							}

					});
			
		}
	};

	/**
	 * The user is stored before afterLogin so that the working area's getLoggedUser already
	 * returns it. Permissions are applied before layout, and the update check runs last.
	 */
	public final void executeLogin(final TUser loggedUser_) {

		_loggedUser = loggedUser_;

		_workingPanel.afterLogin(loggedUser_);

		checkPermissions(loggedUser_);

		checkGUI();
		notifyIfUpdate();

	}
	
	/**
	 * The stored compilation defaults to the current one, so a missing key never triggers a
	 * notice. For example, a stored value of 120 against a current 115, with notify true or
	 * absent, starts the timeout.
	 */
	public final void notifyIfUpdate() {
		final TXRProperty database = _config.getDatabase(); 
		
		_adsp.getVersion();
		int updateVersion = database.getPropertyAsInteger("update.app.compilation", Version.getCompilation());
		boolean notify = database.getPropertyAsBoolean("update.app.notify", true);
		if (notify){
			_adsp.getVersion();
			if (updateVersion>Version.getCompilation())
				_notifyUpdateTimeout.start(true);
		}
		
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed(); 
		checkGUI();
	}

	/**
	 * The working area logs out first, while the user is still set. Then the user is marked logged
	 * out and replaced by TUser.NULL before the subclass hook and relayout run.
	 */
	public void executeLogout() {
		_workingPanel.executeLogout();

		_loggedUser.setLogged(false);

		_loggedUser = TUser.NULL;

		doOnLogout();

		checkGUI();

	}

	protected abstract void doOnLogout();

	public final void endpointCreated(final TCPConnectionEndPoint e_){
		_workingPanel.endpointCreated(e_);
	}

	public final void endpointRemoved(final TCPConnectionEndPoint e_){
		_workingPanel.endpointRemoved(e_);
	}

	public void init() {
		_workingPanel.init();
	}

	public boolean isShowTemperature() {
		return _workingPanel.isShowTemperature();
	}

	public boolean isResyncNeed() {

		return _saving2.isResyncNeed() ;
	}

	public void setResyncNeed(boolean isResyncNeeded_,boolean forceMessage_) {

		_saving2.setResyncNeed(isResyncNeeded_,forceMessage_);
	}


	private void requestSaveTemp(){
		_adsp.saveTemp();
	}


	public boolean isResetEnabled() {

		return _workingPanel.isResetEnabled();
	}


	public boolean isSoloEnabled() {

		return _workingPanel.isSoloEnabled();
	}


	public boolean isMuteEnabled() {

		return _workingPanel.isMuteEnabled();
	}

	public void resync() {
		_workingPanel.resync();
	}


	/**
	 * Resolves the text key to its string and shows the same CONFIRM yes/no dialog as the String
	 * overload.
	 */
	public void doConfirmRedYesNo(final TextKey message_,
			final TXRChooser chooser_) {
		doConfirmRedYesNo(message_.getValue(), chooser_);
	}
	public void doConfirmRedYesNo(final String message_,
			final TXRChooser chooser_) {
		_confirmRed_YES_NO.show(NewLang.CONFIRM.getValue(), message_, chooser_);
	}


	/**
	 * The else below belongs to the inner if, so a VIEW user gets no dialog at all. With unsaved
	 * changes a three-way dialog is shown; otherwise a plain yes/no dialog appears.
	 */
	public final void closeRequested() {
		if (_loggedUser != TUser.VIEW)
		if (_saving2.hasChanges()) {
			_confirmRedCloseMessage .show(NewLang.CONFIRM.getValue(),
					NewLang.CLOSE_APPLICATION.getValue(),
					new TXRChooser () {
						@Override
						protected void onYes() {
							// Closing is passed as the continuation of the save, so the
							// application closes only after saveConfig runs the Runnable.
							_saving2.saveConfig(new Runnable() {
								@Override
								public void run() {
									onNo();
								}
							});
						}
						@Override
						protected void onNo() {
							// Saves the language setting and shows the closing message before ADSP
							// sends the logs and closes.
							ADSPConfig._language.save();
							_closeMessage.show();
							_adsp.sendLogsAndClose();
						}
						@Override
						protected void onCancel() {
							super.onCancel();
						}
					});
		}
		else{
			_confirmRed_YES_NO.show(NewLang.CONFIRM.getValue(),
					NewLang.CLOSE_APPLICATION.getValue(),
					new TXRChooser () {
						@Override
						protected void onYes() {

							ADSPConfig._language.save();
							_closeMessage.show();
							_adsp.sendLogsAndClose();
						}
					});
		}
	}


	public void showMessageOK(final String title_, final String message_) {
		
		_messageOK.show(title_, message_, null);
	}
	public void showMessageERR(final String title_, final String message_) {
		
		_messageERR.show(title_, message_, null);
	}


	public TUser getLoggedUser() {

		return _loggedUser;
	}


	public final float getSoundVelocity() {

		return _workingPanel.getSoundVelocity();
	}
	
	public void showVolumes(final boolean volumeEnabled_){
		_workingPanel.showVolumes(volumeEnabled_);
		
	}

	public void enableSaveTemp() {
		_saving2.enableSaveTemp();
	}

	public TWorkingPanel getWorkingPanel() {

		return _workingPanel;
	}

	public final IUserLoader getUserLoader() {

		return _workingPanel.getUserLoader();
	}

	public ADSP getADSP() {

		return _adsp;
	}

	/**
	 * Guards calls made while _saving2 is still unassigned during construction.
	 */
	public void saveTemp() {
		if (_saving2 != null)
			_saving2.saveTemp();
	}

	public final TXRDialogConfig getConfigNoShadow(){
		return _configNoShadow;
	}
	
	/**
	 * Every permission must be held; one missing permission returns false, and an empty argument
	 * list returns true.
	 */
	public boolean hasPermissions(final TPermission...permissionsNeeded_){
		for (final TPermission permission:permissionsNeeded_){
			if (!_loggedUser.hasPermission(permission)){
				return false;
			}
		}
		return true;
	}

	/**
	 * executeLogout leaves the user as TUser.NULL, and ADSP is then told to lock with TUser.VIEW.
	 */
	public void lockUser() {
		executeLogout();
		ADSP.getInstance().lockUser(TUser.VIEW);
	}

	public void continueAsLast() {
		_saving2.continueAsLast();
	}

	/**
	 * Called when the saving component asks to send the current configuration.
	 */
	protected abstract void	requestSendConfiguration();

	public void setConfigClosing() {
		_saving2.setConfigClosing();

	}

}
