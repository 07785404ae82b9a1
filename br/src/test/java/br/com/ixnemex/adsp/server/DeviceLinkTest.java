package br.com.ixnemex.adsp.server;

import static br.com.ixnemex.adsp.server.FrameDevice.until;
import static org.junit.Assert.assertArrayEquals;

import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.syscore.processor.EBlockType;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What keeps a device's link alive and what it reports on it: a silent device is dropped, and a METER packet
 * feeds every channel's meter in channel order.
 */
public class DeviceLinkTest {

  private static final FrameDevice SILENT = new FrameDevice("10.0.0.61", 1, 0x0103, 0x0102);
  private static final FrameDevice LM216F = new FrameDevice("10.0.0.63", 3, 0x0103, 0x0102);

  @BeforeClass
  public static void start() throws Exception {
    FrameDevice.startProgram();
    SILENT.connect(false);
    LM216F.connect(true);
  }

  @AfterClass
  public static void stop() throws Exception {
    SILENT.close();
    LM216F.close();
  }

  @Test
  public void aDeviceThatSendsNothingGoesOfflineAndIsDisconnected() throws Exception {
    final TDevice device = until(SILENT::device);
    // the offline timer is 10 s
    until(() -> !device.isOnline() && SILENT.isClosed());
  }

  @Test
  public void aMeterPacketFeedsTheMetersOfAllSixteenChannels() throws Exception {
    final TDevice device = until(LM216F::device);
    final byte[] meter = new byte[4 + 48];
    meter[0] = 0x05;
    meter[1] = 0x01;
    meter[3] = 48;
    for (int i = 0; i < 48; i++) {
      meter[4 + i] = (byte) (i + 1);
    }
    LM216F.send(meter);
    // LM216F: each user channel's compressor takes in, out and compression, shown as -value dB
    until(() -> device.getProcessor().getChannelUser(16).getProcessor_Block(EBlockType.compressorUser).getMeter()[2] == -48);
    assertArrayEquals(new int[]{-1, -2, -3}, device.getProcessor().getChannelUser(1).getProcessor_Block(EBlockType.compressorUser).getMeter());
    assertArrayEquals(new int[]{-46, -47, -48}, device.getProcessor().getChannelUser(16).getProcessor_Block(EBlockType.compressorUser).getMeter());
  }
}
