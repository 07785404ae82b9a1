package br.com.ixnemex.afmg;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.server.FrameDevice;
import br.com.ixnemex.afmg.messages.AFMGMessage;

import dsp.DSP_Link;
import dsp.configuration.DSPConfiguration;
import dsp.configuration.Device;
import dsp.configuration.DeviceType;
import dsp.configuration.FIR;
import dsp.configuration.Group;
import dsp.configuration.InputChannel;
import dsp.configuration.OutputChannel;
import dsp.configuration.SystemConfiguration;
import dsp.schema.OutputChannelSchema;
import dsp.service.DSPConfigurationTransferService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;


import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRString;

/**
 * The program as it runs with a known account (device server on 45450, FIR link on 9091), one
 * LM216F device connected on loopback and put into a group, and the FIR tool's side of the link.
 */
final class FirLinkFixture {

  static final String GROUP = "Matriz FIR";

  final Amp amp = new Amp();
  DSPConfigurationTransferService.Iface tool;
  M2DeviceGroup group;

  /** Starts the program on a profile whose DB already holds an account, as after a first login. */
  void start() throws Exception {
    FrameDevice.startProgram("admin.email", "FIR@TEST");
    tool = until(() -> DSP_Link.connect("localhost", 9091));

    amp.connect(true);
    final TDevice device = until(() -> TDevice.ALL_DEVICE_LIST.values().stream()
        .filter(d -> d.isPhysical() && "10.0.0.99".equals(d.getSourceIpStr())).findFirst().orElse(null));
    // As TWorkingPanel.addToNewDestination does when the device is dropped on the work area.
    SwingUtilities.invokeAndWait(() -> {
      group = ADSP.getInstance().getLoggedPanel().getWorkingPanel().createGroup(50, 50, GROUP, ADSP.getUniqueGroupId(),
          new TModel[]{device.getModel()}, true, null, 0, null);
      group.setCellCount2(device.getPDevicePanels().length, 1);
      group.addIfAccept(device, null);
    });
  }

  /** What the FIR tool sends for the group of its GetConfiguration reply: these taps for each of its 16 positions. */
  SystemConfiguration firFor(double firstTap_) throws Exception {
    final int groupId = tool.GetConfiguration().getGroups().stream().filter(g -> g.getDisplayName().equals(GROUP))
        .findFirst().get().getId();
    final OutputChannelSchema out = tool.GetSchemas().get(0).getInputChannels().get(0).getOutputChannels().get(0);
    final List<Double> taps = new ArrayList<>(java.util.Collections.nCopies(1024, 0d));
    taps.set(0, firstTap_);
    final SystemConfiguration c = new SystemConfiguration(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    c.addToGroups(new Group(groupId, GROUP));
    for (int position = 1; position <= 16; position++) {
      final Device stream = new Device(tool.GetUniqueId(), "" + position, DeviceType.Cabinet);
      stream.setParentDeviceId(groupId);
      final Device lower = new Device(tool.GetUniqueId(), "1", DeviceType.Input);
      lower.setParentDeviceId(stream.getId());
      final OutputChannel channel = new OutputChannel();
      channel.setOutputChannelSchemaId(out.getId());
      channel.addToConnectedDevices(lower);
      channel.setFIR(new FIR(out.getFIR().getId(), true, taps, 96000));
      final InputChannel input = new InputChannel(1, new ArrayList<>());
      input.addToOutputChannels(channel);
      final DSPConfiguration dsp = new DSPConfiguration(tool.GetUniqueId(), 1, GROUP, new ArrayList<>(), new ArrayList<>());
      dsp.addToInputChannels(input);
      c.addToDevices(stream);
      c.addToDevices(lower);
      c.addToDSPConfigurations(dsp);
    }
    return c;
  }

  /** The lines of the FIR message dialog while it is shown, else none. */
  static List<String> messageLines() {
    final List<String> lines = new ArrayList<>();
    final AFMGMessage message = find(ADSP.getInstance().getLoggedPanel(), AFMGMessage.class);
    if (message != null && message.getParent().isVisible()) {
      texts(message, lines);
    }
    return lines;
  }

  static <T> T find(TXRArea area_, Class<T> class_) {
    if (class_.isInstance(area_)) {
      return class_.cast(area_);
    }
    for (int i = 0; i < area_.getChildCount(); i++) {
      final T found = find(area_.getChild(i), class_);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  private static void texts(TXRArea area_, List<String> lines_) {
    if (area_ instanceof TXRString) {
      lines_.add(((TXRString) area_).getText());
    }
    for (int i = 0; i < area_.getChildCount(); i++) {
      texts(area_.getChild(i), lines_);
    }
  }

  /** Polls value_ until it gives neither null nor false (an exception counts as not yet), 20 s at most. */
  static <T> T until(Callable<T> value_) throws Exception {
    return FrameDevice.until(value_, 20000);
  }

  /**
   * A LM216F at 10.0.0.99 on loopback (a FrameDevice, connected with keep-alive).
   */
  static final class Amp extends FrameDevice {

    Amp() {
      super("10.0.0.99", 3, 0x0103, 0x0102);
    }

    /** The payload of the last command id_ for channel_ (payload: id, protocol, address, channel, ...), or null. */
    byte[] last(int id_, int channel_) {
      byte[] last = null;
      for (byte[] p : received()) {
        if ((p[0] & 0xFF) == id_ && p.length > 4 && p[3] == channel_) {
          last = p;
        }
      }
      return last;
    }

    /**
     * Whether each channel's last FIR bypass (0x37) is bypass_ and its last FIR volume (0x4A) db10_
     * tenths of dB (any volume for -1).
     */
    boolean bypassOnAll(boolean bypass_, int db10_) {
      for (int channel = 1; channel <= 16; channel++) {
        final byte[] bypass = last(0x37, channel);
        final byte[] volume = last(0x4A, channel);
        if (bypass == null || volume == null || (bypass[4] != 0) != bypass_
            || db10_ != -1 && ((volume[4] & 0xFF) | (volume[5] & 0x3F) << 8) != db10_) {
          return false;
        }
      }
      return true;
    }

    /** Whether each channel's last FIR taps (0x43, little-endian floats) end with tap_: the program sends them reversed. */
    boolean lastTapOnAll(float tap_) {
      for (int channel = 1; channel <= 16; channel++) {
        final byte[] taps = last(0x43, channel);
        if (taps == null || Float.intBitsToFloat(java.nio.ByteBuffer.wrap(taps, taps.length - 4, 4)
            .order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt()) != tap_) {
          return false;
        }
      }
      return true;
    }

    void clear() {
      take();
    }
  }
}
