// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

/**
 * LineArray is a group's own device, Cabinet and Input the devices of a FIR cell; the names are
 * also saved and read back with valueOf.
 */
public enum DeviceType {
    LineArray,
    Cabinet,
    Input
}
