package s.lib;

import java.util.Locale;

/**
 * Small text helpers.
 */
public final class TUtil {

	//---------------------------------------------------------------------------------------------- <CONSTRUCTOR>
	private TUtil() {}
	//---------------------------------------------------------------------------------------------- </CONSTRUCTOR>

	//---------------------------------------------------------------------------------------------- <METHODS>
	/**
	 * Makes sure a file path ends with an extension.
	 * 
	 * @param path_ File path.
	 * @param extension_ Extension with its dot, as ".abc".
	 * @return <b>path_</b> as given when it already ends with <b>extension_</b> (in any letter case), else
	 *         <b>path_</b> followed by <b>extension_</b>.
	 */
	public static String checkExtension(String path_, String extension_) {
		if (path_.toLowerCase(Locale.ROOT).endsWith(extension_.toLowerCase(Locale.ROOT))) {
			return path_;
		}
		return path_ + extension_;
	}

	/**
	 * Size in bytes as short text with a 1024-based unit: "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
	 * 
	 * @param bytes_ Size in bytes.
	 * @return The size as text, with a dot as the decimal separator.
	 */
	public static String integerToFileSize(int bytes_) {
		if (bytes_ < 1024) {
			return bytes_ + " B";
		}
		String[] units = {"KB", "MB", "GB"};
		double size = bytes_ / 1024d;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return String.format(Locale.ROOT, "%.1f %s", size, units[unit]);
	}
	//---------------------------------------------------------------------------------------------- </METHODS>
}
