/*
 * Counter bumped on each change, wrapping back to 1 instead of reaching Integer.MAX_VALUE.
 */
package x.etc;

public class TXVersionControl {

  private int _version = 1;

  public void changed() {
    if (++_version == Integer.MAX_VALUE) {
      _version = 1;
    }
  }

  public int getVersion() {
    return _version;
  }

}
