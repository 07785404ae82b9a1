// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

import java.util.List;

/**
 * Sample rate and valid tap counts of a FIR block. value1/value2: the program passes 2.0 and 1.0
 * and never reads them; the callers do not fix their meaning.
 */
public class FIRLimits {

    private final double sampleRate;
    private final double value1;
    private final double value2;
    private final List<Integer> validTapCounts;

    public FIRLimits(double sampleRate_, double value1_, double value2_, List<Integer> validTapCounts_) {
        sampleRate = sampleRate_;
        value1 = value1_;
        value2 = value2_;
        validTapCounts = validTapCounts_;
    }

    public double getSampleRate() {
        return sampleRate;
    }
}
