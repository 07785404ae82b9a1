/*
 * Represents the null value kind for a TXValueHandler. It has no state and reports the xnull type
 * name and id from TXValue.EXType. get and castToObject return null, set discards its argument,
 * and streaming adds nothing of its own.
 */
package x.etc.data;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerNull extends TXValueHandler {

    static {
        lib.classBeginInit(TXValueHandlerNull.class);
        lib.classEndInit(TXValueHandlerNull.class);
    }

    @Override
    public String toString() {
        return "TXValue_NULL";
    }

    @Override
    public String typeName() {
        return TXValue.EXType.xnull.name();
    }

    @Override
    public byte typeId() {
        return TXValue.EXType.xnull.getId();
    }

    @Override
    public Object get() {
        return null;
    }

    @Override
    public void set(Object v) {

    }

    @Override
    public String castToString() throws Exception {
        return "null";
    }

    @Override
    public Object castToObject() throws Exception {
        return null;
    }

    /**
     * Nothing is written here and readFrom consumes nothing, so the two sides stay in step with
     * zero bytes.
     */
    @Override
    public void writeTo(TXStreamWriter sw) throws Exception {
    }

    @Override
    public void readFrom(TXStreamReader sr) throws Exception {
    }

}
