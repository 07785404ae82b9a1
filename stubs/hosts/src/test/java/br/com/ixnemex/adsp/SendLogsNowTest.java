package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;

/**
 * Configuration → Send logs now uploads the zipped logs to the web server stand-in while the
 * user stays logged in (the timed upload waits 30 minutes).
 */
public class SendLogsNowTest {

  @Test
  public void sendLogsNowUploadsTheLogs() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      final TLoggedPanel logged = adsp.getLoggedPanel();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");
      final Path uploaded = run.web.resolve("logs/ANA@MAIL.EXAMPLE");
      assertEquals(List.of(), ProgramRun.names(uploaded));

      ProgramRun.click(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(logged, NewLang.SEND_LOGS_NOW.getValue());

      ProgramRun.waitFor(() -> !ProgramRun.names(uploaded).isEmpty(), "uploaded logs");
      assertNotNull("still logged in", logged.getTXFrame());
    } finally {
      run.stop();
    }
  }
}
