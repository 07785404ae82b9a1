/*
 * Holds one hex record as raw bytes laid out as length, big-endian 16-bit address, type, data and
 * a final checksum, and reads or patches fields at fixed offsets. CreateFromLine parses and
 * verifies the text form, and replaceData recomputes the checksum after each change.
 */
package br.com.lannozo.zlib.data.hex;

import br.com.lannozo.zlib.ZLib;

import java.nio.ByteBuffer;

public final class TXHexLine {

    private static int POS_LEN = 0;
    private static int POS_ADDRESS = 1;
    private static int POS_TYPE = 3;
    private static int POS_CONTENT = 4;

    private final byte[] _fullDataLine;

    /**
     * The 37-byte buffer fits 4 header bytes, up to 32 data bytes and the checksum, so a longer
     * record overflows it. Returns null when the stored checksum does not match the computed one.
     */
    static final TXHexLine CreateFromLine(final String lineStr_) {
        final byte[] totalData = ZLib.hexStringToByteArray(lineStr_.trim());

        final ByteBuffer _lineBuffer = ByteBuffer.allocate(32 + 4 + 1);
        _lineBuffer.put(totalData);
        _lineBuffer.position(0);

        final byte len = _lineBuffer.get();
        final short addressShort = _lineBuffer.getShort();
        final byte type = _lineBuffer.get();

        final byte[] content = new byte[len];
        _lineBuffer.get(content);

        final byte checksum = _lineBuffer.get();

        final byte mySum = GetChecksumHex(totalData);

        if (mySum == checksum) {
            return new TXHexLine(totalData);
        }
        return null;
    }

    /**
     * Sums every byte but the last with byte wraparound and returns the two's complement: bytes 02
     * 00 00 04 00 00 sum to 0x06, giving 0xFA. The last byte is skipped so a full record, checksum
     * included, can be passed.
     */
    public static final byte GetChecksumHex(final byte[] data_) {
        byte calculatedChecksum = 0;
        for (int i = 0; i < data_.length - 1; i++) {
            calculatedChecksum += data_[i];
        }

        final byte sum2 = (byte) (~calculatedChecksum + 1);
        return sum2;
    }

    private TXHexLine(final byte[] fullDataLine_) {
        _fullDataLine = fullDataLine_;
    }

    @Override
    public final String toString() {
        return getLine() + " -> " + new String(_fullDataLine);
    }

    public final String getLine() {
        return ":" + ZLib.byteArrayToHexString(_fullDataLine);
    }

    public final int len() {
        return _fullDataLine[POS_LEN];
    }

    public static void main(final String lin[]) {
        byte data[] = {1, 2, 3, 4};
        int num = (int) ZLib.byteArrayToLong(data, 0, 4);

        System.out.println("");
    }

    /**
     * Returns the address as 0 to 65535; the byteArrayToLong reading is only compared against it,
     * to print a message when the two disagree.
     */
    public final int getAddress() {
        final int num = (int) ZLib.byteArrayToLong(_fullDataLine, POS_ADDRESS, 2);

        final short addressShort = ZLib.arrayToShort(_fullDataLine, POS_ADDRESS, false);

        final int ret = Short.toUnsignedInt(addressShort);
        if (num != ret) {
            System.out.println("METODO ERRADO EM GET ADDRESS DO HEX LINE...");
        }
        return ret;
    }

    public final byte getType() {
        return _fullDataLine[POS_TYPE];
    }

    /**
     * Returns a copy of the data field, from byte 4 up to but not including the checksum.
     */
    public final byte[] getContent() {
        final byte data[] = new byte[_fullDataLine.length - 5];
        System.arraycopy(_fullDataLine, POS_CONTENT, data, 0, data.length);

        return data;
    }

    public final byte getCRC() {
        return GetChecksumHex(_fullDataLine);
    }

    public final boolean isCRCOK() {
        return GetChecksumHex(_fullDataLine) == _fullDataLine[_fullDataLine.length - 1];
    }

    /**
     * pos_ counts from the first data byte and is not checked against the length field. Bytes past
     * the data field land in the checksum slot, which the new sum then overwrites, or throw when
     * they pass the array end.
     */
    public final void replaceData(final byte[] bytes_, final int pos_) {
        System.arraycopy(bytes_, 0, _fullDataLine, 4 + pos_, bytes_.length);
        final byte crc = GetChecksumHex(_fullDataLine);
        _fullDataLine[_fullDataLine.length - 1] = crc;
    }

}
