package br.com.lannozo.zlib;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;

public class ZLib_DateAndFormat {

	//------------------------------------------------------------------------------------------ <FIELDS>
	public static final int SECONDS_IN_ONE_DAY = 60 * 60 * 24;
	public static final int SECONDS_IN_ONE_HOUR = 60 * 60;
	public static final int SECONDS_IN_ONE_MINUTE = 60;
	public static final int SECOND_IN_MILLIS = 1000;
	public static final int MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
	public static final int HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;

	public static final DecimalFormatSymbols DFS = new DecimalFormatSymbols();

	public static final DecimalFormat DECIMALFORMAT_DUASCASAS = new DecimalFormat("#.##");

	/**
	 * These SimpleDateFormat instances use the JVM default time zone, unlike the UTC formatter
	 * below, and keep mutable state, so shared use across threads needs outside synchronization.
	 */
	public static final SimpleDateFormat FORMATTER_ddMMyyHHmmss_NOSEPARATOR = new SimpleDateFormat("ddMMyyHHmmss");

	public static final SimpleDateFormat FORMATTER_ddMMyyyy_HHmmssS = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.S");
	public static final SimpleDateFormat FORMATTER_ddMMyyyy_HHmm = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	public static final SimpleDateFormat FORMATTER_ddMM_HHmm_withSeparators = new SimpleDateFormat("dd/MM - HH:mm");
	public static final SimpleDateFormat FORMATTER_ddMMyyyy_HHmmss = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	public static final SimpleDateFormat FORMATTER_ddMMyyyy_HHmmssSSS = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
	public static final SimpleDateFormat FORMATTER_yyyyMMdd_HHmmss_fromDateForSQL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * An Instant can only be formatted into date fields with a zone, here UTC.
	 */
	public static final DateTimeFormatter FORMATTER_yyyyMMdd_HHmmss_fromInstantToString = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
			.withZone(ZoneOffset.UTC);

	public static final SimpleDateFormat FORMATTER_yyyyMMdd_withoutSeparator = new SimpleDateFormat("yyyyMMdd");
	public static final SimpleDateFormat FORMATTER_SQLDate_yyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat FORMATTER_yyMMdd_dotSeparator = new SimpleDateFormat("yy.MM.dd");
	public static final SimpleDateFormat FORMATTER_yyMMdd_HHmmss = new SimpleDateFormat("yy/MM/dd HH:mm:ss");
	/**
	 * The pattern gives a two-digit year.
	 */
	public static final SimpleDateFormat FORMATTER_yyyyMMdd_HHmmss = new SimpleDateFormat("yyMMdd HH:mm:ss");

	//------------------------------------------------------------------------------------------ </FIELDS>

	static {
		//aplicar o formatador para garantir o
		//decimal com '.'
		DFS.setDecimalSeparator('.');
		// Forces '.' as the decimal separator whatever the default locale; "#.##" then prints
		// 3.14159 as "3.14" and 2.0 as "2".
		DECIMALFORMAT_DUASCASAS.setDecimalFormatSymbols(DFS);
	}

	/**
	 * Reads the instant as wall-clock time in timeZone_, then treats that wall-clock as UTC, so
	 * the result is shifted by the zone offset: at UTC-3, 12:00 UTC becomes 09:00 UTC. timeZone_
	 * must be non-null whenever date_ is.
	 */
	public static Date toOffset_Date(Date date_, TimeZone timeZone_) {

		return date_ == null ? null : localDateTimeToDate(LocalDateTime.ofInstant(date_.toInstant(), timeZone_.toZoneId()));
	}

	public static LocalDateTime toOffset_LocalDateTime(LocalDateTime ldt, TimeZone timeZone_) {

		return ldt == null ? null : LocalDateTime.ofInstant(ldt.toInstant(ZoneOffset.UTC), timeZone_.toZoneId());
	}

	public static Date localDateTimeToDate(LocalDateTime ldt) {

		return ldt == null ? null : Date.from(ldt.atZone(ZoneOffset.UTC).toInstant());
	}

	public static Date localDateToDate(LocalDate localDate_) {

		return localDate_ == null ? null : Date.from(localDate_.atStartOfDay(ZoneOffset.UTC).toInstant());
	}

	/**
	 * Conversores de date para data e hora de localdate e local datetime
	 * os conversores acima usam o padrao global UTC e nao setando o Offset
	 * @param date
	 * @return
	 */
	public static LocalDateTime dateToLocalDateTime(Date date) {

		return date == null ?  null : LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
	}

	public static LocalDate dateToLocalDate(Date date_) {

		return date_ == null ? null : dateToLocalDateTime(date_).toLocalDate();
	}

	public static LocalDate instantToLocalDate(Instant instant_) {

		return instant_ == null ? null : LocalDateTime.ofInstant(instant_, ZoneOffset.UTC).toLocalDate();
	}

	/**
	 * instant_ has no null check. hours_ shifts the UTC wall-clock, so -3 gives the time at UTC-3.
	 */
	public static LocalDateTime InstantToLocalDateTimeFromUTC(Instant instant_, int hours_) {

		LocalDateTime ldt = LocalDateTime.ofInstant(instant_, ZoneOffset.UTC);
		LocalDateTime now = ldt.plusHours(hours_);

		return now;
	}

	/**
	 * Recebe a data e o formato ao qual deve ser convertida
	 * retorna null se a data for nula e a data formatada em sucesso
	 * @param date_
	 * @param pattern_ a ser convertido
	 * @return null or date formatted with pattern_
	 */
	public static String formatDate(Date date_, String pattern_) {

		if (date_ != null) {

			return new SimpleDateFormat(pattern_).format(date_);
		}

		return null;
	}

