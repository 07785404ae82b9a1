package br.com.ixnemex.adsp.gui.components.buttons;

import java.awt.Color;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

/**
 * Double-tap listener of a button: two left presses within the tap time call double_Tab_FIRE. When
 * the button's action is hidden in a submenu and events are blocked there, the second press calls
 * double_Tab_BLOCK instead. An inactive listener ignores every event. The background colour is
 * not used.
 */
public abstract class TXEDoubleTabActionListener implements IXREventListener {

  private final int _tabTime;
  private final boolean _blocked;
  private final boolean _active;
  private long _lastTab;

  public TXEDoubleTabActionListener(final Color background_, final int tabTime_, final boolean hiddenTabActionSubMenu_, final boolean blockEventsInSubMenu_, final boolean active_) {
    _tabTime = tabTime_;
    _blocked = hiddenTabActionSubMenu_ && blockEventsInSubMenu_;
    _active = active_;
  }

  @Override
  public void onEvent(final TXRArea source_, final TXREvent event_) {
    if (!_active || !(event_ instanceof TXMouseEvent mouse) || mouse.getType() != EEventType_MOUSE.MOUSE_DOWN || mouse.getButton() != TXMouseEvent.Button.LEFT) {
      return;
    }
    final long now = System.currentTimeMillis();
    if (now - _lastTab <= _tabTime) {
      _lastTab = 0;
      if (_blocked) {
        double_Tab_BLOCK();
      } else {
        double_Tab_FIRE();
      }
    } else {
      _lastTab = now;
    }
  }

  protected abstract void double_Tab_FIRE();

  protected abstract void double_Tab_BLOCK();
}
