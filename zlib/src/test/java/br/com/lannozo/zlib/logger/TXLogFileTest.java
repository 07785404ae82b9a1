/*
 * Checks that TXLogFile writes lines only after startWrite names the file, that each line holds
 * the tag, a colon and the formatted text, and that TXLog.rolloverAndGetSealedFiles hands over
 * that one file. The log folder is pointed at a temporary one first, so nothing stays behind.
 */
package br.com.lannozo.zlib.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TXLogFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesTaggedLinesOnlyAfterStartWrite() throws IOException {
		TXLog.setLogDir(tmp.newFolder("log").getAbsolutePath(), null);
		TXLogFile log = new TXLogFile();

		// Written before startWrite, so the "early" text must not reach the file.
		log.write("INPUT", "%s, %s", new String[]{"LOGIN", "early"});
		log.startWrite("DEVICE_10.0.0.5");
		log.write("OUTPT", "%s, %s, %s", new String[]{"PING", "0A0B", "cmd"});
		// With a null argument array the text is expected verbatim, its percent sign kept.
		log.write("KEY", "100% raw", (String[]) null);

		ArrayList<File> sealed = TXLog.rolloverAndGetSealedFiles();
		assertEquals(1, sealed.size());
		File f = sealed.get(0);
		// The sealed file's name starts with the name given to startWrite and an underscore.
		assertTrue(f.getName(), f.getName().startsWith("DEVICE_10.0.0.5_"));
		String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("OUTPT: PING, 0A0B, cmd"));
		assertTrue(text.contains("KEY: 100% raw"));
		assertFalse(text.contains("early"));
	}
}
