package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import org.junit.Test;

/**
 * Configuration → Show mode logs the user out and the view-only user in, remembered for the
 * next start; that user keeps only the viewing rights.
 */
public class ShowModeTest {

  @Test
  public void showModeLogsInTheViewOnlyUser() throws Exception {
    final ProgramRun run = new ProgramRun(true, "ana@mail.example", "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      final TLoggedPanel logged = adsp.getLoggedPanel();
      ProgramRun.login(adsp, "ana@mail.example", "Segredo1");

      ProgramRun.click(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(logged, NewLang.USERS_SHOWMODE.getValue());

      ProgramRun.waitFor(() -> logged.getLoggedUser() == TUser.VIEW && logged.getTXFrame() != null, "the view-only user logged in");
      assertTrue(logged.hasPermissions(TPermission.VOLUME_VIEW));
      assertFalse(logged.hasPermissions(TPermission.VOLUME_EDIT));
      assertFalse(logged.hasPermissions(TPermission.LAN_ADMIN));
      assertNull(ProgramRun.onEdt(() -> ProgramRun.button(logged, NewLang.DIAMOND_CONFIGURATION.getValue())));
      assertEquals("true", ADSPConfig.getInstance().getDatabase().getProperty("login.remember"));
      assertEquals("VIEW", ADSPConfig.getInstance().getDatabase().getProperty("login.lastUser"));
    } finally {
      run.stop();
    }
  }
}
