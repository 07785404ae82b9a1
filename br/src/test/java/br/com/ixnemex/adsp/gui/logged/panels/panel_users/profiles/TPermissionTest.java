package br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles;

import static br.com.ixnemex.adsp.server.FrameDevice.scratchHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.ixnemex.adsp.ADSP;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;


import org.junit.BeforeClass;
import org.junit.Test;

import s.lib.json.TJson;

/**
 * The rules users and profiles rest on: a profile's rights stored as main/sub flags read back
 * the same; a main right covers its sub-rights, a sub-right covers nothing else; factory and developer
 * rights follow the account, not the profile.
 */
public class TPermissionTest {

  @BeforeClass
  public static void startProgram() throws Exception {
    scratchHome();
    ADSP.main(new String[0]);
  }

  @Test
  public void profileRightsReadBackFromTheirStoredText() {
    final TProfile stored = new TProfile(7);
    stored.setName("Operador");
    stored.setPermission(TPermission.VOLUME_VIEW, true);
    stored.setPermission(TPermission.WORCONF_EDIT, true);
    stored.setPermission(TPermission.LOAD_PATH, true);
    stored.setPermission(TPermission.PROCESSING_ADMIN, true);

    final TProfile read = new TProfile(7);
    read.setJson(new TJson(stored.getJson().toString()));

    assertEquals("Operador", read.getName());
    for (TPermission p : new TPermission[]{TPermission.VOLUME_VIEW, TPermission.WORCONF_EDIT, TPermission.LOAD_PATH, TPermission.PROCESSING_ADMIN}) {
      assertTrue(p.toString(), read.hasPermissionStrict(p));
    }
    assertFalse(read.hasPermissionStrict(TPermission.VOLUME_EDIT));
    assertFalse(read.hasPermissionStrict(TPermission.LOAD_ADMIN));
    // a flag pair no single right has reads as NONE
    assertSame(TPermission.NONE, TPermission.getPermission(3, 0x3));
  }

  @Test
  public void aMainRightCoversItsSubRightsOnly() {
    final TProfile profile = new TProfile(8);
    profile.setPermission(TPermission.VOLUME_ADMIN, true);
    profile.setPermission(TPermission.PROCESSING_VIEW, true);

    assertTrue(profile.hasPermission(TPermission.VOLUME_EDIT));
    assertTrue(profile.hasPermission(TPermission.VOLUME_VIEW));
    assertTrue(profile.hasPermission(TPermission.PROCESSING_VIEW));
    assertFalse(profile.hasPermission(TPermission.PROCESSING_EDIT));
    assertFalse(profile.hasPermission(TPermission.PROCESSING_ADMIN));
    assertFalse(profile.hasPermission(TPermission.MUTE_EXECUTE));
  }

  @Test
  public void factoryAndDeveloperRightsFollowTheAccount() {
    final TUser admin = new TUser("ANA@MAIL.EXAMPLE", "x", new TProfile(9));
    final TUser developer = new TUser("DEVELOPER1@MAIL.EXAMPLE", "x", new TProfile(10));
    final TUser local = new TUser("OPER1", "x", new TProfile(11));

    // an e-mail account gets every right in its profile, a local user keeps the profile as it is
    assertTrue(admin.hasPermission(TPermission.USERS_CREATE));
    assertFalse(local.hasPermission(TPermission.USERS_CREATE));
    assertFalse(admin.hasPermission(TPermission.FACTORY_ADMIN));
    assertFalse(admin.hasPermission(TPermission.DEVELOPER_ADMIN));
    assertTrue(developer.hasPermission(TPermission.FACTORY_ADMIN));
    assertTrue(developer.hasPermission(TPermission.DEVELOPER_ADMIN));
  }
}
