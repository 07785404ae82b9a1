package br.com.ixnemex.adsp.server;

import static br.com.ixnemex.adsp.server.FrameDevice.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A LYL_215 put into a group the way a drop from the LAN list does it (TWorkingPanel.addToNewDestination), then a
 * volume control linked to the group and a hardware reset of the group: what reaches the device.
 */
public class DeviceGroupTest {

  private static final FrameDevice LYL = new FrameDevice("10.0.0.41", 1, 0x0103, 0x0102);
  private static TDevice device;
  private static M2DeviceGroup group;
  private static int afterAllocation;

  @BeforeClass
  public static void start() throws Exception {
    FrameDevice.startProgram();
    LYL.connect(true);
    device = until(LYL::device);
    final TWorkingPanel work = ADSP.getInstance().getLoggedPanel().getWorkingPanel();
    SwingUtilities.invokeAndWait(() -> {
      group = work.createGroup(50, 50, "Matriz 1", ADSP.getUniqueGroupId(), new TModel[]{device.getModel()}, true, null, 0, null);
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
      work.getLan().removeDevice(device);
    });
    // the allocated device is reset, then gets the operations only a device in a group gets (FIR-tool bypass)
    LYL.waitFor(0, p -> p[0] == (byte) 0xFE);
    LYL.waitFor(0, p -> p[0] == 0x44);
    afterAllocation = LYL.receivedCount();
  }

  @AfterClass
  public static void stop() throws Exception {
    LYL.close();
  }

  @Test
  public void theDroppedDeviceIsAllocatedAndReset() throws Exception {
    assertTrue(device.isAllocated());
    assertArrayEquals(new byte[]{(byte) 0xFE, 0x01, 0x01}, LYL.waitFor(0, p -> p[0] == (byte) 0xFE));
  }

  @Test
  public void aVolumeControlLinkedToTheGroupSetsTheDevicesVolume() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      final TPVolumeControlPanel volume = ADSP.getInstance().getLoggedPanel().getWorkingPanel().createVolume(ADSP.getUniqueID(), 400, 50, "Volume 1");
      for (TPDevice panel : group.getDevicePanelList()) {
        volume.addPDevice(panel);
      }
      volume.getPModule_Volume().setDB_Centesimal(-125);
    });
    // 49 01 addr16 vol16, little-endian: CH1 address 00 = 0x0100, -12.5 dB = 125 (0x7D)
    assertArrayEquals(new byte[]{0x49, 0x01, 0x00, 0x01, 0x7D, 0x00},
        LYL.waitFor(afterAllocation, p -> p[0] == 0x49 && p[4] == 0x7D));
  }

  @Test
  public void aHardwareResetOfTheGroupResetsTheDevice() throws Exception {
    final int before = LYL.receivedCount();
    SwingUtilities.invokeAndWait(() -> group.resetDevices());
    assertArrayEquals(new byte[]{(byte) 0xFE, 0x01, 0x01}, LYL.waitFor(before, p -> p[0] == (byte) 0xFE));
  }
}
