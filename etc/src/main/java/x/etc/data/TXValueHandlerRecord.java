/*
 * Holds a record value as a TXVarList of named variables that lives as long as the handler. set
 * merges another list into it rather than replacing it, and stream reads and writes pass straight
 * to the list's own format.
 */
package x.etc.data;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerRecord extends TXValueHandler {

    static {
        lib.classBeginInit(TXValueHandlerRecord.class);
        lib.classEndInit(TXValueHandlerRecord.class);
    }

    private final TXVarList _parList = new TXVarList();

    @Override
    public String toString() {
        return "ParList: " + _parList;
    }

    @Override
    public String typeName() {
        return TXValue.EXType.xrecord.name();
    }

    @Override
    public byte typeId() {
        return TXValue.EXType.xrecord.getId();
    }

    @Override
    public Object get() {
        return _parList;
    }

    @Override
    public void set(Object v) {
        // Anything but a TXVarList fails with ClassCastException; names already here but absent
        // from v keep their old entries.
        _parList.set((TXVarList)v);
    }

    @Override
    public TXVarList castToRecord() throws Exception {
        // Returns the held list itself, so changes made through the result alter this value.
        return _parList;
    }

    @Override
    public void writeTo(TXStreamWriter sw) throws Exception {
        _parList.writeTo(sw);
    }

    @Override
    public void readFrom(TXStreamReader sr) throws Exception {
        _parList.readFrom(sr);
    }

}
