/*
 * Starts the application in factory edit mode and answers its file chooser with a generated .atkf.
 * It then checks that a defaults panel is built from that file, and that the panel's load button
 * reads a second file into the same panel. The atkf helper writes the file text and changes only
 * the FIR's isBypass value, so the two files differ by that one flag.
 */
package br.com.ixnemex.adsp.gui.logged.controls.processingdefs;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.chooseFile;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * editOption(Factory) with an .atkf file of an earlier session builds the panel the file
 * holds (TWorkingPanel.createOrLoadProcessingDefs); that panel's load button then reads another
 * file into it.
 */
public class ProcessingDefsFromFileTest {

  /** An .atkf with the LYL_215 panel whose FIR on the first page has the given bypass. */
  private static File atkf(final Path dir_, final String name_, final boolean firBypass_) throws Exception {
    // Files.writeString returns the path it wrote, and toFile turns it into the File that
    // chooseFile takes. The JSON holds one panel of type 4 with a single page, CH65, whose only
    // listed module is the FIR.
    return Files.writeString(dir_.resolve(name_), "{\"PROCESSINGSDEFS\":[{\"titleStr\":\"Defaults LYL_215\",\"id\":1,\"protocol1\":1,"
        + "\"processingId\":1,\"left\":0,\"top\":0,\"linkLevel\":0,\"colorExtX\":-1,\"colorExtY\":-1,\"colorIntX\":-1,\"colorIntY\":-1,"
        + "\"type\":4,\"isSelected\":false,\"channel.pages\":[{\"protocol\":1,\"size\":1,\"channel.name\":\"CH65\",\"channel.array\":"
        + "[{\"protocol\":1,\"type\":18,\"seq\":0,\"version\":1,\"module\":\"fir\",\"isBypass\":" + firBypass_ + ",\"coef.size\":0}]}]}]}").toFile();
  }

  @Test
  public void aPanelBuiltFromAFileLoadsAnotherFile() throws Exception {
    final Path dir = Files.createTempDirectory("atkf");
    ProcessingPanelRun.start();
    ProcessingPanelRun.editOption(TEdit.EditOption.Factory);
    chooseFile(atkf(dir, "a.atkf", false));
    final TPControlPanel_Processing_Defs panel = until(() -> all(ADSP.getInstance().getLoggedPanel().getWorkingPanel().getWork(),
        TPControlPanel_Processing_Defs.class).stream().findFirst().orElse(null));
    // Index 1 is used because the page puts the limiter before the FIR, as the factory layout
    // checked in ProcessingDefsPanelTest shows for CH65.
    final TPModuleDefs_FIR<?> fir = (TPModuleDefs_FIR<?>) panel._outputWayList.get(0).getModuleList().get(1);
    assertEquals("Defaults LYL_215", panel.getTitleStr());
    assertFalse(onEdt(fir::isByPass));

    press(panel, NewLang.LOAD.getValue());
    chooseFile(atkf(dir, "b.atkf", true));
    // The wait is on the module found before the second load, so the load is expected to change
    // that same object rather than build a new one.
    until(fir::isByPass);
  }
}
