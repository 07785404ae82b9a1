/*
 * Runs the program's side (main) in a child JVM and checks from outside that closing the window
 * asks first, and that "Yes" uploads logs and configuration and ends the program with code 0. The
 * child gets its own user.home, the adsp.server property and the web folder as its argument, and
 * writes all its output to out.txt. Before clicking Yes, the child prints how many files the
 * account's logs and config folders hold. The parent then requires more files in each folder after
 * the exit. If the child is still alive 90 seconds after Yes, it halts with 3, so the exit-value
 * assertion fails.
 */
package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.config.ADSPConfig;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import org.junit.Test;

/**
 * Closing the window of the logged-in program asks first ("No" keeps it running); "Yes" sends
 * the logs and the current configuration to the web server stand-in and ends the program. The program
 * runs as a child process, and saves its configuration once first (it ends by System.exit); the stand-in runs here.
 */
public class CloseProgramTest {

  @Test
  public void closingUploadsLogsAndConfigThenExits() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    final Path out = run.home.resolve("out.txt");
    // Uses surefire.test.class.path when Surefire sets it, so the child also sees the test
    // classes, and falls back to java.class.path otherwise. Standard error is merged into out.txt,
    // and input comes from /dev/null so the child never waits on a console.
    final Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "-Duser.home=" + run.home,
        "-Dadsp.server=" + System.getProperty("adsp.server"), CloseProgramTest.class.getName(), run.web.toString())
        .redirectErrorStream(true).redirectOutput(out.toFile()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
    try {
      // Waits up to 120 s, which is longer than the child's own 90 s limit after Yes, so a program
      // that does not exit shows up as exit code 3 rather than as a timeout here.
      assertTrue("the program exits", p.waitFor(120, TimeUnit.SECONDS));
      final String said = Files.readString(out);
      assertTrue(said.contains("STILL RUNNING AFTER NO"));
      // The CLOSING line holds the counts taken just before Yes: group 1 is log files and group 2
      // is config files. For example, "CLOSING 2 0" then requires at least 3 log files and 1
      // config file.
      final Matcher before = Pattern.compile("CLOSING (\\d+) (\\d+)").matcher(said);
      assertTrue(before.find());
      assertEquals(0, p.exitValue());
      // The folders are named by the e-mail in upper case, the same form WebState uses for account
      // keys.
      assertTrue("logs uploaded", count(run.web.resolve("logs/ANA@MAIL.EXAMPLE")) > Long.parseLong(before.group(1)));
      assertTrue("config uploaded", count(run.web.resolve("config/ANA@MAIL.EXAMPLE")) > Long.parseLong(before.group(2)));
    } finally {
      // Has no effect once the child has exited, but ends it if the wait timed out or an assertion
      // threw.
      p.destroyForcibly();
      run.stop();
    }
  }

  /** The program's side, run as the child process: log in, close the window, answer No, then Yes. */
  public static void main(final String[] args_) throws Exception {
    ADSP.main(new String[0]);
    ProgramRun.waitFor(() -> ADSP.getInstance()._unloggedPanel.getTXFrame() != null, "login form");
    final ADSP adsp = ADSP.getInstance();
    final TLoggedPanel logged = adsp.getLoggedPanel();
    ProgramRun.login(adsp, "ana@mail.example", "Segredo1");
    // Save the configuration once, so there is a current configuration to send.
    final Thread user = new Thread(() -> {
      while (true) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
              && d.getContentPane().getComponent(0) instanceof JFileChooser chooser) {
            SwingUtilities.invokeLater(() -> {
              chooser.setSelectedFile(new File(System.getProperty("user.home"), "show.atk"));
              chooser.approveSelection();
            });
            return;
          }
        }
        try {
          Thread.sleep(50);
        } catch (InterruptedException ex) {
          return;
        }
      }
    });
    user.setDaemon(true);
    user.start();
    ProgramRun.click(logged, NewLang.DIAMOND_SAVE.getValue());
    ProgramRun.waitFor(() -> ADSPConfig.getInstance().getCurrentConfigFile() != null, "the saved configuration");

    closeWindow();
    ProgramRun.waitFor(() -> ProgramRun.button(logged, NewLang.NO.getValue()) != null, "the close question");
    ProgramRun.click(logged, NewLang.NO.getValue());
    ProgramRun.waitFor(() -> ProgramRun.button(logged, NewLang.NO.getValue()) == null, "the question closed");
    Thread.sleep(1000);
    // One second after the question closed, the logged panel must still have its frame, which
    // shows that "No" kept the program running.
    assertFalse(ProgramRun.onEdt(() -> logged.getTXFrame() == null));
    System.out.println("STILL RUNNING AFTER NO");

    closeWindow();
    ProgramRun.waitFor(() -> ProgramRun.button(logged, NewLang.YES.getValue()) != null, "the close question");
    final Path web = Path.of(args_[0]);
    // Counted after the question is up but before Yes, so these numbers are the baseline the
    // parent compares against.
    System.out.println("CLOSING " + count(web.resolve("logs/ANA@MAIL.EXAMPLE")) + " " + count(web.resolve("config/ANA@MAIL.EXAMPLE")));
    ProgramRun.click(logged, NewLang.YES.getValue());
    Thread.sleep(90_000);
    System.out.println("DID NOT EXIT");
    // halt skips shutdown hooks and ends the child at once with 3.
    Runtime.getRuntime().halt(3);
  }

  /**
   * Sends WINDOW_CLOSING on the EDT to every showing frame, as a click on the window's close box
   * would.
   */
  private static void closeWindow() throws Exception {
    ProgramRun.onEdt(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f.isShowing()) {
          f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
        }
      }
      return null;
    });
  }

  /**
   * A missing folder counts as 0. Only regular files are counted, and the listing stream is closed
   * by the try block.
   */
  private static long count(final Path folder_) throws Exception {
    if (!Files.isDirectory(folder_)) {
      return 0;
    }
    try (Stream<Path> files = Files.list(folder_)) {
      return files.filter(Files::isRegularFile).count();
    }
  }
}
