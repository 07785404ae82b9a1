package br.com.lannozo.zlib.logger;

/**
 * Console printer for debug messages; writes no file.
 */
public final class TXLogFAKE {

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private TXLogFAKE() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Prints to stdout only in debug mode (system property "debug" set to true).
	 */
	public static void println(Object message_) {

		if (Boolean.getBoolean("debug")) {

			System.out.println(message_);
		}
	}

	/**
	 * Prints to stdout in any mode.
	 */
	public static void printlnForce(String message_) {

		System.out.println(message_);
	}

	/**
	 * Prints to stderr in any mode.
	 */
	public static void errPrintln(String message_) {

		System.err.println(message_);
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
