package s.lib.packs;

/**
 * Receives what a {@link CommandBuffer} takes out of the incoming bytes.
 */
public interface ICmdHandler {

    /**
     * One call for each whole, valid frame, in the order received.
     */
    void commandAvailable(Command command_);

    /**
     * Bytes that could not be framed (no start byte, unknown type or wrong checksum); they are dropped.
     */
    void doOnCrashedBytesNotification(byte[] crashed);
}
