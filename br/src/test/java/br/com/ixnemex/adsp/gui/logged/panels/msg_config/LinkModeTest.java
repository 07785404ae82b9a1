/*
 * Builds one device group on the EDT with a processing control linked to its first cell, and keeps
 * the first TRLink found under the logged panel. It then runs the link-mode question twice through
 * chooseLinkMode, first from ALL1 to NONE and then back. After each answer it waits on shown until
 * the link's two children change state. Every widget access goes through onEdt or the
 * ProcessingPanelRun helpers, and the test thread only waits.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_config;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.link.TRLink;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.ConfirmMessage;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.syscore.endpoint.EEndPointType;
import br.com.lannozo.zlib.ZLib_IP;

import org.junit.Test;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.languages.TextKey;

/**
 * Configuration → Links, answered "None" then "All", hides and shows again the line from a
 * processing control to the device panel it is linked to.
 */
public class LinkModeTest {

  @Test
  public void linkModeHidesAndShowsTheLinkLines() throws Exception {
    // Starts the program that the ProcessingPanelRun helpers drive; everything after this reads
    // ADSP.getInstance().
    ProcessingPanelRun.start();
    final TLoggedPanel logged = ADSP.getInstance().getLoggedPanel();
    // The link only exists once a processing control is linked to a device panel, so the whole
    // setup and the lookup run in one EDT call that hands the link back.
    final TRLink link = onEdt(() -> {
      final TWorkingPanel work = logged.getWorkingPanel();
      final TModel model = TModel.getById(1);
      final TDevice device = ADSP.getInstance().createDevice2(model, ZLib_IP.ipToInt("10.0.0.68"), EEndPointType.Physical, false);
      final M2DeviceGroup group = work.createGroup(50, 50, "Matriz 1", ADSP.getUniqueGroupId(), new TModel[]{model}, true, null, 0, null);
      // One cell per device panel in a single row, so the device fits when addIfAccept places it.
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
      work.createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 300, "Processamento 1")
          .addPDevice(group.getCell(0, 0).getPDevice());
      // Takes the first TRLink under the logged panel, so the test relies on this control's link
      // being the only one.
      return all(logged, TRLink.class).get(0);
    });
    assertTrue(onEdt(() -> shown(link)));

    // The button is found by its label, which names the current mode, so current_ must be the mode
    // in force at this point.
    chooseLinkMode(NewLang.ALL1, NewLang.NONE);
    until(() -> !shown(link));

    chooseLinkMode(NewLang.NONE, NewLang.ALL1);
    until(() -> shown(link));
  }

  /** Presses the configuration box's link button, labelled with the current mode, and answers with the new one. */
  private static void chooseLinkMode(final TextKey current_, final TextKey new_) throws Exception {
    final TXRArea logged = ADSP.getInstance().getLoggedPanel();
    press(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
    // The link button's text is the DIAMOND_LINKS template filled with the current mode's text.
    press(logged, NewLang.DIAMOND_LINKS.replace(new String[]{current_.getValue()}));
    final ConfirmMessage<?> question = until(() -> all(logged, ConfirmMessage.class).stream().findFirst().orElse(null));
    press(question, new_.getValue());
    // Waits for the question box to close, so the caller's check starts only after the answer has
    // been taken.
    until(() -> all(logged, ConfirmMessage.class).isEmpty());
  }

  /** Whether the link draws its end points. */
  private static boolean shown(final TRLink link_) {
    return link_.getChild(0).isVisible() && link_.getChild(1).isVisible();
  }
}
