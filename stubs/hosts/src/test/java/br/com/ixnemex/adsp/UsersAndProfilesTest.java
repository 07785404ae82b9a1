package br.com.ixnemex.adsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermissionItemMain;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermissionItemSub;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfileCreator;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUserCreator1;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUserListItem;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import org.junit.Test;
import x.gui.components.controls.selectbox.TXRSelectBox;
import x.gui.components.controls.selectbox.TXRSelectBoxItem;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollList;

/**
 * Configuration → Users (shown to developer accounts): a profile with only Volume → view, a
 * user with that profile, renamed (another user's name is refused); the user then logs in under the new name and lacks the other rights. Logged in again, the
 * admin finds the users list in place.
 */
public class UsersAndProfilesTest {

  private static final String ADMIN = "developer1@mail.example";

  @Test
  public void aUserWithARestrictedProfileLogsInWithoutTheOtherRights() throws Exception {
    final ProgramRun run = new ProgramRun(true, ADMIN, "Segredo1");
    try {
      final ADSP adsp = run.startProgram();
      final TLoggedPanel logged = adsp.getLoggedPanel();
      login(adsp, ADMIN, "Segredo1");
      ProgramRun.click(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(logged, NewLang.MENU_USERS.getValue());

      ProgramRun.click(logged, NewLang.USERS_PROFILE1.getValue());
      final TProfileCreator profileBox = shown(logged, TProfileCreator.class);
      ProgramRun.type(profileBox, "Operador");
      mouseClick(ProgramRun.onEdt(() -> find(profileBox, TPermissionItemMain.class, i -> i.getItem() == TPermission.VOLUME_ADMIN)));
      final TXRArea viewRow = ProgramRun.onEdt(() -> find(profileBox, TPermissionItemSub.class, i -> i.getItem() == TPermission.VOLUME_VIEW));
      assertTrue("sub-permissions shown", ProgramRun.onEdt(() -> viewRow.getParentTypeOf(TXScrollList.class).getHeight() > viewRow.getHeight()));
      ProgramRun.onEdt(() -> {
        ProgramRun.buttons(viewRow).get(0).mouseClick();
        return null;
      });
      ProgramRun.click(profileBox, NewLang.DO_CONFIRM.getValue());

      ProgramRun.click(logged, NewLang.USERS.getValue());
      final TUserCreator1 userBox = shown(logged, TUserCreator1.class);
      ProgramRun.type(userBox, "oper1", "abc123", "abc123");
      ProgramRun.onEdt(() -> {
        final TXRSelectBox<?> profiles = find(userBox, TXRSelectBox.class, b -> true);
        final ArrayList<?> items = profiles.getModelList().values();
        for (int i = 0; i < items.size(); i++) {
          if ("Operador".equals(((TProfile) ((TXRSelectBoxItem<?>) items.get(i)).getItem()).getName())) {
            profiles.setSelectedIndex(i);
          }
        }
        return null;
      });
      ProgramRun.click(userBox, NewLang.DO_CONFIRM.getValue());
      ProgramRun.click(logged, NewLang.USERS.getValue());
      ProgramRun.type(userBox, "oper9", "abc123", "abc123");
      ProgramRun.onEdt(() -> {
        find(userBox, TXRSelectBox.class, b -> true).setSelectedIndex(0);
        return null;
      });
      ProgramRun.click(userBox, NewLang.DO_CONFIRM.getValue());
      // edited: another user's name is refused, then renamed
      ProgramRun.onEdt(() -> {
        ProgramRun.buttons(find(logged, TUserListItem.class, i -> "OPER1".equals(i.getItem().toString()))).get(0).mouseClick();
        return null;
      });
      ProgramRun.type(userBox, "oper9");
      ProgramRun.click(userBox, NewLang.DO_CONFIRM.getValue());
      assertTrue("the rename refused", ProgramRun.onEdt(() -> ProgramRun.tree(logged).contains(userBox)));
      ProgramRun.type(userBox, "oper2");
      ProgramRun.click(userBox, NewLang.DO_CONFIRM.getValue());

      ProgramRun.click(logged, NewLang.DIAMOND_LOGOUT.getValue());
      login(adsp, "oper2", "abc123");
      assertEquals("OPER2", logged.getLoggedUser().getEmail());
      assertTrue(logged.hasPermissions(TPermission.VOLUME_VIEW));
      assertFalse(logged.hasPermissions(TPermission.VOLUME_EDIT));
      assertFalse(logged.hasPermissions(TPermission.LAN_ADMIN));
      assertNull(ProgramRun.onEdt(() -> ProgramRun.button(logged, NewLang.DIAMOND_CONFIGURATION.getValue())));

      ProgramRun.click(logged, NewLang.DIAMOND_LOGOUT.getValue());
      login(adsp, ADMIN, "Segredo1");
      ProgramRun.click(logged, NewLang.DIAMOND_CONFIGURATION.getValue());
      ProgramRun.click(logged, NewLang.MENU_USERS.getValue());
      assertTrue("users list shown", ProgramRun.onEdt(() -> {
        final TUserListItem admin = find(logged, TUserListItem.class, i -> ADMIN.toUpperCase().equals(i.getItem().toString()));
        return admin.getParentTypeOf(TXScrollList.class).getHeight() > admin.getHeight();
      }));
    } finally {
      run.stop();
    }
  }

  private static void login(final ADSP adsp_, final String user_, final String pass_) throws Exception {
    ProgramRun.waitFor(() -> adsp_._unloggedPanel.getTXFrame() != null, "the login form");
    ProgramRun.type(adsp_._unloggedPanel, user_, pass_);
    mouseClick(ProgramRun.onEdt(() -> ProgramRun.button(adsp_._unloggedPanel, NewLang.LOGIN_ENTER.getValue())));
    ProgramRun.waitFor(() -> adsp_.getLoggedPanel().getTXFrame() != null, "the logged-in screen");
  }

  /** A left click on the middle of area_, given to the window as the mouse gives it. */
  private static void mouseClick(final TXRArea area_) throws Exception {
    ProgramRun.onEdt(() -> {
      final java.awt.Component frame = area_.getTXFrame();
      final java.awt.Insets in = area_.getTXFrame().getInsets();
      final int x = in.left + area_.getGlobalPosition2().getLeft() + area_.getWidth() / 2;
      final int y = in.top + area_.getGlobalPosition2().getTop() + area_.getHeight() / 2;
      for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
        frame.dispatchEvent(new MouseEvent(frame, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
            x, y, 1, false, MouseEvent.BUTTON1));
      }
      return null;
    });
  }

  private static <T> T shown(final TXRArea root_, final Class<T> class_) throws Exception {
    return ProgramRun.onEdt(() -> find(root_, class_, a -> true));
  }

  private static <T> T find(final TXRArea root_, final Class<T> class_, final java.util.function.Predicate<T> test_) {
    for (TXRArea a : ProgramRun.tree(root_)) {
      if (class_.isInstance(a) && test_.test(class_.cast(a))) {
        return class_.cast(a);
      }
    }
    throw new AssertionError("no shown " + class_.getSimpleName());
  }
}
