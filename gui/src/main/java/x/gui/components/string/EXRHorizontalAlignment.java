/*
 * Horizontal text placement choices carried by TXRFontPack and passed on to string renderers.
 */
package x.gui.components.string;

public enum EXRHorizontalAlignment {
	LEFT,
	CENTER,
	RIGHT;
}
