/*
 * Base for a drop-down control that owns a SelectBoxList child as its popup and shows that popup
 * by growing its own height rather than opening a separate window. A mouse click that no other
 * handler has used, on the area the subclass accepts through isOnBG, calls openDown. openDown
 * raises the box, takes focus and extends its height to cover the list. The list reports each
 * selection back through onSelectionChanged. That method runs the subclass hook and then shrinks
 * the box back to its input area. Focus events also collapse it.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.util.ArrayList;

import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

abstract class SelectBox<ListItem extends TXRSelectBoxItem_interface> extends TXRArea {

    @Override
    public String toString() {
        return "SelectBox";
    }

    private final SelectBoxList _modelList;
    private boolean _showBorder;

    protected SelectBox(
            int left_,
            int top_,
            int width_,
            int height_,
            Color itemBackground_,
            Color itemBorderColor_) {
        super(left_, top_, width_, height_);
        // The list must exist before afterCreate runs, because afterCreate attaches it and gives
        // it its back-reference.
        _modelList = new SelectBoxList();
        _modelList.setItemBackground(itemBackground_);
        _modelList.setItemBorderColor(itemBorderColor_);
        afterCreate();
    }

    protected void afterCreate() {
        internalAddChild(_modelList);
        // The back-reference must be set before any selection happens, because
        // SelectBoxList.setSelected calls the box on every change.
        _modelList.setBox(this);
    }

    /**
     * Does a linear scan that compares each row's wrapped object with the argument using the
     * wrapped object's equals; returns false when the list is empty.
     */
    public final boolean containsItemObject(Object object_) {
        ArrayList<TXRSelectBoxItem> values = _modelList.values();
        for (TXRSelectBoxItem value : values) {
            if (value.getItem().equals(object_)) {
                return true;
            }
        }
        return false;
    }

    public final void add(TXRSelectBoxItem listItem_) {
        _modelList.add(listItem_);
        // Stretches the row to the box width and keeps its own height; the two-argument overload
        // below leaves the row's size unchanged.
        listItem_.setDimensions(getWidth(), listItem_.getHeight());
    }

    public void add(TXRSelectBoxItem listItem_, boolean isSelected_) {
        _modelList.add(listItem_, isSelected_);
    }

    public void remove(TXRSelectBoxItem listItem_) {
        _modelList.remove(listItem_);
    }

    public TXRSelectBoxItem_interface getSelected() {
        return _modelList.getSelected();
    }

    public void setSelectedIndex(int index_) {
        _modelList.setSelectedIndex(index_);
    }

    public abstract int getInputBottom();

    protected abstract boolean isOnBG(int left_, int top_);

    protected abstract void selectionChanged(ListItem item_);

    protected abstract void onEnableChanged();

    public final boolean showBorder() {
        return _showBorder;
    }

    public final void setShowBorder(boolean showBorder_) {
        _showBorder = showBorder_;
    }

    protected final void openDown() {
        moveToTop(true);
        requestFocus();
        // For example, an input bottom of 20 and a list height of 62 give a box height of 82.
        setDimensions(getWidth(), getInputBottom() + _modelList.getHeight());
    }

    /**
     * Unlike openDown, this leaves the size unchanged, so the list stays hidden unless it already
     * fits.
     */
    protected final void openUp() {
        moveToTop(true);
        requestFocus();
    }

    public SelectBoxList<ListItem> getModelList() {
        return _modelList;
    }

    protected void close() {
        setDimensions(getWidth(), getInputBottom());
    }

    @Override
    protected final boolean delegateFocusNotLost() {
        return false;
    }

    /**
     * The subclass hook runs before close, so it still sees the opened box.
     */
    public final void onSelectionChanged(ListItem t_) {
        selectionChanged(t_);
        close();
    }

    @Override
    protected void onMouseEvent(TXMouseEvent event_) {
        super.onMouseEvent(event_);
        switch (event_.getType()) {
            case MOUSE_CLICK:
                // Opens only for enabled boxes, and only when an earlier handler has not already
                // consumed the click.
                if (!event_.isUsed() && isEnabled() && isOnBG(event_.getLeft(), event_.getTop())) {
                    openDown();
                }
                break;
        }
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_FOCUS_LOST:
                close();
                break;
            case GUI_FOCUS_NOT_LOST:
                close();
                break;
            case GUI_ENABLED_CHANGED:
                onEnableChanged();
                break;
            default:
                break;
        }
    }

}
