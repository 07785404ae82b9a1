package br.com.lannozo.zlib;

import java.text.Normalizer;

public final class ZLib {

	/**
	 * Line terminator CR LF.
	 */
	public static final byte[] CR = {13, 10};

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private ZLib() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Converte um array de bytes em uma string de hexadecimal (minusculas, 2 digitos por byte).
	 * @param ba_ O Array de bytes
	 * @return A mesma informação porem como hex.
	 */
	public static String byteArrayToHexString(byte[] ba_) {

		StringBuilder sb = new StringBuilder(ba_.length * 2);

		for (byte b : ba_) {

			int v = b & 0xFF;

			if (v < 16) {

				sb.append('0');
			}

			sb.append(Integer.toHexString(v));
		}

		return sb.toString();
	}

	/**
	 * Converte uma string hexadecimal para um array de bytes.
	 * An odd-length text gets a leading 0, so "abc" gives {0x0a, 0xbc}.
	 * @param s_ A String.
	 * @return A informação como array de bytes.
	 */
	public static byte[] hexStringToByteArray(String s_) {

		if (s_.length() % 2 != 0) {

			s_ = "0" + s_;
		}

		byte[] b = new byte[s_.length() / 2];

		for (int i = 0; i < b.length; i++) {

			int index = i * 2;
			b[i] = (byte) Integer.parseInt(s_.substring(index, index + 2), 16);
		}

		return b;
	}

	public static short arrayToShort(byte[] buffer_, int start_, boolean lsbFirst_) {

		if (lsbFirst_) {

			return (short) (((buffer_[start_ + 1] & 0xFF) << 8) | (buffer_[start_] & 0xFF));
		}

		return (short) (((buffer_[start_] & 0xFF) << 8) | (buffer_[start_ + 1] & 0xFF));
	}

	/**
	 * Unsigned big-endian value of <b>size_</b> bytes starting at <b>start_</b>.
	 */
	public static long byteArrayToLong(byte[] data_, int start_, int size_) {

		long value = 0;

		for (int i = start_; i < start_ + size_; i++) {

			value = (value << 8) | (data_[i] & 0xFF);
		}

		return value;
	}

	/**
	 * Big-endian int of the whole array (4 bytes for an IP).
	 */
	public static int byteArrayToInteger(byte[] data_) {

		return (int) byteArrayToLong(data_, 0, data_.length);
	}

	/**
	 * Big-endian bytes of <b>value_</b>: byte 0 is the most significant of the <b>size_</b> bytes.
	 */
	public static byte[] integerToByteArray(int value_, int size_) {

		byte[] data = new byte[size_];

		for (int i = size_ - 1; i >= 0; i--) {

			data[i] = (byte) value_;
			value_ >>= 8;
		}

		return data;
	}

	/**
	 * Hex text of <b>value_</b> with an even number of digits, at least 2: 192 gives "c0", 1 gives "01".
	 */
	public static String integerToHex(int value_) {

		String hex = Integer.toHexString(value_);

		if (hex.length() % 2 != 0) {

			hex = "0" + hex;
		}

		return hex;
	}

	/**
	 * Keeps only the digits of the text: "12a4" gives "124".
	 * @return the digits, or null when the text is null.
	 */
	public static String extractOnlyNumbers(String text_) {

		return extractOnlyNumbers(text_, false);
	}

	/**
	 * Keeps only the digits of the text.
	 * @param emptyIfNull_ true to get "" instead of null for a null text.
	 */
	public static String extractOnlyNumbers(String text_, boolean emptyIfNull_) {

		if (text_ == null) {

			return emptyIfNull_ ? "" : null;
		}

		return text_.replaceAll("[^0-9]", "");
	}

	/**
	 * Cuts the text to at most <b>maxSize_</b> characters; null stays null.
	 */
	public static String ensureMaxSize(String text_, int maxSize_) {

		if (text_ == null || text_.length() <= maxSize_) {

			return text_;
		}

		return text_.substring(0, maxSize_);
	}

	/**
	 * Text of exactly <b>size_</b> characters: right-padded with <b>pad_</b>, or cut if longer.
	 * ensure("OFFLINE", 8, " ") gives "OFFLINE ".
	 */
	public static String ensure(String text_, int size_, String pad_) {

		StringBuilder sb = new StringBuilder(text_);

		while (sb.length() < size_) {

			sb.append(pad_);
		}

		return sb.substring(0, size_);
	}

	/**
	 * Removes the diacritics: "configuração" gives "configuracao".
	 */
	public static String deAccent(String text_) {

		String nfd = Normalizer.normalize(text_, Normalizer.Form.NFD);

		return nfd.replaceAll("\\p{M}", "");
	}

	/**
	 * Text of the throwable followed by its first <b>lines_</b> stack lines.
	 */
	public static String parseThrowable(Throwable t_, int lines_) {

		StringBuilder sb = new StringBuilder(String.valueOf(t_));
		StackTraceElement[] stack = t_.getStackTrace();

		for (int i = 0; i < stack.length && i < lines_; i++) {

			sb.append("\n\tat ").append(stack[i]);
		}

		return sb.toString();
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
