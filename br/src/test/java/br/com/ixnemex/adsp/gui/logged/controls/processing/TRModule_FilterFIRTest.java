/*
 * Uses ProcessingPanelRun to start the program and log in, then connects an Amp on loopback and
 * allocates it into a new group. It waits for the group's first device panel and for a 0x49
 * payload, then creates a processing control on that panel and opens its modules. Each test
 * imports a text file of taps through the FIR's own button and the file chooser. One test reads
 * the payloads the Amp received, and the other reads the program's message. After the class, the
 * modules are hidden and the Amp is closed.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.chooseFile;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import x.gui.components.controls.buttons.TXRButton;

/**
 * A manual FIR imported in a processing control linked to a group's channel. A file of 512 to 1024
 * taps is padded to 1024 and reaches the device as 0x43 taps and 0x37 bypass; a file of another size is
 * refused with the program's message.
 */
public class TRModule_FilterFIRTest {

  /**
   * The device is model 3 at 10.0.0.74.
   */
  private static final Amp AMP = new Amp(3, 74);
  private static TRModule_FilterFIR fir;
  private static Path dir;

  @BeforeClass
  public static void start() throws Exception {
    dir = Files.createTempDirectory("fir");
    ProcessingPanelRun.start();
    ProcessingPanelRun.allocate(AMP.connect());
    final TPDevice panel = until(() -> M2DeviceGroup.ALL_GROUP2_LIST.isEmpty() ? null : M2DeviceGroup.ALL_GROUP2_LIST.get(0).getDevicePanelList().get(0));
    // Each take drains what the Amp has received, so payloads that arrived before the 0x49 one are
    // dropped here.
    until(() -> AMP.take().stream().anyMatch(p -> p[0] == 0x49));
    fir = onEdt(() -> {
      final TRProcessingControlPanel processing = ADSP.getInstance().getLoggedPanel().getWorkingPanel()
          .createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 100, "FIR 1");
      processing.addPDevice(panel);
      for (TPModule module : processing.getModuleList()) {
        if (module instanceof TRModule_FilterFIR) {
          return (TRModule_FilterFIR) module;
        }
      }
      throw new AssertionError("no FIR");
    });
    openProcessing(true);
  }

  /** The processing control's own button: shows its modules in the logged panel, or hides them. */
  private static void openProcessing(final boolean open_) throws Exception {
    final java.lang.reflect.Method m = TRProcessingControlPanel.class.getDeclaredMethod("onProcessingButtonClicked", boolean.class);
    m.setAccessible(true);
    // Called on the event thread, on the control that owns the FIR.
    onEdt(() -> m.invoke(fir.getControlGroup(), open_));
  }

  @AfterClass
  public static void stop() throws Exception {
    // When start failed before the FIR was found, only the Amp is closed.
    if (fir != null) {
      openProcessing(false);
    }
    AMP.close();
  }

  /** As the user does: enable the FIR (its import button follows), press import, choose the file. */
  private static void importTaps(final String name_, final int count_) throws Exception {
    final File file = Files.writeString(dir.resolve(name_),
        IntStream.range(0, count_).mapToObj(i -> String.valueOf(1 + i * 0.001)).collect(Collectors.joining("\n"))).toFile();
    // The import button follows the enable state, so a bypassed FIR is first enabled by pressing
    // its button labelled with the disabled text.
    if (onEdt(fir::isByPass)) {
      press(fir, NewLang.DISABLED.getValue());
      until(() -> !fir.isByPass());
    }
    final java.lang.reflect.Field f = TRModule_FilterFIR.class.getDeclaredField("_button");
    f.setAccessible(true);
    final TXRButton button = (TXRButton) f.get(fir);
    // The click is posted with invokeLater because the chooser it opens is modal and would block
    // the caller; chooseFile then polls for the chooser.
    SwingUtilities.invokeLater(button::mouseClick);
    chooseFile(file);
  }

  @Test
  public void aFileOfTapsIsPaddedTo1024AndSentWithTheBypass() throws Exception {
    // Drains earlier payloads so that only the frames caused by this import are seen.
    AMP.take();
    importTaps("600.txt", 600);
    final List<byte[]> got = new ArrayList<>();
    final byte[] taps = until(() -> {
      got.addAll(AMP.take());
      // got keeps every payload across polls, and the last 0x43 payload is returned once one has
      // arrived.
      return got.stream().filter(p -> p[0] == 0x43).reduce((a, b) -> b).orElse(null);
    });
    // the FIR enabled: bypass off (37 01 addr16 00)
    assertTrue(got.stream().anyMatch(p -> p[0] == 0x37 && p.length == 5 && p[4] == 0));
    final ByteBuffer b = ByteBuffer.wrap(taps).order(ByteOrder.LITTLE_ENDIAN);
    // Byte 1 is 1, the short at offset 4 is the tap count of 1024, and then come 4 bytes per float
    // after the 6-byte header.
    assertEquals(1, b.get(1));
    assertEquals(1024, b.getShort(4));
    assertEquals(6 + 4 * 1024, taps.length);
    // sent last tap first: 424 padding zeros, then the file's last tap ... its first one
    assertEquals(0f, b.getFloat(6 + 4 * 423), 0f);
    assertEquals(1.599f, b.getFloat(6 + 4 * 424), 1e-6f);
    assertEquals(1f, b.getFloat(6 + 4 * 1023), 0f);
  }

  @Test
  public void aFileOfTheWrongSizeIsRefused() throws Exception {
    // The stored tap count from before the import, to show that a refused file changes nothing.
    final int before = onEdt(() -> fir.getTJson().getInt("coef.size"));
    importTaps("100.txt", 100);
    // answer waits for the program's message, presses its OK button and returns the message text.
    assertEquals(NewLang.FIR_LOAD_ERROR.getValue(), answer(NewLang.OK.getValue()));
    assertEquals(before, onEdt(() -> fir.getTJson().getInt("coef.size")).intValue());
  }
}
