/*
 * Reports whether a shared version counter moved since the previous query.
 */
package x.etc;

public class TXVersionObserver {

  private final TXVersionControl _version;
  private int _last;

  public TXVersionObserver(TXVersionControl version_) {
    _version = version_ == null ? new TXVersionControl() : version_;
  }

  public void changed() {
    _version.changed();
  }

  public boolean hasChanged() {
    // _last starts at 0 and versions are never 0, so the first check returns true.
    if (_version.getVersion() == _last) {
      return false;
    }

    _last = _version.getVersion();
    return true;
  }

}
