/*
 * One row of a select box list. It wraps an arbitrary item object and shows a single-line label
 * for it. When marked selected it paints a darker background. SelectBoxList positions it, colours
 * it and sets its selected flag.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRStringSL;

public final class TXRSelectBoxItem<Item> extends TXRArea implements TXRSelectBoxItem_interface {

    @Override
    public String toString() {
        // Null-tolerant, unlike getDisplayText below.
        return _item == null ? "NULL" : _item.toString();
    }

    private final Item _item;
    private final TXRStringSL _str;
    private boolean _isSelected;

    public TXRSelectBoxItem(
            Item item_,
            String str_,
            TXRFontPack fontPack_,
            int left_,
            int width_,
            int height_) {
        // The top of -1 is provisional; SelectBoxList.resize sets the real vertical position.
        super(left_, -1, width_, height_);
        setBackground(Color.gray);
        setBorderColor(Color.darkGray);
        this._item = item_;
        internalAddChild(_str = new TXRStringSL(10, 0, width_, height_, str_, fontPack_));
    }

    public void setText(String text_) {
        _str.setText(text_);
    }

    //<editor-fold defaultstate="collapsed" desc="EventOverrides">
    @Override
    protected void resizeNeed() {
        // Keeps the label the same size as the row, with the width shortened by the 10 px indent.
        _str.setDimensions(getWidth() - 10, getHeight());
    }

    @Override
    protected void paint(Graphics2D g2d_) {
        // Selected rows paint darkGray no matter which background colour was set.
        paintBackground(g2d_, _isSelected ? Color.darkGray : getBackground());
        paintBorder(g2d_, getBorderColor());
    }

    //</editor-fold>  
    //<editor-fold defaultstate="collapsed" desc="Overrides">
    @Override
    public Item getItem() {
        return _item;
    }

    @Override
    protected boolean delegateFocusNotLost() {
        return false;
    }

    @Override
    public String getDisplayText() {
        // Comes from the item's toString and not from the label text, so setText changes only what
        // is drawn and not what selectItemByText matches.
        return _item.toString();
    }

    @Override
    public void setSelected(boolean isSelected_) {
        this._isSelected = isSelected_;
        update();
    }

    //</editor-fold>   
}
