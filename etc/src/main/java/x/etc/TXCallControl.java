/*
 * Wraps a callback so that calls made while it is locked are merged into one run when the lock
 * count returns to zero.
 */
package x.etc;

/**
 * Controle de chamadas de eventos ou de recursos:
 */
public class TXCallControl {

  private final Runnable _call;
  private int _lockCount;
  private boolean _changed;
  private boolean _anycall;

  public TXCallControl(Runnable call_) {
    _call = call_;
  }

  public void lock() {
    _lockCount++;
  }

  public void unlock() {
    // Extra unlocks are ignored, so the count never goes negative, and several deferred calls
    // produce a single run.
    if (_lockCount > 0) {
      _lockCount--;
      if (_lockCount == 0 && _anycall) {
        call();
      }
    }
  }

  public void call() {
    _changed = true;
    if (_lockCount == 0) {
      _anycall = false;
      _call.run();
    } else {
      _anycall = true;
    }
  }

  public boolean isChanged() {
    return _changed;
  }

  public void resetChange() {
    _changed = false;
  }

}
