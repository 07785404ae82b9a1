/*
 * Holds one key's text and hash within a named language and marks it invalid whenever the value or
 * hash is null or blank, rechecking on every setValue.
 */
package br.com.lannozo.zlib.language;

public class TLangString {

    private final String _langName;
    private final String _key;
    private String _value;

    private boolean _isInvalid;
    private String _hash;

    public TLangString(final String langName_, final String key_, final String value_, final String hash_) {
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
     * Keeps the current hash, so validity still depends on it.
     */
    public void setValue(String value_) {
        setValue(value_, _hash);
    }

    public final void setValue(final String value_, final String hash_) {
        _value = value_;
        _hash = hash_;
        this.checkInvalid();
    }

    public boolean isInvalid() {
        return _isInvalid;
    }

    public boolean checkInvalid() {
        _isInvalid = _value == null || _value.isBlank() || _hash == null || _hash.isBlank();
        return _isInvalid;
    }

    /**
     * Each parameter, in order, replaces the first remaining {?...?} placeholder, and parameters
     * with no placeholder left are ignored. For example, "Hi {?a?}, {?b?} left" with "X" and "3"
     * gives "Hi X, 3 left".
     */
    public String getValue(final String... params_) {
        String toReturn = _value;

        for (String str : params_) {
            int start = toReturn.indexOf("{?");
            if (start >= 0) {
                int end = toReturn.indexOf("?}", start);
                if (end >= 0) {
                    toReturn = toReturn.substring(0, start) + str + toReturn.substring(end + 2);
                }
            }
        }

        return toReturn;
    }
}
