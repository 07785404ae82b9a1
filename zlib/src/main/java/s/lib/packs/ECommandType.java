package s.lib.packs;

/**
 * Kind of a frame, written as its type byte (see {@link Command}).
 */
public enum ECommandType {

    CMD_LOGIN(1),
    CMD_PACK(2),
    CMD_ACK(3),
    CMD_PING_A(4);

    private final int _code;

    private ECommandType(int code_) {
        _code = code_;
    }

    final int getCode() {
        return _code;
    }

    static ECommandType evaluate(int code_) {
        for (ECommandType type : values()) {
            if (type._code == code_) {
                return type;
            }
        }
        return null;
    }
}
