/*
 * Encodes values onto an OutputStream in the layouts TXStreamReader decodes, counting the bytes
 * passed to the stream in _position. Fixed-width numbers go through _work in the byte order chosen
 * at creation. Arrays, strings and nested streams get an int length prefix, except
 * writeByteArrayOnly and the body of writeShortString. The factories without a stream argument
 * back the writer with a ByteArrayOutputStream, which getByteArray, toStreamReader, and
 * writeStream for its argument depend on. The overloads taking logName_ log at SEVERE before
 * writing.
 */
package x.etc.io.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import x.etc.data.TXDateTime;
import x.etc.data.TXNPack;
import x.etc.lib;

public final class TXStreamWriter implements AutoCloseable
{
    static { lib.classBeginInit(TXStreamWriter.class); lib.classEndInit(TXStreamWriter.class); }
    
    private final OutputStream _os;
    private final byte[] _work     = new byte[8];
    private final boolean _lsbFirst;
    /**
     * Each write method adds exactly the byte count it passed to _os, so this equals the bytes
     * written since creation and is what size() and getPosition() report.
     */
    private int _position;
    
    @Override public String toString() { return "TXStreamWriter Size: " + _position; }
    private TXStreamWriter(boolean lsbFirst_, OutputStream os_) { _os = os_; _lsbFirst = lsbFirst_; _position = 0; }
    
    public static TXStreamWriter create() { return new TXStreamWriter(false, new ByteArrayOutputStream()); }
    public static TXStreamWriter create(OutputStream os_) { return new TXStreamWriter(false, os_); }
    
    public static TXStreamWriter create(boolean lsbFirst_) { return new TXStreamWriter(lsbFirst_, new ByteArrayOutputStream()); }
    public static TXStreamWriter create(boolean lsbFirst_, OutputStream os_) { return new TXStreamWriter(lsbFirst_, os_); }
    
    public boolean isLSBFirst() { return _lsbFirst; }
// -- PUBLICS ------------------------------------------------------------------------------------
    
    @Override public void close() { try { _os.close(); } catch(IOException ex) { lib.unhandledException("TXStreamWriter.close", ex); } }
    public int getPosition() { return _position; }
    /**
     * Throws ClassCastException when the writer wraps any other kind of stream.
     */
    public byte[] getByteArray() { return ((ByteArrayOutputStream)_os).toByteArray();  } // PERIGOSO: só funciona se o stream for ByteArrayOutputStream
    public OutputStream getOutputStream() { return _os; }
// ----------------------------------------------- BOOLS ----------------------------------------------
    public void writeBoolean(boolean b, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: boolean {0}({1})", new String[]{logName_, "" + b});
        writeBoolean(b);
    }

    /**
     * Writes 0x01 or 0x00, and readBoolean treats only 0x01 as true.
     */
    public void writeBoolean(boolean b) throws IOException { _os.write(b ? 0x01 : 0x00); _position++; }
//-------------------------------------------- BYTES (8 bits) ------------------------------------------
    public void writeByte(byte b, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: byte {0}({1})", new String[]{logName_, "" + (b & 0xFF)});
        writeByte(b);
    } 
    public void writeByte(byte b) throws IOException { _os.write(b); _position++; }
// ----------------------------------------------- SHORTS (16 bits) -------------------------------------
    public void writeShort(short s, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: sort {0}({1})", new String[]{logName_, "" + s});
        writeShort(s);
    }

    public void writeShort(short s) throws IOException
    {
        lib.shortToArray(s, _work, 0, _lsbFirst);
        _os.write(_work, 0, 2);
        _position += 2;
    }
// ---------------------------------------------- INT (32 bits) ---------------------------------------
    public void writeInt(int i, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: int {0}({1})", new String[]{logName_, "" + i});
        writeInt(i);
    }

    public void writeInt(int i) throws IOException
    {
        lib.intToArray(i, _work, 0, _lsbFirst);
        _os.write(_work, 0, 4);
        _position += 4;
    }
//------------------------------------------------ LONGS (64 bits) ---------------------------------------
    public void writeLong(long l, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: long {0}({1})", new String[]{logName_, "" + l});
        writeLong(l);
    }

