package br.com.ixnemex.adsp.gui.logged.panels;

import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.all;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.onEdt;
import static br.com.ixnemex.adsp.gui.logged.controls.ProcessingPanelRun.press;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.dev.devices.TDevice;
import br.com.ixnemex.adsp.gui.dev.devices.model.TModel;
import br.com.ixnemex.adsp.gui.dev.groups.M2DeviceGroup;
import br.com.ixnemex.adsp.gui.logged.panels.panel_menu.TMenu;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.TWork;
import br.com.ixnemex.adsp.gui.logged.panels.panel_work.ghost.TRGhost;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.menu.TXRMenuItem;

/**
 * Test harness (not a test) for the work-area jobs, on top of ProcessingPanelRun (program started and
 * logged in): the menu bar, the click that places what an Edit button armed, and the triangle menus of
 * groups and controls. Private parts of the program are reached by reflection only where a mouse
 * position would otherwise be needed.
 */
public final class WorkRun {

  private WorkRun() {
  }

  public static TWorkingPanel working() {
    return ADSP.getInstance().getLoggedPanel().getWorkingPanel();
  }

  public static TWork work() throws Exception {
    return onEdt(() -> all(working(), TWork.class).get(0));
  }

  /** Presses the menu-bar button with this text. */
  public static void menu(final String text_) throws Exception {
    press(onEdt(() -> all(ADSP.getInstance().getLoggedPanel(), TMenu.class).get(0)), text_);
  }

  /** What a click on the work area does while the ghost armed by an Edit button follows the mouse. */
  public static void clickGhost(final int left_, final int top_) throws Exception {
    final TWork work = work();
    onEdt(() -> {
      final TRGhost ghost = (TRGhost) field(TWork.class, "_ghost").get(work);
      if (!ghost.isVisible()) {
        throw new AssertionError("no ghost shown");
      }
      final Method create = TWork.class.getDeclaredMethod("createNewByGhost", TRGhost.GhostType.class, int.class, int.class);
      create.setAccessible(true);
      create.invoke(work, ghost.getType(), left_, top_);
      return null;
    });
  }

  /** Opens the triangle menu of owner_ (a group or a control; declaring_ holds its _menuButton) and picks this item. */
  public static void pick(final TXRArea owner_, final Class<?> declaring_, final String item_) throws Exception {
    onEdt(() -> {
      ((TXRButton) field(declaring_, "_menuButton").get(owner_)).mouseClick();
      for (TXRMenuItem<?> item : all(working(), TXRMenuItem.class)) {
        if (item_.equals(item.getText())) {
          if (!item.isEnabled()) {
            throw new AssertionError("menu item \"" + item_ + "\" disabled");
          }
          item.triggerAction();
          return null;
        }
      }
      throw new AssertionError("no menu item \"" + item_ + "\"");
    });
  }

  /** Puts the device into a new group, as a drop of its LAN item on the work area does (TWorkingPanel.addToNewDestination). */
  public static M2DeviceGroup allocate(final TDevice device_, final String title_, final int left_) throws Exception {
    return onEdt(() -> {
      final M2DeviceGroup group = working().createGroup(left_, 50, title_, ADSP.getUniqueGroupId(), new TModel[]{device_.getModel()}, true, null, 0, null);
      group.setCellCount2(device_.getPDevicePanels().length, 1);
      group.addIfAccept(device_, null);
      working().getLan().removeDevice(device_);
      return group;
    });
  }

  public static Field field(final Class<?> class_, final String name_) throws Exception {
    final Field f = class_.getDeclaredField(name_);
    f.setAccessible(true);
    return f;
  }
}
