package br.com.lannozo.zlib.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.regex.Pattern;

/**
 * Levelled, file-backed logger.<br/>
 * Each {@link IXLogFile} name has its own file in the log folder, named
 * {@code <name>_<yyyyMMdd-HHmmss-SSS>.log} after the moment it was opened. Nothing is written to
 * file until {@link #setLogDir(String, TUncaughtExceptionHandler)} is called.
 */
public final class TXLog {

	/**
	 * Levels from the most verbose to the most severe.
	 */
	public enum Level {
		TRACE, DEBUG, INFO, WARN, ERROR
	}

	/**
	 * A log file: {@link #getName()} is the first part of the file name.
	 */
	public interface IXLogFile {

		String getName();
	}

	/**
	 * The main log, also used by the overloads without an {@link IXLogFile}.
	 */
	public static final IXLogFile NEWLOG_GLOBAL = new IXLogFile() {
		@Override
		public String getName() {
			return "NEWLOG_GLOBAL";
		}
	};

	private static final DateTimeFormatter FILE_STAMP = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS");
	private static final DateTimeFormatter LINE_STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
	private static final String EXTENSION = ".log";
	/** Names of the files this class writes: name_stamp.log, or name_stamp_n.log when the stamp was taken. */
	private static final Pattern LOG_FILE_NAME = Pattern.compile(".+_\\d{8}-\\d{6}-\\d{3}(_\\d+)?\\" + EXTENSION);

	private static final Object LOCK = new Object();
	private static final HashMap<String, TOpenFile> OPEN_FILES = new HashMap<>();

	private static volatile Level _level = Level.INFO;
	private static volatile Level _consoleLevel = Level.WARN;
	private static volatile TUncaughtExceptionHandler _exceptionHandler;
	private static File _logDir;

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private TXLog() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <CONFIG>
	/**
	 * Messages below this level are not written (forceInfo and LogException always are).
	 */
	public static void setLevel(Level level_) {
		_level = level_;
	}

	/**
	 * Messages from this level up are echoed to the console.
	 */
	public static void setConsoleLevel(Level level_) {
		_consoleLevel = level_;
	}

