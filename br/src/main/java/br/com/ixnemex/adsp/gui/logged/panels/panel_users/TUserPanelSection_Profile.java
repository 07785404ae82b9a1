/*
 * Profile list section that keeps profiles by id in MAP, mirrors them as items in a scroll list,
 * and persists them as JSON in the config database under the profiles.data key. The ADMIN and VIEW
 * defaults are stored first, and the saved profiles are loaded after them. The add button and each
 * item's edit action open one shared TProfileCreator, whose save callback stores and then persists
 * the profile. Deletion is refused for profiles that still have users, and otherwise requires
 * confirmation before the profile is removed and the list saved again.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfileCreator;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfileListItem;

import java.awt.Graphics2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.function.Consumer;

import resources.Images;

import s.lib.json.TJson;
import s.lib.json.TJsonArray;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.TXRProperty;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.scroll.list.TXScrollList;

public class TUserPanelSection_Profile extends TXRArea {
   
   private final TXRButton _newProfile;
   private final TProfileCreator _newProfilePanel;
   private final TXScrollList<TProfileListItem> _scrollList;
   /**
    * Profiles by id; a profile has a list item exactly when it is in this map, because localStore
    * and the delete confirmation update both together.
    */
   private final HashMap<Integer, TProfile> MAP = new HashMap<Integer, TProfile>();
   private final ADSPConfig _config;
   private final TJson _profilesData = new TJson();
   private final TLoggedPanel _loggedPanel;
   private final TUserPanel _userPanel;
   
   public TUserPanelSection_Profile(int left_, int top_, int width_, int height_, TUserPanel userPanel_, TLoggedPanel loggedPanel_) {
      super(left_, top_, width_, height_, false);
      _loggedPanel = loggedPanel_;
      _userPanel = userPanel_;
      _config = ADSPConfig.getInstance();
      setBorderColor(_config.getColors().APP_BORDER_DARK);
      
      int btnLineTop = 5;
      
      internalAddChild(_newProfile = new TXRButton(0, btnLineTop, NewLang.USERS_PROFILE1.getValue(), _config.getFonts().WHITE_PLAIN12_LEFT, Images.ADD_LARGE, TXEButtonType.ACTION) {
         @Override
         protected int getPaddingLeft() {
            return 50;
         }
         @Override
         protected void actionPerformed() {
            // A null profile opens the creator for a new profile rather than an edit.
            _newProfilePanel.show(null, _userPanel.getLoggedUser());
         }
      });
      
      _newProfilePanel = new TProfileCreator(_userPanel) {
         @Override
         protected void configurationChanged() {
            _userPanel.requestSaveTemp();
         }
         
         @Override
         protected void saveCurrentProfile(TProfile currentProfile_) {
            // localStore ignores ids already present, so saving an edited profile updates only the
            // shared object and does not add a second list item.
            localStore(currentProfile_);
            save();
         }
         @Override
         protected int getMaxNum() {
            // The creator takes its new id from here: the lowest free id from 2 upward.
            return internalGetMaxNum();
         }
      };
      
      internalAddChild(_scrollList = new TXScrollList<TProfileListItem>(0, _newProfile.toBottom(5), 200, 500, _userPanel.getScrollbarPackV(), null, _config.getColors().APP_BACKGROUND_DARK1, _config.getColors().APP_BORDER_DARK));
      
      // Alinha o botão ao centro do scroll
      _newProfile.setPosition(_scrollList.getLeft() + _scrollList.getCenterX() - _newProfile.getCenterX(), _newProfile.getTop());
      
      // Adiciona valores default
      localStore(TProfile.ADMIN);
      localStore(TProfile.VIEW);
      setConstructed_AreaLevel(true);
      
      // Runs after setConstructed_AreaLevel, so any list items it adds are created on a fully
      // built section.
      loadProfiles();
   }
   
   public final TProfile getAdminProfile() {
      return TProfile.ADMIN;
   }
   
   @Override
   protected void resizeNeed() {
      super.resizeNeed();
      int top = _scrollList.getTop();
      // The list runs from its top to the bottom edge of the section.
      int height = getHeight() - top;
      _scrollList.setDimensions(_scrollList.getWidth(), height);
   }
   
   /**
    * Writes every profile in MAP, the defaults included, as one JSON string and saves the database
    * immediately.
    */
   private void save() {
      TXRProperty database = _config.getDatabase();
      
      _profilesData.addInt("qtd", MAP.size());
      TJsonArray _profilesDataArray = new TJsonArray();
      MAP.values();
      for(TProfile p : MAP.values()) {
         _profilesDataArray.addJson(p.getJson());
      }
      _profilesData.addArray("values", _profilesDataArray);

      database.setPropertyPersistent("profiles.data", _profilesData.toString());
      database.save();
   }
   
   /**
    * Does nothing when nothing has been saved yet. Only entries with an id above 1 are applied;
    * the rest are skipped, so the defaults stored in the constructor keep their built-in values.
    */
   private void loadProfiles() {
      TXRProperty database = _config.getDatabase();
      String property = database.getProperty("profiles.data");
      if(property != null) {
         TJson data = new TJson(property);
         data.getInt("qtd");
         
         TJsonArray values = data.getArray("values");
         values.forEach(new Consumer<TJson>() {
            @Override
            public void accept(TJson property) {
               int id = property.getInt("id");
               if(id > 1) {
                  TProfile pp = MAP.get(id);
                  // An unknown id gets a new profile and list item before its JSON is applied; a
                  // known id only has its values overwritten.
                  if(pp == null) {
                     pp = new TProfile(id);
                     localStore(pp);
                  }
                  pp.setJson(property);
               }
            }
         });
      }
   }

   
   /**
    * Idempotent per id: a second call with the same id adds no item and does not replace the
    * stored profile.
    */
   private void localStore(final TProfile currentProfile_) {
      if(!MAP.containsKey(currentProfile_.getId())) {
         _scrollList.addListItem(new TProfileListItem(currentProfile_, _loggedPanel) {
            @Override
            protected void editProfile() {
               edit(currentProfile_);
            }

            @Override
            protected void deleteProfile() {
               // Passes this list item so the same item is removed from the scroll list.
               remove(this);
            }
         });
         MAP.put(currentProfile_.getId(), currentProfile_);
      }
   }
   
   private void edit(final TProfile currentProfile_) {
      _newProfilePanel.show(currentProfile_, _userPanel.getLoggedUser());
   }
   
   private void remove(final TProfileListItem listItem_) {
      TProfile profile = listItem_.getItem();
      // A profile still assigned to users cannot be deleted; only an error message is shown.
      if(profile.hasUsers()) {
         _userPanel.showMessageERR(NewLang.USERS_PROFILE1.getValue(), NewLang.USERS_PROFILE_DELETEERROR_NOTEMPTY.getValue());
      } else {
         _userPanel.confirmRed_YesNo(NewLang.USERS_PROFILE_DELETETITLE.getValue(), NewLang.USERS_PROFILE_DELETEMESSAGE.getValue(), new TXRChooser() {
            @Override
            protected void onYes() {
               // Only on Yes are the map entry and list item dropped and the remaining profiles
               // saved.
               MAP.remove(listItem_.getItem().getId());
               _scrollList.removeListItem(listItem_);
               
               save();
            }
         });
      }
   }
   
   /**
    * Returns the first unused id counting up from 2, so gaps are reused. With ids 2, 3 and 5 taken
    * it returns 4; with none taken it returns 2.
    */
   private int internalGetMaxNum() {
      TProfile get;
      int num = 2;
      do {
         get = MAP.get(num);
         if(get != null) {
            num++;
         }
      } while(get != null);
      
      return num;
   }
   
   @Override
   protected void paint(Graphics2D g2d_) {
      paintBorder(g2d_, getBorderColor());
   }

   Collection<TProfile> getProfileList() {
      return MAP.values();
   }
   
   /**
    * Linear scan over MAP that returns TProfile.NULL instead of null when no profile has the id.
    */
   TProfile getProfileById(int id_) {
      for(TProfile p : MAP.values()) {
         if(p.getId() == id_) {
            return p;
         }
      }
      
      return TProfile.NULL;
   }
}
