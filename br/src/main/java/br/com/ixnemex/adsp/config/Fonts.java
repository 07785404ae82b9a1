/*
 * Builds the set of text styles used by the user interface. The static font constants point at
 * Helvetica fonts held by TXRFontManager. Each Fonts instance pairs those fonts with colors taken
 * from the Colors object passed to its constructor, producing TXRFontPack objects. Each pack
 * combines one font, four zero integers, a text color, a second color, a horizontal alignment and
 * a vertical alignment. The constructor is package-private, so only code in this package can build
 * an instance, and every pack exists once it returns.
 */
package br.com.ixnemex.adsp.config;

import java.awt.Color;
import java.awt.Font;

import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRFontManager;
import x.gui.components.string.TXRFontPack;

/**
 * Field names encode color, weight, size and horizontal alignment, and the constructor keeps them
 * matching: a _LEFT suffix gets LEFT, a _CENTERED suffix gets CENTER, and every pack is centered
 * vertically.
 */
public class Fonts {

    /**
     * These static aliases let callers use the shared fonts from TXRFontManager without naming
     * that class; the actual size and style come from the referenced constant.
     */
    public static final Font FONT_PLAIN_7 = TXRFontManager.HELVETICA_PLAIN_7;
    public static final Font FONT_PLAIN_9 = TXRFontManager.HELVETICA_PLAIN_9;
    public static final Font FONT_BOLD_9 = TXRFontManager.HELVETICA_BOLD_9;
    public static final Font FONT_BOLD_10 = TXRFontManager.HELVETICA_BOLD_10;
    public static final Font FONT_BOLD_16 = TXRFontManager.HELVETICA_BOLD_16;
    public static final Font FONT_PLAIN_10 = TXRFontManager.HELVETICA_PLAIN_10;
    public static final Font FONT_PLAIN_12 = TXRFontManager.HELVETICA_PLAIN_12;
    public static final Font FONT_BOLD_12 = TXRFontManager.HELVETICA_BOLD_12;
    public static final Font FONT_BOLD_20 = TXRFontManager.HELVETICA_BOLD_20;

    /**
     * DEFAULT refers to the same Font object as FONT_PLAIN_12, so the two are equal even by
     * reference.
     */
    public static final Font DEFAULT = TXRFontManager.HELVETICA_PLAIN_12;

    /**
     * These are instance fields rather than statics because their colors come from the Colors
     * object. Being final, each must be assigned exactly once in the constructor, so a newly added
     * pack field will not compile until the constructor sets it.
     */
    public final TXRFontPack WHITE_PLAIN9_LEFT;
    public final TXRFontPack WHITE_PLAIN9_CENTERED;
    public final TXRFontPack WHITE_PLAIN10_LEFT;
    public final TXRFontPack WHITE_PLAIN10_CENTERED;
    public final TXRFontPack WHITE_PLAIN12_LEFT;
    public final TXRFontPack WHITE_PLAIN12_CENTERED;
    public final TXRFontPack WHITE_BOLD12_CENTERED;
    public final TXRFontPack WHITE_BOLD12_LEFT;
    public final TXRFontPack WHITE_BOLD20_CENTERED;
    /**
     * Unlike the other packs, this one takes both of its colors from the WHITESOFT pair instead of
     * the shared BUTTON_FONT_SHADOWBLACK second color.
     */
    public final TXRFontPack WHITESOFT_PLAIN12_CENTERED;
    public final TXRFontPack GREEN_PLAIN10_CENTERED;
    public final TXRFontPack GREEN_PLAIN12_CENTERED;
    public final TXRFontPack GREEN_BOLD12_CENTERED;
    public final TXRFontPack PINK_BOLD12_CENTERED;
    public final TXRFontPack PINK_BOLD9_CENTERED;
    public final TXRFontPack BLACK_PLAIN9_CENTERED;
    public final TXRFontPack BLACK_PLAIN9_LEFT;
    public final TXRFontPack BLACK_PLAIN12_LEFT;
    public final TXRFontPack BLACK_BOLD9_CENTERED;
    public final TXRFontPack BLACK_BOLD12_LEFT;
    public final TXRFontPack BLACK_BOLD12_CENTERED;
    public final TXRFontPack RED_BOLD10_CENTERED;
    public final TXRFontPack RED_BOLD16_CENTERED;
    public final TXRFontPack RED_BOLD12_LEFT;
    public final TXRFontPack RED_BOLD12_CENTERED;
    public final TXRFontPack RED_BOLD20_CENTERED;
    public final TXRFontPack RED_PLAIN12_CENTERED;
    public final TXRFontPack GREEN_BOLD12_LEFT;
    public final TXRFontPack YELLOW_PLAIN12_LEFT;
    private final TXRFontPack GREY_PLAIN9_CENTERED;

