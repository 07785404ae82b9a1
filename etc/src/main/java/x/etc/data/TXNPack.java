/*
 * Converts between a long and a variable-length byte form in either direction: create(long)
 * encodes and create(byte[]) decodes. Each instance keeps the value, the bytes and the byte count.
 */
package x.etc.data;

import x.etc.lib;

public final class TXNPack {
	static {lib.classBeginInit(TXNPack.class);lib.classEndInit(TXNPack.class);}
    private final byte[] _b;
    private final long _l;
    private final int _length;

    // sign kept in the lowest bit (1 = non-negative), then 7 bits per byte, low bits first;
    // the last byte is marked with 0x80
    private TXNPack(long n_) {
    	_l = n_;
        if (n_< 0) {
            n_ = -n_;
            n_ <<= 1;
        } else {
            n_ <<= 1;
            n_ |= 1L;
        }
        // There is one byte per started group of 7 significant bits; for 1 the shifted value is 3
        // (two bits), giving the single byte 0x83, and -1 gives 0x82.
        _length = (64 - Long.numberOfLeadingZeros(n_) - 1) / 7 + 1;
        _b = new byte[_length];
        int i = 0;
        while (i < _length - 1 )
            { _b[i++] = (byte)(n_ & 0x7F); n_ >>>= 7; }
        _b[i] = (byte)(n_ | 0x80);
    }
    
    public static TXNPack create(long n_) {
        return new TXNPack(n_);
    }
    
    
    private TXNPack(byte[] a_) {
    	int i = 0;
        // Scans up to the first byte with its high bit set, so the array must contain one; any
        // bytes after it are ignored.
        while ((a_[i++] & 0x80)==0)
            ;
        _length = i;
        _b = new byte[_length];
        System.arraycopy(a_, 0, _b, 0, _length);
        long n = _b[--i] &0x7F;
        while (i-- > 0) {
            // Groups are rebuilt from the last byte downward, and since earlier bytes carry no
            // high bit, or-ing them adds only their 7 bits.
            n = (n << 7) | _b[i];
        }
        // An even value means negative, because the encoder sets bit 0 only for non-negative
        // numbers.
        if ((n & 1) == 0) {
            n >>>= 1;
            _l = -n;
        } else {
        	_l = n >>> 1;
        }

    }

    public static TXNPack create(byte[] a_) {
        return new TXNPack(a_);
    }
    

    public long toLong() {
        return _l;
    }
    
    public int length() {
        return _length;
    }
    
    public byte[] toByteArray() {
        return _b;
    }

    public boolean equals(final Object obj) {
        return (obj.getClass()==getClass() && ((TXNPack)obj)._l==_l);
    }
    public int hashCode() {
        return (int)_l;
    }
    public String toString() {
        return Long.toString(_l);
    }
}
