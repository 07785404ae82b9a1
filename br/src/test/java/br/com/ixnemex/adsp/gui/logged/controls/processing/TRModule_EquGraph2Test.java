/*
 * Once per class, starts the program on a scratch profile, logs an admin in and builds a group
 * holding one physical device of model 3 at 10.0.0.31. Each test then creates its own processing
 * control linked to a different channel row, so no two tests share an EQ. The palette test calls a
 * private method by reflection. The PEQ tests load a 6 dB filter through setTJson and read the
 * block's changed biquad operation. The first checks the serialized payload against coefficients
 * scaled by 10^8, and the second drags the filter's centre cross with synthetic mouse events. All
 * GUI work runs on the event thread through invokeAndWait.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processing;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.mouse;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.field;
import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.components.buttons.TRControlPanelCursor;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.TPModule;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.TREqu;
import br.com.ixnemex.adsp.gui.logged.controls.processing.equs.comp.TREquButtons;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;
import br.com.ixnemex.adsp.syscore.cmds.TEndPointCmd_0x00_OutWithAck;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.ixnemex.adsp.syscore.operations.TOperationOut_BiquadFilters;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;
import br.com.lannozo.zlib.ZLib_IP;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import s.lib.json.TJson;

import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.guiarea.TXRArea;


/**
 * The EQ of a processing control: its filter palette takes new filters only while the list has a
 * free slot and the user may create processings; a parametric filter's biquad goes out as a 0x40
 * payload carrying the coefficients the filter computes.
 */
public class TRModule_EquGraph2Test {

  /**
   * The shared group and user are set in startWithAGroup and used by every test.
   */
  private static M2DeviceGroup group;
  /**
   * Kept so the palette test can log the admin back in after switching to the view-only user.
   */
  private static TUser admin;

  @BeforeClass
  public static void startWithAGroup() throws Exception {
    scratchHome();
    ADSP.main(new String[0]);
    admin = new TUser("TEST@LOOPBACK", "x", TProfile.ADMIN);
    // invokeAndWait returns only after the group is built, so group is set before any test reads
    // it.
    SwingUtilities.invokeAndWait(() -> {
      ADSP.getInstance().onLogged(admin, false);
      final TWorkingPanel work = ADSP.getInstance().getLoggedPanel().getWorkingPanel();
      final TModel model = TModel.getById(3);
      final TDevice device = ADSP.getInstance().createDevice2(model, ZLib_IP.ipToInt("10.0.0.31"), EEndPointType.Physical, false);
      group = work.createGroup(50, 50, "Matriz 1", ADSP.getUniqueGroupId(), new TModel[] {model}, true, null, 0, null);
      // One row per channel panel of the device and one column, so getCell(row_, 0) in each test
      // picks the panel of channel row_.
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
    });
  }

