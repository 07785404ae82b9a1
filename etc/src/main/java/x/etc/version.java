/*
 * Records change notes grouped under the current main version, keeping notes for at most
 * _versionCount main versions, and remembers the first sub-version string seen as the dev version.
 */
package x.etc;

import java.util.ArrayList;
import java.util.HashMap;

public class version {

  public static final boolean SHOW = true;
  public static final boolean HIDE = false;
  private final static HashMap<String, ArrayList> versionMap = new HashMap<>();
  private static String _devVersion;
  private static String _lastVersion = "";
  private static int _versionCount = 5;

  protected static void setMaxVersionsToShow(int versionCount_) {
    _versionCount = versionCount_;
  }

  protected static void mainVersion(final String version1) {
    _lastVersion = version1;
  }

  protected static void subVersion(final String devVersion_, final String content_, final boolean show_) {
    final String version1 = _lastVersion + "." + devVersion_;
    // Notes for a new main version are dropped once the map holds _versionCount keys, while an
    // existing key still accepts more notes.
    if (show_ && (versionMap.size() < _versionCount || versionMap.containsKey(_lastVersion))) {
      ArrayList<String> versionList = versionMap.get(_lastVersion);
      if (versionList == null) {
        versionList = new ArrayList<>();
        versionMap.put(_lastVersion, versionList);
      }
      versionList.add(version1 + " - " + content_);
    }
    // Only the first subVersion call sets it, whether shown or hidden; for example, main "2.1"
    // with dev "3" gives "2.1.3".
    if (_devVersion == null) {
      _devVersion = version1;
    }
  }

  protected static String getDevVersion() {
    return _devVersion;
  }
}
