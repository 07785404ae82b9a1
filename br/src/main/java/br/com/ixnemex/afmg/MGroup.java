/*
 * Stores a group of MDevices keyed by position, in JSON as "group.id", "group.name" and
 * "devices.array". apply matches the group against a live device group. The count of enabled
 * panels must equal the stored device count. The panel at index i is then checked by the MDevice
 * at position i+1, and a zero mean FIR sum counts as an error. On success, the largest mean across
 * the devices yields a volume in tenths of dB, which is reported, and the group is attached to the
 * live group. Otherwise the volume is reset and null is attached. Calling setForcedError(true)
 * before apply makes apply fail.
 */
package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import dsp.configuration.Device;

import java.util.HashMap;
import java.util.List;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.gui.components.string.TXRString;

public class MGroup {

	private int _groupId;

	private String _groupName;

	/**
	 * apply expects the keys to run 1..n to match the n enabled panels.
	 */
	private final HashMap<Integer, MDevice> _deviceByPosition = new HashMap<Integer, MDevice>();

	private boolean _allSuccess;

	/**
	 * When true, apply starts with _allSuccess false, so no device is checked and the group is
	 * detached.
	 */
	private boolean _forcedError = false;

	private ADSPConfig _config;

	/**
	 * Model of the last enabled device that apply visited.
	 */
	private TModel _model;

	/**
	 * Tenths of dB in 0..60; reset to 0 by a failed apply.
	 */
	private int _normalFirVolume_DB10;

	/**
	 * New from JSON
	 * 
	 * @param json_
	 */
	MGroup(TJson json_) {
		this(json_.getInt("group.id"), json_.getString("group.name"));
		TJsonArray array = json_.getArray("devices.array");
		array.forEach((elem) -> {
			MDevice mDev = new MDevice(elem);
			// A later device with the same position replaces an earlier one.
			_deviceByPosition.put(mDev.getPosition(), mDev);
		});
	}

	public MGroup(int groupId_, String groupName_) {
		_groupId = groupId_;
		_groupName = groupName_;
		_config = ADSPConfig.getInstance();
	}

	public void setGroupId(int groupId_) {
		_groupId = groupId_;
	}

	@Override
	public String toString() {
		return "Group " + _groupName + " (id " + _groupId + ")";
	}

	MDevice getMDeviceOf(Device lowerDevice_) {
		// Returns the first match in HashMap iteration order, or null if no device holds a stream
		// for that lower device.
		for (MDevice mdev : _deviceByPosition.values()) {
			if (mdev.contains(lowerDevice_))
				return mdev;
		}
		return null;
	}

	void addMDeviceByPosition(MDevice mDev) {
		_deviceByPosition.put(mDev.getPosition(), mDev);
	}

	MDevice getMDeviceByPosition(int devPos) {
		return _deviceByPosition.get(devPos);
	}

	TJson getTJson() {
		// A fresh TJson each call, unlike MDevice, which reuses one.
		TJson json = new TJson();
		json.addInt("group.id", _groupId);
		json.addString("group.name", _groupName);
		TJsonArray array = new TJsonArray();
		_deviceByPosition.values().forEach((dev) -> {
			array.addJson(dev.getTJson());
		});
		json.addArray("devices.array", array);
		return json;
	}

	int getId() {
		return _groupId;
	}

	String getName() {
		return _groupName;
	}

	void apply(M2DeviceGroup group_, List<TXRString> errorList_, List<TXRString> succesList_) {
		List<TPDevice> enabledPDeviceList = group_.getDevicePanelListEnabled();

		_allSuccess = !_forcedError;
		// A count mismatch sets _allSuccess false before the loop, so no device is checked.
		if (enabledPDeviceList.size() != _deviceByPosition.size()) {
			_allSuccess = false;
			errorList_.add(new TXRString(
					50,
					-1,
					100,
					15,
					NewLang.AFMG_ERROR_DEVICEQUANTITY.replace(new String[] { group_.getTitleStr(),
							"" + enabledPDeviceList.size(), "" + _deviceByPosition.size() }), _config.getFonts().WHITE_PLAIN12_LEFT));
		}

		// The loop condition stops at the first failing position.
		for (int i = 0; i < enabledPDeviceList.size() && _allSuccess; i++) {
			int position = i + 1;
			TDevice dev = enabledPDeviceList.get(i).getDevice();
			_model = dev.getModel();
			// Panel index 0 maps to position 1.
			MDevice mDev = _deviceByPosition.get(position);

			// mDev.apply comes first in the expression, so it runs for every visited position.
			_allSuccess = mDev.apply(group_.getTitleStr(), dev, errorList_) && _allSuccess;

			// Computed only for the log line below.
			double v = 1d / mDev.getFirMedia();
			double db = 20 * Math.log10(v);
			TXLogFAKE.println("Value in DB: " + db);

			// Checked after apply, because apply is what sets the mean.
			if (mDev.getFirMedia() == 0) {
				_allSuccess = false;
				errorList_
						.add(new TXRString(50, -1, 100, 15,
								NewLang.AFMG_ERROR_INVALIDCLEAREDFIR.replace(new String[] { group_.getTitleStr() }), _config.getFonts().WHITE_PLAIN12_LEFT));
			}
		}

		if (_allSuccess) {
			// The largest mean sets the gain, so the device with the strongest FIRs is the one
			// normalized.
			double maiorMedia = 0d;
			for (MDevice mDev : _deviceByPosition.values()) {
				maiorMedia = Math.max(maiorMedia, mDev.getFirMedia());
			}
			double v = 1d / maiorMedia;
			double db = 20 * Math.log10(v);
			// volume in tenths of dB, clamped to 0..60
			int db10 = (int) (db * 10d);
			// For example, a largest mean of 0.5 gives v = 2, about 6.02 dB, and db10 = 60, shown
			// as 6.0. A mean of 0.25 gives 120, clamped to 60. A mean of 2 gives -60, clamped to
			// 0.
			_normalFirVolume_DB10 = Math.max(Math.min(db10, 60), 0);
			succesList_.add(new TXRString(50, -1, 100, 15,
					NewLang.AFMG_VOLUMEFIR.replace(new String[] { getName(), "" + (_normalFirVolume_DB10 / 10d) }),
					_config.getFonts().WHITE_PLAIN12_LEFT));
			group_.setMGroup(this, true);
		} else {
			_normalFirVolume_DB10 = 0;
			group_.setMGroup(null, true);
		}
	}

	void setForcedError(boolean forcedError_) {
		_forcedError = forcedError_;
	}

	public int getFirVolume() {
		return _normalFirVolume_DB10;
	}

	public MDevice getDevice(Integer position_) {
		return _deviceByPosition.get(position_);
	}

	public void setGroupName(String title) {
		_groupName = title;
	}

	public TModel getModel() {
		return _model;
	}
}
