/*
 * Logs in a developer account, then starts a device as a separate java process on loopback and
 * collects its output lines. It waits until that device is online in TDevice.ALL_DEVICE_LIST.
 * #SEND_BEGIN must make the device print its 0x29 line. Closing the device's end point then forces
 * a new login, after which the program must report pending release 2. Only then is #SEND_COMPLETE
 * clicked and the 0x27 line awaited.
 */
package br.com.ixnemex.adsp;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * A developer account (logged in through the login form against the web server stand-in) gets
 * the Edit panel's #SEND_BEGIN and #SEND_COMPLETE buttons; they send begin (0x29) and complete (0x27) of
 * release 2 to a protocol-4 device, here the device stand-in on loopback.
 */
public class DeveloperReleaseTest {

  @Test
  public void developerButtonsBeginAndCompleteRelease2() throws Exception {
    final ProgramRun run = new ProgramRun(true, "developer1@mail.example", "Senha44");
    Process device = null;
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.login(adsp, "developer1@mail.example", "Senha44");
      device = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
          "stubs.device.DeviceStandIn", "127.0.0.1", "45450", "10.0.0.44", "4", "1.3", "1.2", "4").redirectErrorStream(true).start();
      // Reading starts right after launch, which keeps the device's output pipe drained so the
      // process does not block on a full buffer.
      final List<String> said = lines(device);
      ProgramRun.waitFor(() -> device("10.0.0.44") != null, "the device");
      // Takes the first TEdit in the logged panel's component tree, on the EDT; get() throws if
      // there is none.
      final TEdit edit = ProgramRun.onEdt(() -> (TEdit) ProgramRun.tree(adsp.getLoggedPanel()).stream().filter(TEdit.class::isInstance).findFirst().get());

      ProgramRun.click(edit, "#SEND_BEGIN");
      ProgramRun.waitFor(() -> said.contains("[10.0.0.44] 0x29 BEGIN RELEASE 2"), "0x29 at the device");
      // the device reports the pending release when it logs in again
      ProgramRun.onEdt(() -> {
        // Dropping the connection makes device() return null until the device is online again,
        // because it filters on isOnline.
        device("10.0.0.44").getEndPoint().close("test: the device logs in again");
        return null;
      });
      // The pending release comes from the device's new login, so this wait must pass before
      // #SEND_COMPLETE is clicked.
      ProgramRun.waitFor(() -> device("10.0.0.44") != null && device("10.0.0.44").getPendingRelease() == 2, "the pending release");
      ProgramRun.click(edit, "#SEND_COMPLETE");
      ProgramRun.waitFor(() -> said.contains("[10.0.0.44] 0x27 COMPLETE RELEASE 2"), "0x27 at the device");
    } finally {
      if (device != null) {
        device.destroy();
      }
      run.stop();
    }
  }

  /**
   * Matches only a physical, online device with this source IP and model id 4, and gives null when
   * there is none.
   */
  private static TDevice device(String ip_) {
    return TDevice.ALL_DEVICE_LIST.values().stream().filter(d -> d.isPhysical() && d.isOnline() && ip_.equals(d.getSourceIpStr())
        && d.getModel().getId() == 4).findFirst().orElse(null);
  }

  /**
   * A CopyOnWriteArrayList lets the daemon reader add lines while the test thread calls contains.
   * The reader ends at end of stream or on any read error.
   */
  private static List<String> lines(Process process_) {
    final List<String> lines = new CopyOnWriteArrayList<>();
    Thread.ofPlatform().daemon().start(() -> {
      try (BufferedReader in = new BufferedReader(new InputStreamReader(process_.getInputStream()))) {
        for (String line; (line = in.readLine()) != null; ) {
          lines.add(line);
        }
      } catch (Exception ex) {
        // ended
      }
    });
    return lines;
  }
}
