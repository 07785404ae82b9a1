/*
 * Writes two language files into the scratch home's config folder, starts the program and logs in
 * as admin. It then picks English in the configuration dialog's language box. The test checks that
 * the choice is the configured language, that it is written to system.props, and that the dialog's
 * message shows the English restart text.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_config;

import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.Test;

import x.gui.components.controls.selectbox.TXRSelectBox_Menu;
import x.gui.components.string.TXRStringRenderer;

/**
 * With two language files in the profile, choosing the other one in the configuration box
 * stores it for the next start and tells, in the chosen language, that a restart is needed.
 */
public class LanguageChoiceTest {

  @Test
  public void choosingALanguageStoresItAndAsksForARestart() throws Exception {
    // The config folder under the scratch home, where the program looks for its lang folder and
    // system.props.
    final Path config = scratchHome().resolve(".vertcontrol/data/config");
    Files.createDirectories(config.resolve("lang"));
    Files.writeString(config.resolve("lang/PT-BR.props"), "lang.name=Portugues\n");
    // Only EN.props defines the restart message, so the text asserted below can only come from the
    // chosen file.
    Files.writeString(config.resolve("lang/EN.props"), "lang.name=English\napp.needRestart=RESTART THE APPLICATION\n");
    // Started after the files are written, so both languages are listed.
    ADSP.main(new String[0]);
    final ADSP adsp = ADSP.getInstance();
    // Logging in runs on the event thread and is waited for before the logged panel is read.
    SwingUtilities.invokeAndWait(() -> adsp.onLogged(new TUser("TEST@LOOPBACK", "x", TProfile.ADMIN), false));
    final TLoggedPanel logged = adsp.getLoggedPanel();

    ProcessingPanelRun.press(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
    final TRConfiguration box = ProcessingPanelRun.until(() -> ProcessingPanelRun.all(logged, TRConfiguration.class).stream().findFirst().orElse(null));
    ProcessingPanelRun.onEdt(() -> {
      final TXRSelectBox_Menu languages = ProcessingPanelRun.all(box, TXRSelectBox_Menu.class).get(0);
      // as a click on its menu item does
      languages.setSelected(ADSPConfig.LANGUAGES.stream().filter(l -> l.getItem().equals("EN.props")).findFirst().get());
      return null;
    });

    // The choice takes effect in the configuration at once, and the persisted key below keeps it
    // for the next start.
    assertEquals("EN.props", ADSPConfig.getInstance().getLanguage());
    assertTrue(Files.readString(config.resolve("system.props")).contains("language.file=EN.props"));
    final Field message = TRConfiguration.class.getDeclaredField("_message");
    message.setAccessible(true);
    // The message is a private field of the dialog and is read on the event thread.
    assertEquals("RESTART THE APPLICATION", ProcessingPanelRun.onEdt(() -> ((TXRStringRenderer) message.get(box)).getText()));
  }
}
