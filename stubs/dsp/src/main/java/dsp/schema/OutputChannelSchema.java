// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

import dsp.DSP_Link;

/**
 * One output channel of an input channel schema, carrying its FIR block schema.
 */
public class OutputChannelSchema {

    private final int id;
    private final int orderId;
    private String defaultDisplayName;
    private FIRSchema fir;

    public OutputChannelSchema(int id_, int orderId_) {
        id = id_;
        orderId = orderId_;
    }

    public int getId() {
        return id;
    }

    public void setDefaultDisplayName(String defaultDisplayName_) {
        defaultDisplayName = defaultDisplayName_;
    }

    public String getDefaultDisplayName() {
        return defaultDisplayName;
    }

    public void setFIR(FIRSchema fir_) {
        fir = fir_;
    }

    public FIRSchema getFIR() {
        return fir;
    }

    /**
     * The program logs it; written as the link's JSON.
     */
    @Override
    public String toString() {
        return DSP_Link.toJson(this);
    }
}
