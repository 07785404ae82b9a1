package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import org.junit.Test;

/**
 * The login form against the web server stand-in. A wrong password is refused with the
 * program's message; the right one logs in and the account the server returns (syncDB) is merged
 * into the local database.
 */
public class LoginTest {

  @Test
  public void loginSyncsTheAccountAndRefusesAWrongPassword() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      ProgramRun.type(adsp._unloggedPanel, "ana@mail.example", "errada");
      ProgramRun.click(adsp._unloggedPanel, NewLang.LOGIN_ENTER.getValue());
      assertEquals(NewLang.INVALID_USERPASS.getValue(), ProgramRun.loginMessage());
      assertNull(ADSPConfig.getInstance().getDatabase().getProperty("admin.email"));

      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");
      assertEquals("ANA@MAIL.EXAMPLE", adsp.getLoggedPanel().getLoggedUser().getEmail());
      assertEquals(ProgramRun.sha("Segredo1"), ADSPConfig.getInstance().getDatabase().getProperty("admin.pass"));
      assertEquals("4242", ADSPConfig.getInstance().getDatabase().getProperty("login_extended"));
    } finally {
      run.stop();
    }
  }
}