    /**
     * The runtime resolves the logical font name Monospaced to a fixed-width font of the platform;
     * each Fonts instance creates its own Font object here.
     */
    public final Font MONOSPACED_12 = new Font("Monospaced", Font.PLAIN, 12);

    /**
     * The Colors argument must be non-null, because the first statement already reads its fields.
     * Colors are read once here, so reassigning a Colors field later does not change packs already
     * built.
     */
    Fonts(Colors Config) {
        // Every call passes the four integer arguments as zero; only the font, the two colors and
        // the two alignments vary between packs.
        WHITE_PLAIN9_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        WHITE_PLAIN9_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        WHITE_PLAIN10_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_10, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        WHITE_PLAIN10_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_10, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        WHITE_PLAIN12_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        WHITE_PLAIN12_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        WHITE_BOLD12_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        WHITE_BOLD12_LEFT = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        WHITE_BOLD20_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_20, 0, 0, 0, 0, Config.BUTTON_FONT_COLORWHITE, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);

        WHITESOFT_PLAIN12_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.WHITESOFT, Config.WHITESOFT_SHADOW, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);

        // Color.green and Color.GREEN are the same java.awt constant, so the three packs below
        // share one text color even though their spellings differ.
        GREEN_PLAIN10_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_10, 0, 0, 0, 0, Color.green, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        GREEN_PLAIN12_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Color.green, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        GREEN_BOLD12_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Color.GREEN, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        PINK_BOLD12_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORPINK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        PINK_BOLD9_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORPINK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);

        BLACK_PLAIN9_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        BLACK_BOLD9_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        BLACK_BOLD12_LEFT = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        BLACK_BOLD12_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        BLACK_PLAIN9_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        BLACK_PLAIN12_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORBLACK, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);

        RED_BOLD10_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_10, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        RED_BOLD16_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_16, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        RED_BOLD12_LEFT = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        RED_PLAIN12_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        RED_BOLD12_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
        RED_BOLD20_CENTERED = new TXRFontPack(Fonts.FONT_BOLD_20, 0, 0, 0, 0, Config.BUTTON_FONT_COLORRED, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);

        // This green comes from the Colors object rather than from java.awt.Color, so it can
        // differ from the green used by the centered packs above.
        GREEN_BOLD12_LEFT = new TXRFontPack(Fonts.FONT_BOLD_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORGREEN, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
        YELLOW_PLAIN12_LEFT = new TXRFontPack(Fonts.FONT_PLAIN_12, 0, 0, 0, 0, Config.BUTTON_FONT_COLORYELLOW, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);

        // GREY_PLAIN9_CENTERED is private, so this pack can be reached only from inside Fonts.
        GREY_PLAIN9_CENTERED = new TXRFontPack(Fonts.FONT_PLAIN_9, 0, 0, 0, 0, Config.BUTTON_FONT_COLORGRAY, Config.BUTTON_FONT_SHADOWBLACK, EXRHorizontalAlignment.CENTER, EXRVerticalAlignment.CENTER);
    }
}
