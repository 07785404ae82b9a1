/*
 * Names two update targets, UC with id 0 and DSP with id 1. Each reads its own firmware field from
 * a TEndPointCmd_0x01_Login_In and formats it through lib.shortToVersion.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import x.etc.lib;

public enum EUpdateType {
	UC(0x00) {
		@Override
		public String parseVersion(TEndPointCmd_0x01_Login_In appInfo) {
			return lib.shortToVersion((short) appInfo.getFW_UC());
		}
	},
	DSP(0x01) {
		@Override
		public String parseVersion(TEndPointCmd_0x01_Login_In appInfo) {
			return lib.shortToVersion((short) appInfo.getFW_DSP());
		}
	};

	private int _id;

	/**
	 * Both lookups return null rather than a default when nothing matches; the name comparison is
	 * case-sensitive.
	 */
	public static EUpdateType evaluate(String tType_) {
		for (EUpdateType type : values()) {
			if (type.name().equals(tType_)) {
				return type;
			}
		}
		return null;
	}

	public static EUpdateType evaluate(int type_) {
		for (EUpdateType type : values()) {
			if (type.getId() == type_) {
				return type;
			}
		}
		return null;
	}

	private EUpdateType(final int type_) {
		_id = type_;
	}

	public int getId() {
		return _id;
	}

	public abstract String parseVersion(TEndPointCmd_0x01_Login_In appInfo);
}
