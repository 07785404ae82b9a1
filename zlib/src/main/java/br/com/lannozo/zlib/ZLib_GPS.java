package br.com.lannozo.zlib;

import java.awt.Desktop;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;

/**
 * Classe para trabalhar com GPS e seus sistemas de localização.
 * Classe para conversões nmea para google maps e similares
 * e links para mostrar mapas.
 */
public class ZLib_GPS {

	//---------------------------------------------------------------------------------------------- <METHODS>
	private static void open(String gnrmc) {

		// These are fixed character offsets in the sentence, so a shorter string throws
		// StringIndexOutOfBoundsException. Hemispheres are passed as "S" and "W", so both
		// coordinates come out negative.
		String lat = gnrmc.substring(20,30); // Retorna informação de latitude
		String lon = gnrmc.substring(33,44); // Retorna informação de longitude

		new ZLib_GPS();

		String address = "https://www.google.com/maps/place/"+latModuleToLatGoogle(lat, "S") +","+ lonModuleToLonGoogle(lon, "W"); //Retorna o endereço URL com as coordenadas.

		System.out.println(address);

		try {

			URI link = new URI(address);

			// Any failure, including a headless environment with no desktop, is only printed.
			Desktop.getDesktop().browse(link);
		} catch(Exception erro) {

			System.out.println(erro); //Retorna a exceção.
		}
	}

	/**
	 * Exemplos: 0000.00000 ou -123.3456
	 * return -0.0 or 0.0
	 * @param lat
	 * @return
	 */
	public static final String latModuleToLatGoogle(String lat, String latLoc) {

		// Any sign in lat is dropped; only latLoc equal to "S" makes the result negative.
		if (lat.contains("-")) {

			lat = lat.replaceAll("-", "");
		}

		// The first two characters are degrees and the rest are minutes. "3436.753" gives 34 +
		// 36.753/60 = 34.61255, rounded to six decimals.
		String ab = lat.substring(0, 2);
		String cd = lat.substring(2);

		int abInt = Integer.parseInt(ab);
		double cdInMinute = Double.parseDouble(cd) /60;
		double cdDoubleRound = (double) Math.round(cdInMinute * 1000000) / 1000000;
		double resultInDouble = abInt + cdDoubleRound;

		String toRet = (latLoc.equals("S") ? "-" : "") + resultInDouble;

		if (toRet.length() > 15) { return toRet.substring(0, 15);}
		else return toRet;
	}

	/**
	 * Exemplos: 00000.00000 ou -123.3456
	 * return -0.0 or 0.0
	 * @param lon
	 * @return
	 */
	public static final String lonModuleToLonGoogle(String lon, String lonLoc) {

		if (lon.contains("-")) {

			lon = lon.replaceAll("-", "");
		}

		// Left-pads with zeros until the '.' sits at index 5 or later, at most five times.
		// "4512.5" becomes "04512.5", then 045 degrees and 12.5 minutes give 45.208333.
		for (int i=0; i < 5; i++) {

			int indexOfPint = lon.indexOf(".");
			if (indexOfPint >= 5) {

				break;
			}

			lon = "0" + lon;
		}

		String ab = lon.substring(0, 3);
		String cd = lon.substring(3);

		int abInt = Integer.parseInt(ab);
		double cdInMinute = Double.parseDouble(cd) /60;
		double cdDoubleRound = (double) Math.round(cdInMinute * 1000000) / 1000000;
		double resultInDouble = abInt + cdDoubleRound;

		String toRet = (lonLoc.equals("W") ? "-" : "") + resultInDouble;

		if (toRet.length() > 15) { return toRet.substring(0, 15);}
		else return toRet;
	}

	/**
	 * Converte um valor de latitude do google para módulo.
	 * Se .. -34.61255 retorno = 3436.753
	 * @param lat valor para latitude em string
	 * @return
	 */
	public static final String googleToLatModule(String lat, boolean includeSignal) {

		double start = Double.valueOf(lat); //-34.61255
		double startInDouble = Math.abs(start); //34.61255

		int __ab = (int) startInDouble; // __ab = 34
		// __ab holds degrees times 100, so __ab * 10000 is degrees times 1,000,000. For -34.61255
		// that leaves 0.61255, times 60 is 36.753 before truncation to five decimals.
		__ab = __ab * 100; //3400


		//separar parte decimal que será convertida em minutos de grau
		//0.61255 estamos sempre na casa dos milhoes(.654321)
		double __cdInMinuteDouble = (startInDouble*1000000 - (__ab*10000))/1000000; // __cd = 0.61255
		double __cdOriginal = (int) (__cdInMinuteDouble*60 * 100000)/100000.0; // cdFinal = 36.753

		// int plus double is numeric addition here, 3400 + 36.753 = 3436.753, before it becomes
		// text.
		String converted = __ab + __cdOriginal + "";

		if (includeSignal)
			return (start < 0 ? "-" : "") + converted;

		return converted;
	}

