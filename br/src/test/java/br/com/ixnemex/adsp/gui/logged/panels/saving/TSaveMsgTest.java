/*
 * Starts the program in a scratch home once and logs in an administrator on the EDT; both tests
 * share the logged and working panels this leaves in the static fields. The first test builds a
 * group with a volume and a processing control and saves. It then copies the temporary file,
 * clears the work area, writes the copy back and reloads it through continueAsLast. The second
 * overwrites the same file with plain text and reloads. Because the tests share one program
 * instance, anything the first leaves behind is still present when the second runs, whatever the
 * order.
 */
package br.com.ixnemex.adsp.gui.logged.panels.saving;

import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.lannozo.zlib.ZLib_IP;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRMessageShadowBox;

/**
 * The configuration written on every change (the temporary file) is read back by
 * continueAsLast: a processor group with a volume and a processing control linked
 * to its first channel returns with the volume value and the links. A file that is not a
 * configuration is refused with the program's error, leaving the work area as it was.
 */
public class TSaveMsgTest {

  private static TLoggedPanel logged;
  private static TWorkingPanel work;

  @BeforeClass
  public static void startLoggedIn() throws Exception {
    scratchHome();
    ADSP.main(new String[0]);
    final ADSP adsp = ADSP.getInstance();
    // Logging in is done with invokeAndWait, so the logged panel exists before getLoggedPanel
    // reads it.
    SwingUtilities.invokeAndWait(() -> adsp.onLogged(new TUser("TEST@LOOPBACK", "x", TProfile.ADMIN), false));
    logged = adsp.getLoggedPanel();
    work = logged.getWorkingPanel();
  }

  @Test
  public void savedConfigurationLoadsBackWithItsValues() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      final TModel model = TModel.getById(3);
      final TDevice device = ADSP.getInstance().createDevice2(model, ZLib_IP.ipToInt("10.0.0.22"), EEndPointType.Physical, false);
      final M2DeviceGroup group = work.createGroup(50, 50, "Matriz 1", ADSP.getUniqueGroupId(), new TModel[] {model}, true, null, 0, null);
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
      // Once the device sits in the group, it is taken out of the LAN list.
      work.getLan().removeDevice(device);
      final TPDevice panel = group.getCell(0, 0).getPDevice();
      final TPVolumeControlPanel volume = work.createVolume(ADSP.getUniqueID(), 400, 100, "Volume 1");
      volume.addPDevice(panel);
      // The same -330 is expected back from getVolumeDB_Centesimal after the reload.
      volume.getPModule_Volume().setDB_Centesimal(-330);
      work.createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 300, "Processamento 1").addPDevice(panel);
      // saveTemp writes the file that is read right below; the read happens after invokeAndWait
      // returns, so the save has finished.
      logged.saveTemp();
    });
    // Clearing the work area writes the temporary file again, so the saved one is kept aside.
    final Path temp = Paths.get(ADSPConfig.PATH_TMP, "currentState.atk");
    // The bytes are held in memory before the clear, because clearing rewrites this file.
    final byte[] saved = Files.readAllBytes(temp);
    SwingUtilities.invokeAndWait(() -> {
      TPControlPanel.ClearAll();
      M2DeviceGroup.ClearAll();
    });
    // With "Volume 1" gone, finding it after the reload can only come from the file.
    assertEquals(null, volumeTitled("Volume 1"));
    Files.write(temp, saved);

    SwingUtilities.invokeAndWait(() -> logged.continueAsLast());
    // Exactly one group shows the clear left none behind and the reload added one, not two.
    assertEquals(1, M2DeviceGroup.ALL_GROUP2_LIST.size());
    final TPDevice panel = M2DeviceGroup.ALL_GROUP2_LIST.get(0).getCell(0, 0).getPDevice();
    assertEquals("10.0.0.22", panel.getDevice().getSourceIpStr());
    final TPVolumeControlPanel volume = volumeTitled("Volume 1");
    assertEquals(-330, volume.getVolumeDB_Centesimal());
    // The reloaded volume must hold the device panel's inside volume, so the link survives and not
    // just the title.
    assertTrue(volume.has(panel.getInsideVolume()));
    assertEquals("Processamento 1", panel.getProcessingControlPanel().getTitleStr());
  }

  @Test
  public void fileThatIsNotAConfigurationIsRefused() throws Exception {
    SwingUtilities.invokeAndWait(() -> work.createVolume(ADSP.getUniqueID(), 100, 400, "Volume kept"));
    // The count is taken after creating "Volume kept", so volumes left by the other test do not
    // matter; the refused load must change nothing.
    final int volumes = TPControlPanel.ALL_VOLUME_LIST.size();
    Files.writeString(Paths.get(ADSPConfig.PATH_TMP, "currentState.atk"), "This is a text file, not a configuration.\n");

    SwingUtilities.invokeAndWait(() -> logged.continueAsLast());

    assertEquals(volumes, TPControlPanel.ALL_VOLUME_LIST.size());
    assertNotNull("error box shown", findShownMessage(logged, NewLang.NO_FILE_LOADED.getValue()));
  }

  /**
   * Returns the first volume whose title matches, or null; titles are compared exactly.
   */
  private static TPVolumeControlPanel volumeTitled(String title_) {
    for (TPVolumeControlPanel volume : TPControlPanel.ALL_VOLUME_LIST.values()) {
      if (title_.equals(volume.getTitleStr())) {
        return volume;
      }
    }
    return null;
  }

  /**
   * Depth-first search in child order for a TXRMessageShadowBox whose toString equals the text;
   * returns the first hit or null.
   */
  private static TXRArea findShownMessage(TXRArea area_, String message_) {
    // The parent must be visible, so a hidden box with the same text does not count as shown.
    if (area_ instanceof TXRMessageShadowBox && message_.equals(area_.toString()) && area_.getParent().isVisible()) {
      return area_;
    }
    for (int i = 0; i < area_.getChildCount(); i++) {
      final TXRArea found = findShownMessage(area_.getChild(i), message_);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
