package br.com.ixnemex.adsp.gui.logged.controls;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;
import br.com.ixnemex.adsp.server.FrameDevice;
import br.com.lannozo.zlib.data.TXHash;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;


import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRMessageShadowBox;

/**
 * Test harness (not a test) for the default processing panels: the program started by ADSP.main on
 * a scratch profile whose database already holds the account (so the device server listens), the
 * account logged in through the login form, and helpers that press the program's own drawn buttons,
 * answer its file dialogs and read its messages. Amp is a device on loopback speaking the device
 * frames.
 */
public final class ProcessingPanelRun {

  private ProcessingPanelRun() {
  }

  /** Starts the program, logs in, and turns the reset switch on (reset-all follows it). */
  public static void start() throws Exception {
    FrameDevice.startProgram("admin.email", "E5@TEST", "admin.pass", TXHash.generateSHA256("senha5"));
    final java.lang.reflect.Field loginField = ADSP.class.getDeclaredField("_unloggedPanel");
    loginField.setAccessible(true);
    final TXRArea login = until(() -> ADSP.getInstance() == null ? null : (TXRArea) loginField.get(ADSP.getInstance()));
    until(() -> login.getTXFrame() != null);
    onEdt(() -> {
      final List<TXRInput> inputs = all(login, TXRInput.class);
      inputs.get(0).setText("e5@test");
      inputs.get(1).setText("senha5");
      return null;
    });
    press(login, NewLang.LOGIN_ENTER.getValue());
    final ADSP adsp = ADSP.getInstance();
    until(() -> adsp.getLoggedPanel().getTXFrame() != null);
    press(adsp.getLoggedPanel(), NewLang.DIAMOND_RESET.getValue());
    answer(NewLang.MESSAGE_ENABLE_OPTION.getValue());
    until(() -> adsp.getLoggedPanel().getWorkingPanel().isResetEnabled());
  }

  /** What the Edit panel's buttons do with an option, for the options no button sends. */
  public static void editOption(final TEdit.EditOption option_) throws Exception {
    final TEdit edit = onEdt(() -> all(ADSP.getInstance().getLoggedPanel(), TEdit.class).get(0));
    final Method m = TEdit.class.getDeclaredMethod("editOption", TEdit.EditOption.class, Object.class);
    m.setAccessible(true);
    SwingUtilities.invokeLater(() -> {
      try {
        m.invoke(edit, option_, null);
      } catch (ReflectiveOperationException ex) {
        throw new IllegalStateException(ex);
      }
    });
  }

  /** Puts the device into a new group, as TWorkingPanel.addToNewDestination does when it is dropped on the work area. */
  public static void allocate(final TDevice device_) throws Exception {
    onEdt(() -> {
      ADSP.getInstance().getLoggedPanel().getWorkingPanel().createGroup(50, 600, "Matriz " + device_.getSourceIpStr(), ADSP.getUniqueGroupId(),
          new TModel[]{device_.getModel()}, true, null, 0, null).addIfAccept(device_, null);
      return null;
    });
  }

  /** Answers the file dialog the program shows next with this file. */
  public static void chooseFile(final File file_) throws Exception {
    final JFileChooser chooser = until(() -> {
      for (java.awt.Window w : java.awt.Window.getWindows()) {
        if (w instanceof JDialog && w.isVisible()) {
          final List<JFileChooser> c = new ArrayList<>();
          collect(((JDialog) w).getContentPane(), c);
          if (!c.isEmpty()) {
            return c.get(0);
          }
        }
      }
      return null;
    });
    SwingUtilities.invokeLater(() -> {
      chooser.setSelectedFile(file_);
      chooser.approveSelection();
    });
  }

  private static void collect(final java.awt.Container c_, final List<JFileChooser> found_) {
    for (java.awt.Component child : c_.getComponents()) {
      if (child instanceof JFileChooser) {
        found_.add((JFileChooser) child);
      } else if (child instanceof java.awt.Container) {
        collect((java.awt.Container) child, found_);
      }
    }
  }

  /** @return The message the program shows on top, null when none. */
  public static String message() throws Exception {
    return onEdt(() -> {
      final List<TXRMessageShadowBox> shown = all(ADSP.getInstance().getLoggedPanel(), TXRMessageShadowBox.class);
      return shown.isEmpty() ? null : shown.get(shown.size() - 1).toString();
    });
  }

