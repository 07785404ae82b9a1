/*
 * Shows the user accounts as a scrollable list inside a bordered area, and keeps them in a static
 * map keyed by email that every instance shares. initUserMap fills the map from the configuration
 * database with the administrator and the built-in view user. Each store call both registers a
 * user in the map and adds that user's list row. Two creator dialogs feed back in: the first
 * handles new and edited users, the second password changes, and both end by saving every mapped
 * user. Other code reaches the map through the IUserLoader returned by getUserLoader.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUserCreator1;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUserCreator2;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUserListItem;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;
import java.util.HashMap;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRProperty;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.scroll.list.TXScrollList;

public abstract class TUserPanelSection_Users extends TXRArea {
    private final ADSPConfig _config;
    private final TUserPanel _userPanel;
    
    private final TXRButton _newUser;
    private final TUserCreator1 _newUserPanel1;
    private final TUserCreator2 _newUserPanel2;
    private final TXScrollList<TUserListItem> _scrollList;
    
    /**
     * Shared by all instances because it is static; keys are user emails, so two users with the
     * same email cannot coexist.
     */
    private static final HashMap<String, TUser> MAP = new HashMap<>();
    /**
     * Lookups of unknown names yield TUser.NULL rather than null, and loadUserDatabase reruns
     * initUserMap, which rebuilds the map from the database.
     */
    private final IUserLoader _userLoader = new IUserLoader() {
        @Override public void loadUserDatabase() { initUserMap(); }
        @Override public TUser getTypedUser(String user_) { return MAP.getOrDefault(user_, TUser.NULL); }
        @Override public void setUsersUnlogged() { for (TUser user : MAP.values()) { user.setLogged(false); } }
    };
    
    private final TProfile _adminProfile;
    private final TLoggedPanel _loggedPanel;
    
    public TUserPanelSection_Users(final int left_, final int top_, final int width_, final int height_,
        final TUserPanel userPanel_, final TLoggedPanel loggedPanel_, final TProfile adminProfile_,
        final TWorkingPanel workingPanel_) {
        super(left_, top_, width_, height_);
        _adminProfile = adminProfile_;
        _loggedPanel = loggedPanel_;
        _config = ADSPConfig.getInstance();
        setBorderColor(_config.getColors().APP_BORDER_DARK);
        
        _userPanel = userPanel_;
        final int btnLineTop = 5;
        internalAddChild(_newUser = new TXRButton(40, btnLineTop, NewLang.USERS.getValue(),
        _config.getFonts().WHITE_PLAIN12_LEFT, Images.ADD_LARGE, TXEButtonType.ACTION) {
            @Override protected int getPaddingLeft() { return 50; }
            // _newUserPanel1 is assigned only after this button is built, which works because the
            // field is read when the button is clicked, not here; passing null opens the creator
            // for a new user.
            @Override protected void actionPerformed() { TUserPanelSection_Users.this._newUserPanel1.show(null); }
        });
        _newUserPanel1 = new TUserCreator1(_userPanel) {
            @Override protected void configurationChanged() { TUserPanelSection_Users.this._userPanel.requestSaveTemp(); }
            @Override protected boolean userExists(final String user_) { return MAP.containsKey(user_); }
            @Override protected void createUser() {
                createNewUser(getUser(), getPassSHA256(), getPermission());
            }
            @Override protected void requestSave() {
                // editUser may have renamed the user, and MAP is keyed by name, so the keys are rebuilt.
                final java.util.List<TUser> users = new java.util.ArrayList<>(MAP.values()); MAP.clear(); users.forEach(u -> MAP.put(u.getEmail(), u));
                saveUserData(); configurationChanged(); }
        };
        _newUserPanel2 = new TUserCreator2(workingPanel_) {
            @Override protected void configurationChanged() { TUserPanelSection_Users.this._userPanel.requestSaveTemp(); }
            @Override protected boolean userExists(final String user_) { return MAP.containsKey(user_); }
            @Override protected void createUser() {
                createNewUser(getUser(), getPassSHA256(), getPermission());
            }
            @Override protected void requestSave() { saveUserData(); configurationChanged(); }
        };
        // Placed 5 pixels below the add button; its height is recomputed by resizeNeed.
        internalAddChild(_scrollList = new TXScrollList<>(10, _newUser.toBottom(5), 800, 500,
        _userPanel.getScrollbarPackV(), null,
        _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK));
        // Must run after _scrollList is assigned, since initUserMap clears the list and resizeNeed
        // reads it.
        initUserMap();
    }
    
    /**
     * If the email is already mapped, store ignores the new user, but every existing user is still
     * saved.
     */
    private void createNewUser(final String user_, final String sha256Pass_,
        final TProfile permission_) {
        final TUser user = new TUser(user_, sha256Pass_, permission_);
        
        store(user);
        saveUserData();
    }

    
    @Override protected void resizeNeed() {
        super.resizeNeed();
        final int top = _scrollList.getTop();
        // The list fills the area below its top and leaves a 10 pixel margin: for an area 600 high
        // and a list top at 45, the list becomes 545 high.
        final int height = getHeight() - top - 10;
        _scrollList.setDimensions(_scrollList.getWidth(), height);
    }
    
    @Override protected void paint(final Graphics2D g2d_) {
        paintBorder(g2d_, getBorderColor());
    }

    private void initUserMap() {
        TXLogFAKE.println("Loading userdatabase.");
        final TXRProperty db = ADSPConfig.getInstance().getDatabase();
        
        final String adminEmail = db.getProperty("admin.email");
        final String adminPass = db.getProperty("admin.pass");
        
        // With no administrator email, or the text "null", the method returns before clearing, so
        // whatever the map and list already hold stays as it is.
        if (adminEmail == null || adminEmail.equals("null")) { return; }
        
        MAP.clear();
        _scrollList.clear();
        // clear() leaves the list with height -1; resizeNeed gives it back its height.
        resizeNeed();
        
        final TUser adminUser = new TUser(adminEmail, adminPass, _adminProfile) {
            @Override public boolean isAdmin() { return true; }
        };
        // A missing key gives 0, but a stored value that is not a whole number makes Long.valueOf
        // throw NumberFormatException.
        adminUser.setLoginExtended(Long.valueOf(db.getProperty("login_extended", "0")));
        store(adminUser);
        // Only these two users are placed in the map by this method.
        store(TUser.VIEW);
    }
    
    private void saveUserData() {
        for (final TUser user : MAP.values()) {
            user.save();
        }
    }

    protected final IUserLoader getUserLoader() { return _userLoader; }

    private void store(final TUser tUser_) {
        // A duplicate email is dropped silently, so no second list row is added.
        if (MAP.containsKey(tUser_.getEmail())) { return; }
        
        MAP.put(tUser_.getEmail(), tUser_);
        _scrollList.addListItem(new TUserListItem(tUser_, _loggedPanel) {
            @Override protected void editUser() { _newUserPanel1.show(tUser_); }
            @Override protected void deleteUser() { TUserPanelSection_Users.this.remove(this); }
        });
    }
    
    protected abstract TProfile getProfileById(int profileId);

    /**
     * Nothing changes unless the red yes/no confirmation is answered yes; declining leaves the map
     * and the list untouched.
     */
    private void remove(final TUserListItem listItem_) {
        _userPanel.confirmRed_YesNo(NewLang.USERS_USERS_DELETETITLE.getValue(), NewLang.USERS_USERS_DELETEMESSAGE.getValue(), new TXRChooser() {
            @Override protected void onYes() {
                TUser user = listItem_.getItem();
                user.setProfile(null);
                MAP.remove(user.getEmail());
                _scrollList.removeListItem(listItem_);
                saveUserData();
            }
        });
    }

    /**
     * Opens the second creator on whichever user is logged in at the time of the call.
     */
    void changePassword() { _newUserPanel2.show(_loggedPanel.getLoggedUser(), _userPanel); }
}
