/*
 * Starts the program and connects two fake devices to its device server: one of model 1 and one of
 * model 9. The tests wait on FrameDevice.until for each device object, then check its class and
 * its item in the LAN list. They also send a three-byte frame from the device side and check that
 * two setNoise calls reach the device as two frames. lanItemOf and find walk the LAN area's tree
 * to match a list item to a device. Both fakes stay connected for the whole class and are closed
 * in stop.
 */
package br.com.ixnemex.adsp.server;

import static br.com.ixnemex.adsp.server.FrameDevice.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Known;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Unhandled;
import br.com.ixnemex.adsp.gui.logged.panels.panel_lan.LanScrollListItem;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import x.gui.components.core.guiarea.TXRArea;

/**
 * Devices that connect to the program's device server and what it does with them before they are put in a group:
 * the LAN list, an unknown model, a button press, pink noise.
 */
public class DeviceLanTest {

  private static final FrameDevice LYL = new FrameDevice("10.0.0.31", 1, 0x0103, 0x0102);
  /**
   * Model 9 is the one the test expects the program not to know, so it must come up as
   * TDevice_Unhandled.
   */
  private static final FrameDevice UNKNOWN = new FrameDevice("10.0.0.39", 9, 0x0100, 0x0100);

  @BeforeClass
  public static void start() throws Exception {
    FrameDevice.startProgram();
    LYL.connect(true);
    UNKNOWN.connect(true);
  }

  @AfterClass
  public static void stop() throws Exception {
    LYL.close();
    UNKNOWN.close();
  }

  @Test
  public void aLoggedInDeviceOfAKnownModelIsListedInTheLan() throws Exception {
    final TDevice device = until(LYL::device);
    assertTrue(device instanceof TDevice_Known);
    assertEquals("LYL_215", device.getModel().getName());
    // Passes once lanItemOf returns a non-null item for this device.
    until(() -> lanItemOf(device));
  }

  @Test
  public void aDeviceOfAnUnknownModelIsListedAsUnhandled() throws Exception {
    final TDevice device = until(UNKNOWN::device);
    assertTrue(device instanceof TDevice_Unhandled);
    until(() -> lanItemOf(device));
  }

  @Test
  public void aButtonPressSelectsTheDevicesLanItem() throws Exception {
    final LanScrollListItem item = until(() -> lanItemOf(LYL.device()));
    assertFalse(item.isSelected());
    // A frame sent from the device side; selection shows up in the LAN item, so it is polled, not
    // asserted at once.
    LYL.send(new byte[]{0x03, 0x01, 0x01});
    until(item::isSelected);
  }

  @Test
  public void pinkNoiseOnAndOffReachTheDevice() throws Exception {
    final TDevice device = until(LYL::device);
    final int before = LYL.receivedCount();
    SwingUtilities.invokeAndWait(() -> device.setNoise(-500, true, 1));
    // 48 01 addr ch vol16(LE, |dB x 10|) enabled; the LYL_215 noise block has no address (FF)
    assertArrayEquals(new byte[]{0x48, 0x01, (byte) 0xFF, 0x01, (byte) 0xF4, 0x01, 0x01}, LYL.waitFor(before, p -> p[0] == 0x48));
    SwingUtilities.invokeAndWait(() -> device.setNoise(-500, false, 1));
    // The search starts one received frame later, so it cannot match the "on" frame again; this
    // frame differs from it only in the last byte.
    assertArrayEquals(new byte[]{0x48, 0x01, (byte) 0xFF, 0x01, (byte) 0xF4, 0x01, 0x00}, LYL.waitFor(before + 1, p -> p[0] == 0x48));
  }

  private static LanScrollListItem lanItemOf(TDevice device_) {
    return find(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getLan(), device_);
  }

  private static LanScrollListItem find(TXRArea area_, TDevice device_) {
    // An item matches when its getItem array contains this very device object.
    if (area_ instanceof LanScrollListItem && Arrays.asList(((LanScrollListItem) area_).getItem()).contains(device_)) {
      return (LanScrollListItem) area_;
    }
    // Walks children depth first and returns the first matching item, or null when none matches.
    for (int i = 0; i < area_.getChildCount(); i++) {
      final LanScrollListItem found = find(area_.getChild(i), device_);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
