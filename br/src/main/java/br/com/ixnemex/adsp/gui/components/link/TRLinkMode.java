/*
 * Decides whether links show, with each mode mapping a parent-selected flag to show or hide. It
 * also holds one current mode shared by the whole process, starting as All.
 */
package br.com.ixnemex.adsp.gui.components.link;

public enum TRLinkMode {
  Selected(1) {
    @Override
    boolean showIf(boolean parentSelected_) {
      return parentSelected_;
    }
  },
  All(2) {
    @Override
    boolean showIf(boolean parentSelected_) {
      return true;
    }
  },
  None(3) {
    @Override
    boolean showIf(boolean parentSelected_) {
      return false;
    }
  };
  
  private static TRLinkMode _linkMode;

  static {
    _linkMode = All;
  }
  
  public static void setLinkMode(TRLinkMode linkMode_) {
    _linkMode = linkMode_;
  }

  public static TRLinkMode getLinkMode() {
    return _linkMode;
  }
  
  /**
   * Maps stored ids 1-3 back to modes; any other id, e.g. 0, gives None.
   */
  public static TRLinkMode evaluate(int id_) {
    for (TRLinkMode c : TRLinkMode.values()) {
      if (c._id == id_) {
        return c;
      }
    }
    
    return None;
  }
  
  private final int _id;

  private TRLinkMode(final int id_) {
    _id = id_;
  }

  public int getId() {
    return _id;
  }
  
  abstract boolean showIf(boolean parentSelected_);

  public boolean isSelected() {
    return true;
  }
}
