/*
 * Tests the factory defaults panels in a fixed name order, and each test builds on the state the
 * earlier ones leave. a_ checks the layout, b_ to d_ change the FIR on the first page of the
 * schema-1 panel, and e_ and f_ check what an emulated amplifier gets. start answers the factory
 * file chooser with a path in a new temporary directory that has not been written, waits until
 * three panels exist and keeps the one with schema id 1. Tap files are written into that directory
 * and imported through the FIR's own buttons. Page state is compared as the JSON text of
 * "channel.pages".
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.chooseFile;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.message;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;
import br.com.ixnemex.adsp.syscore.processor.TProcessor;
import br.com.ixnemex.adsp.syscore.processor.block.TProcessor_Block;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import x.gui.components.string.TXRString;

/**
 * Factory defaults: TWorkingPanel.editOption(Factory) with a file that does not load builds a
 * factory panel per schema, a page per factory channel with its modules; FIR import, save/load of
 * the .atkf file, reset-all and send.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProcessingDefsPanelTest {

  private static final Amp AMP = new Amp(1, 96);
  private static Path dir;
  private static List<TPControlPanel_Processing_Defs> panels;
  private static TPControlPanel_Processing_Defs panel;

  @BeforeClass
  public static void start() throws Exception {
    dir = Files.createTempDirectory("atkf");
    ProcessingPanelRun.start();
    ProcessingPanelRun.editOption(TEdit.EditOption.Factory);
    chooseFile(dir.resolve("new.atkf").toFile());
    // until keeps retrying until exactly three panels are found; any other count returns null and
    // keeps it waiting.
    panels = until(() -> {
      final List<TPControlPanel_Processing_Defs> p = all(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork(), TPControlPanel_Processing_Defs.class);
      return p.size() == 3 ? p : null;
    });
    // get() fails the setup if no panel has schema id 1.
    panel = panels.stream().filter(p -> p.getProcessorSchema().getId() == 1).findFirst().get();
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  /**
   * Module 1 of the first page is the FIR, after the limiter at index 0, as a_ asserts for CH65.
   */
  private static TPModuleDefs_FIR<?> fir() {
    return (TPModuleDefs_FIR<?>) panel._outputWayList.get(0).getModuleList().get(1);
  }

  /**
   * Of the FIR's TXRString components, the first whose text is not the PDEFS_FIR title is taken as
   * the status; get() fails if none is left.
   */
  private static String firStatus() throws Exception {
    return onEdt(() -> all(fir(), TXRString.class).stream().map(TXRString::getText).filter(t -> !t.equals(NewLang.PDEFS_FIR.getValue())).findFirst().get());
  }

  /**
   * Writes count_ lines, with line i holding i*step_. With 600 lines and a step of 0.001 the last
   * line is about 0.599, the value b_ reads back at coef.index_599.
   */
  private static File taps(final String name_, final int count_, final double step_) throws Exception {
    return Files.writeString(dir.resolve(name_), IntStream.range(0, count_).mapToObj(i -> String.valueOf(i * step_)).collect(Collectors.joining("\n"))).toFile();
  }

  /** As the user does: bypass off (the module is locked while bypassed), then the file. */
  private static void importTaps(final File file_) throws Exception {
    // When the FIR is bypassed, the button with the empty label is pressed, and the wait makes
    // sure bypass is off before the select-file button is pressed.
    if (onEdt(() -> fir().isByPass())) {
      press(fir(), "");
      until(() -> !fir().isByPass());
    }
    press(fir(), NewLang.PDEFS_FIR_SELECTFILE.getValue());
    chooseFile(file_);
  }

  /**
   * Only the pages array is serialised, so two states compare equal as strings when every page and
   * module value matches.
   */
  private static String pages() throws Exception {
    return onEdt(() -> panel.getTJson().getArray("channel.pages").toString());
  }

  @Test
  public void a_aPagePerFactoryChannelWithItsModules() throws Exception {
    assertEquals(NewLang.FACTORY.getValue() + " LYL_215", panel.getTitleStr());
    assertEquals(List.of("CH65", "CH65", "CH66", "CH67", "CH68", "CH69", "CH70", "CH71"),
        panel._outputWayList.stream().map(TPControlPanel_ProcessingDefs_CHPanel::getChannelName).toList());
    final List<Class<?>> firOnly = List.of(TPModuleDefs_Limiter.class, TPModuleDefs_FIR.class);
    final List<Class<?>> firAllPass = List.of(TPModuleDefs_Limiter.class, TPModuleDefs_FIR.class, TPModuleDefs_AllPass.class, TPModuleDefs_AllPass.class);
    final List<Class<?>> crossover = List.of(TPModuleDefs_Limiter.class, TPModuleDefs_AllPass.class, TPModuleDefs_AllPass.class,
        TPModuleDefs_CrossOver.class, TPModuleDefs_CrossOver.class);
    assertEquals(List.of(firOnly, firAllPass, firOnly, firAllPass, crossover, crossover, crossover, crossover),
        panel._outputWayList.stream().map(p -> p.getModuleList().stream().map(Object::getClass).toList()).toList());
    // Only the first page is shown at the start; the second CH65 page exists but is hidden.
    assertTrue(panel._outputWayList.get(0).isVisible() && !panel._outputWayList.get(1).isVisible());
    // The schema-1 panel gets eight pages and the other two panels get none.
    for (TPControlPanel_Processing_Defs other : panels) {
      assertEquals(other == panel ? 8 : 0, other._outputWayList.size());
    }
  }

  @Test
  public void b_firImportsAGoodFileAndRefusesAWrongSize() throws Exception {
    // 100 taps are refused: the size error is answered with OK and the status stays at no data.
    importTaps(taps("short.txt", 100, 0.5));
    assertEquals(NewLang.PDEFS_FIR_ERROR_SIZE.getValue(), answer(NewLang.OK.getValue()));
    assertEquals(NewLang.PDEFS_FIR_NODATA.getValue(), firStatus());

    // 600 taps are accepted and reported as 600 acquired, but they are stored as 1024
    // coefficients. Index 599 holds 0.599 and index 600 reads 0, so the taps are padded to 1024.
    importTaps(taps("good.txt", 600, 0.001));
    until(() -> NewLang.PDEFS_FIR_DATAACQUIRED.replace("600").equals(firStatus()));
    assertEquals(1024, onEdt(() -> fir().getTJson().getInt("coef.size")).intValue());
    assertEquals(0.599, onEdt(() -> fir().getTJson().getDouble("coef.index_599")), 1e-9);
    assertEquals(0, onEdt(() -> fir().getTJson().getDouble("coef.index_600")), 0);
  }

  @Test
  public void c_saveThenLoadGivesTheSameValues() throws Exception {
    final File file = dir.resolve("factory.atkf").toFile();
    // The same 600 taps are imported again, so saved reflects a known FIR state whatever b_ left.
    importTaps(taps("good.txt", 600, 0.001));
    final String saved = pages();
    press(panel, NewLang.SAVE.getValue());
    chooseFile(file);
    assertEquals(NewLang.SAVECONFIGFACTORY_SUCCESS.getValue(), answer(NewLang.OK.getValue()));
    assertTrue(file.isFile());

    // 512 taps with another step change the pages, and assertNotEquals confirms that before
    // loading, so the final wait can only pass because of the load.
    importTaps(taps("other.txt", 512, 0.002));
    until(() -> NewLang.PDEFS_FIR_DATAACQUIRED.replace("512").equals(firStatus()));
    assertNotEquals(saved, pages());

    // Loading the file written above must bring back exactly the pages text captured before
    // saving.
    press(panel, NewLang.LOAD.getValue());
    chooseFile(file);
    until(() -> saved.equals(pages()));
  }

  @Test
  public void d_resetAllAsksThenResets() throws Exception {
    importTaps(taps("good.txt", 600, 0.001));
    until(() -> fir().getTJson().getInt("coef.size") == 1024);
    press(panel, NewLang.LANG_RESET_ALL.getValue());
    until(() -> NewLang.RESET_ALL_FACTORY_QUESTION.getValue().equals(message()));
    // While the question is open nothing has been reset yet, and the taps are still 1024.
    assertEquals(1024, onEdt(() -> fir().getTJson().getInt("coef.size")).intValue());
    answer(NewLang.YES.getValue());
    // After YES the FIR has no coefficients and is bypassed, which is the state importTaps has to
    // undo before the next import.
    until(() -> fir().getTJson().getInt("coef.size") == 0 && fir().isByPass());
  }

  /** The taps and the bypass of the FIR on factory channel 65 go to a device that joined after they were set. */
  @Test
  public void e_sendTurnsTheModulesIntoTheDevicesOperations() throws Exception {
    // The taps are set before the amplifier connects, so the send below is what carries them to
    // the device.
    importTaps(taps("good.txt", 600, 0.001));
    until(() -> fir().getTJson().getInt("coef.size") == 1024);
    // The wait is for a 0x49 packet on channel 1. By then no 0x43 packet for channel 65 may have
    // arrived, which shows that joining alone did not carry the FIR.
    ProcessingPanelRun.allocate(AMP.connect());
    until(() -> !AMP.received(0x49, 0x00, 1).isEmpty());
    assertTrue(AMP.received(0x43, 0x40, 65).isEmpty());
    AMP.take();

    press(panel, NewLang.SEND.getValue());
    // The send is confirmed with the FACTORY_SENT message, answered with OK, before any packet is
    // checked.
    assertEquals(NewLang.FACTORY_SENT.getValue(), answer(NewLang.OK.getValue()));
    until(() -> !AMP.received(0x43, 0x40, 65).isEmpty() && !AMP.received(0x37, 0x00, 65).isEmpty());
    // Byte 4 of the first 0x37 packet for channel 65 must be 0.
    assertEquals(0, AMP.received(0x37, 0x00, 65).get(0)[4]);
  }

  /** A resync of the factory channels' second all-pass sends each to its own address: 0x36 on channel 68, 0x84 on channel 71. */
  @Test
  public void f_aResyncSendsEachFactoryBlockToItsAddress() throws Exception {
    // The processor comes from the first physical device in ALL_DEVICE_LIST, which is the one e_
    // connected.
    final TProcessor processor = onEdt(() -> TDevice.ALL_DEVICE_LIST.values().stream().filter(TDevice::isPhysical).findFirst().get().getProcessor());
    AMP.take();
    onEdt(() -> {
      for (int i = 0; i < processor.getChannelDefsCount(); i++) {
        // Only channel defs that have an allpass2_FACP block are resynced; for the other channels
        // this returns null and they are skipped.
        final TProcessor_Block allPass2 = processor.getChannelDefs(i).getProcessor_Block(EBlockType.allpass2_FACP);
        if (allPass2 != null) {
          allPass2.resyncForced();
        }
      }
      return null;
    });
    until(() -> !AMP.received(0x40, 0x36, 68).isEmpty() && !AMP.received(0x40, 0x84, 71).isEmpty());
  }
}