	/**
	 * Sets the folder of the log files (created if missing) and the handler of logged and uncaught
	 * exceptions. Files open in a former folder are closed.
	 */
	public static void setLogDir(String dir_, TUncaughtExceptionHandler handler_) {

		synchronized (LOCK) {

			closeAll();
			_logDir = new File(dir_);
			_logDir.mkdirs();
		}

		_exceptionHandler = handler_;

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t_, Throwable e_) {
				LogException("Uncaught exception in thread " + t_.getName(), e_);
			}
		});
	}
	//---------------------------------------------------------------------------------------------- </CONFIG>

	//---------------------------------------------------------------------------------------------- <LOG>
	public static void info(String format_, Object... args_) {
		log(NEWLOG_GLOBAL, Level.INFO, false, format(format_, args_));
	}

	public static void info(IXLogFile file_, String format_, Object... args_) {
		log(file_, Level.INFO, false, format(format_, args_));
	}

	/**
	 * Writes whatever the level set by {@link #setLevel(Level)}.
	 */
	public static void forceInfo(String format_, Object... args_) {
		log(NEWLOG_GLOBAL, Level.INFO, true, format(format_, args_));
	}

	/**
	 * Writes whatever the level set by {@link #setLevel(Level)}.
	 */
	public static void forceInfo(IXLogFile file_, String format_, Object... args_) {
		log(file_, Level.INFO, true, format(format_, args_));
	}

	public static void debug(String message_) {
		log(NEWLOG_GLOBAL, Level.DEBUG, false, message_);
	}

	public static void warn(String message_) {
		log(NEWLOG_GLOBAL, Level.WARN, false, message_);
	}

	public static void error(String message_) {
		log(NEWLOG_GLOBAL, Level.ERROR, false, message_);
	}

	/**
	 * Writes the description and the stack trace to the main log, then passes both to the handler
	 * given to {@link #setLogDir(String, TUncaughtExceptionHandler)}; without a handler they go to
	 * stderr.
	 */
	public static void LogException(String desc_, Throwable ex_) {

		StringWriter stack = new StringWriter();
		ex_.printStackTrace(new PrintWriter(stack));

		writeToFile(NEWLOG_GLOBAL.getName(), Level.ERROR, desc_ + System.lineSeparator() + stack);

		// Called outside the lock: the handler may log again or wait on other threads.
		TUncaughtExceptionHandler handler = _exceptionHandler;

		if (handler != null) {

			try {
				handler.onException(desc_, ex_);
			} catch (Throwable th_) {
				th_.printStackTrace();
			}
		} else {

			System.err.println(desc_);
			ex_.printStackTrace();
		}
	}

	public static void LogException(String desc_, Throwable ex_, String extra_) {
		LogException(desc_ + " - " + extra_, ex_);
	}
	//---------------------------------------------------------------------------------------------- </LOG>

	//---------------------------------------------------------------------------------------------- <ROLLOVER>
	/**
	 * Closes the open log files and returns every closed log file of the log folder: the ones just
	 * closed and any left by an earlier run. The next message of each name opens a new file.
	 * @return the sealed files, empty if no log folder is set.
	 */
	public static ArrayList<File> rolloverAndGetSealedFiles() {

		ArrayList<File> sealed = new ArrayList<>();

		synchronized (LOCK) {

			closeAll();

			if (_logDir != null) {

				File[] files = _logDir.listFiles();

				if (files != null) {

					for (File f : files) {

						if (f.isFile() && LOG_FILE_NAME.matcher(f.getName()).matches()) {

							sealed.add(f);
						}
					}
				}
			}
		}

		return sealed;
	}
	//---------------------------------------------------------------------------------------------- </ROLLOVER>

	//---------------------------------------------------------------------------------------------- <INTERNAL>
	/**
	 * String.format of the arguments; without arguments, or with a format that does not fit them,
	 * the format text is used as it is (so a '%' in a plain message never throws).
	 */
	private static String format(String format_, Object[] args_) {

		if (args_ == null || args_.length == 0) {

			return format_;
		}

		try {
			return String.format(format_, args_);
		} catch (IllegalFormatException ex_) {
			return format_;
		}
	}

	private static void log(IXLogFile file_, Level level_, boolean force_, String message_) {

		if (level_.ordinal() >= _consoleLevel.ordinal()) {

			System.out.println("[" + level_ + "] " + file_.getName() + ": " + message_);
		}

		if (force_ || level_.ordinal() >= _level.ordinal()) {

			writeToFile(file_.getName(), level_, message_);
		}
	}

	private static void writeToFile(String name_, Level level_, String message_) {

		String line = LocalDateTime.now().format(LINE_STAMP) + " [" + level_ + "] " + message_ + System.lineSeparator();

		synchronized (LOCK) {

			if (_logDir == null) {

				return;
			}

			TOpenFile open = OPEN_FILES.get(name_);

			try {
				if (open == null) {

					open = new TOpenFile(newFile(name_));
					OPEN_FILES.put(name_, open);
				}

				open._writer.write(line);
				// Flushed per line, so a crash or a rollover never loses what was logged.
				open._writer.flush();
			} catch (IOException ex_) {

				System.err.println("TXLog: cannot write " + name_ + ": " + ex_);
			}
		}
	}

	/**
	 * A file name not yet used: name_stamp.log, or name_stamp_n.log if a file of that name and
	 * millisecond exists (a rollover right after the file was opened).
	 */
	private static File newFile(String name_) {

		String base = name_ + "_" + LocalDateTime.now().format(FILE_STAMP);
		File f = new File(_logDir, base + EXTENSION);

		for (int n = 1; f.exists(); n++) {

			f = new File(_logDir, base + "_" + n + EXTENSION);
		}

		return f;
	}

	private static void closeAll() {

		for (TOpenFile open : OPEN_FILES.values()) {

			try {
				open._writer.close();
			} catch (IOException ex_) {
				System.err.println("TXLog: cannot close " + open._file + ": " + ex_);
			}
		}

		OPEN_FILES.clear();
	}

	private static final class TOpenFile {

		private final File _file;
		private final BufferedWriter _writer;

		private TOpenFile(File file_) throws IOException {
			_file = file_;
			_writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file_, true), StandardCharsets.UTF_8));
		}
	}
	//---------------------------------------------------------------------------------------------- </INTERNAL>
}
