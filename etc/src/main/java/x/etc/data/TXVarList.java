/*
 * Keeps named TXVar entries in a hash map and creates an entry on first get, so get never returns
 * null. It can also report value changes to an IXVarList_ChangeControl. Copying and merging go
 * through set, which pulls each source entry into the local entry of the same name. Streaming
 * writes an int count followed by name and value pairs, and reading merges those pairs into the
 * existing entries.
 */
package x.etc.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import x.etc.io.streams.IXStreamable;
import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TXVarList implements IXData, IXStreamable {

    static {
        lib.classBeginInit(TXVarList.class);
        lib.classEndInit(TXVarList.class);
    }

    private final Map<String, TXVar> _parList = new HashMap<>();

    private final IXVarList_ChangeControl _changeControl;

    public TXVarList(IXVarList_ChangeControl onChange_) {
        _changeControl = onChange_;
    }

    public TXVarList() {
        this(null);
    }

    public Set<String> getNames() {
        return _parList.keySet();
    }

    /**
     * Casts the argument to TXVar, then notifies only when a change control was given and the
     * variable has a name; any other change is dropped.
     */
    void doChange(TXValue var_) {
        if (_changeControl != null) {
            if (((TXVar) var_).getName() != null) {
                _changeControl.IXVarList_OnChanged((TXVar) var_);
            }
        }
    }

    public void clear() {
        _parList.clear();
    }

    public final boolean exists(String name_) {
        // Only get puts into the map and it always stores a new TXVar, so a null lookup means the
        // name is absent.
        return _parList.get(name_) != null;
    }

    public final boolean isOfType(String name_, TXValue.EXType type_) {
        TXVar v = _parList.get(name_);
        return v != null && v.getType() == type_;
    }

    // Returns the variable with this name, creating it if it does not exist yet
    @Override
    public final TXVar get(String name_) {
        TXVar p = _parList.get(name_);
        if (p != null) {
            return p;
        }
        TXVar v = new TXVar(this, name_);
        _parList.put(name_, v);
        return v;
    }

    public final TXVar getIfExists(String name_) {
        return _parList.get(name_);
    }

    public final void remove(TXVar p_) {
        _parList.remove(p_.getName());
    }

    public final void remove(String name_) {
        _parList.remove(name_);
    }

    public TXVarList copy(boolean copyOnChange_) {
        // The copy gets the change control only when asked, so by default edits to the copy notify
        // nobody.
        TXVarList vl = new TXVarList(copyOnChange_ ? _changeControl : null);
        for (TXVar v : _parList.values()) {
            vl.set(v);
        }
        return vl;
    }

    public TXVarList copy() {
        return copy(false);
    }

    public final void set(TXVarList pl_, boolean onlyExistent_) {
        // With onlyExistent_ only this list's names are filled, and pl_.get then creates empty
        // entries in pl_ for names it lacks.
        Set<String> names = onlyExistent_ ? getNames() : pl_.getNames();
        for (String name : names) {
            get(name).set(pl_.get(name));
        }
    }

    public final void set(TXVarList pl_) {
        set(pl_, false);
    }

    public final void set(TXVar var_) {
        get(var_.getName()).set(var_);
    }

    public final int size() {
        return _parList.size();
    }

    @Override
    public void writeTo(TXStreamWriter sw_) throws Exception {
        Collection<TXVar> values = _parList.values();
        sw_.writeInt(values.size());
        for (TXVar p : values) {
            sw_.writeString(p.getName());
            p.writeTo(sw_);
        }
    }

    @Override
    public void readFrom(TXStreamReader sr_) throws Exception {
        int len = sr_.readInt();
        // Entries not named in the stream are kept, because nothing is cleared first; a repeated
        // name reuses the same entry.
        while (len-- > 0) {
            get(sr_.readString()).readFrom(sr_);
        }
    }

}
