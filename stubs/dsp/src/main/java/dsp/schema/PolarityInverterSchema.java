// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

/**
 * Polarity inverter block of an input channel schema.
 */
public class PolarityInverterSchema {

    private final int id;
    private final Availability blockAvailable;
    private final int orderId;

    public PolarityInverterSchema(int id_, Availability blockAvailable_, int orderId_) {
        id = id_;
        blockAvailable = blockAvailable_;
        orderId = orderId_;
    }
}
