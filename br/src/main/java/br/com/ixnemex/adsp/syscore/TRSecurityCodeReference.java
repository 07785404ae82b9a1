/*
 * Derives six-digit codes from an auth hash, a 32-bit ip value and a challenge. token6 folds these
 * inputs, together with a purpose and an operation tag, through repeated mix32 calls. code6
 * reduces the result to 0..999999, and format6 prints it as 000-000.
 */
package br.com.ixnemex.adsp.syscore;

public final class TRSecurityCodeReference {
    private TRSecurityCodeReference() {}

    public static final int PURPOSE_OWNER_UNLOCK = 0x4F574E52; // "OWNR"
    public static final int OP_CLEAR_LOCK = 0x434C4F4B; // "CLOK"

    /**
     * Xor-shift and multiply steps: >> is the signed shift, and the multiplications wrap modulo
     * 2^32 like any int arithmetic.
     */
    public static int mix32(int x) {
        x ^= (x >> 16);
        x *= 0x7feb352d;
        x ^= (x >> 15);
        x *= 0x846ca68b;
        x ^= (x >> 16);
        return x;
    }

    public static int code6(int x) {
        // Reading x as unsigned keeps the result in 0..999999; for example x = -1 becomes
        // 4294967295, giving 967295.
        return (int) (Integer.toUnsignedLong(x) % 1_000_000L);
    }

    // Formata em 000-000 (não altera o valor numérico).
    public static String format6(int code) {
        // floorMod folds negatives into range too, so format6(-1) prints 999-999.
        code = Math.floorMod(code, 1_000_000);
        return String.format("%03d-%03d", code / 1000, code % 1000);
    }

    public static int ownerUnlockCode(int ownerUserHash, int ip32, int challengeCode) {
        return token6(ownerUserHash, ip32, challengeCode, PURPOSE_OWNER_UNLOCK, OP_CLEAR_LOCK);
    }

    // Fórmula completa, separada por purpose/operation.
    public static int token6(int authHash, int ip32, int challengeCode, int purpose, int operation) {
        int x = 0x6D2B79F5;
        x ^= mix32(authHash ^ purpose);
        x = mix32(x ^ ip32);
        x ^= mix32(operation ^ Integer.rotateLeft(authHash, 11));
        x = mix32(x ^ challengeCode);
        x ^= mix32(Integer.rotateLeft(ip32, 3) ^ Integer.rotateLeft(challengeCode, 17));
        x = mix32(x ^ authHash);
        return code6(x);
    }
}
