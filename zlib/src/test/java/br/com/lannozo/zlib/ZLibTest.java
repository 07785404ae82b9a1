/*
 * Checks ZLib and ZLib_IP helpers against fixed inputs and expected outputs: dotted IP text to int
 * and back, hex text of ints, unsigned big-endian reading of bytes, padding or cutting text to a
 * width, keeping only digits, and dropping accents.
 */
package br.com.lannozo.zlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ZLibTest {

	@Test
	public void ipRoundTripsThroughHexAndBytes() {
		// 192 and 168 are negative as bytes; 0 must still give two hex digits.
		assertEquals(0xC0A80001, ZLib_IP.ipToInt("192.168.0.1"));
		assertEquals("192.168.0.1", ZLib_IP.intToIP(0xC0A80001));
		assertEquals("10.0.10.255", ZLib_IP.intToIP(ZLib_IP.ipToInt("10.0.10.255")));
	}

	@Test
	public void integerToHexHasEvenLength() {
		assertEquals("01", ZLib.integerToHex(1));
		// 256 is 0x100, three hex digits, so a leading zero is expected to make the length even:
		// "0100".
		assertEquals("0100", ZLib.integerToHex(256));
		assertEquals("00", ZLib.integerToHex(0));
	}

	@Test
	public void byteArrayToLongIsUnsignedBigEndian() {
		byte[] data = {0x10, (byte) 0xFF, (byte) 0x80, 0x01};
		// Bytes 1 and 2 of data are 0xFF and 0x80; read big-endian and unsigned they give 0xFF80,
		// 65408, not a negative number.
		assertEquals(0xFF80L, ZLib.byteArrayToLong(data, 1, 2));
		assertEquals(Short.toUnsignedInt(ZLib.arrayToShort(data, 1, false)), (int) ZLib.byteArrayToLong(data, 1, 2));
	}

	@Test
	public void ensurePadsOrCuts() {
		assertEquals("OFFLINE ", ZLib.ensure("OFFLINE", 8, " "));
		// Nine characters go in, so the last of the three trailing spaces is cut to reach eight.
		assertEquals("LOCKED  ", ZLib.ensure("LOCKED   ", 8, " "));
	}

	@Test
	public void extractOnlyNumbersKeepsDigits() {
		assertEquals("124", ZLib.extractOnlyNumbers("12a4"));
		assertNull(ZLib.extractOnlyNumbers(null));
		// The extra true argument makes null input give an empty string instead of null.
		assertEquals("", ZLib.extractOnlyNumbers(null, true));
		assertEquals("123456", ZLib.ensureMaxSize(ZLib.extractOnlyNumbers("1234567"), 6));
	}

	@Test
	public void deAccentDropsDiacritics() {
		assertEquals("configuracao_Sao.zip", ZLib.deAccent("configuração_São.zip"));
	}
}
