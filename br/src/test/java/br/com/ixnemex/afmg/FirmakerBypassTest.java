/*
 * Starts the FIR link fixture once, finds the Firmaker panel in the logged panel and adds a second
 * group that never gets FIR data. Before each test the checkbox is unchecked and taps with 0.7
 * first are sent again, so every test begins with bypass off and volume 30 on all 16 channels. The
 * tests toggle the checkbox, send new taps, clear the FIR data and resync, judging each by the
 * last 0x37 and 0x4A frames the loopback device kept. Whether a group is listed in the panel is
 * read from whether its item has the Firmaker panel among its parents.
 */
package br.com.ixnemex.afmg;

import static br.com.ixnemex.afmg.FirLinkFixture.GROUP;
import static br.com.ixnemex.afmg.FirLinkFixture.until;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker.Firmaker;
import br.com.ixnemex.adsp.gui.logged.panels.msg_firmaker.FirmakerGroupItem;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Firmaker panel lists the groups that hold FIR tool data, and its bypass checkbox
 * sends FIR bypass and FIR volume to the group's device.
 */
public class FirmakerBypassTest {

  /**
   * One program and device for all tests, so each test relies on the Before step rather than on a
   * fresh start.
   */
  private static final FirLinkFixture FIX = new FirLinkFixture();
  /**
   * Found once after start; the tests compare item parents against this instance.
   */
  private static Firmaker firmaker;
  /**
   * A group with no FIR data, the case the panel must not list.
   */
  private static M2DeviceGroup withoutFir;

  @BeforeClass
  public static void start() throws Exception {
    FIX.start();
    firmaker = FirLinkFixture.find(ADSP.getInstance().getLoggedPanel(), Firmaker.class);
    // Built on the event thread, as every change to the working panel here is.
    SwingUtilities.invokeAndWait(() -> withoutFir = ADSP.getInstance().getLoggedPanel().getWorkingPanel()
        .createGroup(400, 50, "Matriz sem FIR", ADSP.getUniqueGroupId(), new TModel[]{TModel.getModelList().get(3)}, true, null, 0, null));
  }

  @AfterClass
  public static void stop() throws Exception {
    FIX.amp.close();
  }

  @Before
  public void firFromTheTool() throws Exception {
    // Unchecking resets any bypass a previous test left on before the FIR data is sent again.
    SwingUtilities.invokeAndWait(() -> item().setSelectedCheckbox(false));
    FIX.tool.SetConfiguration(FIX.firFor(0.7));
    // Volume 30 tenths matches the +3.0 dB that the 0.7 first tap gives.
    until(() -> FIX.amp.bypassOnAll(false, 30));
  }

  private static FirmakerGroupItem item() {
    // Each group owns its item, whether or not the panel lists it.
    return FIX.group.getFirmakerGroupItem();
  }

  @Test
  public void bypassCheckboxSwitchesTheDevicesFir() throws Exception {
    assertSame(firmaker, item().getParentTypeOf(Firmaker.class));
    // Without FIR data the item has no Firmaker parent, so the panel does not list it.
    assertNull(withoutFir.getFirmakerGroupItem().getParentTypeOf(Firmaker.class));

    SwingUtilities.invokeAndWait(() -> item().setSelectedCheckbox(true));
    // Checked means bypass on with volume 0 on every channel.
    until(() -> FIX.amp.bypassOnAll(true, 0));
    SwingUtilities.invokeAndWait(() -> item().setSelectedCheckbox(false));
    // Unchecked restores bypass off at volume 30 again.
    until(() -> FIX.amp.bypassOnAll(false, 30));
  }

  /** AFMGPack unlinks every group before matching again, with delegate selection off so that the bypass survives. */
  @Test
  public void bypassSurvivesANewConfigurationAndGoesWithTheFirData() throws Exception {
    SwingUtilities.invokeAndWait(() -> item().setSelectedCheckbox(true));
    until(() -> FIX.amp.bypassOnAll(true, 0));

    FIX.tool.SetConfiguration(FIX.firFor(0.5));
    // Taps arrive reversed, so 0.5 as the last tap shows the new data reached every channel.
    until(() -> FIX.amp.lastTapOnAll(0.5f));
    assertTrue(FIX.group.isFirmakerBypass());
    // Volume -1 accepts any volume: only the bypass is checked after the new data.
    assertTrue(FIX.amp.bypassOnAll(true, -1));
    assertSame(firmaker, item().getParentTypeOf(Firmaker.class));

    // Clearing the data takes the item out of the panel and drops the bypass flag.
    SwingUtilities.invokeAndWait(() -> ADSP.getInstance().getAFMG().clearFirmaker(FIX.group));
    assertNull(item().getParentTypeOf(Firmaker.class));
    assertTrue(!FIX.group.isFirmakerBypass());
  }

  /** The sync button's resync confirms the panel and sends the FIR again, bypass included. */
  @Test
  public void resyncConfirmsTheBypass() throws Exception {
    SwingUtilities.invokeAndWait(() -> item().setSelectedCheckbox(true));
    until(() -> FIX.amp.bypassOnAll(true, 0));
    // Forgets earlier frames so that the checks below see only what the resync sends.
    FIX.amp.clear();

    SwingUtilities.invokeAndWait(() -> ADSP.getInstance().getLoggedPanel().resync());
    // Bypass and taps both come back, so the resync sends the FIR data with the bypass state.
    until(() -> FIX.amp.bypassOnAll(true, -1) && FIX.amp.lastTapOnAll(0.7f));
    assertSame(firmaker, item().getParentTypeOf(Firmaker.class));
  }
}
