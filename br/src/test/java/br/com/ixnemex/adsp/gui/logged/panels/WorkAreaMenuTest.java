/*
 * Presses the menu bar and Edit panel buttons as a user would, with one loopback amplifier
 * allocated into "Matriz A", and checks what becomes visible or hidden, what is created and which
 * packets reach the amplifier. The static device and edit are set once in start() and shared.
 * Tests run in name order and build on each other: the volume, processings, virtual matrix and
 * solo created in c, d, h and i stay until j resets the application. k then runs on the emptied
 * work area. vol() decodes the volume from received payloads and is also used by GroupMenuTest.
 */
package br.com.ixnemex.adsp.gui.logged.panels;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.clickGhost;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.field;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.menu;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.work;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.dev.groups.infoPanel.ZoomedInfoPanelPacker;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_config.TRConfiguration;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;
import br.com.ixnemex.adsp.gui.logged.panels.panel_lan.LanScrollListItem;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWorkZoomBtnArea;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost.TRGhost;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRSelectBox;
import x.gui.components.core.events.keyboard.EEventType_KEYBOARD;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;

/**
 * The menu bar and the Edit panel, pressed as a user does, with a LM216F on loopback in a group: what
 * shows, what is created, and what reaches the device. Tests run in name order; the reset of the
 * application clears the work area for the ones after it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkAreaMenuTest {

  /**
   * The single loopback amplifier, allocated as "Matriz A" at left 50.
   */
  private static final Amp AMP = new Amp(3, 61);
  private static TDevice device;
  /**
   * The Edit panel, looked up once and pressed by most of the tests.
   */
  private static TEdit edit;

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    device = AMP.connect();
    WorkRun.allocate(device, "Matriz A", 50);
    // Taken after allocate so the logged panel, and with it the Edit panel, is already in place.
    edit = onEdt(() -> all(ADSP.getInstance().getLoggedPanel(), TEdit.class).get(0));
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  @Test
  public void a_lanButtonHidesAndShowsTheLan() throws Exception {
    // The LAN button toggles the LAN list, so pressing it twice returns the list to visible.
    menu(NewLang.DIAMOND_LAN.getValue());
    until(() -> !working().getLan().isVisible());
    menu(NewLang.DIAMOND_LAN.getValue());
    until(() -> working().getLan().isVisible());
  }

  @Test
  public void b_configureButtonLeavesAndEntersEditMode() throws Exception {
    // Configure toggles edit mode, and the Edit panel is hidden and shown with it.
    menu(NewLang.CONFIGURE.getValue());
    until(() -> !working().isEditing() && !edit.isVisible());
    menu(NewLang.CONFIGURE.getValue());
    until(() -> working().isEditing() && edit.isVisible());
  }

  @Test
  public void c_volumePlacedFromTheEditPanelIsHiddenByTheVolumeButton() throws Exception {
    press(edit, NewLang.VOLUME.getValue());
    // Pressing Volume arms the ghost; the click below only places a control while the ghost is
    // shown.
    until(() -> ghost().isVisible());
    clickGhost(400, 300);
    // The first non-internal volume is the one just placed at (400,300).
    final TPVolumeControlPanel volume = until(() -> control(TPVolumeControlPanel.class, TPControlPanel.ALL_VOLUME_LIST.values()));
    menu(NewLang.VOLUME.getValue());
    until(() -> !volume.isVisible());
    menu(NewLang.VOLUME.getValue());
    until(volume::isVisible);
  }

  /**
   * Plain processing goes to (400,500) and group processing to (600,500). The list order gives
   * processingControl first and masterProcessing second.
   */
  @Test
  public void d_processingsPlacedFromTheEditPanelAreHiddenByTheProcessingButton() throws Exception {
    press(edit, NewLang.PROCESSING.getValue());
    clickGhost(400, 500);
    press(edit, NewLang.PROCESSING_GROUP.getValue());
    clickGhost(600, 500);
    final List<TRProcessingControlPanel> created = TPControlPanel.ALL_PROCESSING_LIST.values();
    until(() -> created.size() == 2);
    assertEquals(EControlPanelType.processingControl, created.get(0).getControlPanelType());
    assertEquals(EControlPanelType.masterProcessing, created.get(1).getControlPanelType());
    menu(NewLang.PROCESSING.getValue());
    until(() -> !created.get(0).isVisible() && !created.get(1).isVisible());
    menu(NewLang.PROCESSING.getValue());
    // After showing them again, only the first processing is checked.
    until(() -> created.get(0).isVisible());
  }

  @Test
  public void e_soloAndMuteAreEnabledOnConfirmation() throws Exception {
    menu(NewLang.DIAMOND_SOLO.getValue());
    // Each option asks for confirmation, and it is only enabled once that is answered.
    answer(NewLang.MESSAGE_ENABLE_OPTION.getValue());
    menu(NewLang.DIAMOND_MUTE.getValue());
    answer(NewLang.MESSAGE_ENABLE_OPTION.getValue());
    // Reset is checked as enabled too, after solo and mute.
    until(() -> working().isSoloEnabled() && working().isMuteEnabled() && working().isResetEnabled());
  }

  @Test
  public void f_globalInfoPanelTurnsMetersOnAndMutesEveryChannel() throws Exception {
    AMP.take();
    menu(NewLang.DIAMOND_INFOPANEL.getValue());
    // A 0x05 packet with 1 at offset 2 marks the meters being turned on.
    until(() -> AMP.take().stream().anyMatch(p -> p[0] == 0x05 && p[2] == 1));
    // The global mute button is private to the info panel's inner class, so reflection reaches it.
    final TXRButton globalMute = onEdt(() -> (TXRButton) field(ZoomedInfoPanelPacker.ZoomedInfoPanelInner.class, "_globalMute")
        .get(all(ADSP.getInstance().getLoggedPanel(), ZoomedInfoPanelPacker.ZoomedInfoPanelInner.class).get(0)));
    // The click is queued on the event thread without waiting, and the result is polled
    // afterwards.
    SwingUtilities.invokeLater(globalMute::mouseClick);
    // 49 01 addr ch vol16: mute is 800 (0x0320) on the user volume (address 0x24) of each channel
    until(() -> !AMP.received(0x49, 0x24, 16).isEmpty() && vol(AMP.received(0x49, 0x24, 16)) == 800);
    SwingUtilities.invokeLater(globalMute::mouseClick);
    until(() -> vol(AMP.received(0x49, 0x24, 16)) != 800);
    // Closes the info panel so later tests do not find it open.
    press(ADSP.getInstance().getLoggedPanel(), NewLang.LANG_CLOSEBTN.getValue());
  }

  @Test
  public void g_configurationDialogOpens() throws Exception {
    menu(NewLang.DIAMOND_CONFIGURATION.getValue());
    final TRConfiguration dialog = until(() -> all(ADSP.getInstance().getLoggedPanel(), TRConfiguration.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      // Only opening is checked, and the dialog is closed so it does not stay over the work area.
      dialog.close();
      return null;
    });
  }

  @Test
  public void h_virtualMatrixOfTheChosenModel() throws Exception {
    onEdt(() -> {
      ((TXRSelectBox<?>) field(TEdit.class, "_selectBox").get(edit)).setSelectedIndex(0);
      return null;
    });
    press(edit, NewLang.MATRIZ_VIRTUAL.getValue());
    clickGhost(800, 50);
    // Matriz A is at index 0, so any other group is the new virtual matrix.
    final M2DeviceGroup virtual = until(() -> M2DeviceGroup.ALL_GROUP2_LIST.stream().filter(g -> g != M2DeviceGroup.ALL_GROUP2_LIST.get(0)).findFirst().orElse(null));
    // The chosen model gives the virtual matrix 16 channel panels.
    assertEquals(16, onEdt(() -> virtual.getDevicePanelList().size()).intValue());
  }

  @Test
  public void i_removeSolosUnmutesTheOtherChannels() throws Exception {
    // Takes AMP's packets so far, so the volumes read below come from the solo onward.
    AMP.take();
    final TPVolumeControlPanel volume = onEdt(() -> {
      final TPVolumeControlPanel v = working().createVolume(ADSP.getUniqueID(), 600, 300, "Solo");
      // Only channel 1 goes into the solo volume, so the check on channel 2 sees a channel that
      // the solo mutes.
      v.addPDevice(device.getPDevice(0));
      v.getSoloButton().mouseClick();
      return v;
    });
    // a solo on channel 1 mutes the other channels
    until(() -> vol(AMP.received(0x49, 0x24, 2)) == 800);
    press(edit, NewLang.VOLUME_DISABLE_SOLO.getValue());
    // The Edit panel's remove-solos button clears the volume's solo and lifts the mute on channel
    // 2.
    until(() -> !volume.isSolo() && vol(AMP.received(0x49, 0x24, 2)) != 800);
  }

  @Test
  public void j_resetApplicationClearsTheWorkArea() throws Exception {
    press(edit, NewLang.RESET_ALL_APPLICATION.getValue());
    answer(NewLang.YES.getValue());
    // Groups and processings are gone, and only internal volumes remain.
    until(() -> M2DeviceGroup.ALL_GROUP2_LIST.isEmpty() && TPControlPanel.ALL_PROCESSING_LIST.size() == 0
        && TPControlPanel.ALL_VOLUME_LIST.values().stream().noneMatch(v -> !v.isInternal()));
    // The freed device shows up again in the LAN list.
    until(() -> all(working().getLan(), LanScrollListItem.class).stream().anyMatch(i -> i.getItem()[0] == device));
  }

  @Test
  public void k_zoomGridAndEscapeOfTheWorkArea() throws Exception {
    final TWork work = work();
    onEdt(() -> {
      final TXRInput zoom = (TXRInput) field(TWorkZoomBtnArea.class, "_input").get(field(TWork.class, "_zoomButton").get(work));
      // Pressing Enter on "60" sets the zoom to 60.
      zoom.setText("60");
      final Method enter = TXRInput.class.getDeclaredMethod("actionPerformed");
      enter.setAccessible(true);
      enter.invoke(zoom);
      // text that is not a number brings back the zoom in effect
      zoom.setText("6O");
      // "6O" ends in a letter O, not a zero, so it is not a number.
      enter.invoke(zoom);
      assertEquals("60", zoom.getText());
      ((TXRButton) field(TWork.class, "_gridButton").get(work)).mouseClick();
      return null;
    });
    assertEquals(60, work.getZoom());
    assertFalse(work.isGridActive());
    press(edit, NewLang.VOLUME.getValue());
    until(() -> ghost().isVisible());
    onEdt(() -> {
      final Method key = TWorkingPanel.class.getDeclaredMethod("onKeyboardEvent", TXKeyboardEvent.class);
      key.setAccessible(true);
      // Escape is sent straight to the working panel's key handler, as a key press with character
      // 27.
      key.invoke(working(), new TXKeyboardEvent(EEventType_KEYBOARD.KEY_PRESS,
          new KeyEvent(work.getTXFrame(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char) 27)));
      return null;
    });
    // Escape cancels the armed ghost without placing anything.
    assertTrue(onEdt(() -> !ghost().isVisible()));
  }

  private static TRGhost ghost() throws Exception {
    return (TRGhost) field(TWork.class, "_ghost").get(work());
  }

  private static <T extends TPControlPanel> T control(Class<T> class_, List<? extends TPControlPanel> list_) {
    // Internal volumes are skipped. The first remaining control is cast to class_, which fails if
    // it is of another type.
    return list_.stream().filter(c -> !c.isInternal()).map(class_::cast).findFirst().orElse(null);
  }

  /** The last volume (49 01 addr ch vol16 LE) of a list of payloads, -1 when none. */
  static int vol(List<byte[]> payloads_) {
    // -1 never equals the 800 or volume values the callers wait for, so an empty list keeps them
    // waiting.
    if (payloads_.isEmpty()) {
      return -1;
    }
    // Only the last payload counts, as it is the latest volume sent.
    final byte[] p = payloads_.get(payloads_.size() - 1);
    // Little-endian 16 bits from offsets 4 and 5: 0x20 and 0x03 give 0x0320, which is 800.
    return (p[4] & 0xFF) | (p[5] & 0xFF) << 8;
  }
}
