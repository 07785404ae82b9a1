package br.com.ixnemex.adsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultError;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultOk;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import br.com.ixnemex.adsp.syscore.TRSecurityCodeReference;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Unlock: a device owned by ana and locked by bob, as cid sees it after logging in (locked by
 * another, not operational). cid asks the device's wizard for an owner challenge (0x84), types the
 * code ana's program gives for it, and the device takes it (0x83 CLEAR_BY_OWNER); a wrong code is
 * refused and shown as an error.
 */
public class UnlockByOwnerCodeTest {

  private static final String IP = "10.0.0.42";

  @Test
  public void aThirdPartyLockIsClearedWithTheOwnersCodeForTheChallenge() throws Exception {
    final SecurityRun s = new SecurityRun();
    try {
      s.login(SecurityRun.ANA);
      final Path log = s.startDevice(IP);
      s.takeOwnership(IP);
      final int anaHash = ProgramRun.onEdt(() -> s.adsp.getLoggedPanel().getLoggedUser().getAdminHashInt());

      s.login(SecurityRun.BOB);
      s.press(NewLang.DIAMOND_CONFIGURATION.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_LOCK.getValue(),
          NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue());
      SecurityRun.device(IP, TDevice::isLockedByMe);

      s.login(SecurityRun.CID);
      final TDevice device = SecurityRun.device(IP, d -> d.isLocked() && !d.isLockedByMe() && d.hasProperty() && !d.isMyProperty());
      assertFalse(device.isOperational());
      final TRSecurity wizard = device.getPDevice(0).getSecurityMsg();
      ProgramRun.onEdt(() -> {
        wizard.show();
        return null;
      });

      int challenge = askChallenge(wizard, log, 1);
      ProgramRun.type(wizard, TRSecurityCodeReference.format6(TRSecurityCodeReference.ownerUnlockCode(anaHash, device.getSourceId(), challenge) + 1));
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue());
      SecurityRun.waitLine(log, "0x83 LOCK request 3, code \\d+: (refused)");
      ProgramRun.waitFor(() -> SecurityRun.layer(wizard, TRSecurity.class) instanceof SimpleResultError, "the error");
      assertTrue(device.isLocked());

      ProgramRun.click(wizard, NewLang.SECURITY_WIZZARD_RETURN.getValue());
      challenge = askChallenge(wizard, log, 2);
      final int code = TRSecurityCodeReference.ownerUnlockCode(anaHash, device.getSourceId(), challenge);
      ProgramRun.type(wizard, TRSecurityCodeReference.format6(code)); // as ana's code generator shows it
      ProgramRun.click(wizard, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue());
      SecurityRun.waitLine(log, "0x83 LOCK request 3, code " + code + ": (accepted)");
      ProgramRun.waitFor(() -> SecurityRun.layer(wizard, TRSecurity.class) instanceof SimpleResultOk, "the result");
      SecurityRun.device(IP, d -> !d.isLocked() && d.isOperational());
    } finally {
      s.stop();
    }
  }

  /**
   * Opens the unlock by owner code (the unlock button stays idle for a few seconds after a request)
   * and gives the n_-th challenge the device sent, once the wizard shows it.
   */
  private static int askChallenge(final TRSecurity wizard_, final Path log_, final int n_) throws Exception {
    ProgramRun.waitFor(() -> {
      final var unlock = ProgramRun.button(wizard_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_BTN.getValue());
      if (unlock != null) {
        unlock.mouseClick();
      }
      return ProgramRun.button(wizard_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON1.getValue()) != null;
    }, "the unlock options");
    ProgramRun.click(wizard_, NewLang.SECURITYSINGLE_WIZZARD_UNLOCK_THIRDY_BUTTON1.getValue());
    final int challenge = Integer.parseInt(SecurityRun.waitLine(log_, "(?:0x84 CHALLENGE request 3: \\d+[\\s\\S]*){" + (n_ - 1) + "}0x84 CHALLENGE request 3: (\\d+)"));
    ProgramRun.waitFor(() -> SecurityRun.text(SecurityRun.layer(wizard_, TRSecurity.class)).contains(TRSecurityCodeReference.format6(challenge)),
        "the challenge shown");
    return challenge;
  }
}
