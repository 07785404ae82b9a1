/*
 * Holds one localized text entry, a key with its value and hash for a language, and flags it
 * invalid whenever the value or the hash is null or blank.
 */
package br.com.ixnemex.adsp.config;

public class TLangStr {

    private final String _langName;
    private final String _key;
    private String _value;
    private boolean _isInvalid;
    private String _hash;

    /**
     * setValue(String, String) is final, so this constructor call cannot reach a subclass
     * override, and the invalid flag is computed from the start.
     */
    public TLangStr(String langName_, String key_, String value_, String hash_) {
        _langName = langName_;
        _key = key_;
        setValue(value_, hash_);
    }

    @Override
    public String toString() {
        return _key + " = " + _value;
    }

    public String getKey() {
        return _key;
    }

    public String getValue() {
        return _value;
    }

    public String getHash() {
        return _hash;
    }

    /**
     * Keeps the current hash and recomputes the invalid flag.
     */
    public void setValue(String value_) {
        setValue(value_, _hash);
    }

    public final void setValue(String value_, String hash_) {
        _value = value_;
        _hash = hash_;
        checkInvalid();
    }

    public boolean isInvalid() {
        return _isInvalid;
    }

    public boolean checkInvalid() {
        // isBlank also treats whitespace-only text as empty.
        _isInvalid = _value == null || _value.isBlank() || _hash == null || _hash.isBlank();
        return _isInvalid;
    }

    /**
     * Replaces each "{?...?}" placeholder in turn with the next parameter.
     */
    public String getValue(String... params_) {
        // Each parameter replaces the first remaining placeholder, searching from the start of the
        // text. With the value "Hi {?a?}, {?b?}" and the params "Ann" and "3", the result is "Hi
        // Ann, 3". Surplus parameters are ignored and missing ones leave their placeholders in
        // place. A null value throws NullPointerException once any parameter is given.
        String toReturn = _value;

        for (String param : params_) {
            int start = toReturn.indexOf("{?");

            if (start >= 0) {
                int end = toReturn.indexOf("?}", start);
                if (end >= 0) {
                    toReturn = toReturn.substring(0, start) + param + toReturn.substring(end + 2);
                }
            }
        }

        return toReturn;
    }
}
