package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * A login with "remember" ticked, in a first run of the program (a child process); the next
 * start on the same profile (here) logs in by itself, without the login form.
 */
public class RememberMeTest {

  @Test
  public void theNextStartLogsInByItself() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    final Path out = run.home.resolve("out.txt");
    final Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "-Duser.home=" + run.home,
        "-Dadsp.server=" + System.getProperty("adsp.server"), RememberMeTest.class.getName())
        .redirectErrorStream(true).redirectOutput(out.toFile()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
    try {
      assertTrue("the first run ends", p.waitFor(90, TimeUnit.SECONDS));
      assertTrue(Files.readString(out).contains("REMEMBERED"));

      ADSP.main(new String[0]);
      ProgramRun.waitFor(() -> ADSP.getInstance() != null && ADSP.getInstance().getLoggedPanel() != null
          && ADSP.getInstance().getLoggedPanel().getTXFrame() != null, "the logged-in screen");
      assertEquals("ANA@MAIL.EXAMPLE", ADSP.getInstance().getLoggedPanel().getLoggedUser().getEmail());
      assertEquals("true", ADSPConfig.getInstance().getDatabase().getProperty("login.remember"));
    } finally {
      p.destroyForcibly();
      run.stop();
    }
  }

  /** The first run, as the child process: tick "remember", log in, and end once it is stored. */
  public static void main(final String[] args_) throws Exception {
    ADSP.main(new String[0]);
    ProgramRun.waitFor(() -> ADSP.getInstance()._unloggedPanel.getTXFrame() != null, "login form");
    final ADSP adsp = ADSP.getInstance();
    ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", "Segredo1");
    ProgramRun.click(adsp._unloggedPanel, NewLang.LOGIN_REMEMBER.getValue());
    ProgramRun.click(adsp._unloggedPanel, NewLang.LOGIN_ENTER.getValue());
    ProgramRun.waitFor(() -> adsp.getLoggedPanel().getTXFrame() != null, "the logged-in screen");
    ProgramRun.waitFor(() -> "true".equals(ADSPConfig.getInstance().getDatabase().getProperty("login.remember")), "remember stored");
    System.out.println("REMEMBERED");
    System.exit(0);
  }
}
