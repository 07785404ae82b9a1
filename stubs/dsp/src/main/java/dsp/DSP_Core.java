// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp;

import dsp.service.DSPConfigurationTransferService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the program's service handler reachable by the FIR tool: a socket on address:port where
 * each connection carries request and reply lines (DSP_Link).
 */
public final class DSP_Core {

    private static ServerSocket _server;
    private static volatile DSPConfigurationTransferService.Iface _handler;
    private static final Set<Socket> _clients = ConcurrentHashMap.newKeySet();

    private DSP_Core() {
    }

    /**
     * Starts listening on address_:port_ for handler_. While already listening, a call keeps the
     * listener and only takes the new handler. title_ and description_ are not used here. False when
     * the port cannot be bound.
     */
    public static synchronized boolean initialize(DSPConfigurationTransferService.Iface handler_, String title_,
            String address_, int port_, String description_) {
        _handler = handler_;
        if (_server != null) {
            return true;
        }
        try {
            ServerSocket server = new ServerSocket(port_, 50, InetAddress.getByName(address_));
            _server = server;
            Thread.ofPlatform().daemon().name("DSP_Core " + port_).start(() -> accept(server));
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /**
     * Closes the listener and every open connection.
     */
    public static synchronized void stop() {
        if (_server != null) {
            try {
                _server.close();
            } catch (IOException ex) {
            }
            _server = null;
        }
        for (Socket client : _clients) {
            try {
                client.close();
            } catch (IOException ex) {
            }
        }
    }

    private static void accept(ServerSocket server_) {
        try {
            while (true) {
                Socket client = server_.accept();
                _clients.add(client);
                Thread.ofPlatform().daemon().name("DSP_Core client").start(() -> serve(client));
            }
        } catch (IOException ex) {
            // closed by stop
        }
    }

    private static void serve(Socket client_) {
        try (client_;
                BufferedReader in = new BufferedReader(new InputStreamReader(client_.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(client_.getOutputStream(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                out.write(DSP_Link.serve(_handler, line) + "\n");
                out.flush();
            }
        } catch (IOException ex) {
            // connection closed
        } finally {
            _clients.remove(client_);
        }
    }
}
