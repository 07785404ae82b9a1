/*
 * Holds one user account: an uppercased name, a stored password value, a profile and a
 * login-extended value, plus two shared instances, NULL and VIEW. Assigning a profile keeps that
 * profile's user list in step, removing the user from the old one first. getStoreData flattens the
 * account into a semicolon-separated record, and save writes the name and password into the config
 * database.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.users;

import br.com.ixnemex.adsp.Developer;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.lannozo.zlib.data.TXHash;

import x.etc.lib;
import x.gui.components.core.TXRProperty;

public class TUser {

	/**
	 * Stands for no user: getEmail and getPassForSave return an empty string for this exact
	 * instance, compared by reference.
	 */
	public final static TUser NULL = new TUser("NULL", "NULL", TProfile.NULL);
	public final static TUser VIEW = new TUser("VIEW", TXHash.generateSHA256("view"), TProfile.VIEW);

	@Override
	public String toString() {
		return _email;
	}

	private String _email;
	private String _pass;
	private boolean _isLogged = false;
	private TProfile _profile;
	private boolean _customPass = false;

	private long _loginExtended;
	private byte[] _loginExtendedBA = ADSPConfig.DEFAULT_LOGINEXTENDEDBA;

	public TUser(String email_, String pass_, TProfile profile_) {
		_email = email_.toUpperCase();
		_pass = pass_;
		setProfile(profile_);

		// A name containing '@' turns on every permission of the passed profile object itself, so
		// any user holding that same profile sees the change.
		if (email_.contains("@")) {
			for (TPermission permission : TPermission.values()) {
				profile_.setPermission(permission, true);
			}
		}
	}

	public final String getEmail() {
		return (this != NULL ? _email : "");
	}

	void setEmail(String email_) {
		_email = email_;
	}

	public final boolean isLogged() {
		return _isLogged;
	}

	public final void setLogged(boolean logged_) {
		_isLogged = logged_;
	}

	public final String getPassForSave() {
		return (this != NULL ? _pass : "");
	}

	public void setPass(String pass_) {
		_pass = pass_;
	}

	public final boolean enableRemember() {
		return (!"MASTER".equals(_email) && !"USER".equals(_email));
	}

	public boolean hasPermission(TPermission permission_) {
		if (permission_ == TPermission.FACTORY_ADMIN || permission_ == TPermission.DEVELOPER_ADMIN) {
			return isDeveloper();
		}
		return _profile.hasPermission(permission_);
	}

	public boolean isDeveloper() {
		return Developer.isDeveloper(_email);
	}

	TProfile getProfile() {
		return _profile;
	}

	public final void setProfile(TProfile profile_) {
		// remove do anterior
		if (_profile != null) {
			_profile.removeUser(this);
		}

		// guarda novo estado e adiciona ao novo
		_profile = profile_;
		if (_profile != null) {
			_profile.addUser(this);
		}
	}

	public final String getStoreData() {
		// Example: name BOB, password value P, profile id 2 and a custom password give
		// {BOB;P;2;doNotOverride;}. Without a custom password the last field is omitted.
		return "{" + _email + ";" + _pass + ";" + _profile.getId() + ";" + (_customPass ? "doNotOverride;" : "") + "}";
	}

	public boolean isAdmin() {
		return false;
	}

	void setCustomPass(boolean customPass_) {
		_customPass = customPass_;
	}

	public void save() {
		TXRProperty db = ADSPConfig.getInstance().getDatabase();

		// Whether the name equals the stored admin.email picks the key pair written; only that
		// branch also stores the login-extended value.
		if (getEmail().equals(db.getProperty("admin.email"))) {
			db.setProperty("admin.email", getEmail());
			db.setProperty("admin.pass", getPassForSave());
			db.setProperty("userLongHash", "" + _loginExtended);
		} else {
			db.setProperty("view.email", getEmail());
			db.setProperty("view.pass", getPassForSave());
		}
		db.save();
	}

	public void setLoginExtended(long userLongHash_) {
		_loginExtended = userLongHash_;

		// Zero is kept in the field but skips the array update. The array starts as the very
		// object referenced by ADSPConfig.DEFAULT_LOGINEXTENDEDBA, not a copy.
		if (_loginExtended != 0)
			lib.longToArray(userLongHash_, _loginExtendedBA, 0, false);
	}

	public long getUserLongHash() {
		return _loginExtended;
	}

	public int getAdminHashInt() {
		int adminHashInt = lib.arrayToInt(_loginExtendedBA, 0, true);

		return adminHashInt;
	}

	public byte[] getLoginExtendedBA() {
		return _loginExtendedBA;
	}
}
