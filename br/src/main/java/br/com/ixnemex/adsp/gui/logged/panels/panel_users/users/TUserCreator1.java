/*
 * Runs a dialog that either creates a user or edits one, chosen by the argument to show. show
 * refreshes the profile select box from the owning panel and fills or clears the name, password
 * and profile controls. confirm validates all three; every failure goes through checkError, which
 * marks borders and keeps only the first message. When all pass, it calls createUser or editUser
 * and closes. Subclasses supply the existence check, creation and saving.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.Fonts;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.TUserPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;

import resources.Images;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.TXRInputLabeled;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.SelectBoxList;
import x.gui.components.controls.selectbox.TXRSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.messages.TResultCode;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

public abstract class TUserCreator1 extends TXRMessageShadowBox<TUserPanel> {

	private final ADSPConfig _config;

	private final TXRButton _confirm, _cancel;
	/**
	 * Set as the last constructor step; resize callbacks that fire earlier, while fields are still
	 * unassigned, check it and skip layout.
	 */
	private final boolean _constructed;

	private final TXRInputLabeled _userName;
	private final TXRSelectBox<TXRSelectBoxItem> _selectBox;
	private final TXRStringRenderer _permissionLabel;
	/**
	 * Chosen by show: true when show gets null, false when it gets a user to edit.
	 */
	private boolean _createUser = true;

	private TUser _user;

	private final TUserPass _userPassArea;

	private final TXRStringRenderer _errorMessage;
	/**
	 * Cleared at the start of confirm. The first failing check sets it, so later failures can
	 * still mark their borders but cannot replace the shown message.
	 */
	private boolean _anyError = false;

	private final TUserPanel _userPanel;

	public TUserCreator1(TUserPanel userPanel_) {
		super(userPanel_, 0, 0, 540, 500, userPanel_.getConfigNoShadow());
		int labelSize = 100;
		_userPanel = userPanel_;
		_config = ADSPConfig.getInstance();
		TXRDialogConfig dialog = userPanel_.getConfigNoShadow();

		setTitle(new TXRTitleMain(3, 3, -1, dialog.getTitleBackgroundImage().getHeight(), NewLang.USERS_NEWUSERPANEL_TITLE.getValue(), dialog.getTitleFont(), dialog.getTitleBackgroundImage(), dialog.getTitleBorderColor(), true, null) {

			protected void onTitleChanged() {
			}
		});

		BufferedImage input = Images.INPUT_400x36;

		/* ________________________________________________
		 * USUARIO
		 */
		internalAddChild(_userName = new TXRInputLabeled(10, getTitleMain().toBottom(2), NewLang.USER.getValue(), labelSize, input, _config.getFonts().WHITE_BOLD20_CENTERED) {
			{
				setBorderColor(Color.red);
			}

			protected void actionPerformed() {
				doOnTab();
			}

			// Checks run in order and the first failure returns: empty, space, semicolon, existing
			// name, then '@'. For example, "JO AO" stops at the space check. A semicolon is
			// refused because TUser.getStoreData uses it as the field separator.
			public TResultCode validate(TXRInput input_) {
				String text = getText();
				if ("".equals(text)) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_NEEDUSERNAME.getValue()));
				}
				if (text.contains(NewLang.DEFAULTSTRING_SPACE)) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_SPACENOTALLOWED.getValue()));
				}
				if (text.contains(";")) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_SEMICOLONNOTALLOWED.getValue()));
				}
				// When editing, the user's own name is allowed, so a user can keep it.
				if (userExists(text) && (_createUser || !text.equals(_user.getEmail()))) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_ALREADYEXISTS.getValue()));
				}
				// A name with '@' passes only while editing a user whose isAdmin is true.
				if (text.contains("@") && (_user == null || !_user.isAdmin())) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_EMAILNOTALLOWED.getValue()));
				}
				return checkError(input_, TResultCode.SUCCESS);
			}

			@Override
			public String getText() {
				// Uppercases the text, as the TUser constructor does, so the existence check and
				// the name compare against stored names in the same case.
				return super.getText().toUpperCase();
			}

			protected void doOnTab() {
				_userPassArea.requestFocus();
			}
		});

		/* ________________________________________________
		 * SENHA
		 */
		internalAddChild(_userPassArea = new TUserPass(10, _userName.toBottom(2), _userName.getWidth(), _userName.getHeight(), labelSize, input, Images.CHECKBOX, _config.getFonts().WHITE_BOLD20_CENTERED) {
			@Override
			protected void resizeNeed() {
				super.resizeNeed();
				// TUserPass can ask for a resize while it is still being built, before this dialog
				// has finished its constructor.
				if (TUserCreator1.this.isConstructed()) {
					TUserCreator1.this.resizeNeed();
				}
			}

			@Override
			protected TResultCode validate(TXRInput input_) {
				String value_ = input_.getText();
				if (value_.equals("")) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_NEWPASSNEEDED.getValue()));
				}
				// Counts characters: "abc12" has length 5 and fails, while "abc123" passes.
				if (value_.length() < 6) {
					return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_PASSMINIMUM6.getValue()));
				}
				return checkError(input_, TResultCode.SUCCESS);
			}

			@Override
			protected void setErrorMessage(TResultCode errorMessage_) {
				// A null input makes checkError update only the message, with no field border.
				checkError(null, errorMessage_);
			}

			@Override
			protected void exitOnTab() {
				// The name field is disabled while editing an admin user, so focus stays in the
				// password area.
				if (_userName.isEnabled()) {
					_userName.requestFocus();
				}
			}

			@Override
			protected void actionPerformed() {
				confirm();
			}
		});

		/* ________________________________________________
		 * PERMISSAO
		 */
		_permissionLabel = new TXRStringRenderer(10, _userPassArea.toBottom(2), 100, 36, NewLang.USERS_PROFILE2.getValue(), Color.black);
		internalAddChild(_selectBox = new TXRSelectBox<TXRSelectBoxItem>(_permissionLabel.toRight(2), _userPassArea.toBottom(2), Images.SELECTBOX_107x36, Images.SELECTBOX_BTN, _config.getFonts().WHITE_BOLD12_CENTERED, _config.getColors().APP_BORDER_DARK_ITEMS, _config.getColors().APP_BORDER_LIGHT) {
			{
				setBorderColor(Color.red);
			}

			@Override
			protected void doOnValueChanged(TXRSelectBoxItem value_) {
			}
		});

		/* ________________________________________________
		 * OUTROS
		 */

		/* *************************************************
		 * APERTOU CRIAR
		 */
		internalAddChild(_confirm = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CONFIRM.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				confirm();
			}
		});
		/* *************************************************
		 * APERTOU CANCELAR
		 */
		internalAddChild(_cancel = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.DO_CANCEL.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
			protected void actionPerformed() {
				TXLogFAKE.println("Close");
				close();
			}
		});

		// The message is not added as a child; paint draws it only while it is enabled.
		_errorMessage = new TXRStringRenderer(0, _selectBox.toBottom(2), getWidth(), 20, "", Color.red, Fonts.DEFAULT, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
		_errorMessage.setEnabled(false);

		_constructed = true;
	}

	private void confirm() {
		_anyError = false;

		// Both validations run before any result is checked, so each field gets its border and the
		// first failure sets the message.
		TResultCode username = _userName.validate();
		TResultCode userPass = _userPassArea.validate();
		boolean hasPermission = _selectBox.getSelected() != null;
		_selectBox.setShowBorder(!hasPermission);

		// Se todos ja foram preenchidos/validados mas nenhuma permissao tiver sido selecionada
		if (!_anyError && !hasPermission) {
			// The profile message appears only when both fields passed; otherwise the field error
			// stays, and only the select box border shows the missing profile.
			_anyError = true;
			_errorMessage.setEnabled(true);
			_errorMessage.setText(NewLang.USER_CREATE_PERMISSIONNEEDED.getValue());
			return;
		}

		if (username.isSuccess() && userPass.isSuccess() && hasPermission) {
			if (_createUser) {
				createUser();
			} else {
				editUser();
			}
			close();
		}
	}

	private TResultCode checkError(TXRInput input_, TResultCode result_) {
		// Example: an empty name and then a 4-character password give two red borders, but only
		// the name message, because _anyError is already set.
		boolean isError = !result_.isSuccess();

		if (input_ != null) {
			input_.setShowBorder(isError);
		}
		if (isError && !_anyError) {
			_anyError = true;
			_errorMessage.setText(result_.getMessage());
		}
		_errorMessage.setEnabled(_anyError);
		return result_;
	}

	public void show(TUser user_) {
		_user = user_;
		_errorMessage.setEnabled(false);

		// Profiles that are no longer in the panel's list are gathered first and removed after the
		// loop, so the model is not changed while it is walked.
		ArrayList<TXRSelectBoxItem> deleteList = new ArrayList<TXRSelectBoxItem>();

		Collection<TProfile> permissionList = _userPanel.getPermissionList();
		SelectBoxList<TXRSelectBoxItem> deleteModel = _selectBox.getModelList();

		// Deleta os itens do select box que nao existam na lista de permissoes
		for (TXRSelectBoxItem item : deleteModel.values()) {
			if (!permissionList.contains(item.getItem())) {
				deleteList.add(item);
			}
		}

		for (TXRSelectBoxItem item : deleteList) {
			_selectBox.remove(item);
		}

		// Insere novos itens
		for (TProfile p : permissionList) {
			// Adds only profiles the box does not yet hold, so repeated calls to show do not
			// create duplicates.
			if (!_selectBox.containsItemObject(p)) {
				_selectBox.add(p.getSelectBoxItem());
			}
		}

		if (_user != null) {
			/* ________________________________________________
			 * MODO EDICAO
			 */
			_createUser = false;
			_userName.setText(_user.getEmail());
			_userName.setEnabled(!_user.isAdmin());

			// The stored password value is loaded with editing off, so the password stays
			// unchanged unless the user turns editing on.
			_userPassArea.setPassSHA256(_user.getPassForSave());
			_userPassArea.setEditing(false);

			// Seta o box de selecao com a permissao atual do usuario
			SelectBoxList<TXRSelectBoxItem> model = _selectBox.getModelList();
			ArrayList<TXRSelectBoxItem> values = model.values();
			for (int i = 0; i < values.size(); i++) {
				// Matches by reference. If no item holds the user's profile, the selection and
				// enabled state stay as they were.
				if (values.get(i).getItem() == _user.getProfile()) {
					_selectBox.setSelectedIndex(i);
					_selectBox.setEnabled(!_user.isAdmin());
					break;
				}
			}

			setTitleStr(NewLang.USERS_EDITUSERPANEL_TITLE.getValue());
		} else {
			/* ________________________________________________
			 * MODO CRIACAO
			 */
			_createUser = true;
			_userName.setText("");
			_userName.setEnabled(true);

			_userPassArea.setEditing(true);

			// An index of -1 clears the selection, so confirm reports a missing profile until one
			// is picked.
			_selectBox.setSelectedIndex(-1);
			_selectBox.setEnabled(true);

			setTitleStr(NewLang.USERS_NEWUSERPANEL_TITLE.getValue());
		}

		super.show();
		_userName.requestFocus();
	}

	protected abstract void configurationChanged();

	@Override
	protected boolean isConstructed() {
		return _constructed;
	}

	@Override
	protected void resizeNeed() {
		super.resizeNeed();
		checkGUI();
	}

	/**
	 * The buttons are created at -1,-1 and only get their place here. Example: a width of 540
	 * gives center 270, so confirm ends 2 pixels left of it and cancel starts at 272. Both sit 5
	 * pixels above the bottom.
	 */
	private void checkGUI() {
		if (isConstructed()) {
			_permissionLabel.setPosition(_userPassArea.getLeft(), _userPassArea.toBottom(2));
			_selectBox.setPosition(_permissionLabel.toRight(2), _userPassArea.toBottom(2));
			_errorMessage.setPosition(_errorMessage.getLeft(), _selectBox.toBottom(2));

			int center = getWidth() / 2;
			int divisor = 5;
			_confirm.setPosition(center - 2 - _cancel.getWidth(), getHeight() - divisor - _confirm.getHeight());
			_cancel.setPosition(center + 2, getHeight() - divisor - _confirm.getHeight());
		}
	}

	/* ************************************************************************************************
	 * METHODS
	 */
	protected abstract boolean userExists(String userName_);

	protected abstract void createUser();

	protected abstract void requestSave();

	/* ********************************************************************************************
	 * EDITAR USUARIO
	 ********************************************************************************************/

	final protected void editUser() {
		// Precondition: confirm has already checked the selection, so getSelected is non-null
		// here.
		if (_user != null) {
			_user.setEmail(_userName.getText());
			// The password is replaced only when password editing was turned on. The custom flag
			// then makes getStoreData add doNotOverride.
			if (_userPassArea.isEditingPassActive()) {
				_user.setPass(_userPassArea.getNewSHA256());
				_user.setCustomPass(true);
			}
			_user.setProfile((TProfile) _selectBox.getSelected().getItem());
			requestSave();
		}
	}

	/* ********************************************************************************************
	 * EVENT
	 *******************************************************************************************/
	protected void setMessage(String message_) {
	};

	/* ************************************************************************************************
	 * UTIL
	 */
	protected String getUser() {
		// Returns the uppercased name; the helpers below let subclass createUser read the
		// validated inputs.
		return _userName.getText();
	}

	protected String getPassSHA256() {
		return _userPassArea.getNewSHA256();
	}

	protected TProfile getPermission() {
		// The cast assumes the select box items hold TProfile objects, as show adds them, and that
		// a selection exists.
		return (TProfile) _selectBox.getSelected().getItem();
	}

	@Override
	protected void paint(Graphics2D g2d_) {
		super.paint(g2d_);
		// The label and the error message are not children, so they are drawn here after the
		// dialog itself.
		_permissionLabel.paint(g2d_);

		if (_errorMessage.isEnabled()) {
			_errorMessage.paint(g2d_);
		}
	}
}
