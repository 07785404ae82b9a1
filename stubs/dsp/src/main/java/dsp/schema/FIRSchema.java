// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

import java.util.ArrayList;
import java.util.List;

/**
 * FIR block of an output channel schema, with the limits the FIR tool must design within.
 */
public class FIRSchema {

    private int id;
    private Availability blockAvailable;
    private int orderId;
    private final List<FIRLimits> limits = new ArrayList<>();

    public FIRSchema() {
    }

    public void setId(int id_) {
        id = id_;
    }

    public int getId() {
        return id;
    }

    public void setBlockAvailable(Availability blockAvailable_) {
        blockAvailable = blockAvailable_;
    }

    public void setOrderId(int orderId_) {
        orderId = orderId_;
    }

    public void addToLimits(FIRLimits limits_) {
        limits.add(limits_);
    }

    public List<FIRLimits> getLimits() {
        return limits;
    }
}
