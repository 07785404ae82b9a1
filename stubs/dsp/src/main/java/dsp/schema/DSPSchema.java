// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

import java.util.List;

/**
 * Schema of one device model (or group): its input channel schemas.
 */
public class DSPSchema {

    private final int id;
    private String internalName;
    private String displayName;
    private final List<InputChannelSchema> inputChannels;

    public DSPSchema(int id_, String internalName_, String displayName_, List<InputChannelSchema> inputChannels_) {
        id = id_;
        internalName = internalName_;
        displayName = displayName_;
        inputChannels = inputChannels_;
    }

    public void addToInputChannels(InputChannelSchema inputChannel_) {
        inputChannels.add(inputChannel_);
    }

    public List<InputChannelSchema> getInputChannels() {
        return inputChannels;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }

    public void setInternalName(String internalName_) {
        internalName = internalName_;
    }
}