  /**
   * The EQ of a new processing control linked to the group's channel row_.
   */
  private static TRModule_EquGraph2 equOfChannel(int row_) throws Exception {
    final AtomicReference<TRModule_EquGraph2> equ = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      // Each control gets a unique id and its own height, 100 * row_, so the tests' controls do
      // not overlap.
      final TRProcessingControlPanel processing = ADSP.getInstance().getLoggedPanel().getWorkingPanel()
          .createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 100 * row_, "P" + row_);
      processing.addPDevice(group.getCell(row_, 0).getPDevice());
      // The EQ is found by type among the control's modules; if none is found, null is returned.
      for (TPModule module : processing.getModuleList()) {
        if (module instanceof TRModule_EquGraph2) {
          equ.set((TRModule_EquGraph2) module);
        }
      }
    });
    return equ.get();
  }

  @Test
  public void paletteRefusesFiltersWhenTheListIsFullOrTheUserMayNotCreate() throws Exception {
    // acceptNewFilters is private; invoke returns a boxed Boolean, which assertEquals compares
    // with true or false.
    final Method accept = TREquButtons.class.getDeclaredMethod("acceptNewFilters");
    accept.setAccessible(true);
    final TRModule_EquGraph2 equ = equOfChannel(1);
    final TREquButtons palette = equ.getButtons();
    assertEquals(true, accept.invoke(palette));

    // The slots of the LM216F's first equalizer: 14 parametric, 2 crossover, 2 + 2 all-pass.
    final TJson json = new TJson();
    // The size is 20 and all 20 indexes are filled below, so the list has no free slot.
    json.addInt("equ.size", 20);
    for (int i = 0; i < 20; i++) {
      final TJson eq = new TJson();
      eq.addInt("index", i);
      // Types by index: 0 to 13 are PEQ, 14 is CROSSOVER_LPF, 15 is CROSSOVER_HPF, 16 and 17 are
      // ALLPASS1, and 18 and 19 are ALLPASS2.
      eq.addString("equType", i < 14 ? "PEQ" : i == 14 ? "CROSSOVER_LPF" : i == 15 ? "CROSSOVER_HPF" : i < 18 ? "ALLPASS1" : "ALLPASS2");
      eq.addString("blockType", i < 14 ? "equMultiGraph_a" : i < 16 ? "crossoverdefs_FACP" : i < 18 ? "allpass1_FACP" : "allpass2_FACP");
      eq.addInt("freq", 100 + 100 * i);
      eq.addInt("qcent", 100);
      eq.addBoolean("isEnabled", true);
      eq.addString("kind", "BUTTERWORTH");
      eq.addInt("slope", 24);
      json.addTJson("equ.index_" + i, eq);
    }
    SwingUtilities.invokeAndWait(() -> equ.setTJson(json));
    assertEquals(false, accept.invoke(palette));

    SwingUtilities.invokeAndWait(() -> {
      // Clearing the list first frees its slots, so the refusal that follows comes only from the
      // view user's rights.
      equ.clearEQU();
      ADSP.getInstance().onLogged(TUser.VIEW, false);
    });
    try {
      assertEquals(false, accept.invoke(palette));
    } finally {
      // The admin is restored even on failure, because the other tests share the program instance.
      SwingUtilities.invokeAndWait(() -> ADSP.getInstance().onLogged(admin, false));
    }
  }

  @Test
  public void parametricFilterGoesOutAsOneBiquadPayload() throws Exception {
    final TRModule_EquGraph2 equ = equOfChannel(2);
    final TOperationOut_BiquadFilters op = placePeq(equ, 2);
    // After these two calls, the first entry of the sent list is taken as the biquad command.
    op.addCmdList();
    op.hasCmdToSend();
    final TEndPointCmd_0x00_OutWithAck cmd = op.getSendedList().get(0);
    // The command's bytes are read little-endian. The layout is the 0x40 id, a byte 1, a 16-bit
    // channel-and-address, then five 32-bit coefficients: 1 + 1 + 2 + 20 = 24 bytes.
    final ByteBuffer payload = ByteBuffer.wrap(cmd.write(null, false)).order(ByteOrder.LITTLE_ENDIAN);
    assertEquals(0x40, payload.get());
    assertEquals(1, payload.get());
    assertEquals((short) op.getChannelAndAddress(), payload.getShort());
    final double[] coefs = op.getCoefs()[0];
    final int[] sent = new int[5];
    final int[] expected = new int[5];
    for (int i = 0; i < 5; i++) {
      sent[i] = payload.getInt();
      // Each double coefficient is scaled by 10^8 and truncated, for example 0.5 gives 50000000,
      // and -0.25 gives -25000000.
      expected[i] = (int) (coefs[i] * 100000000);
    }
    assertArrayEquals(expected, sent);
    // Nothing may follow the five coefficients.
    assertEquals(0, payload.remaining());
    // a 6 dB peak is no pass-through biquad
    assertNotEquals(100000000, sent[0]);
  }

  @Test
  public void draggingAFiltersCentreCrossRaisesItsFrequencyAndGain() throws Exception {
    final TRModule_EquGraph2 equ = equOfChannel(3);
    final TOperationOut_BiquadFilters op = placePeq(equ, 3);
    final double[] before = op.getCoefs()[0].clone();
    final TREqu peq = equ.getEquList().getArray()[0];
    // WorkRun.field reads private fields by reflection: first the filter's cursor area, then its
    // centre cross.
    final TXRArea area = (TXRArea) field(TREqu.class, "_cursor").get(peq);
    final TXRArea cross = (TXRArea) field(TRControlPanelCursor.class, "_buttonCenter").get(area);
    // The cursor's start position is recorded so that each drag step can subtract how far the
    // cursor has already moved.
    final int left = area.getLeft();
    final int top = area.getTop();
    // a press on the cross, then the pointer 30 px right and up, a pixel at a time (in the cross's
    // coordinates, which move with it)
    SwingUtilities.invokeAndWait(() -> {
      cross.dispatch(mouse(cross, EEventType_MOUSE.MOUSE_DOWN, 5, 5));
      for (int i = 1; i <= 30; i++) {
        // Step i aims at (5 + i, 5 - i) in the cross's starting coordinates, minus the cursor's
        // move so far. If the cursor has moved 10 px right after step 10, step 11 sends x = 5 + 11
        // - 10 = 6.
        cross.dispatch(mouse(cross, EEventType_MOUSE.MOUSE_DRAG, 5 + i - (area.getLeft() - left), 5 - i - (area.getTop() - top)));
      }
    });
    // A drag right and up must raise the frequency above the placed 1000 Hz and the gain above the
    // placed 6 dB.
    assertTrue(peq.getFreq() > 1000);
    assertTrue(peq.getGain() > 6);
    // the cross keeps up with the pointer, though each step's frequency and gain are rounded
    assertEquals(left + 30, area.getLeft(), 2);
    // The 2 px tolerance allows for the rounding of each step's frequency and gain.
    assertEquals(top - 30, area.getTop(), 2);
    // The drag must also change the coefficients the operation sends.
    assertFalse(Arrays.equals(before, op.getCoefs()[0]));
  }

  /** A 6 dB PEQ at 1000 Hz as the EQ's first filter; @return the operation that sends the channel's biquads. */
  private static TOperationOut_BiquadFilters placePeq(TRModule_EquGraph2 equ_, int row_) throws Exception {
    // The gain is in hundredths of a dB, so 600 is the 6 dB of the method's comment; qcent is 100.
    final TJson peq = new TJson();
    peq.addInt("index", 0);
    peq.addString("equType", "PEQ");
    peq.addString("blockType", "equMultiGraph_a");
    peq.addInt("freq", 1000);
    peq.addInt("gain", 600);
    peq.addInt("qcent", 100);
    peq.addBoolean("isEnabled", true);
    final TJson json = new TJson();
    // The size stays at 20 with only index 0 filled, so the PEQ is the EQ's first and only filter.
    json.addInt("equ.size", 20);
    json.addTJson("equ.index_0", peq);
    SwingUtilities.invokeAndWait(() -> equ_.setTJson(json));

    final TPDevice panel = group.getCell(row_, 0).getPDevice();
    // The block is looked up in the device processor's user channel that matches this panel's
    // channel.
    final TProcessor_Block block = panel.getDevice().getProcessor().getUserChannel(panel.getChannel())
        .getProcessor_Block(EBlockType.equMultiGraph_a);
    // If the changed operation is not a biquad operation, the cast throws and the test fails
    // there.
    return (TOperationOut_BiquadFilters) block.getOperationChanged();
  }
}
