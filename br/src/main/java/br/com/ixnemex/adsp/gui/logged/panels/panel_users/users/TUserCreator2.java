/*
 * Shows a fixed-size shadowed dialog that either creates a new user or edits an existing one,
 * depending on the user passed to show. The constructor stacks a name input, a password area, a
 * permission label with a profile select box and a red error line below the title, and puts
 * Confirm and Cancel buttons at the bottom. On confirm, every field check reports through
 * checkError, which shares the _anyError flag so only the first failure's message is shown while
 * each failing input still gets a red border. When all checks pass, the abstract createUser or the
 * final editUser runs and the dialog closes. Subclasses supply name lookup, creation and saving.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.Fonts;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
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

public abstract class TUserCreator2 extends TXRMessageShadowBox<TWorkingPanel> {

    private final ADSPConfig _config;
    private final TXRButton _confirm, _cancel;
    /**
     * Set as the constructor's last step; isConstructed returns it so layout callbacks fired
     * during construction skip fields that are not assigned yet.
     */
    private final boolean _constructed;
    private final TXRInputLabeled _userName;
    private final TXRSelectBox<TXRSelectBoxItem> _selectBox;
    private final TXRStringRenderer _permissionLabel;
    /**
     * Decides whether confirm calls createUser or editUser, and lets the duplicate-name check
     * accept the edited user's own name when false.
     */
    private boolean _createUser = true;
    /**
     * Null in create mode; in edit mode this object is changed in place by editUser.
     */
    private TUser _user;
    private final TUserPass _userPassArea;
    private final TXRStringRenderer _errorMessage;
    /**
     * Reset at the start of each confirm pass and set by the first failing check, so later
     * failures keep their border but do not replace the message.
     */
    private boolean _anyError = false;
    private final TWorkingPanel _workingPanel;

    public TUserCreator2(TWorkingPanel workingPanel_) {
        super(workingPanel_, 0, 0, 540, 500, workingPanel_.getConfigNoShadow());
        _workingPanel = workingPanel_;
        _config = ADSPConfig.getInstance();
        TXRDialogConfig dialog = workingPanel_.getConfigNoShadow();
        // The title bar's height comes from the dialog's title background image; its change hook
        // is left empty.
        this.setTitle(new TXRTitleMain(3, 3, -1, dialog.getTitleBackgroundImage().getHeight(), NewLang.USERS_NEWUSERPANEL_TITLE.getValue(), dialog.getTitleFont(), dialog.getTitleBackgroundImage(), dialog.getTitleBorderColor(), true, null) {

            protected void onTitleChanged() {
            }
        });
        //
        // TUserName __
        //        
        {
            BufferedImage input = Images.INPUT_400x36;
            int labelSize = 100;
            internalAddChild(//
                    _userName = new TXRInputLabeled(//
                            10,//
                            getTitleMain().toBottom(2), //
                            NewLang.USER.getValue(),//
                            labelSize,//
                            input,//
                            _config.getFonts().WHITE_BOLD20_CENTERED//
                    ) {

                        {
                            this.setBorderColor(Color.red);
                        }

                        protected void actionPerformed() {
                            this.doOnTab();
                        }

                        // The checks run in order and only the first failing rule is reported:
                        // empty, space, semicolon, duplicate, then "@". For example, "A;B C" fails
                        // on the space before the semicolon is checked. The text is already
                        // upper-cased by getText. In edit mode a name equal to the edited user's
                        // email is not a duplicate. "@" is accepted only when editing an admin
                        // user.
                        public TResultCode validate(TXRInput input_) {
                            String text = this.getText();
                            if ("".equals(text)) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_NEEDUSERNAME.getValue()));
                            } else if (text.contains(NewLang.DEFAULTSTRING_SPACE)) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_SPACENOTALLOWED.getValue()));
                            } else if (text.contains(";")) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_SEMICOLONNOTALLOWED.getValue()));
                            } else if (userExists(text) && (_createUser || !text.equals(_user.getEmail()))) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_ALREADYEXISTS.getValue()));
                            } else if (text.contains("@") && (_user == null || !_user.isAdmin())) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_EMAILNOTALLOWED.getValue()));
                            } else {
                                return checkError(input_, TResultCode.SUCCESS);
                            }
                        }

                        @Override
                        public String getText() {
                            // Upper-casing here means validation, userExists, getUser and editUser
                            // all see the same form; typed "ana" is handled as "ANA".
                            return super.getText().toUpperCase();
                        }

                        protected void doOnTab() {
                            _userPassArea.requestFocus();
                        }
                    });
        }

        //
        // TUserPassArea __
        //
        {
            BufferedImage input = Images.INPUT_400x36;
            int labelSize = 100;
            internalAddChild(//
                    _userPassArea = new TUserPass(//
                            10,//
                            _userName.toBottom(2),//
                            _userName.getWidth(),//
                            _userName.getHeight(),//
                            labelSize,//
                            input, //
                            Images.CHECKBOX,//
                            _config.getFonts().WHITE_BOLD20_CENTERED//
                    ) {

                        // The dialog re-lays out the permission row, error line and buttons when
                        // the password area changes size. The guard matters because this callback
                        // can run while the dialog's later fields are still unassigned.
                        @Override
                        protected void resizeNeed() {
                            super.resizeNeed();
                            if (TUserCreator2.this.isConstructed()) {
                                TUserCreator2.this.resizeNeed();
                            }
                        }

                        // The password rule is non-empty and at least 6 characters; "abc12" has 5
                        // and gets the minimum-length message.
                        @Override
                        protected TResultCode validate(TXRInput input_) {
                            String value_ = input_.getText();
                            if (value_.equals("")) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_NEWPASSNEEDED.getValue()));
                            } else if (value_.length() < 6) {
                                return checkError(input_, new TResultCode(false, NewLang.USER_CREATE_PASSMINIMUM6.getValue()));
                            }
                            return checkError(input_, TResultCode.SUCCESS);
                        }

                        // Messages from inside the password area go to the dialog's error line.
                        // The null input leaves borders unchanged.
                        @Override
                        protected void setErrorMessage(TResultCode errorMessage_) {
                            checkError(null, errorMessage_);
                        }

                        // Tab returns to the name field only when it is enabled; it is disabled
                        // while editing an admin.
                        @Override
                        protected void exitOnTab() {
                            if (_userName.isEnabled()) {
                                _userName.requestFocus();
                            }
                        }

                        // Enter in the password area acts like the Confirm button.
                        @Override
                        protected void actionPerformed() {
                            TUserCreator2.this.confirm();
                        }
                    });
        }

        //
        // PERMISSION __
        //
        {
            _permissionLabel = new TXRStringRenderer(//
                    10,//
                    _userPassArea.toBottom(2),//
                    100,//
                    36,//
                    NewLang.USERS_PROFILE2.getValue(),//
                    Color.black//
            );
            _selectBox = new TXRSelectBox<TXRSelectBoxItem>(//
                    _permissionLabel.toRight(2),//
                    _userPassArea.toBottom(2),//
                    Images.SELECTBOX_107x36,//
                    Images.SELECTBOX_BTN,//
                    _config.getFonts().WHITE_BOLD12_CENTERED,//
                    _config.getColors().APP_BORDER_DARK_ITEMS,//
                    _config.getColors().APP_BORDER_LIGHT//
            ) {

                {
                    this.setBorderColor(Color.red);
                }

                @Override
                protected void doOnValueChanged(TXRSelectBoxItem value_) {
                }
            };
        }

        //
        // CONFIRM
        //
        internalAddChild(_confirm = new TXRButton(//
                -1, -1, //
                Images.DIALOG_BUTTONS.getWidth(),//
                Images.DIALOG_BUTTONS.getHeight(),//
                NewLang.DO_CONFIRM.getValue(),//
                _config.getFonts().WHITE_PLAIN12_CENTERED,//
                Images.DIALOG_BUTTONS,//
                TXEButtonType.ACTION//
        ) {

            protected void actionPerformed() {
                TUserCreator2.this.confirm();
            }
        });
        //
        // CANCEL
        //
        internalAddChild(_cancel = new TXRButton(
                -1, -1, //
                Images.DIALOG_BUTTONS.getWidth(),//
                Images.DIALOG_BUTTONS.getHeight(),//
                NewLang.DO_CANCEL.getValue(),//
                _config.getFonts().WHITE_PLAIN12_CENTERED,//
                Images.DIALOG_BUTTONS,//
                TXEButtonType.ACTION//
        ) {

            protected void actionPerformed() {
                TXLogFAKE.println("Close");
                TUserCreator2.this.close();
            }
        });
        //
        // ERROR MESSAGE
        //
        _errorMessage = new TXRStringRenderer(//
                0,//
                _selectBox.toBottom(2),//
                getWidth(),//
                20,//
                "",//
                Color.red,//
                Fonts.DEFAULT,//
                EXRHorizontalAlignment.CENTER, //
                EXRVerticalAlignment.CENTER//
        );
        _errorMessage.setEnabled(false);
        _constructed = true;
    }

    /**
     * Both validate calls always run, so each input updates its border even when the other has
     * failed. With a valid name and password but no profile, the permission message is shown. With
     * an empty name and no profile, only the name message appears, but the select box still gets
     * its border. The else branch acts only when every check succeeded.
     */
    private void confirm() {
        _anyError = false;
        TResultCode username = _userName.validate();
        TResultCode userPass = _userPassArea.validate();
        boolean hasPermission = _selectBox.getSelected() != null;
        // The select box's red border shows only when no profile is selected.
        _selectBox.setShowBorder(!hasPermission);
        if (!_anyError && !hasPermission) {
            _anyError = true;
            _errorMessage.setEnabled(true);
            _errorMessage.setText(NewLang.USER_CREATE_PERMISSIONNEEDED.getValue());
        } else {
            if (username.isSuccess() && userPass.isSuccess() && hasPermission) {
                if (_createUser) {
                    createUser();
                } else {
                    editUser();
                }
                close();
            }
        }
    }

    /**
     * Returns its argument unchanged so validators can return the call directly. A null input
     * skips the border update. The error line's visibility always follows _anyError.
     */
    private TResultCode checkError(TXRInput input_, TResultCode result_) {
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

    /**
     * First brings the select box in line with the panel's current profile list. Items whose
     * profile is gone are removed, and missing profiles are added from getSelectBoxItem. Removals
     * are gathered in deleteList and applied after the scan of the model's values rather than
     * during it.
     */
    public void show(TUser user_, TUserPanel userPanel_) {
        _user = user_;
        _errorMessage.setEnabled(false);
        {
            ArrayList<TXRSelectBoxItem> deleteList = new ArrayList<TXRSelectBoxItem>();
            Collection<TProfile> permissionList = userPanel_.getPermissionList();
            {
                SelectBoxList<TXRSelectBoxItem> deleteModel = _selectBox.getModelList();
                for (TXRSelectBoxItem item : deleteModel.values()) {
                    if (!permissionList.contains(item.getItem())) {
                        deleteList.add(item);
                    }
                }
            }
            for (TXRSelectBoxItem item : deleteList) {
                _selectBox.remove(item);
            }
            for (TProfile p : permissionList) {
                if (!_selectBox.containsItemObject(p)) {
                    _selectBox.add(p.getSelectBoxItem());
                }
            }
        }
        // Edit mode pre-fills the name and locks it for admins. It passes the stored password hash
        // to the password area with editing off, and preselects the user's profile.
        if (_user != null) {
            _createUser = false;
            _userName.setText(_user.getEmail());
            _userName.setEnabled(!_user.isAdmin());
            _userPassArea.setPassSHA256(_user.getPassForSave());
            _userPassArea.setEditing(false);
            {
                SelectBoxList<TXRSelectBoxItem> model = _selectBox.getModelList();
                ArrayList<TXRSelectBoxItem> values = model.values();
                for (int i = 0; i < values.size(); i++) {
                    // The profile match uses reference identity. If no item matches, nothing is
                    // selected and the select box keeps its previous enabled state.
                    if (values.get(i).getItem() == _user.getProfile()) {
                        _selectBox.setSelectedIndex(i);
                        _selectBox.setEnabled(!_user.isAdmin());
                        break;
                    }
                }
            }
            this.setTitleStr(NewLang.USERS_EDITUSERPANEL_TITLE.getValue());
        } else {
            _createUser = true;
            _userName.setText("");
            _userName.setEnabled(true);
            _userPassArea.setEditing(true);
            _selectBox.setSelectedIndex(-1);
            _selectBox.setEnabled(true);
            this.setTitleStr(NewLang.USERS_NEWUSERPANEL_TITLE.getValue());
        }
        super.show();
        // Focus is requested after super.show so the name field takes input as soon as the dialog
        // appears.
        _userName.requestFocus();
    }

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
     * Re-stacks the permission row under the password area and the error line under the select
     * box. The buttons are centered with a 4-pixel gap and a 5-pixel bottom margin. For a width of
     * 540 the center is 270, Confirm's left is 268 minus Cancel's width, and Cancel's left is 272.
     * Both buttons use Confirm's height for their vertical position.
     */
    private void checkGUI() {
        if (this.isConstructed()) {
            _permissionLabel.setPosition(_userPassArea.getLeft(), _userPassArea.toBottom(2));
            _selectBox.setPosition(_permissionLabel.toRight(2), _userPassArea.toBottom(2));
            _errorMessage.setPosition(_errorMessage.getLeft(), _selectBox.toBottom(2));
            int center = getWidth() / 2;
            int divisor = 5;
            _confirm.setPosition(center - 2 - _cancel.getWidth(), getHeight() - divisor - _confirm.getHeight());
            _cancel.setPosition(center + 2, getHeight() - divisor - _confirm.getHeight());
        }
    }

    protected void setMessage(String message_) {
    }

    /**
     * The error line is painted only while enabled, which checkError and show control.
     */
    @Override
    protected void paint(Graphics2D g2d_) {
        super.paint(g2d_);
        if (_errorMessage.isEnabled()) {
            _errorMessage.paint(g2d_);
        }
    }

    protected abstract void configurationChanged();

    /**
     * Called from name validation with the upper-cased text.
     */
    protected abstract boolean userExists(String userName_);

    /**
     * Called by confirm in create mode after all checks pass; the new user's data can be read
     * through getUser, getPassSHA256 and getPermission.
     */
    protected abstract void createUser();

    /**
     * Called by editUser after the edited user object has been changed.
     */
    protected abstract void requestSave();

    /**
     * Writes the name and profile into the edited user. The password is replaced and marked custom
     * only when password editing is active, so an unchanged edit keeps the stored hash. The cast
     * relies on confirm having checked that a profile is selected.
     */
    protected final void editUser() {
        if (_user != null) {
            _user.setEmail(_userName.getText());
            if (_userPassArea.isEditingPassActive()) {
                _user.setPass(_userPassArea.getNewSHA256());
                _user.setCustomPass(true);
            }
            _user.setProfile((TProfile) _selectBox.getSelected().getItem());
            requestSave();
        }
    }

    protected String getUser() {
        return _userName.getText();
    }

    protected String getPassSHA256() {
        return _userPassArea.getNewSHA256();
    }

    /**
     * Needs a selected profile, which confirm guarantees before createUser runs.
     */
    protected TProfile getPermission() {
        return (TProfile) _selectBox.getSelected().getItem();
    }
}
