package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.ixnemex.adsp.config.NewLang;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Logging out sends the zipped logs to the web server stand-in, and each zip the
 * server reports with a matching MD5 moves to log/backup.
 */
public class LogoutLogUploadTest {

  @Test
  public void logoutUploadsTheLogsAndKeepsThemInBackup() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");

      ProgramRun.click(adsp.getLoggedPanel(), NewLang.DIAMOND_LOGOUT.getValue());
      ProgramRun.waitFor(() -> adsp._unloggedPanel.getTXFrame() != null, "the login form");
      final Path uploaded = run.web.resolve("logs/ANA@MAIL.EXAMPLE");
      final Path log = run.home.resolve(".vertcontrol/data/log");
      ProgramRun.waitFor(() -> ProgramRun.names(uploaded).size() > 0, "uploaded logs");
      for (String zip : ProgramRun.names(uploaded)) {
        assertEquals(zip, -1L, Files.mismatch(uploaded.resolve(zip), log.resolve("backup").resolve(zip)));
      }
      assertFalse(ProgramRun.names(log).stream().anyMatch(n -> n.endsWith(".zip")));
    } finally {
      run.stop();
    }
  }
}
