/*
 * Decodes values from an InputStream in the layouts TXStreamWriter produces. These are fixed-width
 * numbers in the byte order fixed by _lsbFirst, int-length-prefixed byte arrays and UTF-8 strings,
 * a one-byte-scale BigDecimal, a packed 6-bit string with an NPack length, and nested streams that
 * carry their own byte-order flag. Nothing in the data is tagged, so reads must come in exactly
 * the order the values were written. Fixed-width reads share the _work buffer. The overloads
 * taking logName_ log each value at SEVERE to a logger whose name ends in "_FORCED".
 */
package x.etc.io.streams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXDateTime;
import x.etc.data.TXNPack;
import x.etc.lib;

public final class TXStreamReader implements AutoCloseable
{
    static { lib.classBeginInit(TXStreamReader.class); lib.classEndInit(TXStreamReader.class); }

    private InputStream _is;
    /**
     * Nine bytes covers a long (8) and also the longest NPack that readNPack accepts (9).
     */
    private final byte[] _work = new byte[9];
    private final boolean _lsbFirst;
   
    private TXStreamReader(boolean lsbFirst_, InputStream is_) { _lsbFirst = lsbFirst_; _is = is_; }
    @Override public String toString() { return "TXStreamWriter Size: " + size(); }

    /**
     * Only this factory lets the byte order be chosen; the other three pass false.
     */
    public static TXStreamReader create(boolean lsbFirst_, byte[] ba_) { return new TXStreamReader(lsbFirst_, new ByteArrayInputStream(ba_)); }
    public static TXStreamReader create(byte[] ba_, int offset_, int len_) { return new TXStreamReader(false, new ByteArrayInputStream(ba_, offset_, len_)); }
    public static TXStreamReader create(byte[] ba_) { return new TXStreamReader(false, new ByteArrayInputStream(ba_)); }
    public static TXStreamReader create(InputStream is_) { return new TXStreamReader(false, is_); }
 // -- PUBLICS ------------------------------------------------------------------------------------
    @Override
    public void close() { try { _is.close(); } catch(IOException ex_) { lib.unhandledException("TXStreamReader.close", ex_); } }
    /**
     * Reads every remaining byte with readByteArray(s, s), so the size limit cannot reject it,
     * appends ba, and swaps in a new ByteArrayInputStream holding the combined bytes.
     */
    public void add(byte[] ba) // lê todo o restante e recria o stream com os novos bytes no final
    {
        final int s = size();
        final byte[] b = new byte[s + ba.length];
        try
        {
            System.arraycopy(readByteArray(s, s), 0, b, 0, s);
            System.arraycopy(ba, 0, b, s, ba.length);
            _is = new ByteArrayInputStream(b);
        }
        catch(IOException ex_) { }
    }
    
    /**
     * resetMark returns to this position; an IOException from reset is swallowed.
     */
    public void mark() { _is.mark(1024 * 1024); }
    public void resetMark() { try { _is.reset(); } catch(IOException ex_) { } }
    /**
     * For a byte-array-backed reader, available() is exactly the number of unread bytes; if it
     * throws, this reports 0.
     */
    public int size() { try { return _is.available(); } catch(IOException ex_) { return 0; } }
//----------------------------------------------------------------------------------------------
    public boolean readBoolean(String logName_) throws IOException
    {
        final boolean b = readBoolean();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: boolean {0}({1})", new String[]{logName_, "" + b});
        return b;
    }
    /**
     * Any byte other than 0x01 reads as false, including the -1 returned at end of stream.
     */
    public boolean readBoolean() throws IOException { return _is.read() == 0x01; }
// ------------------------------ BYTES (8 bits)
    public byte readByte(String logName_) throws IOException
    {
        final byte b = readByte();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: byte {0}({1})", new String[]{logName_, "" + (b & 0xFF)});
        return b;
    }
    /**
     * At end of stream read() returns -1, which comes back as (byte)0xFF with no exception.
     */
    public byte readByte() throws IOException { return (byte)_is.read(); }

// ------------------------------ UNSIGNED BYTES (8 bits)
    public int readUByte() throws IOException { return _is.read(); }
//----------------------------------------------------------------------------------------------
// ------------------------------ SHORTS (16 bits)
    public short readShort(String logName_) throws IOException
    {
        final short s = readShort();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: short {0}({1})", new String[]{logName_, "" + s});
        return s;
    }

