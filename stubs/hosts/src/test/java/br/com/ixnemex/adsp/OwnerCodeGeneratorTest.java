package br.com.ixnemex.adsp;

import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.wizzards.SimpleResultOk;
import br.com.ixnemex.adsp.gui.logged.panels.msg_security.TRSecurity;
import br.com.ixnemex.adsp.syscore.TRSecurityCodeReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Configuration → Security → Owner → generate code. For a device's IP and the challenge its
 * user reads out, the code shown is the one the device checks: ownerUnlockCode of the owner's hash as
 * the device holds it (the first 4 of the 8 login-hash bytes the program sends it, the account's
 * login_extended big-endian, read little-endian), the device's source id and the challenge. A missing
 * challenge or an IP with an empty part gives an error and no code.
 */
public class OwnerCodeGeneratorTest {

  @Test
  public void theCodeShownIsTheOneTheDeviceChecksForItsOwner() throws Exception {
    final SecurityRun s = new SecurityRun();
    try {
      s.login(SecurityRun.ANA);
      final byte[] hash = ByteBuffer.allocate(8).putLong(Long.parseLong(s.run.account(SecurityRun.ANA, "loginExtended"))).array();
      final int ownerHash = ByteBuffer.wrap(hash, 0, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
      s.press(NewLang.DIAMOND_CONFIGURATION.getValue(), NewLang.SECURITY.getValue(), NewLang.SECURITY_OWNER.getValue(),
          NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue());
      final TXRArea dialog = ProgramRun.onEdt(() -> SecurityRun.layer(s.adsp.getLoggedPanel(), TRSecurity.class).getParent());

      ProgramRun.type(dialog, "10.0.0.46", "");
      s.press(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue());
      assertTrue(ProgramRun.onEdt(() -> SecurityRun.text(SecurityRun.layer(dialog, TRSecurity.class)))
          .contains(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_CHALLENGEERROR.getValue()));

      ProgramRun.type(dialog, "10.0..46", "927-549");
      s.press(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue());
      assertTrue(ProgramRun.onEdt(() -> SecurityRun.text(SecurityRun.layer(dialog, TRSecurity.class)))
          .contains(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE_IPERROR.getValue()));

      ProgramRun.type(dialog, "10.0.0.46", "927-549");
      s.press(NewLang.SECURITYGLOBAL_WIZZARD_OWNER_GENERATE_CODE.getValue());
      ProgramRun.waitFor(() -> SecurityRun.layer(dialog, TRSecurity.class) instanceof SimpleResultOk, "the code");
      final String code = TRSecurityCodeReference.format6(TRSecurityCodeReference.ownerUnlockCode(ownerHash, 0x0A00002E, 927549));
      assertTrue(ProgramRun.onEdt(() -> SecurityRun.text(SecurityRun.layer(dialog, TRSecurity.class))).contains(code));
    } finally {
      s.stop();
    }
  }
}
