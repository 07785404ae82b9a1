package br.com.ixnemex.adsp.server;

import static br.com.ixnemex.adsp.server.FrameDevice.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.webserver.TUpdateFile;
import br.com.ixnemex.adsp.webserver.TUpdateType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import x.etc.lib;

/**
 * A firmware update of a LYL_215's UC from 1.3 to 1.4 from the web server's list, as the mini panel's update
 * button starts it (TDevice.executeUpdate): INIT, parts, END with the image checksum, reboot; the device then
 * counts as up to date only if it logs in again with the version sent.
 */
public class DeviceFirmwareUpdateTest {

  private static final int PART_SIZE = 1024;
  private static final byte[] IMAGE = new byte[5000];
  private static final Updating LYL = new Updating("10.0.0.71");

  @BeforeClass
  public static void start() throws Exception {
    // the list the web server gave at the last login (update.fwList), read at start-up
    FrameDevice.startProgram("update.fwList",
        "[{\"id\":\"7\",\"versionStr\":\"1.4\",\"model\":\"LYL_215\",\"type\":\"UC\",\"hash\":\"-\",\"name\":\"fw.bin\"}]");
    new Random(7).nextBytes(IMAGE);
    // already downloaded from the web server
    Files.write(Files.createDirectories(Path.of(ADSPConfig.PATH_DOWNLOAD_FIRMWARE)).resolve("7,fw.bin"), IMAGE);
    LYL.connect(true);
  }

  @AfterClass
  public static void stop() throws Exception {
    LYL.close();
  }

  @Test
  public void theDeviceGetsTheImageAndComesBackWithTheNewVersion() throws Exception {
    final TDevice device = until(LYL::device);
    until(() -> device.getLogin() != null);
    assertFalse(device.isUpdated());
    final ArrayList<TUpdateFile> list = new ArrayList<>();
    list.add(ADSP.getInstance().getWebServer().getLastVersion(TUpdateType.UC, "LYL_215"));
    SwingUtilities.invokeAndWait(() -> device.executeUpdate(list));
    until(() -> LYL.rebooted);
    assertEquals((PART_SIZE - 1 + IMAGE.length) / PART_SIZE, LYL.parts.size());
    assertEquals(lib.checkSumInt(IMAGE, 0, IMAGE.length - 1), LYL.checksum);
    until(() -> LYL.device() != null && device.getLogin().getFW_UC() == 0x0104);
    until(device::isUpdated);
  }

  /**
   * Answers INIT under the same number (ready, parts of 1024 bytes), ACKs each part, answers END (ok, reboot),
   * then closes and logs in again reporting the UC version it was sent.
   */
  private static final class Updating extends FrameDevice {

    final List<byte[]> parts = new ArrayList<>();
    private int _sent;
    volatile int checksum;
    volatile boolean rebooted;

    Updating(String ip_) {
      super(ip_, 1, 0x0103, 0x0102);
    }

    @Override
    protected void answer(int n_, byte[] p_) {
      if (p_[0] == (byte) 0x80) {
        _sent = (p_[3] & 0xFF) | (p_[4] & 0xFF) << 8;
        reply(n_, new byte[]{(byte) 0x80, 0x01, p_[2], p_[3], p_[4], 0x01, 0, 0, PART_SIZE >> 8, 0, 0x01});
      } else if (p_[0] == 0x32) {
        checksum = (p_[5] & 0xFF) | (p_[6] & 0xFF) << 8 | (p_[7] & 0xFF) << 16 | (p_[8] & 0xFF) << 24;
        reply(n_, new byte[]{0x32, 0x01, 0x01, 0x01});
        Thread.ofPlatform().daemon().start(() -> {
          try {
            Thread.sleep(500);
            close();
            setVersions(_sent, 0x0102);
            connect(true);
            rebooted = true;
          } catch (Exception ex) {
            throw new IllegalStateException(ex);
          }
        });
      } else {
        if (p_[0] == 0x33) {
          parts.add(p_);
        }
        super.answer(n_, p_);
      }
    }
  }
}
