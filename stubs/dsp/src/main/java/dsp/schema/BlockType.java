// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.schema;

/**
 * Block of a channel named in the bypass calls; the program names no constant and ignores the calls.
 */
public enum BlockType {
}
