/*
 * Tests CommandBuffer, which takes raw bytes in chunks and passes each complete frame to
 * commandAvailable as a Command. It passes the bytes of a rejected frame to
 * doOnCrashedBytesNotification. Frames are built by Command.getBytesToSend, so each test checks
 * that parsing undoes encoding: for every type, split across chunks, two frames in one chunk, and
 * a corrupt frame followed by a good one. The handler appends to lists that the tests read, and
 * JUnit makes a new instance, and so a new buffer, for each test.
 */
package s.lib.packs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import org.junit.Test;

public class CommandBufferTest {

    private final List<Command> _commands = new ArrayList<>();
    private final List<byte[]> _crashed = new ArrayList<>();
    private final CommandBuffer _buffer = new CommandBuffer(new ICmdHandler() {
        @Override
        public void commandAvailable(Command command_) {
            _commands.add(command_);
        }

        @Override
        public void doOnCrashedBytesNotification(byte[] crashed) {
            _crashed.add(crashed);
        }
    }, "{");

    /**
     * Wraps the bytes in an ACK for CMD_ACK and in a Pack for every other type, then returns the
     * encoded frame.
     */
    private static byte[] frame(ECommandType type_, int number_, byte... payload_) {
        Payload payload = type_ == ECommandType.CMD_ACK ? new ACK(payload_) : new Pack(payload_);
        return new Command(type_, number_).setPayload(payload).getBytesToSend();
    }

    @Test
    public void roundTripOfEachType() {
        // Includes zero and high-bit bytes, so values near 0 and 0x80 must pass unchanged.
        byte[] payload = {0x49, 0x01, (byte) 0xC3, 0x00, 0x6E, (byte) 0xB1};
        for (ECommandType type : ECommandType.values()) {
            // The list is shared by all loop passes, so each type starts empty and must give
            // exactly one command.
            _commands.clear();
            // 0xFFFF is 65535, all low 16 bits set.
            _buffer.add(frame(type, 0xFFFF, payload));
            assertEquals(1, _commands.size());
            Command command = _commands.get(0);
            assertEquals(type, command.getType());
            assertEquals(0xFFFF, command.getNumber());
            assertArrayEquals(payload, command.getPayload().getBytes());
            assertEquals(type == ECommandType.CMD_ACK, command.getPayload() instanceof ACK);
            byte[] bytes = command.getBytesToSend();
            // Re-encoding puts the payload right after the HEADER_LEN header bytes, e.g. the six
            // bytes fill [HEADER_LEN, HEADER_LEN + 6).
            assertArrayEquals(payload, Arrays.copyOfRange(bytes, Command.HEADER_LEN, Command.HEADER_LEN + payload.length));
        }
        assertTrue(_crashed.isEmpty());
    }

    @Test
    public void frameSplitAcrossChunksIsJoined() {
        // A 300-byte zero payload, cut at bytes 1, 5 and 200, so the first chunk holds a single
        // byte.
        byte[] bytes = frame(ECommandType.CMD_PACK, 7, new byte[300]);
        _buffer.add(Arrays.copyOfRange(bytes, 0, 1));
        _buffer.add(Arrays.copyOfRange(bytes, 1, 5));
        _buffer.add(Arrays.copyOfRange(bytes, 5, 200));
        // No command comes out before the last chunk arrives.
        assertTrue(_commands.isEmpty());
        _buffer.add(Arrays.copyOfRange(bytes, 200, bytes.length));
        assertEquals(1, _commands.size());
        assertEquals(300, _commands.get(0).getPayload().getBytes().length);
        assertTrue(_crashed.isEmpty());
    }

    @Test
    public void twoFramesInOneChunkGiveTwoCommands() {
        byte[] first = frame(ECommandType.CMD_LOGIN, 0, (byte) 0x01, (byte) 0x01);
        byte[] second = frame(ECommandType.CMD_ACK, 2, (byte) 0x02);
        // Both frames joined back to back in a single chunk.
        byte[] chunk = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, chunk, first.length, second.length);
        _buffer.add(chunk);
        assertEquals(2, _commands.size());
        assertEquals(ECommandType.CMD_LOGIN, _commands.get(0).getType());
        assertEquals(2, _commands.get(1).getNumber());
    }

    @Test
    public void corruptFrameIsReportedAndNextFrameStillRead() {
        byte[] bad = frame(ECommandType.CMD_PACK, 3, (byte) 0x02, (byte) 0x01);
        // Flips bit 4 (0x10) of the second-to-last byte of the first frame.
        bad[bad.length - 2] ^= 0x10;
        byte[] good = frame(ECommandType.CMD_PACK, 4, (byte) 0x03, (byte) 0x01);
        byte[] chunk = Arrays.copyOf(bad, bad.length + good.length);
        System.arraycopy(good, 0, chunk, bad.length, good.length);
        _buffer.add(chunk);
        assertEquals(1, _crashed.size());
        // Exactly the corrupt frame's bytes are reported, and reading goes on at the next frame,
        // number 4.
        assertArrayEquals(bad, _crashed.get(0));
        assertEquals(1, _commands.size());
        assertEquals(4, _commands.get(0).getNumber());
    }
}
