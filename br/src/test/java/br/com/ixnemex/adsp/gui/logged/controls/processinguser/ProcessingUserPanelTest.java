/*
 * Tests the user defaults panel in name order on shared state. b_, c_ and d_ each enable the FIR
 * on a channel of their own (3, 5 and 7), so one test's change does not disturb another's checks.
 * start enters processing edit mode and waits for the panel. The amplifier is connected only in
 * b_, after a FIR has already been changed. Module state is read on the event thread from the JSON
 * that getTJson builds.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processinguser;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.chooseFile;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.message;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquDelay;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquGraph2;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_FilterFIR;
import br.com.ixnemex.adsp.gui.logged.controls.processing.compressor.TRModule_Compressor;
import br.com.ixnemex.adsp.gui.logged.controls.processingdefs.TPControlPanel_Processing_Defs;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * User defaults: TWorkingPanel.editOption(Processing) builds the user panel of schema 2
 * (LM216F), a page per user channel with the processing modules of its blocks; send, save/load of
 * the .atku file and reset-all.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProcessingUserPanelTest {

  private static final Amp AMP = new Amp(3, 97);
  private static TPControlPanel_ProcessingUser panel;

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    ProcessingPanelRun.editOption(TEdit.EditOption.Processing);
    panel = until(() -> all(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork(), TPControlPanel_ProcessingUser.class)
        .stream().findFirst().orElse(null));
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  /**
   * The page index equals the user channel number. The FIR is the first module on each of pages 1
   * to 16, and page 0 has no modules.
   */
  private static TRModule_FilterFIR fir(final int channel_) {
    return (TRModule_FilterFIR) panel._outputWayList.get(channel_).getModuleList().get(0);
  }

  /**
   * Reads the enabled flag from the module's JSON, the same field that save and load carry.
   */
  private static boolean firEnabled(final int channel_) throws Exception {
    return onEdt(() -> fir(channel_).getTJson().getBoolean("isEnabled"));
  }

  /**
   * Presses the button labelled DISABLED, so it is called only on a FIR that is still off; c_
   * turns one off through the ENABLED label instead. It then waits until the JSON reports the FIR
   * as enabled.
   */
  private static void enableFir(final int channel_) throws Exception {
    press(fir(channel_), NewLang.DISABLED.getValue());
    until(() -> firEnabled(channel_));
  }

  @Test
  public void a_aPagePerUserChannelWithItsModules() throws Exception {
    // There are seventeen pages: page 0, with no modules, is the one shown, and pages 1 to 16 each
    // hold one user channel.
    assertEquals(17, panel._outputWayList.size());
    assertTrue(panel._outputWayList.get(0).getModuleList().isEmpty());
    assertTrue(panel._outputWayList.get(0).isVisible());
    for (int ch = 1; ch <= 16; ch++) {
      final List<TPModule> modules = panel._outputWayList.get(ch).getModuleList();
      assertEquals(List.of(TRModule_FilterFIR.class, TRModule_EquGraph2.class, TRModule_EquGraph2.class, TRModule_EquDelay.class,
          TRModule_Compressor.class, TRModule_EquDelay.class), modules.stream().map(Object::getClass).toList());
      // Each module must belong to this panel, and its schema block must sit on the channel equal
      // to the page index, so page 3 maps to channel 3.
      for (TPModule m : modules) {
        assertSame(panel, m.getControlGroup());
        assertEquals(ch, m.getProcessorSchema_Block().getChannel().getChannel());
      }
      assertFalse(panel._outputWayList.get(ch).isVisible());
    }
  }

  /** The panel's FIR of channel 3 goes to channel 3 of a device that joined after it was set; the device gets only what differs. */
  @Test
  public void b_sendTurnsTheModulesIntoTheDevicesOperations() throws Exception {
    // FIR 3 is enabled while no device is connected, so only the send below can bring it to the
    // device.
    enableFir(3);
    ProcessingPanelRun.allocate(AMP.connect());
    // After connecting, the test waits for a 0x49 packet on channel 16; by then no 0x37 packet for
    // channel 3 may have arrived.
    until(() -> !AMP.received(0x49, 0x24, 16).isEmpty());
    assertTrue(AMP.received(0x37, 0x25, 3).isEmpty());
    AMP.take();

    press(panel, NewLang.SEND.getValue());
    assertEquals(NewLang.FACTORY_SENT.getValue(), answer(NewLang.OK.getValue()));
    // The send must produce a 0x37 packet for channel 3 whose byte 4 is 0, while channel 4, whose
    // FIR was never touched, must get none.
    until(() -> AMP.received(0x37, 0x25, 3).stream().anyMatch(p -> p[4] == 0));
    assertTrue(AMP.received(0x37, 0x25, 4).isEmpty());
  }

  @Test
  public void c_saveThenLoadGivesTheSameValues() throws Exception {
    final File file = Files.createTempDirectory("atku").resolve("user.atku").toFile();
    // FIR 5 is enabled before saving, so the saved pages contain a change the load has to restore.
    enableFir(5);
    final String saved = onEdt(() -> panel.getTJson().getArray("channel.pages").toString());
    press(panel, NewLang.SAVE.getValue());
    chooseFile(file);
    assertEquals(NewLang.SAVECONFIGFACTORY_SUCCESS.getValue(), answer(NewLang.OK.getValue()));
    assertTrue(file.isFile());

    // The FIR is turned off through the ENABLED label, and the pages text must then differ from
    // saved, so that only the load can make them equal again.
    press(fir(5), NewLang.ENABLED.getValue());
    until(() -> !firEnabled(5));
    assertNotEquals(saved, onEdt(() -> panel.getTJson().getArray("channel.pages").toString()));

    press(panel, NewLang.LOAD.getValue());
    chooseFile(file);
    until(() -> firEnabled(5));
    assertEquals(saved, onEdt(() -> panel.getTJson().getArray("channel.pages").toString()));
    // Loading a .atku file must not create any factory defaults panel in the work area.
    assertTrue(all(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork(), TPControlPanel_Processing_Defs.class).isEmpty());
  }

  @Test
  public void d_resetAllAsksThenResets() throws Exception {
    enableFir(7);
    press(panel, NewLang.LANG_RESET_ALL.getValue());
    until(() -> NewLang.RESET_ALL_FACTORY_QUESTION.getValue().equals(message()));
    // Until YES is answered no reset has taken place, so FIR 7 is still enabled.
    assertTrue(firEnabled(7));
    answer(NewLang.YES.getValue());
    until(() -> !firEnabled(7));
  }
}
