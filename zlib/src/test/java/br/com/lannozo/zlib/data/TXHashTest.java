/*
 * Checks that TXHash gives digests as lower-case hex text: SHA-256 of a string's UTF-8 bytes, MD5
 * of a file, and MD5 of a stream, which it closes when the second argument is true. The
 * TemporaryFolder rule gives each test a fresh folder that is removed afterwards.
 */
package br.com.lannozo.zlib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TXHashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void sha256IsLowerCaseHexOfUtf8() {
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", TXHash.generateSHA256("abc"));
		// Non-ASCII passwords hash their UTF-8 bytes.
		assertEquals("4ab2d81279c483cb89ff8224683c386fc9ad7837c9fe19a3f6c32af25384bdaf", TXHash.generateSHA256("\u00e7\u00e3o"));
	}

	@Test
	public void md5OfFileIsLowerCaseHex() throws IOException {
		File f = tmp.newFile("update.bin");
		// Writing with US-ASCII fixes the file to the three bytes of "abc", whatever the platform
		// charset.
		Files.write(f.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", TXHash.generateMD5(f));
	}

	@Test
	public void md5OfStreamClosesItWhenAsked() throws IOException {
		final boolean[] closed = {false};
		// Overriding close records the call in the one-element array, because a local read by the
		// anonymous class must be effectively final.
		ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		// The stream holds zero bytes, so the expected value is the MD5 of empty input.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", TXHash.generateMD5(in, true));
		assertTrue(closed[0]);
	}
}
