package br.com.ixnemex.adsp;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.Layer;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Known;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRStringMultiline;

/**
 * Test harness (not a test) for the security jobs: ProgramRun's program and web stand-in with three
 * accounts made through the stand-in's own requests (so each has its random login hash), logins through
 * the login form, and device stand-ins (stubs.device.DeviceStandIn) run as processes whose console
 * lines are read back.
 */
final class SecurityRun {

  static final String ANA = "ana@mail.example";
  static final String BOB = "bob@mail.example";
  static final String CID = "cid@mail.example";
  static final String PASS = "Segredo1";

  final ProgramRun run;
  final ADSP adsp;
  private final List<Process> _devices = new ArrayList<>();
  private final List<Path> _logs = new ArrayList<>();

  SecurityRun() throws Exception {
    run = new ProgramRun(true);
    for (String email : new String[]{ANA, BOB, CID}) {
      final String token = JsonParser.parseString(post("user?protocol=user_create&fullName=T&nickname=T&phone=1&email=" + email
          + "&password=" + ProgramRun.sha(PASS) + "&language=PT-BR.props")).getAsJsonObject().get("user_token").getAsString();
      post("user?protocol=confirm_code&token=" + token + "&confirmCode=" + run.account(email, "code") + "&language=PT-BR.props");
    }
    adsp = run.startProgram();
  }

  private String post(final String request_) throws IOException {
    final HttpURLConnection c = (HttpURLConnection) URI.create(System.getProperty("adsp.server") + request_).toURL().openConnection();
    c.setRequestMethod("POST");
    return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
  }

  /** Logs out whoever is logged in, logs in as email_ and waits until every device has logged in again. */
  void login(final String email_) throws Exception {
    if (ProgramRun.onEdt(() -> adsp.getLoggedPanel().getTXFrame() != null)) {
      ProgramRun.click(adsp.getLoggedPanel(), NewLang.DIAMOND_LOGOUT.getValue());
      ProgramRun.waitFor(() -> adsp._unloggedPanel.getTXFrame() != null, "the login form");
    }
    final int[] logins = new int[_logs.size()];
    for (int i = 0; i < logins.length; i++) {
      logins[i] = count(_logs.get(i), "LOGIN step 2");
    }
    ProgramRun.login(adsp, email_, PASS);
    for (int i = 0; i < logins.length; i++) {
      final int d = i;
      ProgramRun.waitFor(() -> count(_logs.get(d), "LOGIN step 2") > logins[d], "the devices' login after the user's");
    }
  }

  /** Starts a LYL_215 device stand-in with source id ip_; its console goes to the returned file. */
  Path startDevice(final String ip_) throws Exception {
    final Path log = run.web.resolve("device-" + ip_ + ".log");
    _devices.add(new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "stubs.device.DeviceStandIn", "127.0.0.1", "45450", ip_, "1", "1.3", "1.2")
        .redirectErrorStream(true).redirectOutput(log.toFile()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start());
    _logs.add(log);
    return log;
  }

  /** The program's device with source id ip_, once it is online and test_ holds for it. */
  static TDevice device(final String ip_, final Predicate<TDevice> test_) throws Exception {
    ProgramRun.waitFor(() -> find(ip_) != null && test_.test(find(ip_)), "device " + ip_);
    return find(ip_);
  }

  /** Makes the device at ip_ the logged user's through the security wizard (owner, set); @return it once it is. */
  TDevice takeOwnership(final String ip_) throws Exception {
    device(ip_, TDevice::isOnline);
    press(NewLang.DIAMOND_CONFIGURATION.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_OWNER.getValue(),
        NewLang.SECURITYGLOBAL_WIZZARD_OWNER_BUTTON1.getValue(), NewLang.SECURITYGLOBAL_WIZZARD_OWNER_SET_BUTTON.getValue());
    return device(ip_, TDevice::isMyProperty);
  }

  private static TDevice find(final String ip_) {
    return TDevice.ALL_DEVICE_LIST.values().stream().filter(d -> d instanceof TDevice_Known && d.isOnline() && ip_.equals(d.getSourceIpStr()))
        .findFirst().orElse(null);
  }

  /** Waits for a line of the device's console matching regex_ and gives its first group. */
  static String waitLine(final Path log_, final String regex_) throws Exception {
    final Pattern p = Pattern.compile(regex_);
    final String[] found = new String[1];
    ProgramRun.waitFor(() -> {
      final Matcher m = p.matcher(read(log_));
      found[0] = m.find() ? (m.groupCount() > 0 ? m.group(1) : m.group()) : null;
      return found[0] != null;
    }, regex_);
    return found[0];
  }

  private static int count(final Path log_, final String text_) {
    return read(log_).split(Pattern.quote(text_), -1).length - 1;
  }

  private static String read(final Path file_) {
    try {
      return Files.readString(file_);
    } catch (IOException ex) {
      return "";
    }
  }

  /** Presses the buttons with these texts in turn, each once it is shown anywhere on the logged-in screen. */
  void press(final String... texts_) throws Exception {
    for (String text : texts_) {
      ProgramRun.waitFor(() -> ProgramRun.button(adsp.getLoggedPanel(), text) != null, "the button " + text);
      ProgramRun.click(adsp.getLoggedPanel(), text);
    }
  }

  /** The layer the shown dialog of class_ holds, null when none is shown (call on the event thread). */
  static Layer layer(final TXRArea root_, final Class<? extends TXRArea> class_) {
    for (TXRArea a : ProgramRun.tree(root_)) {
      if (a instanceof Layer l && class_.isInstance(a.getParent())) {
        return l;
      }
    }
    return null;
  }

  /** The texts of a layer's messages, its title first (call on the event thread). */
  static String text(final Layer layer_) {
    final StringBuilder text = new StringBuilder();
    for (TXRArea a : ProgramRun.tree(layer_)) {
      if (a instanceof TXRStringMultiline s) {
        text.append(s.getText()).append('\n');
      }
    }
    return text.toString();
  }

  void stop() throws Exception {
    for (Process p : _devices) {
      p.destroy();
      p.waitFor();
    }
    run.stop();
  }
}
