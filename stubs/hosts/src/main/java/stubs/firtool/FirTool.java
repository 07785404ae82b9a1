// Stand-in for the remote FIR design tool, the client of the program's FIR link on localhost:9091.
package stubs.firtool;

import com.google.gson.GsonBuilder;

import dsp.DSP_Link;
import dsp.configuration.DSPConfiguration;
import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.FIR;
import dsp.configuration.Group;
import dsp.configuration.InputChannel;
import dsp.configuration.OutputChannel;
import dsp.configuration.SystemConfiguration;
import dsp.schema.DSPSchema;
import dsp.schema.InputChannelSchema;
import dsp.schema.OutputChannelSchema;
import dsp.service.DSPConfigurationTransferService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls GetApplicationInfo, GetSchemas and GetConfiguration and prints the replies; given a group
 * and a taps file, it then sends those taps to every FIR position of that group with
 * SetConfiguration (a group that GetConfiguration does not list is sent alone, without positions).
 * <p>
 * Usage: {@code java stubs.firtool.FirTool [<group name> <taps file, one tap a line>]}
 */
public final class FirTool {

    private static final String USAGE = "usage: FirTool [<group name> <taps file, one tap a line>]";

    public static void main(String[] args_) throws Exception {
        if (args_.length != 0 && args_.length != 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        DSPConfigurationTransferService.Iface dsp = DSP_Link.connect("localhost", 9091);
        print("GetApplicationInfo", dsp.GetApplicationInfo());
        List<DSPSchema> schemas = dsp.GetSchemas();
        print("GetSchemas", schemas);
        SystemConfiguration current = dsp.GetConfiguration();
        print("GetConfiguration", current);

        if (args_.length == 2) {
            List<Double> taps = new ArrayList<>();
            for (String line : Files.readAllLines(Path.of(args_[1]))) {
                if (!line.isBlank()) {
                    taps.add(Double.parseDouble(line.trim()));
                }
            }
            SystemConfiguration sent = create(dsp, schemas, current, args_[0], taps);
            dsp.SetConfiguration(sent);
            print("SetConfiguration", sent);
        }
    }

    private static void print(String call_, Object reply_) {
        System.out.println(call_ + ":\n" + new GsonBuilder().setPrettyPrinting().create().toJson(reply_));
    }

    /**
     * The group with the FIR of each of its positions: per cabinet of the group in the reply, a
     * stream device named by its 1-based position (parent: the group), a lower device under it, and
     * a DSP configuration named as the group whose output channel gives the taps to that lower
     * device.
     */
    private static SystemConfiguration create(DSPConfigurationTransferService.Iface dsp_, List<DSPSchema> schemas_,
            SystemConfiguration current_, String groupName_, List<Double> taps_) throws Exception {
        Group group = null;
        for (Group g : current_.getGroups()) {
            if (g.getDisplayName().equals(groupName_)) {
                group = g;
            }
        }
        SystemConfiguration sent = new SystemConfiguration(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        if (group == null) {
            // a group the program does not list (e.g. renamed there since): sent by name alone, without positions
            System.err.println("no group " + groupName_ + " in GetConfiguration; sending it without positions");
            sent.addToGroups(new Group(dsp_.GetUniqueId(), groupName_));
            return sent;
        }
        sent.addToGroups(new Group(group.getId(), groupName_));

        // The reply lists each group's LineArray device (id = group id), then a cabinet and its
        // input device per enabled panel with a FIR, in panel order.
        List<Device> devices = current_.getDevices();
        int i = 0;
        while (!(devices.get(i).getType() == DeviceType.LineArray && devices.get(i).getId() == group.getId())) {
            i++;
        }
        int position = 0;
        for (i++; i < devices.size() && devices.get(i).getType() != DeviceType.LineArray; i++) {
            if (devices.get(i).getType() != DeviceType.Cabinet) {
                continue;
            }
            OutputChannel cell = outputChannelOf(current_, devices.get(i + 1));

            Device stream = new Device(dsp_.GetUniqueId(), "" + ++position, DeviceType.Cabinet);
            stream.setParentDeviceId(group.getId());
            Device lower = new Device(dsp_.GetUniqueId(), "1", DeviceType.Input);
            lower.setParentDeviceId(stream.getId());
            sent.addToDevices(stream);
            sent.addToDevices(lower);

            OutputChannel channel = new OutputChannel();
            channel.setOutputChannelSchemaId(cell.getOutputChannelSchemaId());
            channel.addToConnectedDevices(lower);
            channel.setFIR(new FIR(cell.getFIR().getFIRSchemaId(), true, taps_, cell.getFIR().getSampleRate()));
            int inputSchemaId = inputSchemaOf(schemas_, cell.getOutputChannelSchemaId());
            InputChannel input = new InputChannel(inputSchemaId, new ArrayList<>());
            input.addToOutputChannels(channel);
            DSPConfiguration dspConfiguration = new DSPConfiguration(dsp_.GetUniqueId(), inputSchemaId, groupName_,
                    new ArrayList<>(), new ArrayList<>());
            dspConfiguration.addToInputChannels(input);
            sent.addToDSPConfigurations(dspConfiguration);
        }
        return sent;
    }

    /**
     * The output channel the reply connects to input_.
     */
    private static OutputChannel outputChannelOf(SystemConfiguration current_, Device input_) {
        for (DSPConfiguration dspConfiguration : current_.getDSPConfigurations()) {
            for (InputChannel input : dspConfiguration.getInputChannels()) {
                for (OutputChannel output : input.getOutputChannels()) {
                    for (Device device : output.getConnectedDevices()) {
                        if (device.getId() == input_.getId()) {
                            return output;
                        }
                    }
                }
            }
        }
        throw new IllegalStateException("no output channel for device " + input_.getId());
    }

    private static int inputSchemaOf(List<DSPSchema> schemas_, int outputChannelSchemaId_) {
        for (DSPSchema schema : schemas_) {
            for (InputChannelSchema input : schema.getInputChannels()) {
                for (OutputChannelSchema output : input.getOutputChannels()) {
                    if (output.getId() == outputChannelSchemaId_) {
                        return input.getId();
                    }
                }
            }
        }
        throw new IllegalStateException("no schema for output channel " + outputChannelSchemaId_);
    }
}
