package s.lib.packs;

/**
 * Bytes carried by a frame, verbatim.
 */
public abstract class Payload {

    public static final byte[] NULL_BA = new byte[0];

    private final byte[] _bytes;

    protected Payload(byte[] bytes_) {
        _bytes = bytes_;
    }

    public byte[] getBytes() {
        return _bytes;
    }
}
