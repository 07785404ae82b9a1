package br.com.ixnemex.adsp;

import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Starts the program the way ADSP.main does, on a fresh profile whose language is set and whose
 * terms are accepted, and checks that the main window shows the login form with no exception logged.
 */
public class ADSPStartTest {

  @Test
  public void mainOpensTheLoginForm() throws Exception {
    final Path home = scratchHome();

    ADSP.main(new String[0]);

    final ADSP adsp = ADSP.getInstance();
    assertNotNull(adsp);
    for (int i = 0; i < 100 && !(adsp._unloggedPanel.isVisible() && adsp._unloggedPanel.getTXFrame() != null && adsp._unloggedPanel.getTXFrame().isVisible()); i++) {
      Thread.sleep(100);
    }
    assertTrue(adsp._unloggedPanel.isVisible());
    assertTrue(adsp._unloggedPanel.getTXFrame().isVisible());
    assertNull(adsp.getLoggedPanel().getTXFrame());

    Thread.sleep(1000);
    try (Stream<Path> logs = Files.walk(home.resolve(".vertcontrol/data/log"))) {
      for (Path log : (Iterable<Path>) logs.filter(Files::isRegularFile)::iterator) {
        assertFalse(log + " holds an exception", Files.readString(log).contains("Exception"));
      }
    }
  }
}
