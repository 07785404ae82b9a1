/*
 * Pairs a lookup key with its default text; toString returns the default text, so the object can
 * be shown directly wherever text is expected.
 */
package br.com.lannozo.zlib.language;

public final class TLangKey {

    private final String _key;
    private final String _defaultValue;

    public TLangKey(final String key_, final String defaultValue_) {
        _key = key_;
        _defaultValue = defaultValue_;
    }

    public String getKey() {
        return _key;
    }

    public String getDefaultValue() {
        return _defaultValue;
    }

    @Override
    public String toString() {
        return _defaultValue;
    }

}
