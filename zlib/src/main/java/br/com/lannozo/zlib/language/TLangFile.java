/*
 * Keeps one language's strings by key, creating or updating a TLangString on each add and raising
 * a flag when an added string is invalid. The flag is sticky: a later valid value for the same key
 * does not clear it; only clear or setHasInvalid does.
 */
package br.com.lannozo.zlib.language;

import java.util.Collection;
import java.util.HashMap;

public class TLangFile {

    private final String _name;
    private final HashMap<String, TLangString> MAP = new HashMap<>();
    private boolean _hasInvalid;

    public TLangFile(final String name_) {
        _name = name_;
    }

    @Override
    public String toString() {
        return _name;
    }

    public void addLangStr(final String key_, final String value_, final String hash_) {
        TLangString lang = MAP.get(key_);
        if (lang == null) {
            lang = new TLangString(_name, key_, value_, hash_);
            MAP.put(key_, lang);
        }

        lang.setValue(value_, hash_);

        if (lang.isInvalid()) {
            _hasInvalid = true;
        }
    }

    public void clear() {
        MAP.clear();
        _hasInvalid = false;
    }

    public String getName() {
        return _name;
    }

    /**
     * A live view backed by the map, so later adds and removals show through it.
     */
    public Collection<TLangString> values() {
        return MAP.values();
    }

    public TLangString getLangStr(final String key_) {
        return MAP.get(key_);
    }

    public void removeLangStr(final String key_) {
        MAP.remove(key_);
    }

    public boolean getHasInvalid() {
        return _hasInvalid;
    }

    public void setHasInvalid(boolean hasInvalid_) {
        _hasInvalid = hasInvalid_;
    }

}
