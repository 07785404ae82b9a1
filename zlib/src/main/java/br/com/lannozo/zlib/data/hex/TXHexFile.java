/*
 * Loads a text file of Intel HEX style records, parses each ':'-started record into a TXHexLine
 * kept in _lineList, and lets callers overwrite data bytes inside chosen records before saveToFile
 * writes them all back. Records are found either by list index or by their 16-bit address. The
 * continuous methods spread one long hex string over consecutive records 32 addresses apart. Each
 * patch goes through TXHexLine.replaceData, which also rewrites that record's checksum, so the
 * saved file keeps matching sums.
 */
package br.com.lannozo.zlib.data.hex;

import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.data.file.TXFile;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class TXHexFile {

    private final ByteBuffer _rawData = ByteBuffer.allocate(128 * 1024);
    private final ArrayList<TXHexLine> _lineList = new ArrayList<>();
    /**
     * Flipped each time a replace method patches a matching record while its debug flag is set.
     */
    boolean _break;

    /**
     * Throws RuntimeException when the file does not exist; otherwise every record ends up in
     * _lineList in file order.
     */
    public TXHexFile(final File originalHexFile_) {
        _lineList.clear();

        final TXFile txFile = new TXFile(originalHexFile_.getAbsolutePath());
        if (txFile.exists() == true) {
            System.err.println("Loading HexFile: " + originalHexFile_);

            txFile.open(false);
            final String completeHexFile = new String(txFile.readFile());

            // Every record starts with ':', so the first piece is the empty text before it and is
            // skipped below. Each piece keeps its trailing line break, which CreateFromLine trims
            // away.
            final String lines[] = completeHexFile.split(":");

            for (String line : lines) {
                if (line.length() > 0) {
                    // A record whose checksum does not match comes back as null and is still
                    // appended.
                    final TXHexLine hexLine = TXHexLine.CreateFromLine(line);
                    _lineList.add(hexLine);
                }
            }
        } else {
            throw new RuntimeException("HexFile not found: " + originalHexFile_);
        }
    }

    /**
     * linePos_ is the list index, and pos_ is a byte offset inside that record's data field.
     */
    public final void replace(final int linePos_, final byte bytes_[], final int pos_) {
        final TXHexLine get = _lineList.get(linePos_);
        get.replaceData(bytes_, pos_);
    }

    /**
     * Writes the records in list order, each as its ':' text plus CRLF, with bytes in the platform
     * default charset.
     */
    public final void saveToFile(final File file) {
        final TXFile txFile = new TXFile(file.getAbsolutePath());
        txFile.create(true, false);

        for (final TXHexLine line : _lineList) {
            txFile.write((line.getLine() + "\r\n").getBytes());
        }
        txFile.close();
        System.err.println("File saved as " + file.getAbsolutePath());
    }

    /**
     * Drops the last record in the list; an empty list throws IndexOutOfBoundsException.
     */
    public final void removeEndLine() {
        _lineList.remove(_lineList.size() - 1);
    }

    public final ArrayList<TXHexLine> getLines() {
        return _lineList;
    }

    public final void addAll(final ArrayList<TXHexLine> lines_) {
        _lineList.addAll(lines_);
    }

    public final void replaceAt(final int address_, final String dataInHexMode, final int position) {
        this.replaceAt(address_, dataInHexMode, position, false);
    }

    /**
     * Patches every record whose address equals address_, not just the first, writing the decoded
     * bytes at byte offset position of its data field. Records whose text contains the long run of
     * '0' characters are passed over even when their address matches.
     */
    public final void replaceAt(final int address_, final String dataInHexMode, final int position, final boolean debugBreak) {
        for (final TXHexLine line : _lineList) {
            if (line.toString().contains("0000000000000000000000000000000000000000000000000000000000000000000") == false) {
                if (line.getAddress() == address_) {
                    if (debugBreak) {
                        _break = !_break;
                    }
                    final String previousStr = line.toString();

                    final byte[] dataInBytesMode = ZLib.hexStringToByteArray(dataInHexMode);
                    final byte[] OLDcontent = line.getContent();
                    line.replaceData(dataInBytesMode, position);

                    final String currentStr = line.toString();

                    // Only an actual change is printed, so writing bytes that are already there
                    // stays silent.
                    if (currentStr.equals(previousStr) == false) {
                        System.err.println("BEFORE ->" + previousStr);
                        System.err.println("AFTER  ->" + currentStr);
                    }
                }
            }
        }
    }

    /**
     * Assumes records of 32 data bytes, so address_ + 32 is the next record. For example, address
     * 0x0100 with position1 28 and four bytes finishes that record, and the second string lands at
     * offset 0 of 0x0120.
     */
    public final void replaceAtTwoLines(final int address_, final String dataInHexMode1, final int position1, final String dataInHexMode2, boolean debugBreak_) {
        this.replaceAt(address_, dataInHexMode1, position1, debugBreak_);
        this.replaceAt(address_ + 32, dataInHexMode2, 0, debugBreak_);
    }

    /**
     * specificAddress is an absolute byte address, split into a 32-aligned record address and an
     * offset, and only records whose text starts with lineStart are considered. The list is walked
     * once, so follow-on records must come after the first one in the list; the walk stops once
     * all data is written.
     */
    public final void replaceContinuousNewMethod(final String lineStart, final int specificAddress, String remainingData, final boolean debugBreak_) {
        // For example, 0x0105 (261) gives addressBase 256 (0x0100) and offset 5.
        int addressBase = specificAddress / 32 * 32;
        int offset = specificAddress % 32;

        for (final TXHexLine line : _lineList) {
            if (line.toString().contains(":0C04000012345678112233445566000077")) {
                System.out.println("Opa, é esse.");
            }
            if (line.toString().contains("0000000000000000000000000000000000000000000000000000000000000000000") == false) {
                if (line.getLine().startsWith(lineStart) && line.getAddress() == addressBase) {
                    if (debugBreak_) {
                        _break = !_break;
                    }
                    // Bytes left in a 32-byte data field from offset: offset 5 leaves 27 bytes,
                    // which is 54 hex characters.
                    int size = 32 - offset;

                    String replacing = "";
                    // Takes as much of the string as fits this record and keeps the rest for the
                    // next one; a shorter remainder is used up whole.
                    if (remainingData.length() >= (size * 2)) {
                        replacing = remainingData.substring(0, size * 2);
                        remainingData = remainingData.substring(replacing.length());
                    } else {
                        replacing = remainingData;
                        remainingData = "";
                    }

                    final String hexLine_BEFORE = line.getLine();

                    final byte[] dataInBytesMode = ZLib.hexStringToByteArray(replacing);
                    // The record needs at least offset plus the written count of data bytes. A
                    // shorter data field sends the copy into the checksum byte or past the array
                    // end.
                    line.replaceData(dataInBytesMode, offset);

                    final String hexLine_AFTER = line.getLine();
                    // Only when data is left does the target move to the next record, starting at
                    // its first data byte.
                    if (remainingData.length() > 0) {
                        addressBase += 32;
                        offset = 0;
                    }

                    this.printDifferences(hexLine_BEFORE, hexLine_AFTER);
                }
            }
            if (remainingData.length() == 0) {
                break;
            }
        }
    }

    /**
     * Uses the same filling scheme as replaceContinuousNewMethod, with three differences:
     * currentAddress_ must already be a record address, with startPosition_ as the offset; no line
     * prefix filter applies; and the whole list is always walked before a separator line is
     * printed.
     */
    public final void replaceContinuous(int currentAddress_, String remainingData, int startPosition_, final boolean debugBreak_) {
        for (final TXHexLine line : _lineList) {
            if (line.toString().contains("0000000000000000000000000000000000000000000000000000000000000000000") == false) {
                if (line.getAddress() == currentAddress_) {
                    if (debugBreak_) {
                        _break = !_break;
                    }
                    int size = 32 - startPosition_;

                    String replacing = "";
                    if (remainingData.length() >= (size * 2)) {
                        replacing = remainingData.substring(0, size * 2);
                        remainingData = remainingData.substring(replacing.length());
                    } else {
                        replacing = remainingData;
                        remainingData = "";
                    }

                    final String hexLine_BEFORE = line.getLine();

                    final byte[] dataInBytesMode = ZLib.hexStringToByteArray(replacing);
                    line.replaceData(dataInBytesMode, startPosition_);

                    final String hexLine_AFTER = line.getLine();
                    if (remainingData.length() > 0) {
                        currentAddress_ += 32;
                        startPosition_ = 0;
                    }

                    this.printDifferences(hexLine_BEFORE, hexLine_AFTER);
                }
            }
        }

        System.out.println("====================================================================================\t ====================================");
    }

    private void printDifferences(String hexLine_BEFORE_, String hexLine_AFTER_) {
        hexLine_BEFORE_ = hexLine_BEFORE_.replace(":", "");
        hexLine_AFTER_ = hexLine_AFTER_.replace(":", "");
        int hexLen = hexLine_BEFORE_.length() / 2;

        String hexLineA = "";
        String hexLineB = "";

        String printingLineA1 = "";
        String printingLineA2 = "";
        String printingLineB1 = "";
        String printingLineB2 = "";

        System.err.println("REFAZER ISSO AQUI");
        System.out.println("BEFORE ->:" + printingLineA1 + "\t" + printingLineA2);
        System.out.println("AFTER  ->:" + printingLineB1 + "\t" + printingLineB2);
    }

    /**
     * Turns one two-digit hex byte into a display character. Backspace shows as '?', and CR, LF
     * and NUL show as '_', so they cannot break the printed line. The match is case-sensitive, so
     * lowercase digits fall through to plain decoding.
     */
    private String check(String hex_) {
        if (hex_.equals("08")) {
            return "?";
        }
        if (hex_.equals("0D")) {
            return "_";
        }
        if (hex_.equals("0A")) {
            return "_";
        }
        if (hex_.equals("00")) {
            return "_";
        }

        return new String(ZLib.hexStringToByteArray(hex_));
    }
}
