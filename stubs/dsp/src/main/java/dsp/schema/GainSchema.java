// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

/**
 * Gain block of an input channel schema. value1/value2: the program passes 0.0 and 1.0 and never
 * reads them; the callers do not fix their meaning.
 */
public class GainSchema {

    private final int id;
    private final Availability blockAvailable;
    private final int orderId;
    private final double value1;
    private final double value2;

    public GainSchema(int id_, Availability blockAvailable_, int orderId_, double value1_, double value2_) {
        id = id_;
        blockAvailable = blockAvailable_;
        orderId = orderId_;
        value1 = value1_;
        value2 = value2_;
    }
}
