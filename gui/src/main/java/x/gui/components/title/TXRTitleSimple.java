/*
 * Single-line title area that fills its background, draws a line along its bottom edge in the
 * border colour, and shows the text in one TXRStringSL child; setTitle forwards straight to that
 * label.
 */
package x.gui.components.title;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

/**
 * Represents a Title GUI Area
 *
 *
 */
public class TXRTitleSimple extends TXRTitle {

    private final TXRStringSL _title;
    private final boolean _autoResize;

    public TXRTitleSimple(int left_, int top_, int width_, int height_, String title_, TXRFontPack fontPack_, Color backgroundColor_, Color borderColor_, boolean autoResize_) {
        super(left_, top_, width_, height_);
        super.setBackground(backgroundColor_);
        this.setBorderColor(borderColor_);
        this.internalAddChild(_title = new TXRStringSL(0, 0, width_, height_, title_, fontPack_));
        _autoResize = autoResize_;
    }

    @Override
    public void setTitle(String title_) {
        _title.setText(title_);
    }

    @Override
    protected void resizeNeed() {
        if (_autoResize) {
            x.gui.components.core.guiarea.TXRArea parent = this.getParent();
            // With auto-resize it must have a parent, since the parent's width is read without a
            // null check; it moves to 0,0 and keeps its height.
            this.setBounds(0, 0, parent.getWidth(), this.getHeight());
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_, this.getBackground());
        g2d_.setColor(this.getBorderColor());
        // The line runs along the last pixel row, from the left edge to the right edge.
        g2d_.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1);
    }
}
