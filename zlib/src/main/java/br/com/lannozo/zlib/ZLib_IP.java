package br.com.lannozo.zlib;

import br.com.lannozo.zlib.logger.TXLog;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class ZLib_IP {

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private ZLib_IP() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Retorna um IP padronizado XXX.XXX.XXX.XXX com max de 255 cada
	 * @param text_ texto em potencial
	 * @return retorno
	 */
	public static String ensureIP(String text_) {

		String realIP = "";
		// split drops trailing empty parts, so "1.2.3." has three parts and yields "". An empty
		// or non-numeric part makes ipMax return null, which also yields "".
		String[] split = text_.split("\\.");

		if (split.length == 4) {

			String ipA = ipMax(split[0]);
			String ipB = ipMax(split[1]);
			String ipC = ipMax(split[2]);
			String ipD = ipMax(split[3]);

			if (ipA != null && ipB != null && ipC != null && ipD != null) {

				realIP = ipA + '.' + ipB + '.' + ipC + '.' + ipD;
			}
		}

		return realIP;
	}

	/**
	 * Returns the text as given, so leading zeros such as "010" are kept; null when it is not a
	 * number from 0 to 255.
	 */
	private static String ipMax(String string_) {

		int value;
		try {
			value = Integer.valueOf(string_);
		} catch (NumberFormatException ex) {
			return null;
		}

		if (value >= 0 && value <= 255) {

			return string_;
		}

		return null;
	}

	public static String getLocalIp() {

		try {

			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException ex) {

			TXLog.LogException("Exception on trying to get local IP", ex);

			// A resolution failure yields the loopback address instead of an exception.
			return "127.0.0.1";
		}
	}

	public static String getLocalName() {

		try {

			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ex) {

			TXLog.LogException("Exception on trying to get Inet Adrress local Hostname"
					, ex);
			return "Unknow";
		}
	}

	public static int ipToInt(String ip_) {

		String[] data = ip_.split("\\.");
		String hex = "";

		for (String string : data) {

			hex += ZLib.integerToHex(Integer.valueOf(string));
		}

		return ZLib.byteArrayToInteger(ZLib.hexStringToByteArray(hex));
	}

	public static String intToIP(int value_) {

		byte[] data = ZLib.integerToByteArray(value_, 4);
		String ip = "";

		for (byte b : data) {

			// & 0xFF maps the signed byte to 0..255, so byte -64 prints as 192.
			ip += (b & 0xFF) + ".";
		}

		return ip.substring(0, ip.length() - 1);
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
