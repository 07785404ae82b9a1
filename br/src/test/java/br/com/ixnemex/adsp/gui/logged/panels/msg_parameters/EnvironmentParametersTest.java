package br.com.ixnemex.adsp.gui.logged.panels.msg_parameters;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static org.junit.Assert.assertEquals;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.controls.EControlPanelType;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRModule_EquDelay;
import br.com.ixnemex.adsp.gui.logged.controls.processing.TRProcessingControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import s.lib.json.TJson;

import x.gui.components.controls.TXRInput;

/**
 * A LYL_215 in a group with a processing control whose delay is on. Changing the temperature
 * in Configuration → Environment parameters changes the speed of sound, so the delay that keeps the
 * same distance is sent to the device again. Also the speed of sound the parameters give.
 */
public class EnvironmentParametersTest {

  private static final ProcessingPanelRun.Amp AMP = new ProcessingPanelRun.Amp(1, 69);
  private static TWorkingPanel work;
  private static TRModule_EquDelay delay;

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    ProcessingPanelRun.allocate(AMP.connect());
    work = ADSP.getInstance().getLoggedPanel().getWorkingPanel();
    delay = onEdt(() -> {
      final TRProcessingControlPanel processing = work.createProcessing(ADSP.getUniqueID(), EControlPanelType.processingControl, 400, 300, "Processamento 1");
      for (TPDevice panel : M2DeviceGroup.ALL_GROUP2_LIST.get(0).getDevicePanelList()) {
        processing.addPDevice(panel);
      }
      return (TRModule_EquDelay) processing.getModuleList().stream().filter(m -> m instanceof TRModule_EquDelay).findFirst().get();
    });
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  @Test
  public void aNewTemperatureResendsTheDelayForTheSameDistance() throws Exception {
    // 28.82 ms on, at the start-up parameters (25 °C, 50 %, 1000 m: 347.01 m/s) 10.0 m; 2767 samples at 96 kHz
    onEdt(() -> {
      final TJson json = new TJson();
      json.addInt("delay.ms", 28820);
      json.addBoolean("isEnabled", true);
      delay.setTJson(json);
      return null;
    });
    until(() -> lastDelayOnChannel1() == 2767);

    press(ADSP.getInstance().getLoggedPanel(), NewLang.DIAMOND_CONFIGURATION.getValue());
    press(ADSP.getInstance().getLoggedPanel(), NewLang.DIAMOND_PARAMETERS.getValue());
    final Parameters box = until(() -> all(ADSP.getInstance().getLoggedPanel(), Parameters.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      final List<TXRInput> inputs = all(box, TXRInput.class);
      inputs.get(0).requestFocus();
      inputs.get(0).setText("0 ºC");
      inputs.get(2).requestFocus();
      return null;
    });
    press(box, NewLang.DO_CONFIRM.getValue());

    // 0 °C: 331.39 m/s, the same 10.0 m is 30.18 ms
    until(() -> lastDelayOnChannel1() == 2897);
  }

  @Test
  public void soundSpeedFollowsTemperatureHumidityAndAltitude() throws Exception {
    try {
      assertEquals(347.01f, speed(25f, 50, 1000), 0f);
      assertEquals(331.39f, speed(0f, 50, 1000), 0f);
      assertEquals(343.12f, speed(20f, 0, 0), 0f);
      // above 1500 m the parameters are not used
      assertEquals(343f, speed(0f, 50, 1600), 0f);
    } finally {
      speed(25f, 50, 1000);
    }
  }

  /** The speed after loading these parameters, as a configuration file does. */
  private static float speed(final float celsius_, final int humidity_, final int altitude_) throws Exception {
    return onEdt(() -> {
      final TJson json = new TJson();
      json.addByte("protocol", (byte) 1);
      json.addInt("altitude", altitude_);
      json.addFloat("temperature", celsius_);
      json.addInt("humidity", humidity_);
      work.setParamJSON(json);
      return work.getSoundVelocity();
    });
  }

  /** The delay field (samples) of the last 0x41 the device got for channel 1, -1 when none. */
  private static int lastDelayOnChannel1() {
    final List<byte[]> sent = AMP.received(0x41, 0x0B, 1);
    return sent.isEmpty() ? -1 : ByteBuffer.wrap(sent.get(sent.size() - 1), 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0x7FFFFFFF;
  }
}
