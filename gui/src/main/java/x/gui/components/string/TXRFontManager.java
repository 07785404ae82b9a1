/*
 * Provides shared AWT fonts: fixed Helvetica plain and bold instances at common point sizes, plus
 * one replaceable custom font. loadCustomFont reads a TrueType file into CUSTOM_FONT, and
 * getCustomFont derives styled, sized copies from whatever CUSTOM_FONT holds at the time, so it
 * yields the file's font only after a successful load.
 */
package x.gui.components.string;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import x.etc.lib;

/** This class is mostly intended for loading customFont, but many standard fonts of different sizes are avaible as
 * static Font instances. Some of them can be used as PLAIN or BOLD font, see names.
 */
public final class TXRFontManager {

	static {
		// Static initializers run in textual order, so this call comes before every font field,
		// and the closing call comes after CUSTOM_FONT is set.
		lib.classBeginInit(TXRFontManager.class);
	}

	public static final Font HELVETICA_PLAIN_7 = new Font("Helvetica", Font.PLAIN, 7);
	public static final Font HELVETICA_PLAIN_8 = new Font("Helvetica", Font.PLAIN, 8);
	public static final Font HELVETICA_PLAIN_9 = new Font("Helvetica", Font.PLAIN, 9);
	public static final Font HELVETICA_PLAIN_10 = new Font("Helvetica", Font.PLAIN, 10);
	public static final Font HELVETICA_PLAIN_12 = new Font("Helvetica", Font.PLAIN, 12);
	public static final Font HELVETICA_PLAIN_14 = new Font("Helvetica", Font.PLAIN, 14);
	public static final Font HELVETICA_PLAIN_16 = new Font("Helvetica", Font.PLAIN, 16);
	public static final Font HELVETICA_PLAIN_18 = new Font("Helvetica", Font.PLAIN, 18);
	public static final Font HELVETICA_PLAIN_20 = new Font("Helvetica", Font.PLAIN, 20);

	public static final Font HELVETICA_BOLD_9 = new Font("Helvetica", Font.BOLD, 9);
	public static final Font HELVETICA_BOLD_10 = new Font("Helvetica", Font.BOLD, 10);
	public static final Font HELVETICA_BOLD_12 = new Font("Helvetica", Font.BOLD, 12);
	public static final Font HELVETICA_BOLD_14 = new Font("Helvetica", Font.BOLD, 14);
	public static final Font HELVETICA_BOLD_16 = new Font("Helvetica", Font.BOLD, 16);
	public static final Font HELVETICA_BOLD_18 = new Font("Helvetica", Font.BOLD, 18);
	public static final Font HELVETICA_BOLD_20 = new Font("Helvetica", Font.BOLD, 20);

	/**
	 * Global and mutable: it defaults to Helvetica plain 12 until loadCustomFont replaces it for
	 * every caller.
	 */
	public static Font CUSTOM_FONT = HELVETICA_PLAIN_12;

	static {
		lib.classEndInit(TXRFontManager.class);
	}

	/**
	 * Font.createFont returns a 1-point font, so callers normally size it through getCustomFont;
	 * if loading throws, CUSTOM_FONT keeps its previous value.
	 */
	public static final Font loadCustomFont(File fontFile_)
			throws FileNotFoundException, FontFormatException, IOException {
		FileInputStream fis = new FileInputStream(fontFile_);
		CUSTOM_FONT = Font.createFont(Font.TRUETYPE_FONT, fis);
		fis.close();
		return CUSTOM_FONT;
	}

	public static final Font getCustomFont(int style_, int size_) {
		// The int size widens to match the deriveFont(int, float) overload, so
		// getCustomFont(Font.BOLD, 14) yields a bold 14-point copy.
		return CUSTOM_FONT.deriveFont(style_, size_);
	}

	protected TXRFontManager() {
	}

}
