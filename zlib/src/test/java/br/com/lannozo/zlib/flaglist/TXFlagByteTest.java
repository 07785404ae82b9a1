/*
 * Checks the flag holders TXFlagByte and TXFlagInt: bit tests by index counted from the lowest
 * bit, and the text each gives before and after updateStr.
 */
package br.com.lannozo.zlib.flaglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TXFlagByteTest {

	@Test
	public void isSetBitTakesBitIndex() {
		// 0x14 is binary 00010100, so bits 2 and 4 are set and bits 0 and 1 are not.
		TXFlagByte flags = new TXFlagByte((byte) 0x14);
		assertTrue(flags.isSetBit(2));
		assertTrue(flags.isSetBit(4));
		assertFalse(flags.isSetBit(0));
		assertFalse(flags.isSetBit(1));
		flags.setValue((byte) 0x80);
		assertTrue(flags.isSetBit(7));
		assertFalse(flags.isSetBit(4));
	}

	@Test
	public void updateStrShowsEightBitsAndUnsignedValue() {
		TXFlagByte flags = new TXFlagByte();
		flags.setValue((byte) 0x85);
		// 0x85 read unsigned is 133; until updateStr runs, toString gives the value with a hint
		// instead of the bits.
		assertEquals("133 [call updateStr() method to view bits]", flags.toString());
		assertEquals("(10000101) 133", flags.updateStr());
		assertEquals("(10000101) 133", flags.toString());
	}

	@Test
	public void flagIntShowsThirtyTwoBits() {
		TXFlagInt flags = new TXFlagInt(5);
		flags.updateStr();
		// The int form pads to 32 bits, so 5 shows as 29 zeros followed by 101.
		assertEquals("(00000000000000000000000000000101) 5", flags.toString());
	}
}
