package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import org.junit.Test;

/**
 * The recover form's three steps (request a code, confirm it, set a new password) at the
 * web server stand-in; a wrong code is refused with the program's message, and the new password
 * then logs in.
 */
public class RecoverPasswordTest {

  @Test
  public void recoverInThreeStepsThenLogInWithTheNewPassword() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      final String confirm = ADSPConfig.getInstance().getLangStr("app.btnConfirm").getValue();
      ProgramRun.click(adsp._unloggedPanel, NewLang.SERVLET_RECOVERPASS_RECOVERBTN.getValue());
      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example");
      ProgramRun.click(adsp._unloggedPanel, confirm);
      assertEquals(NewLang.SERVLET_RECOVERPASS_CODESENT.getValue(), ProgramRun.loginMessage());
      final String code = run.account("ana@mail.example", "recoverCode");

      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", code.equals("000000") ? "000001" : "000000");
      ProgramRun.click(adsp._unloggedPanel, confirm);
      assertEquals(NewLang.SERVLET_RECOVERPASS_INVALIDHASH.getValue(), ProgramRun.loginMessage());

      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", code);
      ProgramRun.click(adsp._unloggedPanel, confirm);
      assertEquals(NewLang.SERVLET_RECOVERPASS_CODEOK.getValue(), ProgramRun.loginMessage());

      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", code, "NovaSenha2", "NovaSenha2");
      ProgramRun.click(adsp._unloggedPanel, confirm);
      assertEquals(ProgramRun.sha("NovaSenha2"), run.account("ana@mail.example", "pass"));

      ProgramRun.login(adsp, "ana@mail.example", "NovaSenha2");
      assertEquals("ANA@MAIL.EXAMPLE", adsp.getLoggedPanel().getLoggedUser().getEmail());
    } finally {
      run.stop();
    }
  }
}
