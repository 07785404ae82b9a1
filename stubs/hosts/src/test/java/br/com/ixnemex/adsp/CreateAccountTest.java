package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import org.junit.Test;
import x.gui.components.controls.buttons.TXRButton;

/**
 * The "create" form makes an account at the web server stand-in, the resend button
 * gets a new code (the old one is then refused with the program's message) and the new code
 * confirms the account.
 */
public class CreateAccountTest {

  @Test
  public void createResendAndConfirm() throws Exception {
    final ProgramRun run = new ProgramRun(true);
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.click(adsp._unloggedPanel, ADSPConfig.getInstance().getLangStr("app.newUser.btnCreate").getValue());
      ProgramRun.type(adsp._unloggedPanel, "Ana Teste", "ana", "5511999", "Ana@Mail.example", "Segredo1", "Segredo1");
      ProgramRun.click(adsp._unloggedPanel, ADSPConfig.getInstance().getLangStr("app.newUser.btnCreate2").getValue());
      assertEquals(ProgramRun.sha("Segredo1"), run.account("ana@mail.example", "pass"));
      final String firstCode = run.account("ana@mail.example", "code");

      // The confirm form: confirm, cancel, then resend, which stays disabled for a countdown.
      final TXRButton resend = ProgramRun.onEdt(() -> ProgramRun.buttons(adsp._unloggedPanel).get(2));
      assertFalse(resend.isEnabled());
      ProgramRun.onEdt(() -> {
        resend.mouseClick();
        return null;
      });
      final String code = run.account("ana@mail.example", "code");
      assertNotEquals(firstCode, code);

      ProgramRun.type(adsp._unloggedPanel, firstCode);
      ProgramRun.click(adsp._unloggedPanel, ADSPConfig.getInstance().getLangStr("app.btnConfirm").getValue());
      assertEquals(NewLang.USER_CREATE_INVALID_HASH.getValue(), ProgramRun.loginMessage());
      assertEquals("false", run.account("ana@mail.example", "confirmed"));

      ProgramRun.type(adsp._unloggedPanel, code);
      ProgramRun.click(adsp._unloggedPanel, ADSPConfig.getInstance().getLangStr("app.btnConfirm").getValue());
      assertEquals("true", run.account("ana@mail.example", "confirmed"));
      assertTrue(ProgramRun.onEdt(() -> ProgramRun.button(adsp._unloggedPanel, NewLang.LOGIN_ENTER.getValue()) != null));
    } finally {
      run.stop();
    }
  }
}
