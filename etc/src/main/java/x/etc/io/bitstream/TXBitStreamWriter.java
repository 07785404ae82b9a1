/*
 * Packs values into an in-memory byte array at bit granularity, matching TXBitStreamReader field
 * for field. Every write method ends in writeBits, which gathers pending bits in _bits and flushes
 * a byte once eight have built up. Compact "N" integers drop leading zero nibbles, writing a short
 * count and then only the significant nibbles. The signed forms first write a sign bit and store
 * the complement of a negative. getByteArray pads any partial byte with zeros, so writes after it
 * start a fresh byte.
 */
package x.etc.io.bitstream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import x.etc.lib;

public class TXBitStreamWriter implements AutoCloseable {

    private final ByteArrayOutputStream _ms = new ByteArrayOutputStream();

    /**
     * Pending bits, right-aligned, not yet written to _ms.
     */
    private long _bits;

    /**
     * Count of pending bits, from 0 to 7 between calls.
     */
    private int _nbits;

    private TXBitStreamWriter() {
    }

    public static TXBitStreamWriter create() {
        return new TXBitStreamWriter();
    }

    @Override
    public void close() {
        try {
            _ms.close();
        } catch (IOException ex) {
            lib.unhandledException("TXBitStreamWriter.close", ex);
        }
    }

    private void resetBits() {
        _bits = 0;
        _nbits = 0;
    }

    public void commitBits() {
        if (_nbits > 0) {
            // Left-aligns the pending bits and fills the low end with zeros, e.g. three pending
            // bits 101 become the byte 10100000.
            _bits <<= (8 - _nbits);
            _ms.write((byte) _bits);
            resetBits();
        }
    }

    public byte[] getByteArray() {
        commitBits();
        return _ms.toByteArray();
    }

    // Writes the count of significant nibbles (minus one) in sizeNibbles bits, then those nibbles
    private void writeUNibbles(long n, int sizeNibbles) {
        // b starts at the largest nibble count the size field allows (16 for four bits) and f
        // masks the top nibble; the loop stops at the highest non-zero nibble and never goes below
        // one nibble.
        int b = (1 << sizeNibbles);
        long f = ((long) 0x0F << (b - 1) * 4);
        while (b > 1) {
            if ((n & f) != 0) {
                break;
            }
            b--;
            f >>= 4;
        }
        writeBits(b - 1, sizeNibbles);
        // Example with sizeNibbles 3 and n 0x1A3: b ends at 3, so 2 goes in 3 bits and 0x1A3 in 12
        // bits, 15 bits in all.
        writeBits(n, b * 4);
    }

    public void writeUNLong(long v) {
        writeUNibbles(v, 4);
    }

    public void writeSNLong(long v) {
        if (v < 0) {
            writeBits(1, 1);
            // Storing ~v keeps negatives small, e.g. -5 is written as 4 after a 1 bit.
            writeUNibbles(~v, 4);
        } else {
            writeBits(0, 1);
            writeUNibbles(v, 4);
        }
    }

    public void writeUNInt(int v) {
        writeUNibbles(v, 3);
    }

    public void writeSNInt(int v) {
        if (v < 0) {
            writeBits(1, 1);
            writeUNibbles(~v, 3);
        } else {
            writeBits(0, 1);
            writeUNibbles(v, 3);
        }
    }

    public void writeUNShort(short v) {
        writeUNibbles(v, 2);
    }

    public void writeSNShort(short v) {
        if (v < 0) {
            writeBits(1, 1);
            writeUNibbles(~v, 2);
        } else {
            writeBits(0, 1);
            writeUNibbles(v, 2);
        }
    }

    public void writeUNByte(byte v) {
        writeUNibbles(v, 1);
    }

    public void writeSNByte(byte v) {
        if (v < 0) {
            writeBits(1, 1);
            writeUNibbles(~v, 1);
        } else {
            writeBits(0, 1);
            writeUNibbles(v, 1);
        }
    }

    public void writeFloat(float f_) {
        int bits = Float.floatToRawIntBits(f_);
        writeBits((bits >>> 31), 1);
        writeUNByte((byte) ((bits & 0x7F800000) >>> 23));
        writeUNInt((bits & 0x007FFFFF));
    }

    public void writeDouble(double d_) {
        long bits = Double.doubleToLongBits(d_);
        writeBits((bits >>> 63), 1);
        writeUNShort((short) ((bits & 0x7FF0000000000000L) >>> 52));
        writeUNLong((bits & 0x000FFFFFFFFFFFFFL));
    }

    public void writeBytes(byte[] ba) {
        for (byte b : ba) {
            writeByte(b);
        }
    }

    public void writeUNBytes(byte[] ba) {
        for (byte b : ba) {
            writeUNByte(b);
        }
    }

    public void writeByteArray(byte[] ba) {
        writeUNInt(ba.length);
        writeBytes(ba);
    }

    public void writeString(String s) {
        writeByteArray(s.getBytes(StandardCharsets.UTF_8));
    }

    public void writeShortString(String s) {
        byte[] ba = s.getBytes(StandardCharsets.UTF_8);
        // The reader reads this length back in the range 0 to 255.
        writeUNByte((byte)ba.length);
        writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    public void writeByte(byte v) {
        writeBits(v, 8);
    }

    public void writeShort(short v) {
        writeBits(v, 16);
    }

    public void writeInt(int v) {
        writeBits(v, 32);
    }

    public void writeLong(long v) {
        writeBits(v, 64);
    }

    // Appends the low nbits_ bits of value, most significant first
    public void writeBits(long value, int nbits_) {
        int zs = (64 - nbits_);
        // Clears everything above the low nbits_ bits.
        value = (value << zs) >>> zs;
        if (nbits_ > 8) {
            // Whole bytes go out first from the top, leaving 1 to 8 low bits in value.
            while (nbits_ > 8) {
                nbits_ -= 8;
                writeBits((value >>> (nbits_)) & 0xFF, 8);
            }
            value = (((value << (8 - nbits_)) & 0xFF) >>> (8 - nbits_));
        }
        int t = (8 - _nbits);
        // If there are more bits than room left in the current byte, the top t bits complete and
        // flush it, and the rest stay in value.
        if (nbits_ > t) {
            int x1 = nbits_ - t;
            writeBits((value >>> x1), t);
            x1 = 8 - x1;
            value = ((value << x1) & 0xFF) >>> x1;
            nbits_ -= t;
        }
        _bits <<= nbits_;
        _bits |= ((byte) value); // байт последняя часть значения
        _nbits += nbits_;
        // A full byte is flushed at once, so _nbits is back to 0 at every byte boundary.
        if (_nbits == 8) {
            commitBits();
        }
    }
}
