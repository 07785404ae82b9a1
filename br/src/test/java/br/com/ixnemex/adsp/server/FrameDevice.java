package br.com.ixnemex.adsp.server;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice_Discovering;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import s.lib.packs.ACK;
import s.lib.packs.Command;
import s.lib.packs.CommandBuffer;
import s.lib.packs.ECommandType;
import s.lib.packs.ICmdHandler;
import s.lib.packs.Pack;

import x.gui.components.core.TXRProperty;

/**
 * A device on loopback that speaks the program's frames: it connects to 45450, logs in with protocol 3 (step 1,
 * then step 2 once the program's ACK brings the user's 8-byte login data), keeps each CMD_PACK payload the
 * program sends and ACKs it with [id, 0] ({@link #answer} may answer otherwise). With keep-alive it reports
 * its temperature every 3 s, as a device must to stay online.
 */
public class FrameDevice implements ICmdHandler {

  public final String ip;
  private final byte[] _login;
  private final List<byte[]> _received = new ArrayList<>();
  private Socket _socket;
  private OutputStream _out;
  private int _n = 0x8000;
  private boolean _step2;
  private volatile boolean _closed;

  /**
   * The program, started on a profile whose DB holds an account (as after a first login), so 45450 is open, and
   * the further DB entries given as key, value pairs.
   */
  public static void startProgram(String... db_) throws Exception {
    final Path config = scratchHome().resolve(".vertcontrol/data/config");
    final TXRProperty db = new TXRProperty(config.resolve("DB").toString(), true, true, ADSPConfig.ENCRIPTOR_KEY);
    db.setProperty("admin.email", "DEVICE@TEST");
    db.setProperty("admin.pass", "00");
    for (int i = 0; i < db_.length; i += 2) {
      db.setProperty(db_[i], db_[i + 1]);
    }
    db.save();
    ADSP.main(new String[0]);
  }

  /**
   * A new profile folder whose terms are accepted, made the program's user.home, with the web server address on a
   * closed port; @return the folder.
   */
  public static Path scratchHome() throws Exception {
    final Path home = Files.createTempDirectory("adsp-home");
    final Path config = Files.createDirectories(home.resolve(".vertcontrol/data/config"));
    Files.writeString(config.resolve("system.props"), "terms.accepted=true\nlanguage.file=PT-BR.props\n");
    System.setProperty("user.home", home.toString());
    System.setProperty("adsp.server", "http://127.0.0.1:1/");
    return home;
  }

  /** ip_ a.b.c.d, model_ the login model id, uc_/dsp_ versions as major << 8 | minor. */
  public FrameDevice(String ip_, int model_, int uc_, int dsp_) {
    ip = ip_;
    final String[] a = ip_.split("\\.");
    _login = new byte[]{0x01, 3, (byte) Integer.parseInt(a[0]), (byte) Integer.parseInt(a[1]), (byte) Integer.parseInt(a[2]),
        (byte) Integer.parseInt(a[3]), (byte) model_, (byte) (uc_ >> 8), (byte) uc_, (byte) (dsp_ >> 8), (byte) dsp_, 1, 1, 0};
  }

  public FrameDevice connect(boolean keepAlive_) throws Exception {
    _socket = until(() -> new Socket("127.0.0.1", 45450));
    _out = _socket.getOutputStream();
    _step2 = false;
    final Socket socket = _socket;
    final InputStream in = socket.getInputStream();
    final CommandBuffer buffer = new CommandBuffer(this, "{");
    Thread.ofPlatform().daemon().start(() -> {
      final byte[] chunk = new byte[8192];
      try {
        for (int len; (len = in.read(chunk)) != -1; ) {
          buffer.add(Arrays.copyOf(chunk, len));
        }
      } catch (Exception ex) {
        // closed here
      }
      _closed = true;
    });
    if (keepAlive_) {
      Thread.ofPlatform().daemon().start(() -> {
        try {
          while (!socket.isClosed()) {
            send(new byte[]{0x02, 0x01, 0, 0, 0x0F, (byte) 0xA0});
            Thread.sleep(3000);
          }
        } catch (Exception ex) {
          // closed
        }
      });
    }
    _closed = false;
    write(new Command(ECommandType.CMD_LOGIN, _n++).setPayload(new Pack(_login)));
    return this;
  }

