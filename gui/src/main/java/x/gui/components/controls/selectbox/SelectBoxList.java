/*
 * Holds the ordered rows of a select box popup, each of which is also a child area, and tracks at
 * most one selected row. add applies the item colours, attaches a click listener that selects the
 * row, and then lays the rows out again. resize stacks the rows from top to bottom and places the
 * list just below the owning box's input area. Every selection change is forwarded to the box set
 * by setBox, so setBox must be called before any row is selected.
 */
package x.gui.components.controls.selectbox;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;

public class SelectBoxList<ListItem extends TXRSelectBoxItem_interface> extends TXRArea {

    @Override
    public String toString() {
        return "SelectBoxList";
    }

    private final ArrayList<ListItem> _list;
    private ListItem _selected;

    private SelectBox _box;
    private Color _itemBackground;
    private Color _itemBorderColor;

    protected SelectBoxList() {
        super(0, 0, 0, 0);
        _list = new ArrayList<>();
        // These defaults apply only until SelectBox passes its own colours in; the colours are
        // copied onto each row when it is added.
        _itemBackground = Color.lightGray;
        _itemBorderColor = Color.darkGray;
    }

    public void add(ListItem item_) {
        add(item_, false);
    }

    public void add(ListItem item_, boolean setSelected_) {
        _list.add(item_);
        item_.setBackground(_itemBackground);
        item_.setBorderColor(_itemBorderColor);
        // Every row must also be a TXRArea; any other implementation makes this cast throw
        // ClassCastException.
        TXRArea t_ = (TXRArea) item_;
        addChild(t_);
        t_.addEventListener(new IXREventListener() {

            @Override
            public String toString() {
                return "" + SelectBoxList.this.hashCode();
            }

            @Override
            public void onEvent(TXRArea source_, TXREvent event_) {
                // Only mouse clicks coming from this row select it; other devices and event types
                // are ignored.
                if (source_ == t_) {
                    switch (event_.getDevice()) {
                        case MOUSE:
                            TXMouseEvent mouse = (TXMouseEvent) event_;
                            switch (mouse.getType()) {
                                case MOUSE_CLICK:
                                    SelectBoxList.this.setSelected(item_);
                                    break;
                            }
                            break;
                    }
                }
            }
        }
        );
        if (setSelected_) {
            setSelected(item_);
        }
        resize();
    }

    void remove(ListItem listItem_) {
        // Clears the selection before removal, so the box is notified with null and the removed
        // row is left unmarked.
        if (_selected != null && _selected.equals(listItem_)) {
            setSelected(null);
        }
        _list.remove(listItem_);
        TXRArea area = (TXRArea) listItem_;
        removeChild(area);
        resize();
    }

    /**
     * Notifies the box on every call, including for null and for a row that is already selected;
     * the box then runs its hook and closes.
     */
    protected void setSelected(ListItem t_) {
        if (_selected != null) {
            _selected.setSelected(false);
        }
        _selected = t_;
        if (_selected != null) {
            _selected.setSelected(true);
        }
        this._box.onSelectionChanged(t_);
    }

    /**
     * Out-of-range indices are clamped. With 3 rows, 5 selects index 2 and -1 selects index 0. An
     * empty list selects null.
     */
    public void setSelectedIndex(int i_) {
        if (_list.isEmpty()) {
            setSelected(null);
        } else if (i_ >= 0 && i_ < _list.size()) {
            setSelected(_list.get(i_));
        } else if (i_ < 0) {
            setSelectedIndex(0);
        } else if (i_ >= _list.size()) {
            setSelectedIndex(_list.size() - 1);
        } else {
            setSelected(null);
        }
    }

    public int getIndexOf(ListItem item_) {
        for (int i = 0; i < _list.size(); i++) {
            if (_list.get(i).equals(item_)) {
                return i;
            }
        }
        // Matching uses equals, so the first equal row wins.
        return -1;
    }

    public ListItem getSelected() {
        return _selected;
    }

    @Override
    protected void onGuiEvent(TXGuiEvent event_) {
        super.onGuiEvent(event_);
        switch (event_.getType()) {
            case GUI_PARENT_CHANGED:
                resize();
                break;
        }
    }

    @Override
    protected void paint(Graphics2D g2d_) {
    }

    private void resize() {
        TXRArea parent = getParent();
        // Layout waits until the parent is a SelectBox; the GUI_PARENT_CHANGED handler above
        // retries it when the parent changes.
        if (parent instanceof SelectBox) {
            SelectBox sb = (SelectBox) parent;
            int selectBoxWidth = sb.getWidth();
            int inputBottom = sb.getInputBottom();
            int pos = 0;
            for (ListItem item : _list) {
                item.setPosition(
                        item.getLeft(),
                        pos);
                pos += item.getHeight();
            }
            // For rows 20 px high each, three rows give pos=60 and bounds (1, inputBottom+1,
            // width-2, 62), which leaves a one-pixel inset on every side.
            setBounds(1, inputBottom + 1, selectBoxWidth - 2, pos + 2);
        }
    }

    public void setBox(SelectBox box_) {
        this._box = box_;
    }

    public void setItemBackground(Color itemBackground_) {
        this._itemBackground = itemBackground_;
    }

    public void setItemBorderColor(Color itemBorderColor_) {
        this._itemBorderColor = itemBorderColor_;
    }

    public ArrayList<ListItem> values() {
        // Returns the backing list itself, so changes the caller makes bypass the layout and child
        // bookkeeping done by add and remove.
        return _list;
    }

    public int getSelectedIndex() {
        if (_selected != null) {
            // Uses equals through indexOf, so the result is -1 when no row is selected.
            return _list.indexOf(_selected);
        } else {
            return -1;
        }
    }

    public ListItem getItemAtIndex(int index_) {
        if (_list.size() > index_) {
            // Returns null when the index is at or past the end.
            return _list.get(index_);
        } else {
            return null;
        }
    }

    public void selectItemByText(String text_) {
        for (ListItem i : _list) {
            if (i.getDisplayText().equals(text_)) {
                setSelected(i);
                return;
            }
        }
        // When no row's text matches, the current row is selected again. This still notifies the
        // box, which puts the current text back and closes the popup.
        setSelected(_selected);
    }

}
