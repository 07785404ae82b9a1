// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * One output channel: its schema id, its FIR and the devices it feeds.
 */
public class OutputChannel {

    private int outputChannelSchemaId;
    private final List<Device> connectedDevices = new ArrayList<>();
    private String displayName;
    private FIR fir;

    public OutputChannel() {
    }

    public void setOutputChannelSchemaId(int outputChannelSchemaId_) {
        outputChannelSchemaId = outputChannelSchemaId_;
    }

    public int getOutputChannelSchemaId() {
        return outputChannelSchemaId;
    }

    public void addToConnectedDevices(Device device_) {
        connectedDevices.add(device_);
    }

    public List<Device> getConnectedDevices() {
        return connectedDevices;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }

    public void setFIR(FIR fir_) {
        fir = fir_;
    }

    public FIR getFIR() {
        return fir;
    }
}
