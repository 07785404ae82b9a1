/*
 * Tests TXLog, which writes log lines to files in a folder set by setLogDir and hands back the
 * closed files through rolloverAndGetSealedFiles. Each test writes lines, seals the files, and
 * reads them back as UTF-8 text. TXLog is set up through static calls, so setUp sets the folder,
 * the levels and a handler each time, and a test's changes never reach the next one. The handler
 * stores the message and throwable it receives in fields that the exception test checks.
 */
package br.com.lannozo.zlib.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TXLogTest {

	/** The stamp TWebServer reads to delete backups older than 15 days. */
	private static final Pattern STAMP = Pattern.compile("(\\d{8})-\\d{6}-\\d{3}");

	/**
	 * A log target defined only by its name; its sealed files are expected to start with this name
	 * plus an underscore.
	 */
	private static final TXLog.IXLogFile DEVICES = new TXLog.IXLogFile() {
		@Override
		public String getName() {
			return "NEWLOG_DEVICES";
		}
	};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File dir;
	/**
	 * Set only by the handler passed to setLogDir, so both stay null unless TXLog reports an
	 * exception.
	 */
	private String handledMessage;
	private Throwable handledThrowable;

	@Before
	public void setUp() throws IOException {
		dir = tmp.newFolder("log");
		// One test raises the level to WARN, so each test resets it here to start from INFO.
		TXLog.setLevel(TXLog.Level.INFO);
		TXLog.setConsoleLevel(TXLog.Level.ERROR);
		TXLog.setLogDir(dir.getAbsolutePath(), new TUncaughtExceptionHandler() {
			@Override
			public void onException(String errorMessage_, Throwable t_) {
				handledMessage = errorMessage_;
				handledThrowable = t_;
			}
		});
	}

	@After
	public void tearDown() {
		// Closes the files of this test before its folder is deleted.
		TXLog.rolloverAndGetSealedFiles();
	}

	@Test
	public void eachNameHasItsOwnStampedFile() throws IOException {
		// "%d" with 45450 yields "Detection - port 45450", the text checked below.
		TXLog.info(DEVICES, "Detection - port %d", 45450);
		// With no target this goes to NEWLOG_GLOBAL, so lines never mix between the two files.
		TXLog.info("main %s", "line");

		ArrayList<File> sealed = TXLog.rolloverAndGetSealedFiles();

		// Two targets were written, so exactly one sealed file per target is expected.
		assertEquals(2, sealed.size());
		File devices = find(sealed, "NEWLOG_DEVICES_");
		File global = find(sealed, TXLog.NEWLOG_GLOBAL.getName() + "_");
		assertTrue(read(devices).contains("Detection - port 45450"));
		assertFalse(read(devices).contains("main line"));
		assertTrue(read(global).contains("main line"));
		// find, not matches, so the stamp may sit anywhere after the prefix; the file name is the
		// failure message.
		Matcher m = STAMP.matcher(devices.getName());
		assertTrue(devices.getName(), m.find());
	}

	@Test
	public void rolloverSealsFilesAndNextLineOpensANewOne() throws IOException {
		TXLog.forceInfo(DEVICES, "first");
		// Only DEVICES was written, so the one sealed file is at index 0.
		File first = TXLog.rolloverAndGetSealedFiles().get(0);

		TXLog.forceInfo(DEVICES, "second");
		// The first file is still on disk, so it is listed again next to the new one, giving two.
		ArrayList<File> sealed = TXLog.rolloverAndGetSealedFiles();

		assertEquals(2, sealed.size());
		// The order is not fixed, so this picks whichever file is not the first: for [first,
		// second] it takes index 1.
		File second = sealed.get(0).equals(first) ? sealed.get(1) : sealed.get(0);
		assertNotEquals(first, second);
		assertFalse(read(first).contains("second"));
		assertTrue(read(second).contains("second"));
		// TWebServer deletes the sealed files after zipping them.
		assertTrue(first.delete() && second.delete());
		// With both files deleted nothing is listed, so the list comes from sealed files still
		// present.
		assertTrue(TXLog.rolloverAndGetSealedFiles().isEmpty());
	}

	@Test
	public void infoIsFilteredByLevelButForceInfoIsNot() throws IOException {
		TXLog.setLevel(TXLog.Level.WARN);
		// "%d%%" with 50 yields "filtered 50%", dropped because INFO is below WARN.
		TXLog.info("filtered %d%%", 50);
		// No arguments are given, so "50%" must reach the file verbatim, as checked below.
		TXLog.forceInfo("forced 50%");
		TXLog.warn("warned");

		String text = read(TXLog.rolloverAndGetSealedFiles().get(0));

		assertFalse(text.contains("filtered"));
		assertTrue(text.contains("forced 50%"));
		assertTrue(text.contains("warned"));
	}

	@Test
	public void logExceptionWritesStackAndNotifiesHandler() throws IOException {
		Exception ex = new IllegalStateException("boom");

		// The exception is created in this class, so its stack has frames "at TXLogTest...".
		TXLog.LogException("SendLogs", ex);

		String text = read(TXLog.rolloverAndGetSealedFiles().get(0));
		assertTrue(text.contains("SendLogs"));
		assertTrue(text.contains("java.lang.IllegalStateException: boom"));
		assertTrue(text.contains("at " + TXLogTest.class.getName()));
		assertEquals("SendLogs", handledMessage);
		// The handler gets the same throwable instance, not a copy or a wrapper.
		assertSame(ex, handledThrowable);
	}

	/**
	 * Returns the first file whose name starts with the prefix, or fails the test, naming all the
	 * files.
	 */
	private static File find(ArrayList<File> files_, String prefix_) {
		for (File f : files_) {
			if (f.getName().startsWith(prefix_)) {
				return f;
			}
		}
		throw new AssertionError("no file " + prefix_ + "* in " + files_);
	}

	private static String read(File f_) throws IOException {
		return new String(Files.readAllBytes(f_.toPath()), StandardCharsets.UTF_8);
	}
}
