package dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.SystemConfiguration;
import dsp.schema.BlockType;
import dsp.schema.DSPSchema;
import dsp.service.DSPConfigurationTransferService;
import dsp.service.OperationFailed;
import dsp.service.ServerInfo;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DSP_CoreTest {

    /** Keeps what SetConfiguration got and hands it back from GetConfiguration. */
    static class Handler implements DSPConfigurationTransferService.Iface {
        SystemConfiguration stored;

        public ServerInfo GetApplicationInfo() { return null; }
        public void SetConfiguration(SystemConfiguration c) { stored = c; }
        public SystemConfiguration GetConfiguration() { return stored; }
        public List<DSPSchema> GetSchemas() throws OperationFailed { throw new OperationFailed("no schemas"); }
        public int GetUniqueId() { return 7; }
        public void FlushToDevice(int d) { }
        public void EnableBypassForInputChannelBlock(int d, int c, BlockType b) { }
        public void DisableBypassForInputChannelBlock(int d, int c, BlockType b) { }
        public void EnableBypassForOutputChannelBlock(int d, int i, int o, BlockType b) { }
        public void DisableBypassForOutputChannelBlock(int d, int i, int o, BlockType b) { }
    }

    private final Handler handler = new Handler();
    private int port;

    @Before
    public void setUp() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        assertTrue(DSP_Core.initialize(handler, "t", "localhost", port, "d"));
    }

    @After
    public void tearDown() {
        DSP_Core.stop();
    }

    @Test
    public void callReachesHandlerAndResultComesBack() throws Exception {
        SystemConfiguration sent = new SystemConfiguration(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        Device lower = new Device(5, "1", DeviceType.Input);
        lower.setParentDeviceId(4);
        sent.addToDevices(lower);

        DSPConfigurationTransferService.Iface client = DSP_Link.connect("localhost", port);
        client.SetConfiguration(sent);
        assertEquals(DeviceType.Input, handler.stored.getDevices().get(0).getType());

        handler.stored.getDevices().add(new Device(6, "2", DeviceType.Cabinet));
        SystemConfiguration back = client.GetConfiguration();
        assertEquals(2, back.getDevices().size());
        assertEquals(4, back.getDevices().get(0).getParentDeviceId());
        assertEquals(7, client.GetUniqueId());
    }

    @Test
    public void operationFailedComesBackAsError() throws Exception {
        try {
            DSP_Link.connect("localhost", port).GetSchemas();
            fail();
        } catch (OperationFailed ex) {
            assertEquals("no schemas", ex.getMessage());
        }
    }

    @Test
    public void secondInitializeKeepsTheLink() throws Exception {
        DSPConfigurationTransferService.Iface client = DSP_Link.connect("localhost", port);
        assertTrue(DSP_Core.initialize(handler, "t", "localhost", port, "d"));
        assertEquals(7, client.GetUniqueId());
        assertEquals(7, DSP_Link.connect("localhost", port).GetUniqueId());
    }

    @Test(expected = ConnectException.class)
    public void stopClosesThePort() throws Exception {
        DSP_Core.stop();
        new Socket("localhost", port).close();
    }
}
