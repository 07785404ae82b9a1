// Stand-in for the remote FIR tool's interface library (dsp.*), which its maker ships and no registry serves.
package dsp.configuration;

import dsp.DSP_Link;

import java.util.List;

/**
 * Everything the program and the FIR tool exchange: groups, devices and the DSP configurations
 * that carry the FIRs.
 */
public class SystemConfiguration {

    private final List<Device> devices;
    private final List<DSPConfiguration> dspConfigurations;
    private final List<Group> groups;

    public SystemConfiguration(List<Device> devices_, List<DSPConfiguration> dspConfigurations_, List<Group> groups_) {
        devices = devices_;
        dspConfigurations = dspConfigurations_;
        groups = groups_;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void addToDevices(Device device_) {
        devices.add(device_);
    }

    public List<DSPConfiguration> getDSPConfigurations() {
        return dspConfigurations;
    }

    public void addToDSPConfigurations(DSPConfiguration dspConfiguration_) {
        dspConfigurations.add(dspConfiguration_);
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void addToGroups(Group group_) {
        groups.add(group_);
    }

    /**
     * The program logs it; written as the link's JSON.
     */
    @Override
    public String toString() {
        return DSP_Link.toJson(this);
    }
}
