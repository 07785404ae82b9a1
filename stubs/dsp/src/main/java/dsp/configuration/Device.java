// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

/**
 * A device of the configuration; parentDeviceId ties it to a group or to another device.
 */
public class Device {

    private final int id;
    private String displayName;
    private final DeviceType type;
    private int parentDeviceId;

    public Device(int id_, String displayName_, DeviceType type_) {
        id = id_;
        displayName = displayName_;
        type = type_;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName_) {
        displayName = displayName_;
    }

    public DeviceType getType() {
        return type;
    }

    public int getParentDeviceId() {
        return parentDeviceId;
    }

    public void setParentDeviceId(int parentDeviceId_) {
        parentDeviceId = parentDeviceId_;
    }
}
