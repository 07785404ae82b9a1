/*
 * On a fresh profile, starts the program on its own daemon thread, so the test thread stays free
 * to work the terms dialog. It checks that the dialog's first text component shows the EULA
 * fetched from the server, then clicks "Aceitar termos". Once the login form exists, it reads the
 * saved files under .vertcontrol/data/config in the run's home. system.props must mark the terms
 * accepted and name PT-BR.props, and lang/PT-BR.props must hold the same EULA.
 */
package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.text.JTextComponent;
import org.junit.Test;

/**
 * On a fresh profile the program fetches the languages from the web server stand-in, shows
 * their terms, and once they are accepted keeps the language file and the acceptance.
 */
public class FirstRunTermsTest {

  @Test
  public void languagesAndTermsArriveAndAreAccepted() throws Exception {
    final ProgramRun run = new ProgramRun(false);
    try {
      final Thread main = new Thread(() -> {
        try {
          ADSP.main(new String[0]);
        } catch (Exception ex) {
          // Wrapping only ends this daemon thread; the test notices through the waits below timing
          // out.
          throw new IllegalStateException(ex);
        }
      }, "ADSP.main");
      main.setDaemon(true);
      main.start();
      ProgramRun.waitFor(() -> terms() != null, "the terms dialog");
      final String eula = ProgramRun.onEdt(() -> find(terms(), JTextComponent.class).get(0).getText());
      assertEquals("EULA do teste", eula);
      ProgramRun.onEdt(() -> {
        for (AbstractButton b : find(terms(), AbstractButton.class)) {
          if ("Aceitar termos".equals(b.getText())) {
            b.doClick();
          }
        }
        return null;
      });
      ProgramRun.waitFor(() -> ADSP.getInstance() != null && ADSP.getInstance()._unloggedPanel.getTXFrame() != null, "the login form");

      final Path config = run.home.resolve(".vertcontrol/data/config");
      final Properties system = load(config.resolve("system.props"));
      assertEquals("true", system.getProperty("terms.accepted"));
      assertEquals("PT-BR.props", system.getProperty("language.file"));
      assertEquals("EULA do teste", load(config.resolve("lang/PT-BR.props")).getProperty("terms.eula"));
    } finally {
      run.stop();
    }
  }

  /**
   * Gives the first showing JDialog of any kind, or null, so the wait at 454 depends on the terms
   * dialog being the only one shown.
   */
  private static JDialog terms() {
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog d && d.isShowing()) {
        return d;
      }
    }
    return null;
  }

  /**
   * Walks the tree depth-first in pre-order. A match that is also a container is added before its
   * children, which fixes what get(0) returns at 455.
   */
  private static <T> List<T> find(final Container root_, final Class<T> type_) {
    final List<T> found = new ArrayList<>();
    for (Component c : root_.getComponents()) {
      if (type_.isInstance(c)) {
        found.add(type_.cast(c));
      }
      if (c instanceof Container sub) {
        found.addAll(find(sub, type_));
      }
    }
    return found;
  }

  /**
   * Files.newBufferedReader reads UTF-8, so accented text in the property files is read as
   * written.
   */
  private static Properties load(final Path file_) throws Exception {
    final Properties p = new Properties();
    try (Reader r = Files.newBufferedReader(file_)) {
      p.load(r);
    }
    return p;
  }
}
