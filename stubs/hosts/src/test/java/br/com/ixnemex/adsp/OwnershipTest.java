package br.com.ixnemex.adsp;

import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Configuration → Security → Owner → set, with a device stand-in connected, records the
 * owner at the web server stand-in and sends the ownership command (0x82) to the device.
 */
public class OwnershipTest {

  @Test
  public void claimingOwnershipRecordsItAtTheServerAndTellsTheDevice() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    Process device = null;
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");

      final Path deviceLog = run.web.resolve("device.log");
      device = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
          System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), "stubs.device.DeviceStandIn", "127.0.0.1", "45450", "10.0.0.21", "1", "1.3", "1.2")
          .redirectErrorStream(true).redirectOutput(deviceLog.toFile()).redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
          .start();
      ProgramRun.waitFor(() -> TDevice.ALL_DEVICE_LIST.values().stream().anyMatch(d -> d.isOnline() && d.getSourceId() == 0x0A000015),
          "the device online");

      ProgramRun.click(adsp.getLoggedPanel(), NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(adsp.getLoggedPanel(), NewLang.SECURITY.getValue());
      ProgramRun.click(adsp.getLoggedPanel(), NewLang.SECURITY_OWNER.getValue());
      ProgramRun.click(adsp.getLoggedPanel(), NewLang.SECURITYGLOBAL_WIZZARD_OWNER_BUTTON1.getValue());
      ProgramRun.click(adsp.getLoggedPanel(), NewLang.SECURITYGLOBAL_WIZZARD_OWNER_SET_BUTTON.getValue());

      ProgramRun.waitFor(() -> read(deviceLog).contains("0x82 OWNER request 1: accepted"), "0x82 at the device");
      assertTrue(Files.readString(run.web.resolve("state.json")).contains("\"167772181\""));
      ProgramRun.waitFor(() -> TDevice.ALL_DEVICE_LIST.values().stream().anyMatch(d -> d.getSourceId() == 0x0A000015 && d.isMyProperty()),
          "the device owned by the user");
    } finally {
      if (device != null) {
        device.destroy();
        device.waitFor();
      }
      run.stop();
    }
  }

  private static String read(final Path file_) {
    try {
      return Files.readString(file_);
    } catch (java.io.IOException ex) {
      return "";
    }
  }
}
