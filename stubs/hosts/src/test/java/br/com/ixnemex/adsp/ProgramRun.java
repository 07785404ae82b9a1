package br.com.ixnemex.adsp;

import static org.junit.Assert.fail;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.unlogged.TLoginPanel;
import br.com.lannozo.zlib.data.TXHash;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;
import stubs.web.WebServer;
import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringRenderer;

/**
 * Test harness (not a test): the web server stand-in in this JVM on a free loopback port, a scratch
 * profile in user.home, and the program started by ADSP.main. Its drawn controls are reached through
 * their own tree and pressed with their own click, on the event thread; nothing goes by pixels.
 */
final class ProgramRun {

  final Path web;
  final Path home;
  final HttpServer server;

  /**
   * @param termsAccepted_ false leaves the profile without system.props (first run).
   * @param accounts_ e-mail/password pairs the stand-in already holds as confirmed accounts.
   */
  ProgramRun(final boolean termsAccepted_, final String... accounts_) throws Exception {
    web = Files.createTempDirectory("adsp-web");
    home = Files.createTempDirectory("adsp-home");
    Files.writeString(web.resolve("languages.json"), "[{\"name\":\"PT-BR\",\"lang.name\":\"Português\",\"terms.title\":\"T\","
        + "\"terms.accept\":\"Aceitar termos\",\"terms.decline\":\"Recusar termos\",\"terms.eula\":\"EULA do teste\"}]");
    final JsonObject accounts = new JsonObject();
    for (int i = 0; i < accounts_.length; i += 2) {
      final JsonObject a = new JsonObject();
      a.addProperty("email", accounts_[i].toUpperCase());
      a.addProperty("pass", sha(accounts_[i + 1]));
      a.addProperty("token", "token-" + i);
      a.addProperty("confirmed", true);
      a.addProperty("loginExtended", 4242L + i);
      accounts.add(accounts_[i].toUpperCase(), a);
    }
    final JsonObject state = new JsonObject();
    state.add("accounts", accounts);
    Files.writeString(web.resolve("state.json"), state.toString());
    server = WebServer.start(web, 0);
    final Path config = home.resolve(".vertcontrol/data/config");
    Files.createDirectories(config);
    if (termsAccepted_) {
      Files.writeString(config.resolve("system.props"), "terms.accepted=true\nlanguage.file=PT-BR.props\n");
    }
    System.setProperty("user.home", home.toString());
    System.setProperty("adsp.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
  }

  /** Starts the program and waits for its login form. */
  ADSP startProgram() throws Exception {
    ADSP.main(new String[0]);
    waitFor(() -> ADSP.getInstance()._unloggedPanel.getTXFrame() != null, "login form");
    return ADSP.getInstance();
  }

  void stop() {
    server.stop(0);
  }

  static String sha(final String pass_) {
    return TXHash.generateSHA256(pass_.toLowerCase());
  }

  /** @return A field of an account in the stand-in's state, e.g. the pending "code". */
  String account(final String email_, final String field_) throws Exception {
    final JsonElement v = JsonParser.parseString(Files.readString(web.resolve("state.json"), StandardCharsets.UTF_8))
        .getAsJsonObject().getAsJsonObject("accounts").getAsJsonObject(email_.toUpperCase()).get(field_);
    return v == null || v.isJsonNull() ? null : v.getAsString();
  }

  static <T> T onEdt(final Callable<T> call_) throws Exception {
    final AtomicReference<T> result = new AtomicReference<>();
    final AtomicReference<Exception> error = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call_.call());
      } catch (Exception ex) {
        error.set(ex);
      }
    });
    if (error.get() != null) {
      throw error.get();
    }
    return result.get();
  }

  static void waitFor(final BooleanSupplier done_, final String what_) throws Exception {
    final long deadline = System.currentTimeMillis() + 20_000;
    while (!onEdt(done_::getAsBoolean)) {
      if (System.currentTimeMillis() > deadline) {
        fail("timed out waiting for " + what_);
      }
      Thread.sleep(50);
    }
  }

  /** @return The root and its shown descendants, level by level, each level in child order. */
  static List<TXRArea> tree(final TXRArea root_) {
    final List<TXRArea> all = new ArrayList<>();
    all.add(root_);
    for (int i = 0; i < all.size(); i++) {
      final TXRArea a = all.get(i);
      for (int c = 0; c < a.getChildCount(); c++) {
        if (a.getChild(c).isVisible()) {
          all.add(a.getChild(c));
        }
      }
    }
    return all;
  }

  /** @return The shown buttons, in the order of the tree. */
  static List<TXRButton> buttons(final TXRArea root_) {
    final List<TXRButton> buttons = new ArrayList<>();
    for (TXRArea a : tree(root_)) {
      if (a instanceof TXRButton b) {
        buttons.add(b);
      }
    }
    return buttons;
  }

  static TXRButton button(final TXRArea root_, final String text_) {
    for (TXRButton b : buttons(root_)) {
      if (text_.equals(b.getText())) {
        return b;
      }
    }
    return null;
  }

  /** Presses the shown button with this text, as a mouse click on it would. */
  static void click(final TXRArea root_, final String text_) throws Exception {
    onEdt(() -> {
      final TXRButton b = button(root_, text_);
      if (b == null) {
        throw new AssertionError("no button \"" + text_ + "\"");
      }
      b.mouseClick();
      return null;
    });
  }

  /** @return The message the login screen shows on top, null when none. */
  static String loginMessage() throws Exception {
    return onEdt(() -> {
      final java.lang.reflect.Field shown = TLoginPanel.class.getDeclaredField("_showMessage");
      final java.lang.reflect.Field text = TLoginPanel.class.getDeclaredField("_messageStr");
      shown.setAccessible(true);
      text.setAccessible(true);
      final TLoginPanel panel = ADSP.getInstance()._unloggedPanel;
      return shown.getBoolean(panel) ? ((TXRStringRenderer) text.get(panel)).getText() : null;
    });
  }

  /** @return The names of the files in folder_, none when it does not exist. */
  static List<String> names(final Path folder_) {
    if (!Files.isDirectory(folder_)) {
      return List.of();
    }
    try (Stream<Path> files = Files.list(folder_)) {
      return files.filter(Files::isRegularFile).map(p -> p.getFileName().toString()).toList();
    } catch (java.io.IOException ex) {
      throw new java.io.UncheckedIOException(ex);
    }
  }

  /** Logs in through the login form and waits for the logged-in screen. */
  static void login(final ADSP adsp_, final String email_, final String pass_) throws Exception {
    type(adsp_._unloggedPanel, email_, pass_);
    click(adsp_._unloggedPanel, NewLang.LOGIN_ENTER.getValue());
    waitFor(() -> adsp_.getLoggedPanel().getTXFrame() != null, "logged in as " + email_);
  }

  /** Types the texts into the shown inputs, in their order. */
  static void type(final TXRArea root_, final String... texts_) throws Exception {
    onEdt(() -> {
      final List<TXRInput> inputs = new ArrayList<>();
      for (TXRArea a : tree(root_)) {
        if (a instanceof TXRInput in) {
          inputs.add(in);
        }
      }
      for (int i = 0; i < texts_.length; i++) {
        inputs.get(i).setText(texts_[i]);
      }
      return null;
    });
  }
}
