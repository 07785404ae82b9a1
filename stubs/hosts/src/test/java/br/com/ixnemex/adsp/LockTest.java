/*
 * Drives the lock wizard through one device as two users. ana sets a password lock, which the
 * device logs as request 1 with the password as code, clears it as the current user (request 2,
 * code 0), and locks again. After bob logs in, the device must be locked by someone else and not
 * operational. His wrong password is refused (request 6) and leaves the lock in place. The right
 * password clears it and makes the device operational again.
 */
package br.com.ixnemex.adsp;

import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import java.nio.file.Path;
import org.junit.Test;
import x.gui.components.controls.buttons.TXRButtonCheckbox;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Configuration → Security → Lock. ana locks the device with a password (0x83 SET) and clears
 * her lock (0x83 CLEAR_BY_CURRENTUSER); locked again, bob sees it locked by another after his login
 * (not operational) and clears it with the password (0x83 CLEAR_BY_PASS), a wrong one being refused.
 */
public class LockTest {

  private static final String IP = "10.0.0.45";

  @Test
  public void aLockIsSetAndClearedByItsUserOrWithItsPassword() throws Exception {
    final SecurityRun s = new SecurityRun();
    try {
      s.login(SecurityRun.ANA);
      final Path log = s.startDevice(IP);
      SecurityRun.device(IP, TDevice::isOnline);

      lockWithPassword(s, "123456");
      SecurityRun.waitLine(log, "0x83 LOCK request 1, code 123456: (accepted)");
      SecurityRun.device(IP, TDevice::isLockedByMe);
      // After closing the wizard, the path back to Lock ends with the clear button pressed twice;
      // all of it runs through s.press in the order given.
      s.press(NewLang.SECURITY_WIZZARD_CLOSE.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_LOCK.getValue(),
          NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN.getValue(), NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN.getValue());
      SecurityRun.waitLine(log, "0x83 LOCK request 2, code 0: (accepted)");
      SecurityRun.device(IP, d -> !d.isLocked());
      s.press(NewLang.SECURITY_WIZZARD_CLOSE.getValue());
      lockWithPassword(s, "123456");
      SecurityRun.device(IP, TDevice::isLockedByMe);

      // The lock set at 545 stays in place across the change of user, so bob finds it as another
      // user's lock.
      s.login(SecurityRun.BOB);
      final TDevice device = SecurityRun.device(IP, d -> d.isLocked() && !d.isLockedByMe());
      assertTrue(!device.isOperational());
      clearWithPassword(s, "111111");
      SecurityRun.waitLine(log, "0x83 LOCK request 6, code 111111: (refused)");
      // Checked right after the refusal line, so a refused code must not change the lock state.
      assertTrue(device.isLocked());
      s.press(NewLang.SECURITY_WIZZARD_CLOSE.getValue());
      clearWithPassword(s, "123456");
      SecurityRun.waitLine(log, "0x83 LOCK request 6, code 123456: (accepted)");
      SecurityRun.device(IP, d -> !d.isLocked() && d.isOperational());
    } finally {
      s.stop();
    }
  }

  /**
   * Opens Configuration → Security → Lock → set, clicks every TXRButtonCheckbox in the dialog and
   * types the password into two fields before pressing set.
   */
  private static void lockWithPassword(final SecurityRun s_, final String password_) throws Exception {
    s_.press(NewLang.DIAMOND_CONFIGURATION.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_LOCK.getValue(),
        NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue());
    final TXRArea dialog = dialog(s_);
    ProgramRun.onEdt(() -> {
      for (TXRArea a : ProgramRun.tree(dialog)) {
        if (a instanceof TXRButtonCheckbox box) {
          box.mouseClick(); // "with password"
        }
      }
      return null;
    });
    ProgramRun.type(dialog, password_, password_);
    s_.press(NewLang.SECURITYGLOBAL_WIZZARD_LOCK_SET_BTN.getValue());
  }

  /**
   * Opens the clear-with-password page, types the password once, then presses the plain clear
   * button to send it.
   */
  private static void clearWithPassword(final SecurityRun s_, final String password_) throws Exception {
    s_.press(NewLang.DIAMOND_CONFIGURATION.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_LOCK.getValue(),
        NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_WITHPASS_BTN.getValue());
    ProgramRun.type(dialog(s_), password_);
    s_.press(NewLang.SECURITYGLOBAL_WIZZARD_LOCK_CLEAR_BTN.getValue());
  }

  /** The security dialog shown. */
  private static TXRArea dialog(final SecurityRun s_) throws Exception {
    return ProgramRun.onEdt(() -> SecurityRun.layer(s_.adsp.getLoggedPanel(), TRSecurity.class).getParent());
  }
}