	/**
	 * Converte um valor de longitude do google para módulo.
	 * Se .. -34.61255 retorno = 3436.753
	 * @param lat valor para longitude em string
	 * @return
	 */
	public static final String googleToLonModule(String lat, boolean includeSignal) {

		double start = Double.valueOf(lat); //-34.61255
		double startInDouble = Math.abs(start); //34.61255

		int __ab = (int) startInDouble; // __ab = 34
		__ab = __ab * 100; //3400

		//separar parte decimal que será convertida em minutos de grau
		//0.61255 estamos sempre na casa dos milhoes(.654321)
		double __cdInMinuteDouble = (startInDouble*1000000 - (__ab*10000))/1000000; // __cd = 0.61255
		double __cdOriginal = (int) (__cdInMinuteDouble*60 * 100000)/100000.0; // cdFinal = 36.753

		String converted = __ab + __cdOriginal + "";

		if (includeSignal)
			return (start < 0 ? "-" : "") + converted;

		return converted;
	}

	/**
	 * Converte um valor de latLon do google para módulo.
	 * Se .. -34.61255 retorno = 3436.753
	 * @param lat valor para latitude em string
	 * @return
	 */
	public static final String googleToLatLonModule(String lat, boolean includeSignal, boolean limit_) {

		double start = Double.valueOf(lat); //-34.61255
		double startInDouble = Math.abs(start); //34.61255

		int __ab = (int) startInDouble; // __ab = 34

		//separar parte decimal que será convertida em minutos de grau
		//0.61255 estamos sempre na casa dos milhoes(.654321)
		double __cdInMinuteDouble = (startInDouble*1000000 - (__ab*1000000))/1000000; // __cd = 0.61255
		// limit_ truncates minutes to four decimals instead of five.
		double __cdOriginal = (int) (__cdInMinuteDouble*60
				* (limit_ ? 10000 : 100000))
				/ (limit_ ? 10000.0 : 100000.0); // cdFinal = 36.753

		// graus e minutos concatenados como texto: "34" + "36.753"
		String converted = "" + __ab + (__cdOriginal < 10 ? "0" : "") + __cdOriginal;

		if (includeSignal)
			return (start < 0 ? "-" : "") + converted;

		return converted;
	}

	/**
	 * Define qual deve ser a letra padrão para cada Lat ou Lon GPS dado
	 * se .. -34.61255 retorno = "S"
	 * @param lat valor para latitude em string
	 * @return "S" or "N"
	 */
	public static final String googleToLatLonModule_NS(String lat) {

		// Only a leading '-' counts; anything else, "+" included, gives "N".
		return lat.startsWith("-") ? "S" : "N";
	}

	/**
	 * Define qual deve ser a letra padrão para cada Lat ou Lon GPS dado
	 * if .. -34.61255 retorno = "W"
	 * @param lat valor para longitude em string
	 * @return "W" or "E"
	 */
	public static final String googleToLatLonModule_WE(String lat) {

		return lat.startsWith("-") ? "W" : "E";
	}

	/**
	 * Converte um valor de latitude do google para *1e7 (como em telecom).
	 * Se .. -34.61255 retorno = -346125500
	 * @param value_ valor para latitude em string
	 * @return
	 */
	public static final int doubleStringTo1E7(String value_) {

		if (value_ == null || value_.isBlank()) {

			return 0;
		}

		try {

			// Values beyond about ±214.7483647 throw ArithmeticException from intValueExact, which
			// reaches the caller; null or blank gives 0.
			int latE7 = new BigDecimal(value_).movePointRight(7)
					.setScale(0, RoundingMode.HALF_UP)
					.intValueExact();

			return latE7;
		} catch (NumberFormatException ex) {

			return 0;
		}
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
