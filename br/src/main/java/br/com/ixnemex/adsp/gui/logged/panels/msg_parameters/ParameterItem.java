/*
 * Draws one labelled row of a settings panel: the background and border come from the constructor
 * arguments, and the text label is left-aligned and vertically centred 5 px from the left edge.
 * Subclasses add their input controls, decide through hasPermission whether those controls may be
 * used, and call resizeStr during layout so the label fills the space left of the inputs.
 */
package br.com.ixnemex.adsp.gui.logged.panels.msg_parameters;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.EXRHorizontalAlignment;
import x.gui.components.string.EXRVerticalAlignment;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringRenderer;

public abstract class ParameterItem extends TXRArea {
    private final TXRStringRenderer _str;
    /**
     * Equals the fixed 5 px label x position used in the constructor and in resizeStr; subclasses
     * subtract it when they work out the label width.
     */
    protected final int strOFFSET = 5;

    @Override
    public String toString() {
        return _str.getText();
    }

    public ParameterItem(int left_, int top_, int width_, int height_, String text_, TXRFontPack fontPack_, Color backgroundColor_, Color borderColor_) {
        super(left_, top_, width_, height_);
        setBackground(backgroundColor_);
        setBorderColor(borderColor_);
        _str = new TXRStringRenderer(5, 0, -1, -1, text_, fontPack_.getFontColor(), fontPack_.getFont(), EXRHorizontalAlignment.LEFT, EXRVerticalAlignment.CENTER);
    }

    protected void resizeStr(int size_) {
        _str.setBounds(5, 0, size_, getHeight());
    }

    /**
     * The label is painted last so that its text lies over the background and border.
     */
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_);
        paintBorder(g2d_, getBorderColor());
        _str.paint(g2d_);
    }

    public void setText(String text_) {
        _str.setText(text_);
    }

    protected abstract boolean hasPermission();

    public abstract void actionPerformed();
}
