/*
 * Drives a compressor module of a processing control through its dialog and through its JSON
 * state, and checks the packets an emulated amplifier gets. start links a new processing control
 * to the first device panel of the first group once a packet starting with 0x49 has reached the
 * amplifier, and keeps that control's compressor in a static field both tests share. GUI actions
 * run on the event thread through onEdt or press, and every wait polls through until. Each test
 * calls AMP.take() before the action whose packets it then searches, and it keeps the last match.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing.compressor;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s.lib.json.TJson;

import x.gui.components.controls.TXRInputSpinner;

/**
 * The limiter/compressor of a processing control linked to a group's channel. Values set in its
 * dialog go to the device as one 0x46 payload; a saved compressor loads back with its ratio.
 */
public class TRModule_CompressorTest {

  private static final Amp AMP = new Amp(3, 73);
  private static TRModule_Compressor compressor;

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    ProcessingPanelRun.allocate(AMP.connect());
    // until keeps retrying while the group list is empty; the first device panel of the first
    // group is the one the compressor gets linked to.
    final TPDevice panel = until(() -> M2DeviceGroup.ALL_GROUP2_LIST.isEmpty() ? null : M2DeviceGroup.ALL_GROUP2_LIST.get(0).getDevicePanelList().get(0));
    until(() -> AMP.take().stream().anyMatch(p -> p[0] == 0x49));
    // The compressor is found by type among the new control's modules; if there is none, the setup
    // fails with an AssertionError rather than leaving the field null.
    compressor = onEdt(() -> {
      final TRProcessingControlPanel processing = ADSP.getInstance().getLoggedPanel().getWorkingPanel()
          .createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 100, "Comp 1");
      processing.addPDevice(panel);
      for (TPModule module : processing.getModuleList()) {
        if (module instanceof TRModule_Compressor) {
          return (TRModule_Compressor) module;
        }
      }
      throw new AssertionError("no compressor");
    });
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  /**
   * Reaches a private spinner of the dialog by its field name through reflection and sets it on
   * the event thread. "_ratio" takes the plain value through setValue, and every other field goes
   * through setValueDec, so the numbers the test passes are the ones the payload is expected to
   * carry.
   */
  private static void set(final TRmodule_CompressorPanelMessage panel_, final String field_, final int value_) throws Exception {
    final java.lang.reflect.Field f = TRmodule_CompressorPanelMessage.class.getDeclaredField(field_);
    f.setAccessible(true);
    final TXRInputSpinner spinner = (TXRInputSpinner) f.get(panel_);
    onEdt(() -> {
      if (field_.equals("_ratio")) {
        spinner.setValue(value_);
      } else {
        spinner.setValueDec(value_);
      }
      return null;
    });
  }

  /**
   * Drops the first four bytes (the 0x46, the 01 and the 16-bit address), so a 16-byte packet
   * leaves the twelve value bytes that are compared below.
   */
  private static byte[] limiterPayloadAfterAddress(final byte[] payload_) {
    return Arrays.copyOfRange(payload_, 4, payload_.length);
  }

  @Test
  public void valuesOfTheDialogGoToTheDeviceAsOneLimiterPayload() throws Exception {
    press(compressor, NewLang.OPEN.getValue());
    // The dialog is looked up among the logged panel's components until one is shown.
    final TRmodule_CompressorPanelMessage panel = until(() -> {
      final List<TRmodule_CompressorPanelMessage> shown = all(ADSP.getInstance().getLoggedPanel(), TRmodule_CompressorPanelMessage.class);
      return shown.isEmpty() ? null : shown.get(0);
    });
    set(panel, "_thresholdDEC", 125);
    set(panel, "_ratio", 4);
    set(panel, "_attackDEC", 50);
    set(panel, "_holdDEC", 30);
    set(panel, "_releaseDEC", 2000);
    set(panel, "_kneeDEC", 20);
    set(panel, "_gainDEC", 30);
    // Packets returned while the spinners were being set are dropped, so the search after closing
    // sees only what later take calls return.
    AMP.take();
    // A bypassed compressor is first switched on with the dialog's button labelled DISABLED, and
    // the test waits until the module no longer reports bypass before closing.
    if (onEdt(compressor::isByPass)) {
      press(panel, NewLang.DISABLED.getValue());
      until(() -> !compressor.isByPass());
    }
    press(panel, NewLang.DO_CLOSE.getValue());
    until(() -> all(ADSP.getInstance().getLoggedPanel(), TRmodule_CompressorPanelMessage.class).isEmpty());

    // 46 01 addr16 thr16 gain16 ratio8 knee8 attack16 release16 hold16, little-endian
    final byte[] expected = {0x7D, 0x00, 0x1E, 0x00, 0x04, 0x14, 0x32, 0x00, (byte) 0xD0, 0x07, 0x1E, 0x00};
    // Only 16-byte 0x46 packets whose byte 8, the ratio byte, equals 4 are kept, and reduce
    // returns the last of them.
    final byte[] sent = until(() -> AMP.take().stream().filter(p -> p[0] == 0x46 && p.length == 16 && p[8] == 4).reduce((a, b) -> b).orElse(null));
    // Byte 1 must be the 01 that follows 0x46 in the layout above.
    assertEquals(1, sent[1]);
    assertArrayEquals(expected, limiterPayloadAfterAddress(sent));
  }

  @Test
  public void savedCompressorLoadsBackWithItsRatio() throws Exception {
    // The module is loaded from a hand-built JSON and then read back, so json holds the module's
    // own serialised form and not the map built here.
    final TJson json = onEdt(() -> {
      final TJson j = new TJson();
      j.addInt("threshold.dec", 200);
      j.addInt("ratio", 8);
      j.addInt("attack.dec", 10);
      j.addInt("release.dec", 100);
      j.addInt("knee.dec", 10);
      j.addInt("gain.dec", 0);
      j.addInt("hold.dec", 10);
      j.addBoolean("isEnabled", true);
      compressor.setTJson(j);
      return compressor.getTJson();
    });
    assertEquals(8, json.getInt("ratio"));
    // a reset, as reset-all does, then the saved module read back
    onEdt(() -> {
      // reset(null) brings the ratio back to 1, which shows that the later read of 8 comes from
      // the reload and not from state left over.
      compressor.reset(null);
      return null;
    });
    assertEquals(1, onEdt(() -> compressor.getTJson().getInt("ratio")).intValue());
    AMP.take();
    onEdt(() -> {
      // The saved JSON goes through its text form into a new TJson, the way a saved file is read
      // back.
      compressor.setTJson(new TJson(json.toString()));
      return null;
    });
    assertEquals(8, onEdt(() -> compressor.getTJson().getInt("ratio")).intValue());
    // The reload must also reach the device, so the wait looks for a 16-byte 0x46 packet with
    // ratio 8. The threshold is then rebuilt from little-endian bytes 4 and 5: 200 arrives as 0xC8
    // 0x00.
    final byte[] sent = until(() -> AMP.take().stream().filter(p -> p[0] == 0x46 && p.length == 16 && p[8] == 8).reduce((a, b) -> b).orElse(null));
    assertEquals(200, (sent[4] & 0xFF) | (sent[5] & 0xFF) << 8);
  }
}
