package s.lib.packs;

/**
 * Payload of a CMD_LOGIN, CMD_PACK or CMD_PING_A frame: a command id followed by its data.
 */
public class Pack extends Payload {

    public Pack(byte[] bytes_) {
        super(bytes_);
    }
}