  /** Waits for a message and presses its button with this text. */
  public static String answer(final String button_) throws Exception {
    final String message = until(ProcessingPanelRun::message);
    final TXRMessageShadowBox<?> box = onEdt(() -> {
      final List<TXRMessageShadowBox> shown = all(ADSP.getInstance().getLoggedPanel(), TXRMessageShadowBox.class);
      return shown.get(shown.size() - 1);
    });
    press(box, button_);
    until(() -> message() == null);
    return message;
  }

  /** Presses the shown button with this text under root_, as a mouse click on it would (later, on the event thread). */
  public static void press(final TXRArea root_, final String text_) throws Exception {
    final TXRButton b = onEdt(() -> {
      for (TXRButton button : all(root_, TXRButton.class)) {
        if (text_.equals(button.getText()) && button.isEnabled()) {
          return button;
        }
      }
      throw new AssertionError("no button \"" + text_ + "\"");
    });
    SwingUtilities.invokeLater(b::mouseClick);
  }

  /** @return The shown areas of this class under root_, root_ included, level by level. */
  public static <T> List<T> all(final TXRArea root_, final Class<T> class_) {
    final List<TXRArea> tree = new ArrayList<>(List.of(root_));
    final List<T> found = new ArrayList<>();
    for (int i = 0; i < tree.size(); i++) {
      final TXRArea a = tree.get(i);
      if (class_.isInstance(a)) {
        found.add(class_.cast(a));
      }
      for (int c = 0; c < a.getChildCount(); c++) {
        if (a.getChild(c).isVisible()) {
          tree.add(a.getChild(c));
        }
      }
    }
    return found;
  }

  /** A left-button mouse event of this type at x_, y_ in area_, as the frame makes it, to dispatch to area_. */
  public static TXMouseEvent mouse(final TXRArea area_, final EEventType_MOUSE type_, final int x_, final int y_) {
    return new TXMouseEvent(type_, new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x_, y_, 1, false, MouseEvent.BUTTON1), null, area_);
  }

  public static <T> T onEdt(final Callable<T> call_) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) {
      return call_.call();
    }
    final AtomicReference<T> result = new AtomicReference<>();
    final AtomicReference<Exception> error = new AtomicReference<>();
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call_.call());
      } catch (Exception ex) {
        error.set(ex);
      }
    });
    if (error.get() != null) {
      throw error.get();
    }
    return result.get();
  }

  /** Polls value_ on the event thread until it gives neither null nor false, 20 s at most. */
  public static <T> T until(final Callable<T> value_) throws Exception {
    final long deadline = System.currentTimeMillis() + 20000;
    while (true) {
      final T value = onEdt(value_);
      if (value != null && !Boolean.FALSE.equals(value)) {
        return value;
      }
      if (System.currentTimeMillis() > deadline) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(50);
    }
  }

  /**
   * A device of the given model at 10.0.0.&lt;lastByteOfSourceId_&gt; on loopback (a FrameDevice,
   * connected with keep-alive).
   */
  public static final class Amp extends FrameDevice {

    public Amp(final int model_, final int lastByteOfSourceId_) {
      super("10.0.0." + lastByteOfSourceId_, model_, 0x0103, 0x0102);
    }

    /** Connects and logs in; @return the program's device once it knows it. */
    public TDevice connect() throws Exception {
      connect(true);
      return ProcessingPanelRun.until(() -> TDevice.ALL_DEVICE_LIST.values().stream().filter(d -> d.isPhysical() && ip.equals(d.getSourceIpStr())).findFirst().orElse(null));
    }

    /** @return The payloads of command id_ received since the last take, for the address addr_ of channel_ (payload: id, 01, addr, channel, ...). */
    public List<byte[]> received(final int id_, final int addr_, final int channel_) {
      final List<byte[]> found = new ArrayList<>();
      for (byte[] p : received()) {
        if ((p[0] & 0xFF) == id_ && p.length > 3 && (p[2] & 0xFF) == addr_ && (p[3] & 0xFF) == channel_) {
          found.add(p);
        }
      }
      return found;
    }
  }
}
