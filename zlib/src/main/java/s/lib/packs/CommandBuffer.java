package s.lib.packs;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Cuts incoming bytes into frames (layout in {@link Command}). It takes arbitrary chunks of a stream as well as whole
 * datagrams, keeps an unfinished frame until the rest arrives, hands each frame to
 * {@link ICmdHandler#commandAvailable} and each run of bytes that is no frame to
 * {@link ICmdHandler#doOnCrashedBytesNotification}, then goes on at the next start byte.
 */
public class CommandBuffer {

    private final ICmdHandler _handler;
    private final byte _start;
    private byte[] _buf = new byte[256];
    private int _len;

    /**
     * @param start_ the start byte of a frame, as text: "{" for the frames {@link Command} writes.
     */
    public CommandBuffer(ICmdHandler handler_, String start_) {
        _handler = handler_;
        _start = start_.getBytes(StandardCharsets.US_ASCII)[0];
    }

    public void add(byte[] chunk_) {
        if (_len + chunk_.length > _buf.length) {
            _buf = Arrays.copyOf(_buf, Math.max(_buf.length * 2, _len + chunk_.length));
        }
        System.arraycopy(chunk_, 0, _buf, _len, chunk_.length);
        _len += chunk_.length;

        int crashed = 0;
        while (crashed < _len) {
            int frameLen = Command.frameLength(_buf, crashed, _len - crashed, _start);
            if (frameLen == 0) {
                break;
            }
            if (frameLen < 0) {
                crashed++;
                while (crashed < _len && _buf[crashed] != _start) {
                    crashed++;
                }
                continue;
            }
            reportCrashed(crashed);
            Command command = Command.fromFrame(_buf, 0);
            remove(frameLen);
            crashed = 0;
            _handler.commandAvailable(command);
        }
        reportCrashed(crashed);
    }

    private void reportCrashed(int count_) {
        if (count_ > 0) {
            byte[] crashed = Arrays.copyOf(_buf, count_);
            remove(count_);
            _handler.doOnCrashedBytesNotification(crashed);
        }
    }

    private void remove(int count_) {
        System.arraycopy(_buf, count_, _buf, 0, _len - count_);
        _len -= count_;
    }
}
