package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import x.gui.components.core.TXRProperty;

/**
 * While a running program answers on 45450, a second start on another profile shows the
 * "already listening" message and, once it is acknowledged, exits.
 */
public class SingleInstanceTest {

  @Test
  public void aSecondStartWhile45450AnswersShowsTheMessageAndExits() throws Exception {
    // The first program, on a profile whose DB holds an account (as after a login), so it listens on 45450.
    final Path first = profile();
    // The account is written through TXRProperty with ADSPConfig.ENCRIPTOR_KEY, the key the
    // program's own config uses, and saved before main runs.
    final TXRProperty db = new TXRProperty(first.resolve(".vertcontrol/data/config/DB").toString(), true, true, ADSPConfig.ENCRIPTOR_KEY);
    db.setProperty("admin.email", "FIRST@TEST");
    db.setProperty("admin.pass", "00");
    db.save();
    // Both system properties are set before main, so the first program starts on this profile and
    // with this server address.
    System.setProperty("user.home", first.toString());
    System.setProperty("adsp.server", "http://127.0.0.1:1/");
    ADSP.main(new String[0]);
    final long deadline = System.currentTimeMillis() + 20_000;
    while (!answers()) {
      assertTrue("45450 open", System.currentTimeMillis() < deadline);
      Thread.sleep(100);
    }

    final Path second = profile();
    final Path out = second.resolve("out.txt");
    // The child takes Surefire's test class path when it is set and falls back to java.class.path;
    // stdin comes from /dev/null, and stdout and stderr both go to out.txt, which is read below.
    final Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "-Duser.home=" + second,
        "-Dadsp.server=http://127.0.0.1:1/", SecondInstance.class.getName())
        .redirectErrorStream(true).redirectOutput(out.toFile()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
    try {
      assertTrue("the second start exits", p.waitFor(60, TimeUnit.SECONDS));
      assertEquals(0, p.exitValue());
      assertTrue(Files.readString(out).contains("MESSAGE: " + NewLang.TCP_ALREADY_LISTENING.getValue()));
      // The port still answering shows that the second start left the first program listening.
      assertTrue(answers());
    } finally {
      // Runs even when an assertion fails, so a hung child JVM does not outlive the test.
      p.destroyForcibly();
    }
  }

  private static Path profile() throws Exception {
    final Path home = Files.createTempDirectory("adsp-home");
    final Path config = Files.createDirectories(home.resolve(".vertcontrol/data/config"));
    Files.writeString(config.resolve("system.props"), "terms.accepted=true\nlanguage.file=PT-BR.props\n");
    return home;
  }

  private static boolean answers() {
    try (Socket s = new Socket()) {
      s.connect(new InetSocketAddress("127.0.0.1", 45450), 300);
      return true;
    } catch (Exception ex) {
      return false;
    }
  }
}