    public short readShort() throws IOException
    {
        // Reads until all bytes arrive. Reaching end of stream first is reported as end of file.
        readWork(2);
        return lib.arrayToShort(_work, 0, _lsbFirst);
    }
    private void readWork(int len_) throws IOException
    {
        // Loops because read may deliver fewer bytes than asked for, and stops with an exception
        // on -1 rather than leaving stale bytes in _work.
        for (int i = 0, r; i < len_; i += r) { r = _is.read(_work, i, len_ - i); if (r == -1) { throw new IOException("end of file"); } }
    }
// ------------------------------ UNSIGNED SHORTS (16 bits)
    public int readUShort() throws IOException
    {
        // Masks the sign extension, so a stored 0xFFFE (short -2) becomes 65534.
        return readShort() & 0xFFFF;
    }
//----------------------------------------------------------------------------------------------
// ------------------------------ INT (32 bits)
    public int readInt(String logName_) throws IOException
    {
        final int i = readInt();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: int {0}({1})", new String[]{logName_, "" + i});
        return i;
    }

    public int readInt() throws IOException
    {
        readWork(4);
        return lib.arrayToInt(_work, 0, _lsbFirst);
    }

// ------------------------------ UNSIGNED INT (32 bits)
    public long readUInt() throws IOException
    {
        // Masks the sign extension, so a stored -1 becomes 4294967295.
        return readInt() & 0xFFFFFFFFL;
    }

//----------------------------------------------------------------------------------------------

// ------------------------------ LONGS (64 bits)
    public long readLong(String logName_) throws IOException
    {
        final long l = readLong();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: long {0}({1})", new String[]{logName_, "" + l});
        return l;
    }

    public long readLong() throws IOException
    {
        readWork(8);
        return lib.arrayToLong(_work, 0, _lsbFirst);
    }

//----------------------------------------------------------------------------------------------
    public BigDecimal readBigDecimal() throws IOException
    {    
        // The scale is one unsigned byte (0..255), and an end of stream here yields scale -1. The
        // unscaled value is the int-length-prefixed two's-complement bytes, so 12.34 arrives as
        // scale 2 and the bytes of 1234.
        final int scale = _is.read();
        final BigDecimal bd = new BigDecimal(new BigInteger(readByteArray()), scale);
        return bd;
    }
// ------------------------------ tipos não-nativos
    //---------------------------------------------------------------------------------------------------------------------
    public float readFloat() throws IOException { return Float.intBitsToFloat(readInt()); }
    /**
     * The float count comes from an int prefix, as writeFloatArray emits.
     */
    public float[] readFloatArray() throws IOException { return readFloatArray(readInt()); }
    public float[] readFloatArray(int len_) throws IOException
    {
        if (len_ < 0) { throw new IOException("invalid array length (" + len_ + ")"); }
        // Capacity starts at no more than 1024 and doubles only as elements actually arrive, so a
        // corrupt huge length fails at end of stream instead of allocating up front. For a length
        // of 3000 the array grows 1024, then 2048, then 3000.
        float fa[] = new float[Math.min(len_, 1024)];
        for (int i = 0; i < len_; i++)
        {
            if (i == fa.length) { fa = Arrays.copyOf(fa, (int)Math.min(len_, 2L * fa.length)); }
            fa[i] = readFloat();
        }
        return fa;
    }    
    //--------------------------------------------------------------------------------------------------------------------- 
    public double readDouble() throws IOException { return Double.longBitsToDouble(readLong()); }
    public double[] readDoubleArray() throws IOException
    {
        final int len = readInt();
        if (len < 0) { throw new IOException("invalid array length (" + len + ")"); }
        // The same growth scheme as readFloatArray, with the length read here first.
        double da[] = new double[Math.min(len, 1024)];
        for (int i = 0; i < len; i++)
        {
            if (i == da.length) { da = Arrays.copyOf(da, (int)Math.min(len, 2L * da.length)); }
            da[i] = readDouble();
        }
        return da;
    }
    //--------------------------------------------------------------------------------------------------------------------
    public String readString6() throws IOException
    {
        // The NPack holds the character count, not the byte count.
        final long len = readNPack().toLong();
        if (len < 0 || len > Integer.MAX_VALUE) { throw new IOException("invalid string6 length (" + len + ")"); }
        // Each character is 6 bits, so bytes = ceil(len*6/8); 5 characters make 30 bits and 4
        // bytes. len is capped at Integer.MAX_VALUE, so len*6 cannot overflow a long.
        final byte[] src = readByteArray((int)((len * 6 + 7) / 8));
        final byte[] r = new byte[(int) len];
        byte c = 0;
        // Three source bytes hold four 6-bit codes, and q cycles 0, 1, 2 over them. Case 0 takes
        // the top six bits. Case 1 joins the low 2 bits of the previous byte with the top 4 of the
        // next. The default case joins the low 4 bits with the top 2, then takes the low six as a
        // fourth character if one is still due. Adding ' ' maps each code 0..63 onto characters
        // 32..95.
        for (int i = 0, q = 0, t = 0, k = 0; i < r.length; q++)
        {
            switch(q % 3)
            {
                case 0: c = src[k++]; r[i++] = (byte)(' ' + ((c & 0xFF) >>> 2)); break;
                case 1: t = (byte)((c & 0x03) << 4); c = src[k++]; r[i++] = (byte)(' ' + (t | ((c & 0xFF) >> 4))); break;
                default:
                    t = (byte)((c & 0x0F) << 2);
                    c = src[k++]; r[i++] = (byte)(' ' + (t | ((c & 0xFF) >>> 6)));
                    if (i < r.length) { r[i++] = (byte)(' ' + (c & 0xFF & 0x3F)); }
                    break;
            }
        }

        int i = 0, t = 0;
        // Undoes the writer's escape: '_' plus a character means that character minus 32, so '_'
        // '*' (42) gives back newline (10). A '_' in the last position is kept as is.
        for (; i < r.length; i++) { if (r[i] == '_' && i + 1 < r.length) { r[t++] = (byte)(r[++i] - ' '); } else { r[t++] = r[i]; } }
        final byte[] r2;
        // Copies only when escapes made the text shorter.
        if (t != i) { r2 = new byte[t]; System.arraycopy(r, 0, r2, 0, t); } else { r2 = r; }
        // Decoded with the platform default charset.
        return new String(r2);
    }

