package s.lib.logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Named file logger: one text file per key, "log/&lt;key&gt;.log" under the working directory.<br/>
 * Each {@link #log(String)} call writes one line, starting with the date and time.
 */
public class TLogger {

	private static final String DIR = "log";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

	private final String _description;
	private final String _key;
	private PrintWriter _writer;

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	/**
	 * Nothing is written before {@link #createNew(boolean)}.<br/>
	 * The three flags are accepted as the callers pass them; this logger does not read them.
	 * 
	 * @param description_ What the log holds, written at the top of a new file.
	 * @param key_ Name of the log file, without extension.
	 */
	public TLogger(String description_, String key_, boolean flag1_, boolean flag2_, boolean flag3_) {
		_description = description_;
		_key = key_;
	}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Opens the log file, creating it and its folder when missing.
	 * 
	 * @param append_ True keeps the lines already in the file; false starts it empty.
	 * @throws IOException If the folder or the file cannot be created or opened.
	 */
	public synchronized void createNew(boolean append_) throws IOException {
		File file = new File(DIR, _key + ".log");
		Files.createDirectories(file.getParentFile().toPath());
		if (_writer != null) {
			_writer.close();
		}
		_writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, append_), StandardCharsets.UTF_8), true);
		log("---- " + _description);
	}

	/**
	 * Writes one line; the caller includes the level in <b>message_</b>.<br/>
	 * Dropped before {@link #createNew(boolean)}; never throws.
	 */
	public synchronized void log(String message_) {
		if (_writer != null) {
			_writer.println(LocalDateTime.now().format(STAMP) + " " + message_);
		}
	}

	/**
	 * Prints <b>throwable_</b> with its stack trace to the error output.
	 */
	public static void logException(Throwable throwable_) {
		throwable_.printStackTrace();
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
