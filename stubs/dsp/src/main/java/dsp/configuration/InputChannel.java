// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

import java.util.List;

/**
 * One input channel of a DSP configuration, with its output channels.
 */
public class InputChannel {

    private final int inputChannelSchemaId;
    private String displayName;
    private final List<OutputChannel> outputChannels;

    public InputChannel(int inputChannelSchemaId_, List<OutputChannel> outputChannels_) {
        inputChannelSchemaId = inputChannelSchemaId_;
        outputChannels = outputChannels_;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }

    public void addToOutputChannels(OutputChannel outputChannel_) {
        outputChannels.add(outputChannel_);
    }

    public List<OutputChannel> getOutputChannels() {
        return outputChannels;
    }
}