    public String readString(String logName_) throws IOException
    {
        final String s = readString();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: string {0}({1})", new String[]{logName_, s});
        return s;
    }

    /**
     * Int length prefix, then UTF-8 bytes, capped at 1 MiB by readByteArray(int).
     */
    public String readString() throws IOException { return new String(readByteArray(), "UTF-8"); }
    //---------------------------------------------------------------------------------------------------------------------
    public String readShortString() throws IOException { return new String(readByteArray(readUByte(), 1024), "UTF-8"); }
//--------------------------------------------------------------------------------------------------------------
    public TXNPack readNPack() throws IOException
    {
        // Reads bytes until one has its high bit set, so the high bit marks the last byte of the
        // NPack. An end of stream reads as 0xFF, which also ends the loop. The full nine-byte
        // _work buffer is passed to TXNPack.create.
        int i = 0;
        do
        {
            if (i == _work.length) { throw new IOException("npack too long"); }
            _work[i] = (byte)_is.read(); i++;
        }
        while((_work[i - 1] & 0x80) == 0);
        return TXNPack.create(_work);
    }

//--------------------------------------------------------------------------------------------------------------
    public byte[] readByteArray() throws IOException { return readByteArray(readInt()); }
    /**
     * Default cap of 1 MiB for callers that give no limit.
     */
    public byte[] readByteArray(int len_) throws IOException { return readByteArray(len_, 1024 * 1024); }
    public byte[] readByteArray(int len_, int max_) throws IOException
    {
        // Both checks run before allocating, so a corrupt length cannot cause a large allocation.
        if (len_ > max_)
        {
            throw new IOException("readbytearray too large (" + len_ + ">" + max_ + ")");
        }
        if (len_ < 0)
        {
            throw new IOException("readbytearray invalid length (" + len_ + ")");
        }
        final byte[] ba = new byte[len_];
        int i = 0, r;
        // Loops over partial reads; reaching end of stream before len_ bytes arrive throws.
        for(;len_ > 0; len_ -= r, i += r) { r = _is.read(ba, i, len_); if (r == -1) { throw new IOException("erro reading bytearray"); } }
        return ba;
    }

    /**
     * The date-time is carried as the raw long from TXDateTime.getLong.
     */
    public TXDateTime readDateTime() throws IOException { return TXDateTime.create(readLong()); }

    public TXStreamReader readStream(String logName_) throws IOException
    {
        final TXStreamReader stream_ = readStream();
        Logger.getLogger(TXStreamReader.class.getName() + "_FORCED").log(Level.SEVERE, "StreamRead: {0}(Stream {1} bytes)", new String[]{logName_, "" + stream_.size()});
        return stream_;
    }

    /**
     * Mirrors writeStream: byte-order flag, int length, then the bytes. The nested reader uses the
     * inner flag, and the inner length is subject to the 1 MiB default cap.
     */
    public TXStreamReader readStream() throws IOException
    {
        final boolean lsbFirst = readBoolean();
        final int byteArrayLen = readInt();
        final byte[] ba = readByteArray(byteArrayLen);
        return TXStreamReader.create(lsbFirst, ba);
    }
}
