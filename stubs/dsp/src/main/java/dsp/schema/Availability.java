// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

/**
 * Whether a block is always active or can be switched; TRFir reads the names from its strings.
 */
public enum Availability {
    AlwaysOn,
    Switchable
}
