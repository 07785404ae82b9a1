/*
 * Decodes values packed bit by bit into a byte array, as the counterpart of TXBitStreamWriter.
 * readBits is the one primitive every other reader builds on: it keeps the unread rest of the
 * current byte and refills from the stream. Compact "N" integers are a nibble count in a few bits
 * followed by that many nibbles, with a leading sign bit in the signed forms. Floats and doubles
 * are split into sign, exponent and mantissa.
 */
package x.etc.io.bitstream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import x.etc.lib;

public class TXBitStreamReader implements AutoCloseable {

    private final ByteArrayInputStream _ms;

    /**
     * Unread bits of the current byte, kept left-aligned in the low eight bits.
     */
    private long _bits;

    /**
     * How many bits of _bits are still unread, from 0 to 8.
     */
    private int _nbits;

    private TXBitStreamReader(byte[] ba_) {
        _ms = new ByteArrayInputStream(ba_);
    }

    public static TXBitStreamReader createReadStream(byte[] ba_) {
        return new TXBitStreamReader(ba_);
    }

    @Override
    public void close() {
        try {
            _ms.close();
        } catch (IOException ex) {
            lib.unhandledException("TXBitStreamReader.close", ex);
        }
    }

    // Reads the nibble count (minus one) in sizeBits bits, then that many nibbles
    private long readUNibbles(int sizeBits) {
        return readBits((int) (readBits(sizeBits) + 1) * 4);
    }

    public long readUNLong() {
        return readUNibbles(4);
    }

    public long readSNLong() {
        // A set sign bit means the writer stored the bitwise complement, so ~ restores the
        // negative, e.g. 4 read after a 1 bit gives -5.
        return readBits(1) == 1 ? ~readUNibbles(4) : readUNibbles(4);
    }

    public int readUNInt() {
        return (int) readUNibbles(3);
    }

    public int readSNInt() {
        return (int) (readBits(1) == 1 ? ~readUNibbles(3) : readUNibbles(3));
    }

    public int readUNShort() {
        return (int) readUNibbles(2);
    }

    public int readSNShort() {
        return (int) (readBits(1) == 1 ? ~readUNibbles(2) : readUNibbles(2));
    }

    public int readUNByte() {
        return (int)((readUNibbles(1) & 0xFF));
    }

    public int readSNByte() {
        return (int) (readBits(1) == 1 ? ~readUNibbles(1) : readUNibbles(1));
    }

    public float readFloat() {
        // Reads a sign bit, then the 8-bit exponent and the 23-bit mantissa, each as a compact
        // unsigned number, and puts them back in IEEE 754 bit order.
        return Float.intBitsToFloat((int) (readBits(1) << 31 | readUNByte() << 23 | readUNInt()));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readBits(1) << 63 | (long) readUNShort() << 52 | readUNLong());
    }

    public byte[] readBytes(int q) {
        byte[] ba = new byte[q];
        for (int i = 0; i < q; i++) {
            ba[i] = (byte) readByte();
        }
        return ba;
    }

    public byte[] readUNBytes(int q) {
        byte[] ba = new byte[q];
        for (int i = 0; i < q; i++) {
            ba[i] = (byte) readUNByte();
        }
        return ba;
    }

    public byte[] readByteArray() {
        return readBytes(readUNInt());
    }

    public String readString() {
        return new String(readByteArray(), StandardCharsets.UTF_8);
    }

    public String readShortString() {
        return new String(readBytes(readUNByte()), StandardCharsets.UTF_8);
    }

    public int readByte() {
        return (int) readBits(8);
    }

    public int readShort() {
        return (int) readBits(16);
    }

    public int readInt() {
        return (int) readBits(32);
    }

    public long readLong() {
        return readBits(64);
    }

    // Reads nbits_ bits, most significant first, refilling from the stream a byte at a time
    public long readBits(int nbits_) {
        if (nbits_ == 0) {
            return 0;
        }
        long r = 0;
        if (nbits_ > 8) {
            // Whole bytes are taken first, so at most eight bits are left for the code below.
            while (nbits_ > 8) {
                r <<= 8;
                r |= readBits(8);
                nbits_ -= 8;
            }
        }
        if (_nbits == 0) {
            _bits = _ms.read();
            _nbits = 8;
        }
        // The request crosses a byte boundary, so the code takes the rest of the current byte and
        // then loads the next one.
        if (nbits_ > _nbits) {
            r <<= _nbits;
            nbits_ -= _nbits;
            r |= readBits(_nbits);
            _bits = _ms.read();
            _nbits = 8;
        }
        r <<= nbits_;
        _nbits -= nbits_;
        // Example: with _bits 10110000 and four bits unread, reading three yields 101 and leaves
        // 10000000 with one bit unread.
        long v = _bits >>> (8 - nbits_);
        _bits = (_bits << nbits_) & 0xFF;
        return r | v;
    }

}
