package s.lib.version;

/**
 * Base of the application's version history.<br/>
 * The subclass registers its entries from its static block, newest first: {@link #mainVersion(String)} opens a
 * version label, each {@link #subVersion(int, String, boolean)} after it records one compilation, and
 * {@link #versionEnd()} closes the list.<br/>
 * The current version is the first entry registered: its label and compilation, as "1.4.7.592".
 */
public abstract class TAVersioning {

	private static String _label = "";
	private static String _version;
	private static int _compilation;
	private static boolean _ended;

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Opens the label the next subVersion calls belong to. Ignored after {@link #versionEnd()}.
	 * 
	 * @param mainVersion_ Label, as "1.4.7".
	 */
	protected static void mainVersion(String mainVersion_) {
		if (!_ended) {
			_label = mainVersion_;
		}
	}

	/**
	 * Records one compilation under the open label; the first one recorded becomes the current version. Ignored
	 * after {@link #versionEnd()}.
	 * 
	 * @param compilation_ Compilation number, compared with the server's.
	 * @param informations_ What changed; not kept.
	 * @param show_ Whether the entry is meant to be listed; not kept.
	 */
	protected static void subVersion(int compilation_, String informations_, boolean show_) {
		if (!_ended && _version == null) {
			_version = _label + "." + compilation_;
			_compilation = compilation_;
		}
	}

	/**
	 * Closes the list: later mainVersion and subVersion calls change nothing.
	 */
	protected static void versionEnd() {
		_ended = true;
	}

	/**
	 * @return The compilation number of the current version, 0 before any entry is registered.
	 */
	public static int getCompilation() {
		return _compilation;
	}

	/**
	 * @return The current version, label and compilation, as "1.4.7.592"; null before any entry is registered.
	 */
	public static String getVersion() {
		return _version;
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
