/*
 * Factory reset through a device's security wizard, with ana as the owner. The first attempt types
 * an 11-digit code, which goes out as 0 and is refused, so the wizard shows SimpleResultError.
 * Reopening the wizard and waiting for "#Aguarde" to leave the text lets the reset start again
 * with a new 0x84 challenge. The code derived from ana's admin hash, the device's source id and
 * that challenge is accepted. The wizard then shows SimpleResultOk, the owner entry leaves
 * state.json and the device no longer has a property.
 */
package br.com.ixnemex.adsp;

import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultError;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultOk;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import br.com.ixnemex.adsp.syscore.TRSecurityCodeReference;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Factory reset: with the web server reachable, the device's wizard asks the device for a
 * challenge (0x84), sends the typed code (0x83 RESET_FACTORY) and, once the device takes it, releases
 * the device's owner at the server (ownerservlet release_owner). A code too long for an int goes out
 * as 0, which the device refuses.
 */
public class FactoryResetTest {

  private static final String IP = "10.0.0.43";

  @Test
  public void aResetTakenByTheDeviceReleasesItsOwnerAtTheServer() throws Exception {
    final SecurityRun s = new SecurityRun();
    try {
      s.login(SecurityRun.ANA);
      final Path log = s.startDevice(IP);
      final TDevice device = s.takeOwnership(IP);
      // Quoted, so the id matches only as a whole JSON string such as an owners key, not as part
      // of a longer value.
      final String owners = "\"" + device.getSourceId() + "\"";
      assertTrue(Files.readString(s.run.web.resolve("state.json")).contains(owners));

      final TRSecurity wizard = device.getPDevice(0).getSecurityMsg();
      ProgramRun.onEdt(() -> {
        wizard.show();
        return null;
      });
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTN.getValue());
      final int first = Integer.parseInt(SecurityRun.waitLine(log, "0x84 CHALLENGE request 5: (\\d+)"));
      ProgramRun.waitFor(() -> SecurityRun.text(SecurityRun.layer(wizard, TRSecurity.class)).contains(TRSecurityCodeReference.format6(first)),
          "the first challenge shown");
      // 12345678901 is above Integer.MAX_VALUE (2147483647), so it cannot be sent as an int; the
      // device logs it as code 0.
      ProgramRun.type(wizard, "12345678901");
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTNACTION.getValue());
      SecurityRun.waitLine(log, "0x83 LOCK request 5, code 0: (refused)");
      ProgramRun.waitFor(() -> SecurityRun.layer(wizard, TRSecurity.class) instanceof SimpleResultError, "the error shown");
      ProgramRun.onEdt(() -> {
        wizard.show();
        return null;
      });
      // The buttons are pressed only once the wizard text no longer contains "#Aguarde".
      ProgramRun.waitFor(() -> !SecurityRun.text(SecurityRun.layer(wizard, TRSecurity.class)).contains("#Aguarde"), "the buttons released");
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTN.getValue());
      // With (?s), the greedy .* spans lines and lands on the last challenge line after an earlier
      // one. That skips the first challenge and yields the one sent for this second attempt.
      final int challenge = Integer.parseInt(SecurityRun.waitLine(log, "(?s)CHALLENGE request 5: \\d+.*0x84 CHALLENGE request 5: (\\d+)"));
      ProgramRun.waitFor(() -> SecurityRun.text(SecurityRun.layer(wizard, TRSecurity.class)).contains(TRSecurityCodeReference.format6(challenge)),
          "the challenge shown");
      // The code ana's own code generator gives for this device and challenge.
      final int code = TRSecurityCodeReference.ownerUnlockCode(ProgramRun.onEdt(() -> s.adsp.getLoggedPanel().getLoggedUser().getAdminHashInt()),
          device.getSourceId(), challenge);
      ProgramRun.type(wizard, TRSecurityCodeReference.format6(code));
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_RESETFACTORY_BTNACTION.getValue());

      SecurityRun.waitLine(log, "0x83 LOCK request 5, code " + code + ": (accepted)");
      ProgramRun.waitFor(() -> SecurityRun.layer(wizard, TRSecurity.class) instanceof SimpleResultOk, "the result");
      // The owner counts as released once the quoted source id is gone from state.json.
      ProgramRun.waitFor(() -> !read(s.run.web.resolve("state.json")).contains(owners), "the owner released at the server");
      SecurityRun.device(IP, d -> !d.hasProperty());
    } finally {
      s.stop();
    }
  }

  /**
   * Turns an IOException into an empty string, so the check at 401 can use it without a checked
   * exception.
   */
  private static String read(final Path file_) {
    try {
      return Files.readString(file_);
    } catch (java.io.IOException ex) {
      return "";
    }
  }
}
