package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.ixnemex.adsp.config.NewLang;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * Jobs 17 and 14: logging out sends the zipped logs to the web server stand-in, and each zip the
 * server reports with a matching MD5 moves to log/backup.
 */
public class LogoutLogUploadTest {

  @Test
  public void logoutUploadsTheLogsAndKeepsThemInBackup() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", "Segredo1");
      ProgramRun.click(adsp._unloggedPanel, NewLang.LOGIN_ENTER.getValue());
      ProgramRun.waitFor(() -> adsp.getLoggedPanel().getTXFrame() != null, "the logged-in screen");

      ProgramRun.click(adsp.getLoggedPanel(), NewLang.DIAMOND_LOGOUT.getValue());
      ProgramRun.waitFor(() -> adsp._unloggedPanel.getTXFrame() != null, "the login form");
      final Path uploaded = run.web.resolve("logs/ANA@MAIL.EXAMPLE");
      final Path log = run.home.resolve(".vertcontrol/data/log");
      ProgramRun.waitFor(() -> names(uploaded).size() > 0, "uploaded logs");
      for (String zip : names(uploaded)) {
        assertEquals(zip, -1L, Files.mismatch(uploaded.resolve(zip), log.resolve("backup").resolve(zip)));
      }
      assertFalse(names(log).stream().anyMatch(n -> n.endsWith(".zip")));
    } finally {
      run.stop();
    }
  }

  private static List<String> names(final Path folder_) {
    if (!Files.isDirectory(folder_)) {
      return List.of();
    }
    try (Stream<Path> files = Files.list(folder_)) {
      return files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).toList();
    } catch (java.io.IOException ex) {
      throw new java.io.UncheckedIOException(ex);
    }
  }
}
