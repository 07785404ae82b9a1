/*
 * Starts the program and logs in an administrator before the LM216F fake connects. The setup
 * groups the device, links a volume of -125 to it and waits for that volume frame to arrive. The
 * test reads the working panel's private reset panel by reflection and queues its confirm. It then
 * waits for the 0xFE frame and the resync flag. Finally it presses SYNC_NOW in the newest message
 * box and expects the volume frame again, counted only from frames received after the reset.
 */
package br.com.ixnemex.adsp.server;

import static br.com.ixnemex.adsp.server.FrameDevice.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_groupreset.TRHardwareResetPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import x.gui.components.messages.TXRMessageShadowBox;

/**
 * A hardware reset of the groups (TRHardwareResetPanel.confirm) resets an LM216F in a
 * processor group (0xFE) and flags "resync needed"; the sync the program then offers (TSaveMsg sync →
 * TLoggedPanel.resync) sends the group's device settings again and clears the flag.
 */
public class DeviceResyncTest {

  private static final FrameDevice LM = new FrameDevice("10.0.0.43", 3, 0x0103, 0x0102);
  private static TLoggedPanel logged;

  @BeforeClass
  public static void start() throws Exception {
    FrameDevice.startProgram();
    // an administrator, who may sync (logging in closes the device sockets, so before the device connects)
    SwingUtilities.invokeAndWait(() -> ADSP.getInstance().onLogged(new TUser("TEST@LOOPBACK", "x", TProfile.ADMIN), false));
    LM.connect(true);
    final TDevice device = until(LM::device);
    logged = ADSP.getInstance().getLoggedPanel();
    final TWorkingPanel work = logged.getWorkingPanel();
    SwingUtilities.invokeAndWait(() -> {
      // Same setup as a drop from the LAN list: one cell per device panel in a single row, then
      // the device leaves the LAN list.
      final M2DeviceGroup group = work.createGroup(50, 50, "Matriz 1", ADSP.getUniqueGroupId(), new TModel[]{device.getModel()}, true, null, 0, null);
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
      work.getLan().removeDevice(device);
      final TPVolumeControlPanel volume = work.createVolume(ADSP.getUniqueID(), 400, 50, "Volume 1");
      for (TPDevice panel : group.getDevicePanelList()) {
        volume.addPDevice(panel);
      }
      // The byte 0x7D (125) that the waits below look for is the magnitude of this -125.
      volume.getPModule_Volume().setDB_Centesimal(-125);
    });
    // The test must start after the first settings reached the device, or the later volume frame
    // could be this one.
    LM.waitFor(0, p -> p[0] == 0x49 && p[4] == 0x7D);
  }

  @AfterClass
  public static void stop() throws Exception {
    LM.close();
  }

  @Test
  public void syncAfterAHardwareResetSendsTheSettingsAgain() throws Exception {
    // Reads the private field _hardwareReset by name; renaming that field breaks this test at run
    // time.
    final java.lang.reflect.Field f = TWorkingPanel.class.getDeclaredField("_hardwareReset");
    f.setAccessible(true);
    final TRHardwareResetPanel reset = (TRHardwareResetPanel) f.get(logged.getWorkingPanel());
    final int before = LM.receivedCount();
    // invokeLater queues confirm instead of waiting for it, so this thread goes on to wait for the
    // reset frame.
    SwingUtilities.invokeLater(reset::confirm);
    assertArrayEquals(new byte[]{(byte) 0xFE, 0x01, 0x01}, LM.waitFor(before, p -> p[0] == (byte) 0xFE));
    assertTrue(until(() -> logged.isResyncNeed()));

    // Counting from here, only a volume frame sent after the reset can satisfy the wait below.
    final int afterReset = LM.receivedCount();
    assertEquals(NewLang.SAVECONFIG_SYNCNEEDED.getValue(), ProcessingPanelRun.until(ProcessingPanelRun::message));
    // The last box found is taken as the newest, the one carrying the sync offer.
    final java.util.List<TXRMessageShadowBox> shown = ProcessingPanelRun.onEdt(() -> ProcessingPanelRun.all(logged, TXRMessageShadowBox.class));
    ProcessingPanelRun.press(shown.get(shown.size() - 1), NewLang.SYNC_NOW.getValue());
    // 49 01 addr16 vol16: the group's volume, -12.5 dB, goes out again
    final byte[] volume = LM.waitFor(afterReset, p -> p[0] == 0x49 && p[4] == 0x7D);
    assertEquals(6, volume.length);
    // The flag is read after the volume frame has arrived.
    assertFalse(logged.isResyncNeed());
  }
}
