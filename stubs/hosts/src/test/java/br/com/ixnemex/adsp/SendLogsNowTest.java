package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * Job 70: Configuration → Send logs now uploads the zipped logs to the web server stand-in while the
 * user stays logged in (the timed upload waits 30 minutes).
 */
public class SendLogsNowTest {

  @Test
  public void sendLogsNowUploadsTheLogs() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      final TLoggedPanel logged = adsp.getLoggedPanel();
      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", "Segredo1");
      ProgramRun.click(adsp._unloggedPanel, NewLang.LOGIN_ENTER.getValue());
      ProgramRun.waitFor(() -> logged.getTXFrame() != null, "the logged-in screen");
      final Path uploaded = run.web.resolve("logs/ANA@MAIL.EXAMPLE");
      assertEquals(List.of(), names(uploaded));

      ProgramRun.click(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(logged, NewLang.SEND_LOGS_NOW.getValue());

      ProgramRun.waitFor(() -> !names(uploaded).isEmpty(), "uploaded logs");
      assertNotNull("still logged in", logged.getTXFrame());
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
