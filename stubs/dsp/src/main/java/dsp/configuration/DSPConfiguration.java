// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

import java.util.List;

/**
 * Settings of one DSP after an input channel schema: its input channels. list2: the program passes
 * it empty and never reads it; the callers do not fix what it holds.
 */
public class DSPConfiguration {

    private final int id;
    private final int schemaId;
    private final String displayName;
    private final List<InputChannel> inputChannels;
    private final List<Object> list2;

    public DSPConfiguration(int id_, int schemaId_, String displayName_, List<InputChannel> inputChannels_,
            List<Object> list2_) {
        id = id_;
        schemaId = schemaId_;
        displayName = displayName_;
        inputChannels = inputChannels_;
        list2 = list2_;
    }

    public void addToInputChannels(InputChannel inputChannel_) {
        inputChannels.add(inputChannel_);
    }

    public List<InputChannel> getInputChannels() {
        return inputChannels;
    }

    public String getDisplayName() {
        return displayName;
    }
}
