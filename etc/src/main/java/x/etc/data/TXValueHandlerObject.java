/*
 * Holds an in-memory object reference under the xobject type and hands it back unchanged from get
 * and castToObject. The reference has no stream form, so both writeTo and readFrom throw, and a
 * value of this kind can't be serialized.
 */
package x.etc.data;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerObject extends TXValueHandler {

    static {
        lib.classBeginInit(TXValueHandlerObject.class);
        lib.classEndInit(TXValueHandlerObject.class);
    }

    private Object _value;

    @Override
    public String toString() {
        // String.valueOf renders a null reference as "null" instead of failing.
        return String.valueOf(_value);
    }

    @Override
    public String typeName() {
        return TXValue.EXType.xobject.name();
    }

    @Override
    public byte typeId() {
        return TXValue.EXType.xobject.getId();
    }

    @Override
    public Object get() {
        return _value;
    }

    @Override
    public void set(Object v) {
        _value = v;
    }

    @Override
    public Object castToObject() throws Exception {
        return _value;
    }

    @Override
    public String castToString() throws Exception {
        // Calls toString on the held reference directly, so a null value raises
        // NullPointerException here while toString above does not.
        return _value.toString();
    }

    @Override
    public void writeTo(TXStreamWriter sw) throws Exception {
        throw new Exception("cant write xobject to txstreamwriter");
    }

    @Override
    public void readFrom(TXStreamReader sr) throws Exception {
        throw new Exception("cant read xobject from txstreamreader");
    }

}
