package br.com.lannozo.zlib.data;

import br.com.lannozo.zlib.ZLib;
import br.com.lannozo.zlib.logger.TXLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash digests as lower-case hex text.
 */
public final class TXHash {

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private TXHash() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * SHA-256 of the UTF-8 bytes of the text: 64 lower-case hex digits.
	 */
	public static String generateSHA256(String text_) {

		return ZLib.byteArrayToHexString(digest("SHA-256").digest(text_.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * MD5 of the file content: 32 lower-case hex digits, or null if the file cannot be read.
	 */
	public static String generateMD5(File file_) {

		try {
			return generateMD5(new FileInputStream(file_), true);
		} catch (IOException ex_) {
			TXLog.LogException("Exception on generating MD5 of " + file_, ex_);
			return null;
		}
	}

	/**
	 * MD5 of what remains in the stream: 32 lower-case hex digits.
	 * @param closeStream_ true to close the stream at the end, also on failure.
	 */
	public static String generateMD5(InputStream stream_, boolean closeStream_) throws IOException {

		MessageDigest md = digest("MD5");
		byte[] buffer = new byte[8192];

		try {
			int n;

			while ((n = stream_.read(buffer)) != -1) {

				md.update(buffer, 0, n);
			}
		} finally {

			if (closeStream_) {

				stream_.close();
			}
		}

		return ZLib.byteArrayToHexString(md.digest());
	}

	private static MessageDigest digest(String algorithm_) {

		try {
			return MessageDigest.getInstance(algorithm_);
		} catch (NoSuchAlgorithmException ex_) {
			// Every Java platform has MD5 and SHA-256.
			throw new IllegalStateException(ex_);
		}
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
