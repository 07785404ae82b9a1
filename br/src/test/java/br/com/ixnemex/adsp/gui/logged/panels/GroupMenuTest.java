/*
 * Drives the group menu, the Edit panel's virtual matrix, LAN drops and the volume links against
 * three loopback amplifiers allocated into groups, and checks both the groups' state and the
 * packets each amplifier receives. start() allocates "Matriz G", "Matriz D" and "Matriz L" and
 * leaves SPARE unallocated in the LAN list. The tests share those groups and the static group and
 * lyl fields, so each test depends on the earlier ones in name order. The rename (d) and the split
 * (e) change group, which later tests use. The split builds the parent-child chain of matrices
 * that the export test (j) copies between.
 */
package br.com.ixnemex.adsp.gui.logged.panels;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.answer;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.until;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkAreaMenuTest.vol;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.field;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.pick;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.work;
import static br.com.ixnemex.adsp.gui.logged.panels.WorkRun.working;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.TPDevice;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceAdder;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceCell;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.dev.groups.TXRPoint;
import br.com.ixnemex.adsp.gui.dev.groups.exporter.TRExporter;
import br.com.ixnemex.adsp.gui.dev.groups.exporter.TRExporterGroupItem;
import br.com.ixnemex.adsp.gui.dev.groups.resizer2.TResizerMsg;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun;
import br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.Amp;
import br.com.ixnemex.adsp.gui.logged.controls.volume.TPVolumeControlPanel;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.InputSelectorPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_edit.TEdit;
import br.com.ixnemex.adsp.gui.logged.panels.panel_lan.LanScrollListItem;
import br.com.ixnemex.adsp.gui.logged.panels.msg_inputselector.stereomode.TRInputSelectorProcessorListItem;
import br.com.ixnemex.adsp.syscore.observations.OPControlPanel_TitleClicked;
import br.com.ixnemex.adsp.syscore.observations.OPGroup_Click;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import x.gui.components.controls.TXRInput;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRSelectBox;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.title.TXRTitleMain;

