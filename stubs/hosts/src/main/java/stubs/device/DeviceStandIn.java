/*
 * Stand-in for a DSP amplifier: the outside device that connects in to the program on TCP 45450 and talks to it in
 * s.lib.packs frames. It logs in, stays online, answers the program's commands and prints one line for each.
 *
 * Usage: java stubs.device.DeviceStandIn <host> <port> <sourceId a.b.c.d> <modelId> <ucVersion maj.min>
 *        <dspVersion maj.min> [loginProtocol 3|4]
 *   e.g. java stubs.device.DeviceStandIn 127.0.0.1 45450 10.0.0.21 1 1.3 1.2
 * A line typed on its console presses a button (the line's number is the button type, 1 when empty).
 * Several can run at once, each with its own source id.
 */
package stubs.device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import s.lib.packs.ACK;
import s.lib.packs.Command;
import s.lib.packs.CommandBuffer;
import s.lib.packs.ECommandType;
import s.lib.packs.ICmdHandler;
import s.lib.packs.Pack;

import x.etc.lib;

/**
 * The link: one TCP connection at a time to the program, opened again whenever it closes. Commands go to the
 * {@link Amplifier}, which answers through {@link #ack}, {@link #reply}, {@link #send} and {@link #reboot}.
 */
public final class DeviceStandIn implements ICmdHandler {

    private static final int TEMPERATURE_PERIOD_MS = 3000; // the program goes offline after 10 s of silence
    private static final int METER_PERIOD_MS = 500;
    private static final int RECONNECT_DELAY_MS = 2000;
    private static final int REBOOT_DELAY_MS = 1000; // lets the program handle the last reply before the socket closes
    private static final int FIRST_OWN_N = 0x8000; // own numbers stay clear of the program's, which start at 1

    private final String _host;
    private final int _port;
    private final Amplifier _amplifier;
    private final ScheduledExecutorService _timer = Executors.newScheduledThreadPool(1);

    private Socket _socket;
    private OutputStream _out;
    private int _n = FIRST_OWN_N - 1;

    public static void main(String[] args_) throws Exception {
        if (args_.length < 6 || args_.length > 7) {
            System.err.println("usage: DeviceStandIn <host> <port> <sourceId a.b.c.d> <modelId> <ucVersion maj.min> <dspVersion maj.min> [loginProtocol 3|4]");
            System.exit(2);
        }
        int protocol = args_.length == 7 ? Integer.parseInt(args_[6]) : 3;
        if (protocol != 3 && protocol != 4) {
            System.err.println("loginProtocol must be 3 or 4");
            System.exit(2);
        }
        DeviceStandIn link = new DeviceStandIn(args_[0], Integer.parseInt(args_[1]), new Amplifier(lib.ipToInt(args_[2]), Integer.parseInt(args_[3]), lib.versionToShort(args_[4]) & 0xFFFF, lib.versionToShort(args_[5]) & 0xFFFF, protocol));
        link.startConsole();
        link.run();
    }

    private DeviceStandIn(String host_, int port_, Amplifier amplifier_) {
        _host = host_;
        _port = port_;
        _amplifier = amplifier_;
        _amplifier.setLink(this);
    }

    /**
     * Connects, logs in and reads until the socket closes, then does it again.
     */
    private void run() throws InterruptedException {
        while (true) {
            try (Socket socket = new Socket(_host, _port)) {
                socket.setTcpNoDelay(true);
                online(socket);
            } catch (IOException ex_) {
                _amplifier.print("link: " + ex_.getMessage());
            }
            Thread.sleep(RECONNECT_DELAY_MS);
        }
    }

    private void online(Socket socket_) throws IOException {
        CommandBuffer buffer = new CommandBuffer(this, "{");
        InputStream in = socket_.getInputStream();
        synchronized (this) {
            _socket = socket_;
            _out = socket_.getOutputStream();
        }
        _amplifier.print("connected to " + _host + ":" + _port);
        ScheduledFuture<?> temperature = _timer.scheduleAtFixedRate(() -> _amplifier.sendTemperature(), TEMPERATURE_PERIOD_MS, TEMPERATURE_PERIOD_MS, TimeUnit.MILLISECONDS);
        ScheduledFuture<?> meters = _timer.scheduleAtFixedRate(() -> _amplifier.sendMeters(), METER_PERIOD_MS, METER_PERIOD_MS, TimeUnit.MILLISECONDS);
        try {
            _amplifier.onConnected();
            byte[] chunk = new byte[4096];
            int len;
            while ((len = in.read(chunk)) != -1) {
                buffer.add(Arrays.copyOf(chunk, len));
            }
            _amplifier.print("closed by the program");
        } finally {
            temperature.cancel(false);
            meters.cancel(false);
            synchronized (this) {
                _socket = null;
                _out = null;
            }
            _amplifier.onDisconnected();
        }
    }

    /**
     * Each console line is a button press; its number is the button type.
     */
    private void startConsole() {
        Thread console = new Thread(() -> {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
                String line;
                while ((line = reader.readLine()) != null) {
                    try {
                        _amplifier.pressButton(line.isBlank() ? 1 : Integer.parseInt(line.trim()));
                    } catch (NumberFormatException ex_) {
                        _amplifier.print("type a button number, or an empty line for button 1");
                    }
                }
            } catch (IOException ex_) {
                _amplifier.print("console: " + ex_.getMessage());
            }
        }, "console");
        console.setDaemon(true);
        console.start();
    }

    @Override
    public void commandAvailable(Command command_) {
        switch (command_.getType()) {
            case CMD_LOGIN:
            case CMD_PACK:
                _amplifier.onCommand(command_.getNumber(), command_.getPayload().getBytes());
                break;
            case CMD_ACK:
                _amplifier.onAck(command_.getNumber(), command_.getPayload().getBytes());
                break;
            default:
                break;
        }
    }

    @Override
    public void doOnCrashedBytesNotification(byte[] crashed) {
        _amplifier.print("unframed bytes from the program, closing: " + lib.byteArrayToHexString(crashed));
        reboot();
    }

    /**
     * Acknowledges the program's command number n_: payload [id, result], result 0 = success.
     */
    void ack(int n_, int id_, int result_) {
        write(new Command(ECommandType.CMD_ACK, n_).setPayload(new ACK(new byte[]{(byte) id_, (byte) result_})));
    }

    /**
     * A data reply under the program's command number n_; the program takes it as that command's ACK.
     */
    void reply(int n_, byte[] payload_) {
        write(new Command(ECommandType.CMD_PACK, n_).setPayload(new Pack(payload_)));
    }

    /**
     * A command of the device's own, under a new number.
     */
    void send(ECommandType type_, byte[] payload_) {
        int n;
        synchronized (this) {
            n = _n = _n == 0xFFFF ? FIRST_OWN_N : _n + 1;
        }
        write(new Command(type_, n).setPayload(new Pack(payload_)));
    }

    /**
     * Closes the connection shortly; the device comes back and logs in again.
     */
    synchronized void reboot() {
        Socket socket = _socket;
        if (socket != null) {
            _timer.schedule(() -> {
                try {
                    socket.close();
                } catch (IOException ex_) {
                    _amplifier.print("close: " + ex_.getMessage());
                }
            }, REBOOT_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void write(Command command_) {
        if (_out != null) {
            try {
                _out.write(command_.getBytesToSend());
                _out.flush();
            } catch (IOException ex_) {
                _amplifier.print("send: " + ex_.getMessage());
            }
        }
    }
}
