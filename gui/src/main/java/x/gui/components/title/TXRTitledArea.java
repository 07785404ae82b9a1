/*
 * A rectangular area that paints one rounded shape and may hold one title child, which can be
 * swapped, renamed, or used to order areas by their text. Subclasses must call setShape before the
 * first paint, because paint fills that shape with the background colour and outlines it with the
 * border colour.
 */
package x.gui.components.title;

import java.awt.Graphics2D;
import java.awt.geom.RoundRectangle2D;

import x.gui.components.core.guiarea.TXRArea;

public class TXRTitledArea extends TXRArea implements ITitledArea
{
    private TXRTitleMain    _title;
    private RoundRectangle2D  _shape;

    public TXRTitledArea(int left_, int top_, int width_, int height_)
    {
        super(left_, top_, width_, height_);
    }

    public final TXRTitleMain getTitleMain() {
        return _title;
    }

    @Override
    public String getTitleStr() {
        // A missing title reads as the text "null", so compareTitle can still order areas that
        // have no title.
        return (_title == null) ? "null" : _title.getText();
    }

    protected final void setTitle(TXRTitleMain title_)
    {
        // The old title is detached before the new one is attached, so at most one title child
        // exists at a time. Passing null only removes the current title.
        if(_title != null) { internalRemoveChild(_title); }
        _title = title_;
        if(_title != null) { internalAddChild(_title); }
    }

    public final void setTitleStr(String title_)
    {
        if(_title != null) {
            _title.setTitle(title_);
            update();
        }
    }

    public int compareTitle(TXRTitledArea comp_) {
        return (comp_ == null) ? -1 : getTitleStr().compareTo(comp_.getTitleStr());
    }

    protected final void setShape(RoundRectangle2D shape_)   { _shape = shape_; }
    protected final RoundRectangle2D getShape()                { return _shape; }

    @Override
    protected void paint(Graphics2D g2d_)
    {
        g2d_.setColor(getBackground());
        g2d_.fill(_shape);
        g2d_.setColor(getBorderColor());
        g2d_.draw(_shape);
    }

}
