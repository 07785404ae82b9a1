/*
 * Contract for starting the user database load, looking up a TUser by a pass string, and marking
 * users unlogged.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users;

import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

public interface IUserLoader {
   /**Starts load. */
   public void loadUserDatabase();

   public TUser getTypedUser(String pass_);

   public void setUsersUnlogged();
}
