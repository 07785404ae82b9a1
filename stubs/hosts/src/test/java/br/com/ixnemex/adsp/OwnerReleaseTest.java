package br.com.ixnemex.adsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Release: Configuration → Security → Owner → release, for a device the logged user owns,
 * releases it at the web server (ownerservlet release_owner) and then at the device (0x82
 * CLEAR_BY_CURRENTUSER), which logs in again with no owner.
 */
public class OwnerReleaseTest {

  private static final String IP = "10.0.0.44";

  @Test
  public void releasingTheOwnershipClearsItAtTheServerAndAtTheDevice() throws Exception {
    final SecurityRun s = new SecurityRun();
    try {
      s.login(SecurityRun.ANA);
      final Path log = s.startDevice(IP);
      final TDevice device = s.takeOwnership(IP);
      final String owners = "\"" + device.getSourceId() + "\"";
      assertTrue(Files.readString(s.run.web.resolve("state.json")).contains(owners));

      s.press(NewLang.SECURITY_WIZZARD_CLOSE.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_OWNER.getValue(),
          NewLang.SECURITYGLOBAL_WIZZARD_OWNER_BUTTON2.getValue(), NewLang.SECURITYGLOBAL_WIZZARD_OWNER_RELEASE_BUTTON.getValue());

      SecurityRun.waitLine(log, "0x82 OWNER request 2: (accepted)");
      assertFalse(Files.readString(s.run.web.resolve("state.json")).contains(owners));
      SecurityRun.device(IP, d -> !d.hasProperty() && !d.isMyProperty());
    } finally {
      s.stop();
    }
  }
}
