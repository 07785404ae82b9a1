/*
 * Starts the program through ProcessingPanelRun, connects its Amp and places it in a group named
 * GROUP, and reuses FirLinkFixture only for its tool link, group field and firFor. Tests run in
 * name order, and each first has the FIR tool send taps, waits for the group to hold FIR data,
 * confirms the message with OK and forgets the frames received so far. The FIR data is then
 * dropped, once from the Edit panel's reset list and once from the group menu, each confirmed with
 * Yes. Both end by polling until the group has no FIR data and the device has got a FIR bypass
 * frame with the bypass byte set.
 */
package br.com.ixnemex.afmg;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.panels.WorkRun;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset.TRFirmakerResetListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmakerreset.TRFirmakerResetPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;

import dsp.DSP_Link;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The FIR data the remote FIR tool gave a group, dropped again (from the Edit panel, and from the
 * group menu): the group loses it and its LM216F on loopback gets its FIR bypassed (0x37).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirmakerResetTest {

  /**
   * One device for both tests; firFromTheTool clears what it has received.
   */
  private static final Amp AMP = new Amp(3, 91);
  /**
   * Only its tool, group and firFor are used here; its start and its own Amp are not.
   */
  private static final FirLinkFixture FIR = new FirLinkFixture();

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    // The group from WorkRun.allocate stands in for the fixture's group, so firFor and hasFirmaker
    // act on it.
    FIR.group = WorkRun.allocate(AMP.connect(), FirLinkFixture.GROUP, 50);
    // The FIR link may not accept connections right after start, so it is polled.
    FIR.tool = until(() -> DSP_Link.connect("localhost", 9091));
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  @Test
  public void a_firResetOfTheChosenGroups() throws Exception {
    firFromTheTool();
    final TEdit edit = onEdt(() -> all(ADSP.getInstance().getLoggedPanel(), TEdit.class).get(0));
    press(edit, NewLang.RESET_ALL_FIRMAKER.getValue());
    // The reset panel opens after the press, so it is polled for.
    final TRFirmakerResetPanel panel = until(() -> all(ADSP.getInstance().getLoggedPanel(), TRFirmakerResetPanel.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      // Only the item for this test's group is ticked before confirming.
      all(panel, TRFirmakerResetListItem.class).stream().filter(i -> i.getItem() == FIR.group).findFirst().get().setSelectedCheckbox(true);
      return null;
    });
    press(panel, NewLang.DO_CONFIRM.getValue());
    // Confirms the dialog that follows the panel's confirm button.
    answer(NewLang.YES.getValue());
    bypassed();
  }

  @Test
  public void b_clearFirFromTheGroupMenu() throws Exception {
    firFromTheTool();
    // The same reset, reached from the group's context menu instead of the Edit panel.
    WorkRun.pick(FIR.group, M2DeviceGroup.class, NewLang.MENUITEM_CLEARFIRMAKER.getValue());
    answer(NewLang.YES.getValue());
    bypassed();
  }

  private static void firFromTheTool() throws Exception {
    FIR.tool.SetConfiguration(FIR.firFor(0.5));
    until(() -> FIR.group.hasFirmaker());
    // Receiving FIR data brings up a message, closed with OK before the reset.
    answer(NewLang.OK.getValue());
    // Forgets frames sent so far, so that bypassed sees only frames sent after the reset.
    AMP.take();
  }

  /** The group has no FIR data left and channel 1 of the device bypasses its FIR: 37 01 addr16 bypass. */
  private static void bypassed() throws Exception {
    // A bypass byte of 1 at index 4 means FIR bypass on; the data flag and the frame are awaited
    // together.
    until(() -> !FIR.group.hasFirmaker() && AMP.received(0x37, 0x25, 1).stream().anyMatch(p -> p[4] == 1));
  }
}
