/*
 * Pairs a language file name, returned by getItem, with a display name that serves both
 * getDisplayText and toString, so a select box can show one value and store the other.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_config;

import x.gui.components.controls.selectbox.TXRSelectBox_MenuItemInterface;

public class LangMenuItem implements TXRSelectBox_MenuItemInterface<String> {

  private final String _filename;
  private final String _name;
  
  
  public LangMenuItem(String filename_, String langName_) {
    this._filename = filename_;
    this._name = langName_;
  }
  

  public String getDisplayText() {
    return _name;
  }
  
  
  @Override
  public String toString() {
    return _name;
  }

  
  @Override
  public String getItem() {
    return _filename;
  }

  
  @Override
  public boolean equals(Object obj_) {
    // Two items are equal when their file names match, whatever their display names.
    if(obj_ == null)    return false;
    
    if(obj_ instanceof LangMenuItem) {
      LangMenuItem other = (LangMenuItem)obj_;
      
      return other.getItem()
          .equals(this.getItem());
    }
    else {
      return false;
    }
  }
  
}
