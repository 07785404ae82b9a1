/*
 * Exercises the control menu of volume controls against an emulated amplifier, in name order on
 * shared state. start connects the amplifier, places its device with WorkRun.allocate and creates
 * three volumes at x 400 and y 50, 250 and 450. They are linked to the device's first three
 * PDevices and left unselected. Each test opens a menu item through pick and answers any question
 * that follows. It then waits through until for the value vol reads from packets received on the
 * matching channel. b_ and c_ each set the first volume to -120 themselves, because b_ resets it.
 */
package br.com.ixnemex.adsp.gui.logged.panels;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.mouse;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkAreaMenuTest.vol;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.field;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.pick;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.working;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.colorable.TRColorPicker;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel;
import br.com.ixnemex.adsp.gui.logged.controls.exportercontrol.TRExporterControl;
import br.com.ixnemex.adsp.gui.logged.controls.exportercontrol.TRExporterControlItem;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import x.gui.components.controls.TXRInput;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.title.TXRTitleMain;

/**
 * The triangle menu of a volume control, with a LM216F on loopback in a group and three
 * volumes on channels 1, 2 and 3: what the controls become and what reaches the device.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ControlMenuTest {

  private static final Amp AMP = new Amp(3, 81);
  private static final TPVolumeControlPanel[] VOLUMES = new TPVolumeControlPanel[3];

  @BeforeClass
  public static void start() throws Exception {
    ProcessingPanelRun.start();
    final TDevice device = AMP.connect();
    WorkRun.allocate(device, "Matriz C", 50);
    onEdt(() -> {
      for (int i = 0; i < 3; i++) {
        VOLUMES[i] = working().createVolume(ADSP.getUniqueID(), 400, 50 + 200 * i, "Volume " + (i + 1));
        working().getColorPicker().setRandomColorFor(VOLUMES[i]); // as a placed control is coloured
        // Volume i drives PDevice i, so indexes 0 to 2 map to channels 1 to 3 in the received
        // checks below.
        VOLUMES[i].addPDevice(device.getPDevice(i));
        // The volumes start deselected, so a_ can show that the select menu item is what selects
        // one.
        VOLUMES[i].setSelected(false);
      }
      return null;
    });
  }

  @AfterClass
  public static void stop() throws Exception {
    AMP.close();
  }

  @Test
  public void a_selectRenameAndColour() throws Exception {
    pick(VOLUMES[0], TPControlPanel.class, NewLang.MENUITEM_SELECT.getValue());
    assertTrue(onEdt(VOLUMES[0]::isSelected));
    pick(VOLUMES[0], TPControlPanel.class, NewLang.MENUITEM_CHANGETITLE.getValue());
    // The title editor is a private field of TXRTitleMain, and Enter is simulated by calling
    // TXRInput's private actionPerformed through reflection.
    final TXRInput editor = onEdt(() -> (TXRInput) field(TXRTitleMain.class, "_titleEdit").get(VOLUMES[0].getTitleMain()));
    final Method enter = TXRInput.class.getDeclaredMethod("actionPerformed");
    enter.setAccessible(true);
    // "Volume 2" is already the second volume's title, and entering it leaves the first volume
    // named "Volume 1"; "Frente", which no volume uses, is accepted.
    onEdt(() -> {
      editor.setText("Volume 2");
      enter.invoke(editor);
      assertEquals("Volume 1", VOLUMES[0].getTitleStr());
      editor.setText("Frente");
      enter.invoke(editor);
      return null;
    });
    assertEquals("Frente", VOLUMES[0].getTitleStr());
    pick(VOLUMES[0], TPControlPanel.class, NewLang.MENUITEM_CHANGECOLOR.getValue());
    // The picker is found among the working area's components once it is shown.
    final TRColorPicker picker = until(() -> all(working(), TRColorPicker.class).stream().findFirst().orElse(null));
    final TXRArea disk = (TXRArea) field(TRColorPicker.class, "_disk").get(picker);
    final TXRArea shades = (TXRArea) field(TRColorPicker.class, "_selector").get(picker);
    // green on the ring's upper left, red on its right edge, each taken as it is from the shade square's middle
    // (where a placed control gets its shade, as setup gives it); the control's title bar shows the colour
    assertEquals(new Color(0, 255, 0), click(disk, 60, 23));
    final Color green = titlePixel();
    assertTrue(green.toString(), green.getGreen() > 100 && green.getRed() < 40 && green.getBlue() < 40);
    assertEquals(new Color(255, 0, 0), click(disk, 200, 110));
    final Color red = titlePixel();
    assertTrue(red.toString(), red.getRed() > 100 && red.getGreen() < 40 && red.getBlue() < 40);
    // In the shade square, a point near the top gives a lighter red with equal green and blue
    // above 0, and a point near the bottom gives a darker red with green and blue at 0.
    final Color lighter = click(shades, 10, 10);
    final Color darker = click(shades, 10, 90);
    assertTrue(lighter.getRed() == 255 && lighter.getGreen() > 0 && lighter.getGreen() == lighter.getBlue());
    assertTrue(darker.getRed() < 255 && darker.getGreen() == 0 && darker.getBlue() == 0);
  }

  /** @return The control's colour after a click at x_, y_ on area_ of its colour picker. */
  private static Color click(TXRArea area_, int x_, int y_) throws Exception {
    // Dispatches one click on the event thread and reads the control's colour right after it, so
    // the result is the colour that click set.
    return onEdt(() -> {
      area_.dispatch(mouse(area_, EEventType_MOUSE.MOUSE_CLICK, x_, y_));
      return VOLUMES[0].getItemColor().getColor();
    });
  }

  /** @return The colour painted at the middle of the control's title bar, left of its text. */
  private static Color titlePixel() throws Exception {
    return onEdt(() -> {
      final TXRTitleMain title = VOLUMES[0].getTitleMain();
      // The image is sized from the origin to the title's bottom-right corner, and the pixel is
      // sampled 6 pixels right of the title's left edge at half its height.
      final BufferedImage image = new BufferedImage(title.getLeft() + title.getWidth(), title.getTop() + title.getHeight(), BufferedImage.TYPE_INT_RGB);
      final Graphics2D g2d = image.createGraphics();
      title.paintAll(g2d);
      g2d.dispose();
      return new Color(image.getRGB(title.getLeft() + 6, title.getTop() + title.getHeight() / 2));
    });
  }

  @Test
  public void b_resetSendsTheDefaultVolume() throws Exception {
    onEdt(() -> {
      // The value -120 is expected to read back through vol as 120 on channel 1; after the reset
      // and YES, the default reads as 800.
      VOLUMES[0].getPModule_Volume().setDB_Centesimal(-120);
      return null;
    });
    until(() -> vol(AMP.received(0x49, 0x24, 1)) == 120);
    // The reset asks a question first, and the default is sent only after YES.
    pick(VOLUMES[0], TPControlPanel.class, NewLang.MENUITEM_RESETCONTROL.getValue());
    answer(NewLang.YES.getValue());
    until(() -> vol(AMP.received(0x49, 0x24, 1)) == 800);
  }

  @Test
  public void c_exportCopiesTheVolumeToTheChosenControls() throws Exception {
    onEdt(() -> {
      // The value is set again because b_ left the first volume at its default.
      VOLUMES[0].getPModule_Volume().setDB_Centesimal(-120);
      return null;
    });
    pick(VOLUMES[0], TPControlPanel.class, NewLang.CONTROLS_EXPORT.getValue());
    final TRExporterControl exporter = until(() -> all(ADSP.getInstance().getLoggedPanel(), TRExporterControl.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      for (TRExporterControlItem item : all(exporter, TRExporterControlItem.class)) {
        // Only the items for the second and third volumes are checked, since the first volume is
        // the source.
        if (item.getItem() == VOLUMES[1] || item.getItem() == VOLUMES[2]) {
          item.setSelectedCheckbox(true);
        }
      }
      return null;
    });
    press(exporter, NewLang.DO_CONFIRM.getValue());
    // Both target channels must get 120 while the third volume keeps its own title, so export
    // copies the value and not the name.
    until(() -> vol(AMP.received(0x49, 0x24, 2)) == 120 && vol(AMP.received(0x49, 0x24, 3)) == 120);
    assertEquals("Volume 3", VOLUMES[2].getTitleStr());
  }

  @Test
  public void d_deleteUnlinksTheChannel() throws Exception {
    pick(VOLUMES[2], TPControlPanel.class, NewLang.MENUITEM_DELETECONTROLVOLUME.getValue());
    answer(NewLang.YES.getValue());
    // Deleting must both remove the control from ALL_VOLUME_LIST and bring the volume read on
    // channel 3 to 0.
    until(() -> !TPControlPanel.ALL_VOLUME_LIST.values().contains(VOLUMES[2]) && vol(AMP.received(0x49, 0x24, 3)) == 0);
  }
}
