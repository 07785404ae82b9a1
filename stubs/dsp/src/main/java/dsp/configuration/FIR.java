// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

import java.util.List;

/**
 * FIR of an output channel: the taps the FIR tool designed and the sample rate they are for.
 */
public class FIR {

    private final int firSchemaId;
    private final boolean enabled;
    private final List<Double> taps;
    private final double sampleRate;

    public FIR(int firSchemaId_, boolean enabled_, List<Double> taps_, double sampleRate_) {
        firSchemaId = firSchemaId_;
        enabled = enabled_;
        taps = taps_;
        sampleRate = sampleRate_;
    }

    public int getFIRSchemaId() {
        return firSchemaId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<Double> getTaps() {
        return taps;
    }

    public double getSampleRate() {
        return sampleRate;
    }
}
