package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * When the web server stand-in reports a newer compilation, the logged-in screen shows the
 * update notice some 5 s after the login; answering it stops further notices.
 */
public class UpdateNoticeTest {

  @Test
  public void aNewerCompilationIsNotifiedAfterFiveSeconds() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final Path fw = Files.createDirectories(run.web.resolve("firmware"));
      Files.writeString(fw.resolve("index.json"), "{\"lastCompilation\":" + (Version.getCompilation() + 1) + ",\"firmware\":[]}");
      final ADSP adsp = run.startProgram();
      final TLoggedPanel logged = adsp.getLoggedPanel();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");
      assertNull("no notice at once", ProgramRun.onEdt(() -> ProgramRun.button(logged, NewLang.UPDATE_SW_NO.getValue())));

      ProgramRun.waitFor(() -> ProgramRun.button(logged, NewLang.UPDATE_SW_NO.getValue()) != null, "the update notice");
      ProgramRun.click(logged, NewLang.UPDATE_SW_NO.getValue());
      ProgramRun.waitFor(() -> ProgramRun.button(logged, NewLang.UPDATE_SW_NO.getValue()) == null, "the notice closed");
      assertEquals("false", ADSPConfig.getInstance().getDatabase().getProperty("update.app.notify"));
    } finally {
      run.stop();
    }
  }
}
