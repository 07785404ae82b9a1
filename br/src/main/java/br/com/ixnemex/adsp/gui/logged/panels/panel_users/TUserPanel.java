/*
 * Full-screen user administration panel. It starts hidden and is hidden again by its centered
 * Close button. It shows the logged user's email, a profile list section on the left and a user
 * section on the right. The user section resolves profile ids through the profile section, and
 * both sections reach dialogs, scrollbars, the logged user and temp saving through the forwarding
 * methods to the working panel. On each bounds or visibility change while visible, it maximizes
 * itself and repositions the close button, and resizeNeed stretches both sections down to just
 * above that button.
 */
package br.com.ixnemex.adsp.gui.logged.panels.panel_users;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TProfile;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.users.TUser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Collection;

import resources.Images;

import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.core.events.gui.EEventType_GUI;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.TXRStringRenderer;

public class TUserPanel extends TXRArea {
   
   /**
    * Margin used for the label position, the section widths and the gap above the close button.
    */
   private final int _borderBase = 10;
   private final ADSPConfig _config;
   private final TWorkingPanel _workingPanel;
   private final TXRStringRenderer _loggedUserLabel;
   private final TXRStringRenderer _loggedUserValue;
   private final TUserPanelSection_Profile _profileSection;
   private final TUserPanelSection_Users _userSection;
   private final TXRButton _closeButton;
   
   public TUserPanel(TWorkingPanel workingPanel_, TXScrollbarPack txScrollbarPackV_, TLoggedPanel loggedPanel_) {
      super(-1, -1, -1, -1, false);
      
      _workingPanel = workingPanel_;
      setBackground(_workingPanel.getBackground());
      _config = ADSPConfig.getInstance();
      
      // Close button, center bottom
      internalAddChild(_closeButton = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.CLOSE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
         @Override
         protected void actionPerformed() {
            TUserPanel.this.setVisible(false);
         }
      });
      // Começa invisível
      setVisible(false);
      
      // These two labels are not added as children; paint draws them directly.
      _loggedUserLabel = new TXRStringRenderer(_borderBase, _borderBase, 50, 20, NewLang.USER.getValue(), Color.black);
      _loggedUserValue = new TXRStringRenderer(_loggedUserLabel.toRight(0), _loggedUserLabel.getTop(), 300, _loggedUserLabel.getHeight(), "No User Yeet");
      _loggedUserValue.setBorderColor(Color.black);
      
      // Define posição e dimensões do painel de profile baseado no label acima
      int tTop = _loggedUserLabel.toBottom(20);
      internalAddChild(_profileSection = new TUserPanelSection_Profile(_borderBase, tTop, 200, -1, this, loggedPanel_));
      
      // Define posição e dimensões definitivos do painel de usuário baseados no painel anterior
      internalAddChild(_userSection = new TUserPanelSection_Users(_profileSection.toRight(5), tTop, getWidth() - _borderBase - _profileSection.toRight(5), -1, this, loggedPanel_, _profileSection.getAdminProfile(), workingPanel_) {
         @Override
         protected TProfile getProfileById(int profileId_) {
            return _profileSection.getProfileById(profileId_);
         }
      });
      
      setConstructed_AreaLevel(true);
   }
   
   @Override
   protected void onGuiEvent(TXGuiEvent event_) {
      super.onGuiEvent(event_);
      
      switch(event_.getType()) {
      case GUI_BOUNDS_CHANGED:
      case GUI_VISIBILITY_CHANGED:
         updateGUI();
         break;
      default:
         break;
      }
   }
   
   @Override
   protected void resizeNeed() {
      super.resizeNeed();
      
      // Both sections share a top and end one margin above the close button's top, so the close
      // button must already be in place for the heights to be right.
      int top = _profileSection.getTop();
      int height = _closeButton.getTop() - top - _borderBase;
      _profileSection.setDimensions(_profileSection.getWidth(), height);
      
      final int tWidth = getWidth() - _borderBase - _profileSection.toRight(5);
      _userSection.setDimensions(tWidth, height);
   }
   
   @Override
   protected void paint(Graphics2D g2d_) {
      paintBackground(g2d_, getBackground());
      _loggedUserLabel.paint(g2d_);
      _loggedUserValue.paint(g2d_);
   }
   
   /**
    * Does nothing while hidden or mid-construction. Otherwise it maximizes first, because the
    * close button's centered position is computed from the resulting width and height: it is
    * centered horizontally and placed 5 px above the bottom.
    */
   private void updateGUI() {
      if(isConstructed() && isVisible()) {
         maximizeArea(0, 0);
         // Refreshed on every show, so the label follows whoever is logged in at that moment.
         _loggedUserValue.setText(_workingPanel.getLoggedUser().getEmail());
         int closeLeftCenter = (getWidth() - _closeButton.getWidth())/2;
         int closeTop = getHeight() - 5 - _closeButton.getHeight();
         _closeButton.setPosition(closeLeftCenter, closeTop);
      }
   }
   
   public final TUser getLoggedUser() {
      return _workingPanel.getLoggedUser();
   }
   
   public final TXRDialogConfig getConfigNoShadow() {
      return _workingPanel.getConfigNoShadow();
   }
   
   public final TXScrollbarPack getScrollbarPackV() {
      return _workingPanel.getScrollbarPackV();
   }
   
   /**
    * Package-private forwarders for the sections; each call goes straight to the working panel.
    */
   void requestSaveTemp() {
      _workingPanel.requestSaveTemp();
   }
   
   void confirmRed_YesNo(String title_, String message_, TXRChooser chooser_) {
      _workingPanel.confirmRed_YesNo(title_, message_, chooser_);
   }
   
   void showMessageOK(String title_, String message_) {
      _workingPanel.showMessageOK(title_, message_);
   }
   
   void showMessageERR(String title_, String message_) {
      _workingPanel.showMessageERR(title_, message_);
   }

   /**
    * Returns the profile section's live map view, whose iteration order is unspecified.
    */
   public Collection<TProfile> getPermissionList() {
      return _profileSection.getProfileList();
   }
   
   public final IUserLoader getUserLoader() {
      return _userSection.getUserLoader();
   }

   public void changePassword() {
      _userSection.changePassword();
   }
}
