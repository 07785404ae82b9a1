/*
 * Drop-down built on a TXRMenu. The box itself only paints a background and border and shows the
 * chosen item's text in a string child. An unused click opens the menu on the area returned by
 * getParentBase, directly below this box. Each added item is wrapped in a TXRMenuItem whose
 * onAction records the value, updates the shown text and calls the subclass's onValueChanged.
 * setValue passes through the menu's triggerByItem rather than setting the field directly.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;

import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.menu.TXRMenu;
import x.gui.components.scroll.menu.TXRMenuItem;
import x.gui.components.string.TXRFontPack;
import x.gui.components.string.TXRString;

public abstract class SelectBox_OldGUI<Item> extends TXRArea {

    @Override
    public String toString() {
        return "SelectBox";
    }

    private final TXRFontPack _font;

    /**
     * The constructor always replaces these initial values with its arguments.
     */
    private Color _backgroundColor = Color.darkGray;
    private Color _borderColor = Color.black;

    private final TXRMenu _menu;
    private TXRString _showingString;
    private Item _selectedItem;
    private Color _itemBorderColor;
    private Color _itemMouseInsideColor;

    public SelectBox_OldGUI(
            int left_,
            int top_,
            int width_,
            int height_,
            TXRFontPack font_,
            Color backgroundColor_,
            Color borderColor_) {
        super(left_, top_, width_, height_);
        _font = font_;
        _backgroundColor = backgroundColor_;
        _borderColor = borderColor_;
        // Menu items start with the box's background as their mouse-over colour and the box's
        // border as their border colour; the setters below change these later.
        _itemMouseInsideColor = backgroundColor_;
        _itemBorderColor = borderColor_;
        // The menu is not added as a child here; open passes it the parent base each time.
        _menu = new TXRMenu(
                0,
                0,
                width_,
                height_,
                true,
                _backgroundColor,
                _borderColor);
        // Inset one pixel on each side so the text stays inside the border.
        _showingString = new TXRString(1, 0, getWidth() - 2, getHeight(), "", _font);
        addChild(_showingString);
    }

    public boolean isValidItem(Item item_) {
        return _menu.isValidItem(item_);
    }

    public Item getItemByIndex(int index_) {
        TXRMenuItem<Item> option = _menu.getOptionByIndex(index_);
        return option == null ? null : option.getItem();
    }

    public void addItem(Item item_, String text_) {
        addItem(item_, text_, false);
    }

    public void addItem(Item item_, String text_, boolean isSelected_) {
        // Each item is as tall as the box and takes the mouse-over colour current at the moment it
        // is added, so setItemMouseInsideColor affects only later items.
        final TXRMenuItem mItem = new TXRMenuItem(getHeight(), text_, _itemMouseInsideColor, _font, item_) {
            @Override
            protected void onAction() {
                SelectBox_OldGUI.this.onSelectionChanged(item_, this);
            }
        };
        _menu.addItem(mItem);
        if (isSelected_) {
            // An initially selected item goes through the same handler as a click, so
            // onValueChanged fires while items are still being added.
            onSelectionChanged(item_, mItem);
        }
    }

    public void clear() {
        // Empties only the menu; the stored value and shown text keep what was chosen before.
        _menu.clear();
    }

    private void onSelectionChanged(Item item_, TXRMenuItem menuItem_) {
        _selectedItem = item_;
        _showingString.setText(menuItem_.getText());
        onValueChanged(_selectedItem);
    }

    public void setValue(Item item_) {
        _menu.triggerByItem(item_);
    }

    public Item getValue() {
        return _selectedItem;
    }

    //<editor-fold defaultstate="collapsed" desc="EventOverrides">
    @Override
    protected void paint(Graphics2D g2d_) {
        paintBackground(g2d_, _backgroundColor);
        paintBorder(g2d_, _borderColor);
    }

    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_CLICK:
                if (!event_.isUsed()) {
                    open();
                }
                break;
        }
    }

    //</editor-fold>  
    private void open() {
        // The offset (0, getHeight()) relative to this box places the menu just under its bottom
        // edge.
        _menu.open(getParentBase(), this, 0, getHeight());
    }

    /**
     * @return TXRArea, which is in topmost location. TXRMenu and its items will
     * be drawn in that base.
     */
    protected abstract TXRArea getParentBase();

    protected abstract void onValueChanged(Item item_);

    public void setItemBorderColor(Color _itemBorderColor_) {
        _itemBorderColor = _itemBorderColor_;
    }

    public void setItemMouseInsideColor(Color itemMouseInsideColor_) {
        _itemMouseInsideColor = itemMouseInsideColor_;
    }
}
