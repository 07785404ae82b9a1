/*
 * Holds a text value of the xstring type, starting as the empty string, and converts it to other
 * types on demand by parsing. Streaming writes and reads the text through the TXStreamWriter and
 * TXStreamReader string methods.
 */
package x.etc.data;

import java.math.BigDecimal;

import x.etc.io.streams.TXStreamReader;
import x.etc.io.streams.TXStreamWriter;
import x.etc.lib;

public final class TXValueHandlerString extends TXValueHandler {

    static {
        lib.classBeginInit(TXValueHandlerString.class);
        lib.classEndInit(TXValueHandlerString.class);
    }

    private String _value = "";

    @Override
    public String toString() {
        return _value;
    }

    @Override
    public String typeName() {
        return TXValue.EXType.xstring.name();
    }

    @Override
    public byte typeId() {
        return TXValue.EXType.xstring.getId();
    }

    @Override
    public Object get() {
        return _value;
    }

    @Override
    public void set(Object v) {
        // A non-String argument fails with ClassCastException.
        _value = (String)v;
    }

    @Override
    public BigDecimal castToBigDecimal() throws Exception {
        // Parsing throws NumberFormatException for text that is not a decimal number, e.g. "12.5"
        // yields 12.5 but "abc" fails.
        return new BigDecimal(_value);
    }

    @Override
    public Integer castToInteger() throws Exception {
        return Integer.valueOf(_value);
    }

    @Override
    public String castToString() throws Exception {
        return _value;
    }

    @Override
    public Boolean castToBoolean() throws Exception {
        // Boolean.valueOf gives true only for "true" in any letter case; every other text, "1"
        // included, gives false.
        return Boolean.valueOf(_value);
    }

    @Override
    public byte[] castToByteArray() throws Exception {
        // Encodes with the platform default charset, so non-ASCII text can give different bytes on
        // different machines.
        return _value.getBytes();
    }

    @Override
    public void writeTo(TXStreamWriter sw) throws Exception {
        sw.writeString(_value);
    }

    @Override
    public void readFrom(TXStreamReader sr) throws Exception {
        _value = sr.readString();
    }

}
