/*
 * Holds a named user profile: its permission list, a lock flag, the users assigned to it, and the
 * GUI items that display its name. setName keeps the list item and the select box item in sync.
 * hasPermission combines exact matches with compatibility for non-admin permissions. getJson and
 * setJson flatten the permission list into indexed main/sub integer pairs under a count key.
 * Locking blocks added permissions but not removed ones.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import java.util.ArrayList;

import s.lib.json.TJson;

import x.gui.components.controls.selectbox.TXRSelectBoxItem;

public class TProfile {
	
	/**
	 * The NULL profile refuses every setPermission call, returns false, and keeps its list empty.
	 */
	public static TProfile NULL = new TProfile(-1) {
		@Override
		public boolean setPermission(TPermission permission_, boolean selected_) {
			return false;
		}
	};
	
	public static final TProfile ADMIN = new TProfile(1);
	public static final TProfile VIEW = new TProfile(2);
	static {
		TPermission.initAdmin(ADMIN);
		TPermission.initView(VIEW);
		ADMIN.setName(NewLang.ADMIN.getValue());
		VIEW.setName(NewLang.USER_VIEWER.getValue());
	}
	private final TJson							_json			= new TJson();
	private final ArrayList<TPermission>		permissionList	= new ArrayList<>();
	private boolean								_changed;
	private final int							_id;
	private String								_name;
	private TProfileListItem					_listItem;
	private final TXRSelectBoxItem<TProfile>	_selectBoxItem;

	private boolean								_locked;

	private final ArrayList<TUser>		_userList		= new ArrayList<>();
	
	@Override
	public String toString() {
		return _name;
	}

	public TProfile(int id_) {
		this(id_, false);
	}

	public TProfile(int id_, boolean locked_) {
		_id = id_;
		_locked = locked_;
		// The select box shows "NAN" until setName gives it the profile name.
		_selectBoxItem = new TXRSelectBoxItem<TProfile>(this, "NAN", ADSPConfig.getInstance().getFonts().WHITE_BOLD12_CENTERED, 0, -1, 20);
	}

	public final TXRSelectBoxItem<TProfile> getSelectBoxItem() {
		return _selectBoxItem;
	}

	public boolean hasPermission(TPermission permissionNeeded_) {
		// An exact match is tried first; after that, any held permission that is compatible with
		// the needed one counts, but only if the needed permission is not an admin one.
		if (hasPermissionStrict(permissionNeeded_)) {
			return true;
		}
		for (TPermission userPermission : permissionList) {
			if ((!permissionNeeded_.isAdmin()) && (userPermission.isCompatibleWith(permissionNeeded_)))
				return true;
		}
		return false;
	}

	public boolean hasPermissionStrict(TPermission permissionNeeded_) {
		return permissionList.contains(permissionNeeded_);
	}

	public boolean setPermission(TPermission permission_, boolean selected_) {
		if (selected_) {
			// Adding skips duplicates and does nothing while locked, and _changed stays unset in
			// that case.
			if (!permissionList.contains(permission_)) {
				if (!_locked) {
					permissionList.add(permission_);
					_changed = true;
				}
			}

		} else {
			// Removal works even on a locked profile, and it marks the profile changed even when
			// the permission was not in the list.
			permissionList.remove(permission_);
			_changed = true;
		}

		return true;
	}

	public int getId() {
		return _id;
	}

	public final void setName(String name_) {
		_name = name_;
		if (_listItem != null) {
			_listItem.setText(_name);
		}
		if (_selectBoxItem != null) {
			_selectBoxItem.setText(_name);
		}
	}

	public final String getName() {
		return _name;
	}

	public final TJson getJson() {

		_json.addInt("id", _id);
		_json.addString("name", _name);
		_json.addInt("permissionsQtd", permissionList.size());
		// Two permissions produce permissionsQtd=2, then permissionMain0/permissionSub0 and
		// permissionMain1/permissionSub1.
		for (int i = 0; i < permissionList.size(); i++) {
			TPermission permission = permissionList.get(i);
			_json.addInt("permissionMain" + i, permission.getPMain());
			_json.addInt("permissionSub" + i, permission.getPSub());
		}
		
		return _json;
	}

	public final void setJson(TJson property_) {
		// The list is cleared before the adds, so a locked profile ends up with no permissions.
		// The id is not read from the JSON.
		permissionList.clear();
		setName(property_.getString("name"));
		int permissionsQtd = property_.getInt("permissionsQtd");

		int main, sub;
		for (int i = 0; i < permissionsQtd; i++) {
			main = property_.getInt("permissionMain" + i);
			sub = property_.getInt("permissionSub" + i);
			TPermission permission = TPermission.getPermission(main, sub);
			setPermission(permission, true);
		}
	}

	void setListItem(TProfileListItem listItem_) {
		_listItem = listItem_;
	}

	public final boolean isLocked() {
		return _locked;
	}

	public void setLocked(boolean isLocked_) {
		_locked = isLocked_;
	}

	public void addUser(TUser user_) {
		_userList.add(user_);
	}
	
	public boolean hasUsers() {
		// True once at least one user has been added and not removed.
		return !_userList.isEmpty();
	}

	public void removeUser(TUser user_) {
		_userList.remove(user_);
	}

}