  /** The program's device for this source id once it is online and past discovery, else null. */
  public TDevice device() {
    return TDevice.ALL_DEVICE_LIST.values().stream()
        .filter(d -> d.isPhysical() && d.isOnline() && ip.equals(d.getSourceIpStr()) && !(d instanceof TDevice_Discovering))
        .findFirst().orElse(null);
  }

  /** The versions the next login reports, as major << 8 | minor. */
  public void setVersions(int uc_, int dsp_) {
    _login[7] = (byte) (uc_ >> 8);
    _login[8] = (byte) uc_;
    _login[9] = (byte) (dsp_ >> 8);
    _login[10] = (byte) dsp_;
  }

  /** A device command (CMD_PACK) under a new number of its own. */
  public void send(byte[] payload_) {
    write(new Command(ECommandType.CMD_PACK, _n++).setPayload(new Pack(payload_)));
  }

  /** Answers the program's command n_: here an ACK [id, 0]. */
  protected void answer(int n_, byte[] payload_) {
    write(new Command(ECommandType.CMD_ACK, n_).setPayload(new ACK(new byte[]{payload_[0], 0})));
  }

  public final void reply(int n_, byte[] payload_) {
    write(new Command(ECommandType.CMD_PACK, n_).setPayload(new Pack(payload_)));
  }

  public final synchronized void write(Command command_) {
    try {
      _out.write(command_.getBytesToSend());
    } catch (Exception ex) {
      // closed
    }
  }

  public boolean isClosed() {
    return _closed;
  }

  public void close() throws Exception {
    if (_socket != null) {
      _socket.close();
    }
  }

  @Override
  public void commandAvailable(Command command_) {
    final byte[] payload = command_.getPayload().getBytes();
    if (command_.getType() == ECommandType.CMD_ACK && payload.length == 9 && payload[0] == 0x01 && !_step2) {
      _step2 = true;
      _login[_login.length - 2] = 2;
      write(new Command(ECommandType.CMD_LOGIN, _n++).setPayload(new Pack(_login)));
      _login[_login.length - 2] = 1;
    } else if (command_.getType() == ECommandType.CMD_PACK) {
      synchronized (_received) {
        _received.add(payload);
      }
      answer(command_.getNumber(), payload);
    }
  }

  @Override
  public void doOnCrashedBytesNotification(byte[] crashed_) {
  }

  /** Waits for a payload from the program that test_ accepts, received after the first skip_ ones. */
  public byte[] waitFor(int skip_, Predicate<byte[]> test_) throws Exception {
    return until(() -> {
      synchronized (_received) {
        return _received.stream().skip(skip_).filter(test_).findFirst().orElse(null);
      }
    });
  }

  public int receivedCount() {
    synchronized (_received) {
      return _received.size();
    }
  }

  /** The payloads received so far, oldest first. */
  public List<byte[]> received() {
    synchronized (_received) {
      return new ArrayList<>(_received);
    }
  }

  /** The payloads received so far, which are then forgotten. */
  public List<byte[]> take() {
    synchronized (_received) {
      final List<byte[]> taken = new ArrayList<>(_received);
      _received.clear();
      return taken;
    }
  }

  /** Polls value_ until it gives neither null nor false (an exception counts as not yet), 25 s at most. */
  public static <T> T until(Callable<T> value_) throws Exception {
    return until(value_, 25000);
  }

  /** As until(value_), for at most millis_. */
  public static <T> T until(Callable<T> value_, long millis_) throws Exception {
    final long deadline = System.currentTimeMillis() + millis_;
    while (true) {
      try {
        final T value = value_.call();
        if (value != null && !Boolean.FALSE.equals(value)) {
          return value;
        }
      } catch (Exception ex) {
        if (System.currentTimeMillis() > deadline) {
          throw ex;
        }
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(100);
    }
  }
}