	/**
	 * Converte um horario na forma string HH:mm:ss (ou mm:ss) em segundos
	 * @param stringTime_
	 * @return 28849 segundos se "8:0:49" ou "08:00:49".
	 */
	public static int StringTimeToIntegerTime_InSeconds(String stringTime_) {

		// Fewer than three parts get a leading "00:" and are retried, so "12:30" reads as 12m 30s
		// = 750 and "45" as 45 seconds. Parts beyond the third are ignored.
		String[] stringTime = stringTime_.split(":");

		if (stringTime.length < 3) {

			return StringTimeToIntegerTime_InSeconds("00:" + stringTime_);
		}

		int seconds = Integer.parseInt(stringTime[2]);
		int minute = Integer.parseInt(stringTime[1]);
		int hour = Integer.parseInt(stringTime[0]);

		return seconds + (minute * SECONDS_IN_ONE_MINUTE) + (hour * SECONDS_IN_ONE_HOUR);
	}

	public static String IntegerTimeInSencondsToStringTime(int i_) {

		return LongTimeInSecondsToStringTime(i_);
	}

	/**
	 * Converte segundos em horas ex: 8000 retorna String "02:13:20"
	 * @return horario no formado horas:minuto:segundos
	 */
	public static String LongTimeInSecondsToStringTime(long i_) {

		long timeDuration = i_;

		String[] str = new String[] {"00", "00", "00"};

		// 8000 gives 2 hours with 800 left, then 13 minutes and 20 seconds: "02:13:20". Hours
		// above 99 keep all their digits, and a negative input gives "00:00:00".
		if (timeDuration >= SECONDS_IN_ONE_HOUR) {

			long hours = timeDuration / SECONDS_IN_ONE_HOUR;
			str[0] = (hours < 10 ? "0" : "") + hours; //zfill
			timeDuration = timeDuration % SECONDS_IN_ONE_HOUR;
		}

		if (timeDuration >= SECONDS_IN_ONE_MINUTE) {

			long minute = timeDuration / SECONDS_IN_ONE_MINUTE;
			str[1] = (minute < 10 ? "0" : "") + minute;		//zfill
			timeDuration = timeDuration % SECONDS_IN_ONE_MINUTE;
		}

		if (timeDuration > 0) {

			long seconds = timeDuration;
			str[2] = (seconds < 10 ? "0" : "") + seconds;	//zfill
		}

		return str[0] + ":" + str[1] + ":" + str[2];
	}

	/**
	 * Calcula o tempo decorrido de duas datas em String com argumento complemento de
	 * texto para dia, hora, minuto e segundo
	 * @param instantA
	 * @param dayComplement
	 * @param hourComplement
	 * @param minuteComplement
	 * @param secondComplement
	 * @return 1d 10h 20m 30s
	 */
	public static String elapsedTimeStr(Instant instantA_, Instant instantB_,
										String dayComplement_,
										String hourComplement_,
										String minuteComplement_,
										String secondComplement_ ) {

		if (instantA_ != null && instantB_ != null) {

			// getSeconds rounds down to whole seconds. When B precedes A the count is negative,
			// every branch is skipped and only the seconds part is produced.
			Duration dur = Duration.between(instantA_, instantB_);
			long timeDuration = dur.getSeconds();
			String str = "";

			// Zero units are left out except seconds: 3,600 gives "1h 0s" with the default texts.
			if (timeDuration >= (SECONDS_IN_ONE_DAY)) {
				long days = timeDuration / SECONDS_IN_ONE_DAY;
				str += days + dayComplement_;
				timeDuration = timeDuration % SECONDS_IN_ONE_DAY;
			}

			if (timeDuration >= SECONDS_IN_ONE_HOUR) {
				long hours = timeDuration / SECONDS_IN_ONE_HOUR;
				str += hours + hourComplement_;
				timeDuration = timeDuration % SECONDS_IN_ONE_HOUR;
			}

			if (timeDuration >= SECONDS_IN_ONE_MINUTE) {
				long minute = timeDuration / SECONDS_IN_ONE_MINUTE;
				str += minute + minuteComplement_;
				timeDuration = timeDuration % SECONDS_IN_ONE_MINUTE;
			}

			str += timeDuration + secondComplement_;

			return str;
		}

		// Null input yields the text "NULL_PARAM", not null.
		return "NULL_PARAM";
	}

	/**
	 * Calcula o tempo decorrido de duas datas em String
	 * @param instantA
	 * @return 1d 10h 20m 30s
	 */
	public static String elapsedTimeStr(Instant instantA_, Instant instantB_) {

		return elapsedTimeStr(instantA_, instantB_, "d ", "h ", "m ", "s");
	}

	/**
	 * Calcula o tempo decorrido de duas datas e retorna em segundos
	 * @param instantA_
	 * @param instantB_
	 * @return tempoDecorrido em segundos, ou -1 se algum parâmetro for nulo.
	 */
	public static long elapsedTimeInSeconds(Instant instantA_, Instant instantB_) {

		if (instantA_ != null && instantB_ != null) {

			Duration dur = Duration.between(instantA_, instantB_);
			long timeDuration = dur.getSeconds();

			return timeDuration;
		}

		return -1;
	}

	public static Instant timestampToInstant(Timestamp timestamp_) {

		return timestamp_ == null ? null : timestamp_.toInstant();
	}

	public static String toSimpleText(Instant instant_) {

		return instant_ == null ? "" : instant_.toString();
	}
}
