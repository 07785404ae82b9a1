/*
 * Binds a name to a TXValue owned by a TXVarList; the package-private constructor means instances
 * come from TXVarList.get. writeTo adds nothing to the inherited value form, and TXVarList writes
 * the name before it.
 */
package x.etc.data;

import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public class TXVar extends TXValue {

    static {
        lib.classBeginInit(TXVar.class);
        lib.classEndInit(TXVar.class);
    }

    private final String _name;

    @Override
    public String toString() {
        return _name + ":" + super.toString() + " hash is " + hashCode();
    }

    TXVar(TXVarList varList_, String name) {
        super(varList_);
        _name = name;
    }

    public final String getName() {
        return _name;
    }

    @Override
    public void writeTo(TXStreamWriter sw) throws Exception {
        super.writeTo(sw);
    }

}