    public void writeLong(long l) throws IOException
    {
        lib.longToArray(l, _work, 0, _lsbFirst);
        _os.write(_work, 0, 8);
        _position += 8;
    }


    
    public void writeBigDecimal(BigDecimal bd) throws IOException
    {    
        // OutputStream.write(int) keeps only the low 8 bits of the scale, matching the reader's
        // single unsigned byte. 12.34 goes out as scale 2, then length 2 and the bytes {0x04,
        // 0xD2} of 1234.
        _os.write(bd.scale());
        _position += 1;
        writeByteArray(bd.unscaledValue().toByteArray());
    }
// ------------------------------ tipos não-nativos ----------------------------------------------------------------
    public void writeFloat(float f) throws IOException { writeInt(Float.floatToRawIntBits(f)); }
    public void writeFloatArray(float[] fa) throws IOException
    {
        // The count goes first so the reader knows how many elements follow.
        writeInt(fa.length);
        for (float e : fa) { writeFloat(e); }
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeDouble(double d) throws IOException { writeLong(Double.doubleToRawLongBits(d)); }
    public void writeDoubleArray(double[] da) throws IOException
    {
        writeInt(da.length);
        for (double e : da) { writeDouble(e); }
    }
    //----------------------------------------------------------------------------------------------------------------
    public void writeString6(String s_) throws IOException // SOMENTE LETRAS em CAPSLOCK, números e [ _ !@#$%&'()*+¬,-./:=<>|{}[];^~] ver tabela ASCII
    {
        // The first pass uppercases, takes ISO-8859-1 bytes and counts output characters in tc.
        // Bytes 0..31 cost two, because they are escaped. Bytes 32..94 cost one. '_' is turned
        // into a space so that '_' in the packed text always marks an escape. The listed accented
        // vowels become plain A, E, I, O or U. Bytes matching no branch add nothing.
        final byte[] aa = s_.toUpperCase().getBytes("ISO-8859-1");
        int tc = 0;
        for (int i = 0; i < aa.length; i++)
        {
            if      (aa[i] >= 0  && aa[i] < 32) { tc += 2; } // tem tradução para char inferior
            else if (aa[i] >= 32 && aa[i] < 95) { tc += 1; } // é pré-traduzido (32 a 94)
            else if (aa[i] == 95) // é underscore, transforma em espaço
            {
                aa[i] = 32;
                tc += 1;
            }
            else
            {
                switch(aa[i])
                {
                    case (byte)0xC0: case (byte)0xC1: case (byte)0xC2: case (byte)0xC3: case (byte)0xC4: case (byte)0xE0: case (byte)0xE1: case (byte)0xE2: case (byte)0xE3: case (byte)0xE4: aa[i] = 65; tc += 1; break; //A
                    case (byte)0xC8: case (byte)0xC9: case (byte)0xCA: case (byte)0xCB:                 case (byte)0xE8: case (byte)0xE9: case (byte)0xEA: case (byte)0xEB:                 aa[i] = 69; tc += 1; break; //E
                    case (byte)0xCC: case (byte)0xCD: case (byte)0xCE: case (byte)0xCF:                 case (byte)0xEC: case (byte)0xED: case (byte)0xEE: case (byte)0xEF:                 aa[i] = 73; tc += 1; break; //I
                    case (byte)0xD2: case (byte)0xD3: case (byte)0xD4: case (byte)0xD5: case (byte)0xD6: case (byte)0xF2: case (byte)0xF3: case (byte)0xF4: case (byte)0xF5: case (byte)0xF6: aa[i] = 79; tc += 1; break; //O
                    case (byte)0xD9: case (byte)0xDA: case (byte)0xDB: case (byte)0xDC:                 case (byte)0xF9: case (byte)0xFA: case (byte)0xFB: case (byte)0xFC:                 aa[i] = 85; tc += 1; break; //U
                }
            }
        }
        final byte[] a = new byte[tc];
        for (int i = 0, p = 0; i < aa.length; i++)
        {
            // Escapes a control byte as '_' followed by the byte plus 32, so newline (10) becomes
            // '_' '*'. The second pass copies only bytes 0..94.
            if      (aa[i] >= 0  && aa[i] < 32) { a[p++] = 95; a[p++] = (byte)(aa[i] + 32); } // tem tradução para char inferior
            else if (aa[i] >= 0  && aa[i] < 95) { a[p++] = aa[i]; } // é pré-traduzido (32 a 94)
        }
        // q = ceil(6*count/8) bytes, e.g. 5 characters make 30 bits and 4 bytes.
        final int n = a.length * 6; final int q = (n / 8) + (((n % 8) > 0) ? 1 : 0);
        // Writes the character count, which readString6 uses to work out the byte count.
        writeNPack(TXNPack.create(a.length));
        final byte[] b = new byte[q];
        // Each character minus 32 gives a 6-bit code, and four codes fill three bytes. Case 0 sets
        // the top six bits; cases 1 and 2 finish the current byte and start the next; case 3 fills
        // the low six bits. "AB" gives codes 33 and 34, which pack to {0x86, 0x20}.
        for(int x = 0, p = 0; x < a.length; x++)
        {
            final byte z = (byte)((a[x] - 32) & 63);
            switch(x % 4)
            {
                case 0: b[p] = (byte)(z << 2); break;
                case 1: b[p] = (byte)((b[p] & 0xFF) | (z >>> 4)); p++; b[p] = (byte)(z << 4); break;
                case 2: b[p] = (byte)((b[p] & 0xFF) | (z >>> 2)); p++; b[p] = (byte)(z << 6); break;
                default:b[p] = (byte)((b[p] & 0xFF) |  z); p++; break;
            }
        }
        writeByteArrayOnly(b);
    }

    public void writeString(String s, String logName_) throws IOException
    {
        Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: string {0}({1})", new String[]{logName_, s});
        writeString(s);
    }

    public void writeString(String s) throws IOException { writeByteArray(s.getBytes("UTF-8")); }
    //---------------------------------------------------------------------------------------------------------------------
    public void writeShortString(String s) throws IOException
    {
        final byte[] ba = s.getBytes("UTF-8");
        // Single length byte, which readShortString reads as unsigned (0..255).
        writeByte((byte)ba.length);
        writeByteArrayOnly(ba);
    }
    
    //----------------------------------------------------------------------------------------------
    public void writeNPack(TXNPack n) throws IOException
    {
        // Writes the NPack's own encoding unchanged, and _position grows by its length.
        byte[] b = n.toByteArray();
        _os.write(b);
        _position += b.length;
    }
    //----------------------------------------------------------------------------------------------
    public void writeByteArray(byte[] ba) throws IOException
    {
        // Int length first, then the raw bytes, as readByteArray() expects.
        writeInt(ba.length);
        _os.write(ba);
        _position += ba.length;
    }

    /**
     * No length prefix is written, so the reader must already know how many bytes to take.
     */
    public void writeByteArrayOnly(byte[] ba) throws IOException
    {
        _os.write(ba);
        _position += ba.length;
    }
    
    //----------------------------------------------------------------------------------------------
    public void writeDateTime(TXDateTime dateTime) throws IOException { writeLong(dateTime.getLong()); }

    public void writeStream(TXStreamWriter otherStream_, String logName) throws IOException
    {
    	// Logs the other writer's byte count before writing it.
    	Logger.getLogger(TXStreamWriter.class.getName() + "_FORCED").log(Level.SEVERE, "StreamWrite: {0}(Stream {1} bytes)", new String[]{logName, "" + otherStream_.size()});
    	writeStream(otherStream_);
    }
    public void writeStream(TXStreamWriter otherStream_) throws IOException
    {
        // Writes the other writer's byte-order flag, its int length and its bytes, in the order
        // readStream reads them. otherStream_ must be backed by a byte array, because getByteArray
        // casts.
        writeBoolean(otherStream_.isLSBFirst());
        final byte[] ba = otherStream_.getByteArray();
        writeInt(ba.length);
        _os.write(ba);
        _position += ba.length;
    }
    
    //----------------------------------------------------------------------------------------------
    public TXStreamReader toStreamReader() { return TXStreamReader.create(getByteArray()); }
    public final int size() { return _position; }
}
