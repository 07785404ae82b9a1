// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * One input channel of a schema, with its output channel schemas, gain and polarity blocks.
 */
public class InputChannelSchema {

    private int id;
    private int orderId;
    private String defaultDisplayName;
    private final List<OutputChannelSchema> outputChannels = new ArrayList<>();
    private GainSchema gain;
    private PolarityInverterSchema polarityInverter;

    public InputChannelSchema() {
    }

    public void setId(int id_) {
        id = id_;
    }

    public int getId() {
        return id;
    }

    public void setOrderId(int orderId_) {
        orderId = orderId_;
    }

    public void addToOutputChannels(OutputChannelSchema outputChannel_) {
        outputChannels.add(outputChannel_);
    }

    public List<OutputChannelSchema> getOutputChannels() {
        return outputChannels;
    }

    public void setDefaultDisplayName(String defaultDisplayName_) {
        defaultDisplayName = defaultDisplayName_;
    }

    public void setGain(GainSchema gain_) {
        gain = gain_;
    }

    public void setPolarityInverter(PolarityInverterSchema polarityInverter_) {
        polarityInverter = polarityInverter_;
    }
}