/**
 * The group menu and the work area's links, with devices on loopback in groups (a LM216F, a LM416F
 * and a LYL_215): what the groups become and what reaches the devices. Tests run in name order; the
 * split makes the groups that the export runs between.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupMenuTest {

  /**
   * LM216 backs group ("Matriz G"), LM416 backs "Matriz D" and LYL backs "Matriz L"; SPARE
   * replaces a virtual matrix's device in test a, and LYL_SPARE replaces LYL in test b.
   */
  private static final Amp LM216 = new Amp(3, 71);
  private static final Amp LM416 = new Amp(4, 72);
  private static final Amp LYL = new Amp(1, 73);
  private static final Amp SPARE = new Amp(3, 74);
  private static final Amp LYL_SPARE = new Amp(1, 75);
  /**
   * Matriz G, created on LM216; test d renames it "Palco" and test e splits it, and later tests
   * reach its children through child().
   */
  private static M2DeviceGroup group;
  /**
   * The device in Matriz L; test b reassigns it to the replacement's device, so test g checks the
   * device that is in the group at that point.
   */
  private static TDevice lyl;

  @BeforeClass
  public static void start() throws Exception {
    // Must come first, since allocate reaches the work area through the logged panel that this
    // start provides.
    ProcessingPanelRun.start();
    // The left positions 50, 700 and 1000 keep the three groups apart on the work area.
    group = WorkRun.allocate(LM216.connect(), "Matriz G", 50);
    WorkRun.allocate(LM416.connect(), "Matriz D", 700);
    lyl = LYL.connect();
    WorkRun.allocate(lyl, "Matriz L", 1000);
    // Connected but not allocated, so its LAN item is still there for test a to drop.
    SPARE.connect();
  }

  @AfterClass
  public static void stop() throws Exception {
    LM216.close();
    LM416.close();
    LYL.close();
    SPARE.close();
    // LYL is already closed in test b and LYL_SPARE is only connected there, so both are closed
    // here in case those tests ran.
    LYL_SPARE.close();
  }

  @Test
  public void a_deviceDroppedOnAVirtualMatrixTakesItsPlaceAndSettings() throws Exception {
    // The Edit panel; index 0 of its select box picks the model the virtual matrix is built from.
    final TEdit edit = onEdt(() -> all(ADSP.getInstance().getLoggedPanel(), TEdit.class).get(0));
    onEdt(() -> {
      ((TXRSelectBox<?>) field(TEdit.class, "_selectBox").get(edit)).setSelectedIndex(0);
      return null;
    });
    press(edit, NewLang.MATRIZ_VIRTUAL.getValue());
    WorkRun.clickGhost(400, 900);
    // The three groups from start() come first in the list, so the new virtual matrix is the
    // fourth, at index 3.
    final M2DeviceGroup virtual = until(() -> M2DeviceGroup.ALL_GROUP2_LIST.size() == 4 ? M2DeviceGroup.ALL_GROUP2_LIST.get(3) : null);
    onEdt(() -> {
      final TPVolumeControlPanel volume = working().createVolume(ADSP.getUniqueID(), 600, 900, "Volume V");
      // Ties the virtual matrix's first channel to a volume at -120, which the replacement device
      // must then receive.
      volume.addPDevice(virtual.getCell(0, 0).getPDevice());
      volume.getPModule_Volume().setDB_Centesimal(-120);
      // Unselected, so this volume is not the selected volume when later tests click a group.
      volume.setSelected(false);
      return null;
    });
    drop("10.0.0.74", virtual);
    answer(NewLang.YES.getValue());
    // reset, the replacement marker (49 01 C3 00 6E B1), then the group's settings: -12 dB on channel 1
    until(() -> SPARE.received(0x49, 0xC3, 0).size() == 1 && vol(SPARE.received(0x49, 0x24, 1)) == 120);
    // The cell now holds the dropped device instead of the virtual one.
    assertEquals("10.0.0.74", onEdt(() -> virtual.getCell(0, 0).getPDevice().getDevice().getSourceIpStr()));
  }

  @Test
  public void b_offlineOneChannelDeviceIsReplacedByADropOnItsCell() throws Exception {
    // Looked up by title because start() does not keep this group in a field.
    final M2DeviceGroup lylGroup = onEdt(() -> M2DeviceGroup.ALL_GROUP2_LIST.stream().filter(g -> g.getTitleStr().equals("Matriz L")).findFirst().get());
    onEdt(() -> {
      final TPVolumeControlPanel volume = working().createVolume(ADSP.getUniqueID(), 600, 1100, "Volume L");
      volume.addPDevice(lylGroup.getCell(0, 0).getPDevice());
      volume.getPModule_Volume().setDB_Centesimal(-130);
      volume.setSelected(false);
      return null;
    });
    LYL.close();
    final TDevice old = lyl;
    // The drop must find the cell's device offline; otherwise it is not the case this test covers.
    until(() -> !old.isOnline());
    lyl = LYL_SPARE.connect();
    drop("10.0.0.75", lylGroup);
    answer(NewLang.YES.getValue());
    // reset, the group's volume, then the replacement marker (49 01 .. .. 6E B1)
    until(() -> LYL_SPARE.received().stream().anyMatch(p -> p[0] == (byte) 0xFE) && vol(LYL_SPARE.received(0x49, 0, 1)) == 130
        && LYL_SPARE.received().stream().anyMatch(p -> p[0] == 0x49 && p[4] == 0x6E && p[5] == (byte) 0xB1));
    // The group lists only the new device, both in its panels and in its private physical device
    // list.
    assertEquals(List.of(lyl), onEdt(() -> lylGroup.getDevicePanelList().stream().map(TPDevice::getDevice).toList()));
    assertEquals(List.of(lyl), onEdt(() -> field(M2DeviceGroup.class, "_deviceListPhysical__").get(lylGroup)));
  }

  /** The drop of a device's LAN item on a group's first cell, as TWorkingPanel.onDeviceDragEnd makes it. */
  private static void drop(String ip_, M2DeviceGroup group_) throws Exception {
    // The LAN item may not be listed yet when the drop is requested, so it is waited for. It is
    // matched on the source IP of its first device.
    final LanScrollListItem item = until(() -> all(working().getLan(), LanScrollListItem.class).stream()
        .filter(i -> ip_.equals(i.getItem()[0].getSourceIpStr())).findFirst().orElse(null));
    onEdt(() -> {
      ((M2DeviceAdder) field(TWorkingPanel.class, "DRAG_ADDER").get(working())).setFromLan(true);
      final M2DeviceCell cell = group_.getCell(0, 0);
      final Method drop = TWorkingPanel.class.getDeclaredMethod("addToDestination", List.class, M2DeviceGroup.class, TXRPoint.class);
      drop.setAccessible(true);
      // The point 5 pixels inside the first cell's top-left corner lands on cell (0,0).
      drop.invoke(working(), List.of(item), group_, new TXRPoint(cell.getLeft() + 5, cell.getTop() + 5));
      return null;
    });
  }

  @Test
  public void c_groupClickLinksItToTheSelectedVolumeAndVolumesNest() throws Exception {
    // Volume A at (400,400) and Volume B at (400,600), created together on the event thread.
    final TPVolumeControlPanel[] v = onEdt(() -> new TPVolumeControlPanel[]{
        working().createVolume(ADSP.getUniqueID(), 400, 400, "Volume A"), working().createVolume(ADSP.getUniqueID(), 400, 600, "Volume B")});
    // With Volume A selected, the group click below links Matriz G's channels to A.
    pick(v[0], br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel.class, NewLang.MENUITEM_SELECT.getValue());
    onEdt(() -> {
      work().observationNotification(new OPGroup_Click(group));
      v[0].getPModule_Volume().setDB_Centesimal(-100);
      return null;
    });
    // Channel 16 is the last of LM216's 16 channels; -100 centesimal shows as 100.
    until(() -> vol(LM216.received(0x49, 0x24, 16)) == 100);
    // Volume B selected, a click on Volume A's title puts A under B: the channels take -10 + -5 dB
    pick(v[1], br.com.ixnemex.adsp.gui.logged.controls.TPControlPanel.class, NewLang.MENUITEM_SELECT.getValue());
    // With Volume B now selected, clicking A's title nests A under B.
    onEdt(() -> {
      work().observationNotification(new OPControlPanel_TitleClicked<>(v[0], 1));
      v[1].getPModule_Volume().setDB_Centesimal(-50);
      return null;
    });
    // The nested volumes add up: 100 from A plus 50 from B gives 150.
    until(() -> vol(LM216.received(0x49, 0x24, 16)) == 150);
    onEdt(() -> {
      // Unselects B, so no volume is left selected for the tests after this one.
      v[1].setSelected(false);
      return null;
    });
  }

  @Test
  public void d_renameRefusesMoreThan40CharactersAndATakenTitle() throws Exception {
    pick(group, M2DeviceGroup.class, NewLang.MENUITEM_CHANGETITLE.getValue());
    // The title editor is private to the group's title, so reflection reaches it. actionPerformed
    // is then called as an Enter press would.
    final TXRInput editor = onEdt(() -> (TXRInput) field(TXRTitleMain.class, "_titleEdit").get(field(M2DeviceGroup.class, "_title").get(group)));
    final Method enter = TXRInput.class.getDeclaredMethod("actionPerformed");
    enter.setAccessible(true);
    onEdt(() -> {
      editor.setText("x".repeat(41));
      // The 41-character text is cut to at most 40.
      assertFalse(editor.getText().length() > 40);
      editor.setText("matriz d");
      // "matriz d" differs from "Matriz D" only in case, yet the rename is refused and the old
      // title stays.
      enter.invoke(editor);
      assertEquals("Matriz G", group.getTitleStr());
      editor.setText("Palco");
      enter.invoke(editor);
      return null;
    });
    // Read after the event-thread block, once the accepted rename has been applied.
    assertEquals("Palco", group.getTitleStr());
    // the remote FIR tool gets the new name
    until(() -> ADSP.getInstance().getAFMG().GetConfiguration().getGroups().stream().anyMatch(g -> g.getDisplayName().equals("Palco")));
  }

  @Test
  public void e_splitGivesMatricesOfTheTypedSizes() throws Exception {
    pick(group, M2DeviceGroup.class, NewLang.MENUITEM_RESIZE.getValue());
    final TResizerMsg resizer = until(() -> all(ADSP.getInstance().getLoggedPanel(), TResizerMsg.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      // Three sizes for a 16-channel group: the group keeps 6 and two children get 5 each.
      resizer.setInput("6;5;5");
      return null;
    });
    press(resizer, NewLang.DO_CONFIRM.getValue());
    until(() -> sizes(group).size() == 3);
    assertEquals("[6, 5, 5]", sizes(group).toString());
    // The parent keeps channels 1 to 6, so the first child's first cell is channel 7.
    assertEquals(7, onEdt(() -> child(group).getCell(0, 0).getPDevice().getChannel()).intValue());
  }

  @Test
  public void f_splitInputRules() throws Exception {
    final List<String> asked = new ArrayList<>();
    // The subclass records what confirm() would resize to instead of resizing, so each input's
    // parse can be checked.
    final TResizerMsg resizer = onEdt(() -> new TResizerMsg(ADSP.getInstance().getLoggedPanel(), ADSP.getInstance().getLoggedPanel().getConfigNoShadow()) {
      @Override
      protected void setSizeSimple(int first_, int second_) {
        asked.add(first_ + "x" + second_);
      }

      @Override
      protected void setSizeMulti(int[] values_) {
        asked.add(Arrays.toString(values_));
      }
    });
    onEdt(() -> {
      // Only "3x4" (two numbers) and "2;;a;4" (a list) lead to a resize. "3x", "2x3x4", "2xa",
      // "2x3;4" and "16" record nothing.
      for (String input : new String[]{"3x4", "3x", "2x3x4", "2xa", "2x3;4", "2;;a;4", "16"}) {
        resizer.setInput(input);
        resizer.confirm();
      }
      return null;
    });
    // N x M with two numbers is N matrices of M lines; a list gives each matrix its size, a blank or wrong entry counting 1
    assertEquals("[3x4, [2, 1, 1, 4]]", asked.toString());
  }

  @Test
  public void g_clearDevicesAndDeleteGroup() throws Exception {
    // After test b, Matriz L holds LYL_SPARE's device, which lyl now names.
    final M2DeviceGroup lylGroup = onEdt(() -> M2DeviceGroup.ALL_GROUP2_LIST.stream().filter(g -> g.getTitleStr().equals("Matriz L")).findFirst().get());
    pick(lylGroup, M2DeviceGroup.class, NewLang.MENUITEM_CLEARDEVICES.getValue());
    // Clearing frees the device and removes it from every panel of the group, and only then is the
    // group deleted.
    until(() -> !lyl.isAllocated() && lylGroup.getDevicePanelList().stream().noneMatch(p -> p.getDevice() == lyl));
    pick(lylGroup, M2DeviceGroup.class, NewLang.MENUITEM_DELETEGROUP.getValue());
    // Deleting needs the confirmation answered Yes.
    answer(NewLang.YES.getValue());
    until(() -> !M2DeviceGroup.ALL_GROUP2_LIST.contains(lylGroup));
  }

  @Test
  public void i_stereoSelectorSends0x45() throws Exception {
    // group is the parent of the split, so cell (0,0) is still channel 1.
    pick(group, M2DeviceGroup.class, NewLang.MENUITEM_INPUTSELECTOR.getValue());
    final InputSelectorPanel panel = until(() -> all(ADSP.getInstance().getLoggedPanel(), InputSelectorPanel.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      // analog main on channel 1: the backup bits go, as analog excludes the analog backup
      group.getCell(0, 0).getPDevice().getInputSelectorListItem().setMain(TRInputSelectorProcessorListItem.BIT_6_MAIN_ANA, true);
      return null;
    });
    press(panel, NewLang.DO_CONFIRM.getValue());
    // 45 01 addr ch selector: 0x70 = analog, left, right
    until(() -> LM216.received(0x45, 0, 1).stream().anyMatch(p -> p[4] == 0x70));
  }

  @Test
  public void h_multichannelSelectorSends0x25And0x22And0x24() throws Exception {
    // Matriz D, on LM416, which no earlier test has touched.
    final M2DeviceGroup dual = onEdt(() -> M2DeviceGroup.ALL_GROUP2_LIST.stream().filter(g -> g.getTitleStr().equals("Matriz D")).findFirst().get());
    // Takes the packets LM416 has received so far, so that the take() below yields what the
    // confirm sends.
    LM416.take();
    pick(dual, M2DeviceGroup.class, NewLang.MENUITEM_INPUTSELECTOR.getValue());
    final InputSelectorPanel panel = until(() -> all(ADSP.getInstance().getLoggedPanel(), InputSelectorPanel.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      ((TXRButton) field(InputSelectorPanel.class, "_multiChannelMode").get(panel)).mouseClick();
      return null;
    });
    press(panel, NewLang.DO_CONFIRM.getValue());
    // One 0x22 and one 0x24 on channel 16 mark the end of what the confirm sends. The 0x25 packet
    // is then checked among all of them.
    until(() -> LM416.received(0x22, 0, 16).size() == 1 && LM416.received(0x24, 0, 16).size() == 1);
    final List<byte[]> all = LM416.take();
    // 25 01 00 00 mode: 2 = multichannel
    assertArrayEquals(new byte[]{0x25, 1, 0, 0, 2}, all.stream().filter(p -> p[0] == 0x25).findFirst().get());
  }

  @Test
  public void j_exportSetupGivesTheSameVolumeToAGroupOfEqualSize() throws Exception {
    // from is the split's first child (channels 7 to 11), and to is its child (channels 12 to 16),
    // so both have 5 channels.
    final M2DeviceGroup from = child(group);
    final M2DeviceGroup to = child(from);
    // Takes LM216's packets so far, so the volumes read below come from the export onward.
    LM216.take();
    pick(from, M2DeviceGroup.class, NewLang.MENUITEM_GROUP_EXPORT.getValue());
    final TRExporter exporter = until(() -> all(ADSP.getInstance().getLoggedPanel(), TRExporter.class).stream().findFirst().orElse(null));
    onEdt(() -> {
      // Ticks only the target group in the exporter's list.
      all(exporter, TRExporterGroupItem.class).stream().filter(i -> i.getItem() == to).findFirst().get().setSelected(true);
      return null;
    });
    press(exporter, NewLang.DO_CONFIRM.getValue());
    // the shared volume of the group click test is replaced by a copy for the target's channels 12..16: -10 dB
    until(() -> vol(LM216.received(0x49, 0x24, 16)) == 100 && vol(LM216.received(0x49, 0x24, 12)) == 100);
    // The first and fifth cells, the ends of the 5-channel target, share one non-null parent
    // volume.
    assertTrue(onEdt(() -> to.getCell(0, 0).getPDevice().getInsideVolume().getVolumeParent() != null
        && to.getCell(0, 0).getPDevice().getInsideVolume().getVolumeParent() == to.getCell(4, 0).getPDevice().getInsideVolume().getVolumeParent()));
  }

  @Test
  public void k_groupInfoPanelTurnsTheGroupsMetersOn() throws Exception {
    // Takes LM216's packets so far, so the check below looks for a 0x05 packet sent after the menu
    // pick.
    LM216.take();
    pick(group, M2DeviceGroup.class, NewLang.MENUITEM_GROUPINFOPANEL.getValue());
    // A 0x05 packet with 1 at offset 2, sent after the info panel opens.
    until(() -> LM216.take().stream().anyMatch(p -> p[0] == 0x05 && p[2] == 1));
    // Closes the info panel so the tests after this one do not find it open.
    press(ADSP.getInstance().getLoggedPanel(), NewLang.LANG_CLOSEBTN.getValue());
  }

  @Test
  public void l_blockedChannelIsMutedAndUnblockedAgain() throws Exception {
    // Cell (1,0) is channel 2 of Matriz G.
    final TPDevice panel = onEdt(() -> group.getCell(1, 0).getPDevice());
    block(panel);
    // A blocked channel is disabled and its user volume is set to 800, the mute value.
    until(() -> !panel.isChannelEnabled() && vol(LM216.received(0x49, 0x24, 2)) == 800);
    block(panel);
    // A second block toggles it back: enabled again and no longer at the mute value.
    until(() -> panel.isChannelEnabled() && vol(LM216.received(0x49, 0x24, 2)) != 800);
  }

  /** The one item of a device panel's right-click menu. */
  private static void block(TPDevice panel_) throws Exception {
    onEdt(() -> {
      final TXRMenu menu = (TXRMenu) field(TPDevice.class, "_menu").get(panel_);
      // Asserts the text first, so a change in the menu's order fails here instead of triggering
      // another option.
      assertEquals(NewLang.BLOCK_TPDEVICE.getValue(), menu.getOptionByIndex(0).getText());
      menu.getOptionByIndex(0).triggerAction();
      return null;
    });
  }

  /** The matrix a split hung below group_. */
  private static M2DeviceGroup child(M2DeviceGroup group_) throws Exception {
    // Returns the private child link, which is null on the last matrix of a chain; sizes() stops
    // its loop on that null.
    return (M2DeviceGroup) field(M2DeviceGroup.class, "_groupChild_NEEDSAVE").get(group_);
  }

  /** The sizes of the group and of the children its split made. */
  private static List<Integer> sizes(M2DeviceGroup group_) throws Exception {
    return onEdt(() -> {
      final List<Integer> sizes = new ArrayList<>();
      // Walks parent to child. After test e's "6;5;5" it gives [6, 5, 5].
      for (M2DeviceGroup g = group_; g != null; g = child(g)) {
        sizes.add(g.getDevicePanelList().size());
      }
      return sizes;
    });
  }
}
