/*
 * Lists update targets, each with a fixed numeric id and its own way to turn a login reply into a
 * version string. The two static lookups find a constant by exact name or by id, and return null
 * when nothing matches.
 */
package br.com.ixnemex.adsp.webserver;

import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x01_Login_In;

import x.etc.lib;

public enum TUpdateType {

    UC(0) {
        @Override
        public String parseVersion(TEndPointCmd_0x01_Login_In appInfo) {
            // The UC firmware field is narrowed to short before lib.shortToVersion formats it.
            return lib.shortToVersion((short) appInfo.getFW_UC());
        }
    },
    DSP(1) {
        @Override
        public String parseVersion(TEndPointCmd_0x01_Login_In appInfo) {
            return lib.shortToVersion((short) appInfo.getFW_DSP());
        }
    },
    NULL(2) {
        @Override
        public String parseVersion(TEndPointCmd_0x01_Login_In appInfo) {
            // NULL never reads the login reply and always reports "0.0".
            return "0.0";
        }
    };

    private int _id;

    /**
     * Exact, case-sensitive match on the constant name, so "DSP" finds DSP but "dsp" returns null,
     * as does a null argument.
     */
    public static TUpdateType evaluate(String tType_) {
        for (TUpdateType type : TUpdateType.values()) {
            if (type.name().equals(tType_)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The ids are 0 for UC, 1 for DSP and 2 for NULL; any other value returns null.
     */
    public static TUpdateType evaluate(int type_) {
        for (TUpdateType type : TUpdateType.values()) {
            if (type.getId() == type_) {
                return type;
            }
        }
        return null;
    }

    TUpdateType(final int type_) {
        _id = type_;
    }

    public int getId() {
        return _id;
    }

    public abstract String parseVersion(TEndPointCmd_0x01_Login_In appInfo);
}
