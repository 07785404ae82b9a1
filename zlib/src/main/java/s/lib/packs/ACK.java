package s.lib.packs;

/**
 * Payload of a CMD_ACK frame: the acknowledged command id, then its result or reply data.
 */
public class ACK extends Payload {

    public ACK(byte[] bytes_) {
        super(bytes_);
    }
}
