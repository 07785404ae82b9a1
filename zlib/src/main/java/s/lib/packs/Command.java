package s.lib.packs;

import java.util.HexFormat;

/**
 * One frame between the program and a device. This class holds the only definition of the byte layout; big-endian:
 *
 * <pre>
 * offset      size  field
 * 0           1     start byte '{' (0x7B)
 * 1           1     type: 1 CMD_LOGIN, 2 CMD_PACK, 3 CMD_ACK, 4 CMD_PING_A
 * 2           2     number, 0..0xFFFF
 * 4           2     payload length L, 0..0xFFFF
 * 6           L     payload, verbatim
 * 6+L         1     checksum: XOR of the bytes at 1 .. 5+L
 * </pre>
 *
 * The payload of a CMD_ACK frame is read back as an {@link ACK}, any other as a {@link Pack}.
 */
public class Command {

    static final byte START = '{';
    static final int HEADER_LEN = 6;
    private static final int MAX_PAYLOAD_LEN = 0xFFFF;

    private final ECommandType _type;
    private final int _number;
    private Payload _payload;

    public Command(ECommandType type_, int number_) {
        _type = type_;
        _number = number_ & 0xFFFF;
        _payload = payloadOf(type_, Payload.NULL_BA);
    }

    public Command setPayload(Payload payload_) {
        _payload = payload_;
        return this;
    }

    public ECommandType getType() {
        return _type;
    }

    public int getNumber() {
        return _number;
    }

    public Payload getPayload() {
        return _payload;
    }

    public byte[] getBytesToSend() {
        byte[] payload = _payload.getBytes();
        if (payload.length > MAX_PAYLOAD_LEN) {
            throw new IllegalStateException("payload of " + payload.length + " bytes does not fit a frame");
        }
        byte[] frame = new byte[HEADER_LEN + payload.length + 1];
        frame[0] = START;
        frame[1] = (byte) _type.getCode();
        frame[2] = (byte) (_number >> 8);
        frame[3] = (byte) _number;
        frame[4] = (byte) (payload.length >> 8);
        frame[5] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, HEADER_LEN, payload.length);
        frame[frame.length - 1] = checksum(frame, 0, frame.length - 1);
        return frame;
    }

    @Override
    public String toString() {
        return _type + " nº " + _number + " [" + HexFormat.of().formatHex(_payload.getBytes()).toUpperCase() + "]";
    }

    /**
     * Looks at the bytes from off_ (avail_ of them) for a frame that begins with start_.
     *
     * @return the frame's length when a whole, valid frame is there; 0 when more bytes are needed to tell; -1 when
     * the bytes at off_ are no frame.
     */
    static int frameLength(byte[] buf_, int off_, int avail_, byte start_) {
        if (buf_[off_] != start_) {
            return -1;
        }
        if (avail_ > 1 && ECommandType.evaluate(buf_[off_ + 1] & 0xFF) == null) {
            return -1;
        }
        if (avail_ < HEADER_LEN) {
            return 0;
        }
        int len = HEADER_LEN + (((buf_[off_ + 4] & 0xFF) << 8) | (buf_[off_ + 5] & 0xFF)) + 1;
        if (avail_ < len) {
            return 0;
        }
        return checksum(buf_, off_, off_ + len - 1) == buf_[off_ + len - 1] ? len : -1;
    }

    /**
     * Reads the frame at off_, which {@link #frameLength} has found whole and valid.
     */
    static Command fromFrame(byte[] buf_, int off_) {
        ECommandType type = ECommandType.evaluate(buf_[off_ + 1] & 0xFF);
        int number = ((buf_[off_ + 2] & 0xFF) << 8) | (buf_[off_ + 3] & 0xFF);
        byte[] payload = new byte[((buf_[off_ + 4] & 0xFF) << 8) | (buf_[off_ + 5] & 0xFF)];
        System.arraycopy(buf_, off_ + HEADER_LEN, payload, 0, payload.length);
        return new Command(type, number).setPayload(payloadOf(type, payload));
    }

    private static Payload payloadOf(ECommandType type_, byte[] bytes_) {
        return type_ == ECommandType.CMD_ACK ? new ACK(bytes_) : new Pack(bytes_);
    }

    private static byte checksum(byte[] buf_, int off_, int end_) {
        byte sum = 0;
        for (int i = off_ + 1; i < end_; i++) {
            sum ^= buf_[i];
        }
        return sum;
    }
}
