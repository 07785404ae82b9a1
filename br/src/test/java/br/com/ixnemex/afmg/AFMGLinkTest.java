/*
 * Starts the program once through FirLinkFixture, then acts as the remote FIR tool against the
 * group that holds the loopback LM216F, checking both the frames the device receives and the lines
 * of the FIR message dialog. The first test reads application info, schemas and configuration,
 * then sends taps for every position of the group and waits for taps, bypass and volume on all 16
 * channels. The second sends FIR data, then a configuration naming only an unknown group, and
 * expects both error lines and the local group unlinked. Both tests share one fixture and one
 * device, so either may start from the state the other left.
 */
package br.com.ixnemex.afmg;

import static br.com.ixnemex.afmg.FirLinkFixture.GROUP;
import static br.com.ixnemex.afmg.FirLinkFixture.messageLines;
import static br.com.ixnemex.afmg.FirLinkFixture.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.config.Version;

import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.Group;
import dsp.configuration.SystemConfiguration;
import dsp.schema.DSPSchema;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The remote FIR tool reads the schemas and groups over the FIR link, and its
 * SetConfiguration ends in FIR taps, FIR bypass and FIR volume at the group's device.
 */
public class AFMGLinkTest {

  /**
   * Shared by both tests; start connects the device and builds the group only once.
   */
  private static final FirLinkFixture FIX = new FirLinkFixture();

  @BeforeClass
  public static void start() throws Exception {
    FIX.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    // Closing the socket ends the device's reader thread and its keep-alive loop, which stops once
    // the socket is closed.
    FIX.amp.close();
  }

  @Test
  public void firToolConfigurationReachesTheDevice() throws Exception {
    assertEquals(Version.getVersion(), FIX.tool.GetApplicationInfo().getDescription());
    final List<String> schemas = new ArrayList<>();
    for (DSPSchema schema : FIX.tool.GetSchemas()) {
      schemas.add(schema.getInputChannels().get(0).getOutputChannels().get(0).getDefaultDisplayName());
    }
    // one schema per model with a FIR (LYL_215, LM216F, LM416F), each holding FIR_1's output channel
    assertEquals(List.of("FIR1024", "FIR1024", "FIR1024"), schemas);
    // The group may not be listed right after start, so poll until one named GROUP appears.
    until(() -> FIX.tool.GetConfiguration().getGroups().stream().anyMatch(g -> g.getDisplayName().equals(GROUP)));
    // each input device hangs below a cabinet
    final List<Device> devices = FIX.tool.GetConfiguration().getDevices();
    assertTrue(devices.stream().anyMatch(d -> d.getType() == DeviceType.Input));
    assertTrue(devices.stream().filter(d -> d.getType() == DeviceType.Input)
        .allMatch(d -> devices.stream().anyMatch(c -> c.getType() == DeviceType.Cabinet && c.getId() == d.getParentDeviceId())));

    // firFor gives each of the 16 positions 1024 taps with 0.7 first and the rest zero.
    FIX.tool.SetConfiguration(FIX.firFor(0.7));

    // 1/0.7 is +3.1 dB, sent in whole tenths as +3.0 dB
    until(() -> FIX.amp.lastTapOnAll(0.7f) && FIX.amp.bypassOnAll(false, 30));
    // The dialog must name GROUP with the same 3.0 dB that reached the device as 30 tenths.
    until(() -> messageLines().contains(NewLang.AFMG_VOLUMEFIR.replace(new String[]{GROUP, "3.0"})));
  }

  @Test
  public void unknownGroupIsReportedAndUnlinksTheLocalOne() throws Exception {
    // FIR data is linked first so that the unknown configuration below has a link to undo.
    FIX.tool.SetConfiguration(FIX.firFor(0.7));
    until(() -> FIX.group.hasFirmaker() && FIX.amp.bypassOnAll(false, 30));

    // Only a group with a fresh id and the name Nowhere: no devices and no DSP configurations.
    final SystemConfiguration unknown = new SystemConfiguration(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    unknown.addToGroups(new Group(FIX.tool.GetUniqueId(), "Nowhere"));
    FIX.tool.SetConfiguration(unknown);

    // Both errors must show: the remote Nowhere matches no local group, and the local GROUP got no
    // remote group.
    until(() -> messageLines().containsAll(List.of(
        NewLang.AFMG_ERROR_UNKNOWLOCALGROUP.replace(new String[]{"Nowhere"}),
        NewLang.AFMG_ERROR_UNKNOWREMOTEGROUP.replace(new String[]{GROUP}))));
    // Unlinking drops the group's FIR data and leaves every channel with FIR bypass on at volume
    // 0.
    until(() -> !FIX.group.hasFirmaker() && FIX.amp.bypassOnAll(true, 0));
    assertTrue(messageLines().stream().noneMatch(l -> l.equals(NewLang.AFMG_VOLUMEFIR.replace(new String[]{GROUP, "3.0"}))));
  }
}
