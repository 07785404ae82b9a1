/*
 * Builds a system configuration message box with a language select box and a vertical stack of
 * action buttons. What happens on confirm, and for parameters, security and log sending, is left
 * to subclasses through four abstract hooks. The constructor lays out each widget below the
 * previous one and fills the language menu from ADSPConfig.LANGUAGES. Only then does it set
 * _constructed, which keeps that initial selection from being treated as a user change. Each time
 * the box opens, show refreshes which buttons are present and enabled from the logged user's
 * permissions, and setLinkMode keeps the global link mode, the link button label and the working
 * panel's links in step.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_config;

import br.com.ixnemex.adsp.config.ADSPConfig;
import br.com.ixnemex.adsp.config.NewLang;
import br.com.ixnemex.adsp.gui.components.buttons.TRButtonCenter;
import br.com.ixnemex.adsp.gui.components.buttons.TRDiamondButton;
import br.com.ixnemex.adsp.gui.components.link.TRLinkMode;
import br.com.ixnemex.adsp.gui.logged.TLoggedPanel;
import br.com.ixnemex.adsp.gui.logged.panels.TWorkingPanel;
import br.com.ixnemex.adsp.gui.logged.panels.panel_users.profiles.TPermission;
import br.com.lannozo.zlib.logger.TXLogFAKE;

import java.awt.Graphics2D;

import resources.Images;

import x.etc.lib;
import x.gui.components.controls.buttons.TXEButtonType;
import x.gui.components.controls.buttons.TXRButton;
import x.gui.components.controls.selectbox.TXRSelectBox_Menu;
import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.messages.TXRChooser;
import x.gui.components.messages.TXRDialogConfig;
import x.gui.components.messages.TXRMessageShadowBox;
import x.gui.components.scroll.list.bar.TXScrollbarPack;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.TXRStringRenderer;
import x.gui.components.title.TXRTitleMain;

public abstract class TRConfiguration extends TXRMessageShadowBox<TLoggedPanel> {

  private static final int _headerHeight = 35;
  private static final int _buttonsArea = 30 + 20;
  
  
  private final ADSPConfig _config;
  /**
   * False until the end of the constructor; both the language change handler and checkGUI do
   * nothing while it is false.
   */
  private final boolean _constructed;
  
  /**
   * Horizontal margin of the message line; with the 400 pixel box width the message spans 400 - 2
   * * 10 = 380 pixels.
   */
  public static final int STRING_LEFT = 10;

  
  /**
   * Exposed through getOpenButton so the host panel can place it; pressing it opens this box.
   */
  private final TRButtonCenter _openButton;
  
  private final TXRButton _closeButton;
  private final TXRSelectBox_Menu<TXRSelectBox_MenuItemInterface> _language;
  private final TXRButton _securityBtn;
  /**
   * Never added as a child, so paint has to draw it explicitly.
   */
  private final TXRStringRenderer _message;
  private final TXRButton _usersButton;
  private final TXRButton _linkButton;
  private final TXRButton _lockUser;
  private final TXRButton _parameters;
  private final TXRButton _sendLogs;
  
  
  public TRConfiguration(final TLoggedPanel loggedPanel_, final TXRDialogConfig dialog_, final TXScrollbarPack txScrollbarPackV) {
    super(loggedPanel_, 
        0, 0,
        400, 550,
        dialog_);

    _config = ADSPConfig.getInstance();
    
    this.setTitle(
      new TXRTitleMain(
          3, 3, 
          -1, dialog_.getTitleBackgroundImage().getHeight(), 
          NewLang.SYSTEM_CONFIGURATION.getValue(),
          dialog_, 
          true, 
          null) {

        @Override
        protected void onTitleChanged() {
        }

      });
    
    // Placed 10 pixels under the title and initially empty; after a language change it carries the
    // restart notice.
    _message = new TXRStringRenderer(STRING_LEFT, this.getTitleMain().toBottom(10), this.getWidth() - 2 * STRING_LEFT, 20, "");
    _message.setHorizontalAlignment(EXRHorizontalAlignment.CENTER);
    
    
    _openButton = new TRButtonCenter(TPermission.MENU_ADMIN, 12, NewLang.DIAMOND_CONFIGURATION.getValue(), TXEButtonType.ACTION, _config.getFonts().WHITE_PLAIN12_CENTERED) {
      @Override
      protected void actionPerformed() {
        TRConfiguration.this.show();
      }
    };

    
    // Created at -1, -1 because its real position depends on the box size; checkGUI centers it at
    // the bottom on each resize.
    this.internalAddChild(_closeButton = new TXRButton(-1, -1, Images.DIALOG_BUTTONS.getWidth(), Images.DIALOG_BUTTONS.getHeight(), NewLang.CLOSE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.DIALOG_BUTTONS, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        TRConfiguration.this.confirm();
      }
    });

    this.addChild(_language = 
        new TXRSelectBox_Menu<TXRSelectBox_MenuItemInterface>(
            TXRSelectBox_Menu.Direction.DOWN, 
            (this.getWidth() - Images.SELECTBOX_107x36.getWidth() - Images.SELECTBOX_BTN.getWidth()) / 2, 
            _message.toBottom(5), 
            Images.SELECTBOX_107x36, 
            Images.SELECTBOX_BTN, 
            _config.getColors().MENU_BACKGROUND_DARK,
            _config.getColors().MENU_BACKGROUND_LIGHT,
            _config.getColors().APP_BORDER_DARK,
            _config.getFonts().WHITE_BOLD12_CENTERED) {

          @Override
          public boolean hasPermission() {
            return loggedPanel_.hasPermissions(TPermission.GLOBALCONF_ADMIN);
          }
      
          @Override
          protected void doOnValueChanged(TXRSelectBox_MenuItemInterface value_) {
            // Skips the calls made while the constructor preselects the current language, so only
            // later user choices are saved.
            if(_constructed) {
              String currentLanguage = _config.getLanguage();
              String selectedLanguage = (String)value_.getItem();
            
              // Reselecting the active language changes nothing and shows no notice.
              if(!selectedLanguage.equals(currentLanguage)) {
                _config.setLanguage(selectedLanguage);
                
                // Loads the chosen language file separately, only to read the restart notice in
                // the newly chosen language. If that key is missing, the fixed English text is
                // shown instead.
                NewLang tempLang = 
                    new NewLang(ADSPConfig.PATH_LANG + "/" + selectedLanguage, false);
                
                _message.setText(tempLang.internalGetLangProp().getProperty(NewLang.APP_NEEDSRESTART.getKey(), "***** APPLICATION NEEDS RESTART *****"));
              }
            }
          }

          @Override
          protected TXRArea getOpenTarget() {
            return TRConfiguration.this;
          }
    });

    
    final String currentLanguage = _config.getLanguage();
    
    // Every known language is added, and the one whose file name matches the configured language
    // becomes the initial selection; if none matches, no entry is explicitly selected here.
    for(LangMenuItem lang : ADSPConfig.LANGUAGES) {
      _language.addMenuItem(lang);
      
      if(lang.getItem().equals(currentLanguage)) {
        _language.setSelected(lang);
      }
    }
    
    
    // Each stacked button is centered the same way: in the 400 pixel box, a button image of width
    // w sits at x = (400 - w) / 2, and y is 5 pixels under the widget above.
    this.internalAddChild(_securityBtn = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _language.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SECURITY.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      public boolean hasPermission() {
        return loggedPanel_.hasPermissions(TPermission.GLOBALCONF_ADMIN);
      }
    
      @Override
      protected void actionPerformed() {
        // The subclass page is opened before this box is closed.
        showSecurityPage();
        TRConfiguration.this.close();
      }
    });
    _securityBtn.setActive(false);

    
    this.internalAddChild(_usersButton = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _securityBtn.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.MENU_USERS.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      public boolean hasPermission() {
        return loggedPanel_.hasPermissions(TPermission.USERS_CREATE);
      }

      @Override
      protected void actionPerformed() {
        TRConfiguration.this.close();
        
        // Closes the box first, then opens the user panel, passing whether this button is active.
        TRConfiguration.this.getParentTarget().getWorkingPanel().showUserPanel(isActive());
      }      
    });
    _usersButton.setActive(false);
    
    
    
    this.internalAddChild(_lockUser = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _usersButton.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.USERS_SHOWMODE.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        TRConfiguration.this.close();
        
        TRConfiguration.this.getParentTarget().lockUser();
      }
    });
    _lockUser.setActive(false);

    
    this.internalAddChild(_linkButton = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _lockUser.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.DIAMOND_LINKS.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      public boolean hasPermission() {
        return loggedPanel_.hasPermissions(TPermission.LINK_VIEW);
      }

      @Override
      protected void actionPerformed() {
        // Asks through a three-way chooser: yes selects all links, no selects only the chosen
        // ones, and cancel turns links off. Each answer goes through setLinkMode.
        TRConfiguration.this.getParentTarget().getWorkingPanel().showLinksMessage(new TXRChooser() {
          @Override
          protected void onYes() {
            TRConfiguration.this.setLinkMode(TRLinkMode.All);
          }
          
          @Override
          protected void onNo() {
            TRConfiguration.this.setLinkMode(TRLinkMode.Selected);
          }
          
          @Override
          protected void onCancel() {
            TRConfiguration.this.setLinkMode(TRLinkMode.None);
          }
        });
      }
    });
    

    this.internalAddChild(_parameters = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _linkButton.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.DIAMOND_PARAMETERS.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      public boolean hasPermission() {
        return loggedPanel_.hasPermissions(TPermission.PARAMETERS_EDIT);
      }

      @Override
      protected void actionPerformed() {
        openParameters();
      }
    });
    
    this.internalAddChild(_sendLogs = new TXRButton((this.getWidth() - Images.BUTTON_150x42.getWidth()) / 2, _parameters.toBottom(5), Images.BUTTON_150x42.getWidth(), Images.BUTTON_150x42.getHeight(), NewLang.SEND_LOGS_NOW.getValue(), _config.getFonts().WHITE_PLAIN12_CENTERED, Images.BUTTON_150x42, TXEButtonType.ACTION) {
      @Override
      protected void actionPerformed() {
        sendLogsNow();
      }
    });
    _usersButton.setActive(false);
    
    
    _constructed = true;
    
    // Runs after every button exists, so setLinkMode can relabel the link button when it sets the
    // starting mode to All through lib.awtRun.
    lib.awtRun(new Runnable() {
      @Override
      public void run() {
        TRConfiguration.this.setLinkMode(TRLinkMode.All);
      }
    });
  }
  
  
  /**
   * Stores the mode globally through TRLinkMode first, then relabels the link button by
   * substituting the mode name into the DIAMOND_LINKS text. All and Selected activate the button
   * and None deactivates it. Finally, the working panel refreshes its links when one is present.
   */
  public void setLinkMode(TRLinkMode linkMode_) {
    TRLinkMode.setLinkMode(linkMode_);
    
    
    switch(linkMode_) {
      case Selected:
        _linkButton.setActive(true, false);
        _linkButton.setText(NewLang.DIAMOND_LINKS.replace(new String[]{NewLang.SELECTED.getValue()}));
        break;
        
      case All:
        _linkButton.setActive(true, false);
        _linkButton.setText(NewLang.DIAMOND_LINKS.replace(new String[]{NewLang.ALL1.getValue()}));
        break;
        
      case None:
        _linkButton.setActive(false, false);
        _linkButton.setText(NewLang.DIAMOND_LINKS.replace(new String[]{NewLang.NONE.getValue()}));
        break;
    }
    
    TWorkingPanel workingPanel = getParentTarget().getWorkingPanel();
    
    if(workingPanel != null) {
      workingPanel.updateLinks();
    }
  }


  @Override
  public void show() {
    TLoggedPanel parentTarget = getParentTarget();
    
    // On each opening, the users button is attached only for developer users and removed for
    // everyone else.
    if(parentTarget.getLoggedUser().isDeveloper()) {
      internalAddChild(_usersButton);
    }
    else {
      internalRemoveChild(_usersButton);
    }
    
    // Buttons whose permission check fails are forced inactive before the box is shown.
    if(!_usersButton.hasPermission()) {
      _usersButton.setActiveForced(false, true);
    }
    
    if(!_linkButton.hasPermission()) {
      _linkButton.setActiveForced(false, true);
    }
    
    
    super.show();
  }

  
  @Override
  protected boolean isConstructed() {
    return _constructed;
  }
  

  protected void resizeNeed() {    
    super.resizeNeed();
    
    // Repositions the close button from the new size once the base class has handled the resize.
    checkGUI();
  }
  

  /**
   * Closes the box before calling the subclass hook, so configurationChanged runs with the box
   * already closed.
   */
  public void confirm() {
    close();

    configurationChanged();
  }
  
  
  /**
   * Runs the internal reset, then the same close-and-notify path as confirm.
   */
  public void reset() {
    internalReset();
    
    confirm();
  }
  
  
  private void internalReset() {
    TXLogFAKE.println("Internal reset");
  }
  
  
  protected void setMessage(String message_) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  
  protected abstract void configurationChanged();
  protected abstract void openParameters();
  protected abstract void showSecurityPage();
  protected abstract void sendLogsNow();
  
  
  private void checkGUI() {
    if(this.isConstructed()) {
      // Centers the close button horizontally and puts its bottom 5 pixels above the box's bottom;
      // at the initial 550 pixel height, a button of height h gets a top of 545 - h.
      final int closeLeftCenter = (this.getWidth() - _closeButton.getWidth()) / 2, closeTop = this.getHeight() - 5 - _closeButton.getHeight();
      _closeButton.setPosition(closeLeftCenter, closeTop);
    }
  }
  
  
  @Override
  protected void paint(Graphics2D g2d_) {
    super.paint(g2d_);
    
    // Drawn after the base paint so the message sits on top of the box contents.
    _message.paint(g2d_);
  }


  public final TRDiamondButton getOpenButton() {
    return _openButton;
  }
}
