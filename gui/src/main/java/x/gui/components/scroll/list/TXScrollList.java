/*
 * Stacks ListItem children vertically inside the panel's viewport and tracks which of them are
 * selected. Adding, removing, sorting and resizing all end in internalCheckGUI, which gives each
 * item the bounds 0, running top, full viewport width and its own height, then sets the virtual
 * height to the larger of the viewport height and the summed item heights. The list registers
 * itself as a listener on the viewport, so left-button down and click events on the virtual area
 * reach onEvent, are mapped to an item and then passed to process, which applies the plain, ctrl
 * and shift selection rules. _selectionList keeps the selected items in selection order, with the
 * first one as the main selection, and internalSetSelected and unselectAll keep each item's own
 * selected flag in step with it.
 */
package x.gui.components.scroll.list;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.events.keyboard.TXKeyboardEvent;
import x.gui.components.core.events.listeners.IXREventListener;
import x.gui.components.core.events.mouse.EEventType_MOUSE;
import x.gui.components.core.events.mouse.TXMouseEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.bar.TXScrollbarPack;

/**
 * A scroll panel holding a vertical list of items, with single or multiple selection.
 * <br>Items are laid out one under the other, using the full width of the viewport.
 * To sort the list, pass a comparator to {@link #sort(Comparator)}.
 * 
 * @param <ListItem> Class of {@link TXScrollListItem} used in list.
 */
public class TXScrollList<ListItem extends TXScrollListItem> extends TXScrollPanel implements IXREventListener
{
    /**
     * When false, selecting any item first clears every other selection, so _selectionList holds
     * at most one item.
     */
    private boolean _multiSelectionEnabled;
    /**
     * Running top offset for the stacking pass; each layout pass resets it to 0, so afterwards it
     * holds the total height of the stacked items.
     */
    private int _nextTop;

    // selection
    private final java.util.ArrayList<ListItem> _selectionList = new java.util.ArrayList<>();
    /**
     * Set true by setSelectedRange and set back to false by the next click with no modifier.
     */
    private boolean _selectionRange;

    /**
     * When false, mouse events neither change the selection nor get marked as used by this list.
     */
    private boolean _selectOnClick = true;

    @Override
    public String toString()
    {
        return "ScrollList";
    }

    /**
     * The initial virtual size is the outer size minus the bar thickness minus 2 for the border;
     * for example, width 200 with a vertical bar of size 15 gives a virtual width of 183.
     */
    public TXScrollList( int left_, int top_, int width_, int height_,
            TXScrollbarPack scrollPackV_, TXScrollbarPack scrollPackH_, Color backgroundColor_, Color borderColor_ )
    {
        // create
        super( left_, top_, width_, height_, scrollPackV_, scrollPackH_, width_ - ( scrollPackV_ == null ? 0 : scrollPackV_.getSize() ) - 2, height_
                - ( scrollPackH_ == null ? 0 : scrollPackH_.getSize() ) - 2, backgroundColor_, borderColor_ );

        // after create
        afterCreate();
    }

    // AFTER CREATE ==============================================================
    private void afterCreate()
    {
        // add a listener for detect change on items
        addEventListener( this );

    }

    // PUBLIC DOMAIN ==========================================================================

    /**
     * Default false where only one item can be selected.
     */
    public final void setMultiSelectionEnabled( boolean multiSelectionEnabled_ )
    {
        _multiSelectionEnabled = multiSelectionEnabled_;
    }

    // ADD AND REMOVE =======================================================================
    @Override
    public final void addChild( TXRArea area_ )
    {
        // Only list items are accepted; any other area throws, so the viewport never holds a plain
        // child added through this method.
        if( area_ instanceof TXScrollListItem )
        {
            addListItem( ( ListItem ) area_ );
            return;
        } else
        {
            throw new UnsupportedOperationException( "Object " + area_ + " is not ListItem" );
        }
    }

    /**
     * Add a new item on the list
     * 
     * @param item_
     */
    public void addListItem( ListItem item_ )
    {
        int h = item_.getHeight();
        _nextTop += h;

        // The panel's addChild puts the item into the viewport; checkGUI then recomputes _nextTop
        // from zero and places the new item after the existing ones.
        super.addChild( item_ );

        // check size and position
        checkGUI();
    }

    /**
     * Search a list item with a particular object
     * 
     * @param <T>
     * @param objectInsideItem_
     * @return the item holding the object, otherwise null
     */
    public <T> ListItem getItemByObject( T objectInsideItem_ )
    {
        // Linear scan in child order that returns the first item whose has() matches; has compares
        // with == before equals, so a null argument matches an item holding null.
        int childCount = getChildCount();
        for( int i = 0; i < childCount; i++ )
        {
            TXRArea child = getChild( i );
            if( child instanceof TXScrollListItem )
            {
                if( ( ( ListItem ) child ).has( objectInsideItem_ ) )
                {
                    return ( ListItem ) child;
                }
            }
        }
        return null;
    }

    @Override
    public final void removeChild( TXRArea area_ )
    {
        // Areas that are not list items are ignored here, whereas addChild throws for them.
        if( area_ instanceof TXScrollListItem )
        {
            removeListItem( ( ListItem ) area_ );
        }
    }

    /**
     * Remove a ListItem and relayout all item on list
     * 
     * @param item_
     */
    public void removeListItem( ListItem item_ )
    {
        removeListItem( item_, false );
    }

    /**
     * A null item is ignored. The removed item is also dropped from the selection, so
     * _selectionList never refers to an item that has left the list.
     */
    public void removeListItem( ListItem item_, boolean clearViewportSize_ )
    {
        if( item_ != null )
        {
            super.removeChild( item_ );
            // deselect if need
            internalSetSelected( item_, false );

            if( clearViewportSize_ )
            {
                // The viewport height is set to 0 before relayout; internalCheckGUI then sets the
                // virtual height from max(viewport height, total item height).
                TXViewport viewPort = getViewport();
                viewPort.setDimensions( viewPort.getWidth(), 0 );
            }

            // check size and position
            checkGUI();
        }
    }

    /**
     * Only the first matching item is removed; every child is cast to ListItem, so this expects
     * the viewport to hold only items.
     */
    public final boolean removeListItemByInsideObject( Object o_ )
    {
        for( int i = 0; i < getChildCount(); i++ )
        {
            ListItem item = ( ListItem ) getChild( i );
            if( item.has( o_ ) )
            {
                removeListItem( item );
                return true;
            }
        }
        return false;
    }

    // SELECTION ============================================================================================
    /**
     * If you enable multiselection on list you had to use the getSelectedList; The method return your selected item.
     * 
     * @return
     */
    public final ListItem getSelectedListItem()
    {
        // With multi-selection enabled this returns the earliest selected item that is still
        // selected.
        return _selectionList.isEmpty() ? null : _selectionList.get( 0 );
    }

    /**
     * Set selection for any list item (when multiselection is disabled the others will be unselected).
     * 
     * @param item
     * @param isSelected_
     */
    public final void setSelected( ListItem item, boolean isSelected_ )
    {
        if( item != null )
        {
            internalSetSelected( item, isSelected_ );
        }
    }

    /**
     * Selecting in single mode clears the others first. The contains check stops a reselected item
     * from appearing twice. onSelectionChanged fires on every select call, even for an item that
     * was already selected, but never on a deselect.
     */
    private void internalSetSelected( ListItem item, boolean isSelected )
    {
        if( isSelected )
        {
            if( !_multiSelectionEnabled )
            {
                // deselect all
                unselectAll();
            }
            item.setSelected( true );
            // put on list
            if( !_selectionList.contains( item ) )
            {
                _selectionList.add( item );
            }

            onSelectionChanged( item );
        } else
        {
            item.setSelected( false );
            // remove on list
            _selectionList.remove( item );
        }
    }

    // LAYOUT MANAGEMENT =============================================================================
    /**
     * Remove all the components
     */
    public void clear()
    {
        // Children are walked from the end so that each removal does not shift the indices still
        // to be visited; every removal also runs a relayout.
        _nextTop = 0;
        // remove all element
        for( int i = getChildCount() - 1; i >= 0; i-- )
        {
            TXRArea a = getChild( i );
            if( a instanceof TXScrollListItem )
            {
                removeListItem( ( ListItem ) a );
            }
        }
        // reset height
        setDimensions( getWidth(), -1 );
    }

    @Override
    protected void resizeNeed()
    {
        super.resizeNeed();

        // The super call positions the viewport. Resetting the virtual size to the viewport size
        // and then letting checkGUI grow it to the content height means shrinking content also
        // shrinks the scroll range.
        if( isConstructed() && getHeight() > 0 )
        {
            TXViewport scrollArea = getViewport();
            setVirtualDimensions( scrollArea.getWidth(), scrollArea.getHeight() );
        }

        checkGUI();

    }

    public void checkGUI()
    {
        internalCheckGUI();
    }

    /**
     * Call after layout change.
     */
    protected final void internalCheckGUI()
    {
        // compute next to zero
        _nextTop = 0;
        // fit width
        TXViewport viewPort = getViewport();
        int maxHeight = 0;
        // Every item is stretched to the full viewport width, whatever width it had before.
        int tWidth = viewPort.getWidth();
        //bounds item
        for( int i = 0; i < getChildCount(); i++ )
        {
            TXRArea child = getChild( i );
            if( child instanceof TXScrollListItem )
            {
                ListItem item = ( ListItem ) child;
                // check the next pos
                int h = item.getHeight();
                maxHeight = Math.max( maxHeight, h );

                // For example, heights 20, 30 and 25 give tops 0, 20 and 50 and a _nextTop of 75;
                // a viewport 60 high then gets a virtual height of 75, and a viewport 100 high
                // gets 100.
                item.setBounds( 0, _nextTop, tWidth, h );

                // add height
                _nextTop += h;
            }
        }
        // update virtual size
        setVirtualDimensions( tWidth, Math.max( viewPort.getHeight(), _nextTop ) );
    }

    @Override
    public void sort( Comparator comparator_ )
    {
        // Positions depend on child order, so the items must be restacked after sorting.
        super.sort( comparator_ );
        checkGUI();
    }

    // MANAGEMENT OTHER EVENTS ==================================================
    @Override
    public void forEach( Consumer consumer_ )
    {
        super.forEach( consumer_ );
    }

    @Override
    public void onEvent( TXRArea area_, TXREvent event_ )
    {
        // Only events whose source is the viewport's virtual area are handled; events from other
        // areas are ignored.
        if( area_ != getViewport().getVirtual() )
        {
            return;
        }

        switch( event_.getDevice() )
        {
            case MOUSE:
                switch( ( ( TXMouseEvent ) event_ ).getType() )
                {
                    // check for selection management
                    case MOUSE_CLICK:
                    case MOUSE_DOWN:
                        if( ( ( TXMouseEvent ) event_ ).getButton() == TXMouseEvent.Button.LEFT && _selectOnClick )
                        {
                            // The hit child can be nested inside an item, so getParentTypeOf
                            // climbs to the enclosing list item.
                            TXRArea childAt = getChildAt( event_.getLeft(), event_.getTop() );
                            if( childAt != null )
                            {
                                ListItem listItem = ( ListItem ) childAt.getParentTypeOf( TXScrollListItem.class );
                                if( listItem != null )
                                {
                                    process( ( TXMouseEvent ) event_, listItem );
                                }
                                // set event used also if item null
                                event_.setUsed( true );
                            }
                        }
                        break;
                }
                break;
            case GUI:
                switch( ( ( TXGuiEvent ) event_ ).getType() )
                {
                    case GUI_BOUNDS_CHANGED:
                    case GUI_CHILD_REMOVED:
                    case GUI_CHILD_ADDED:
                        // Bounds changes and child additions or removals restack every child,
                        // items or not, by height, keeping each child's left and width.
                        _nextTop = 0;
                        for( int i = 0; i < getChildCount(); i++ )
                        {
                            TXRArea child = getChild( i );
                            child.setPosition( child.getLeft(), _nextTop );
                            _nextTop += child.getHeight();
                        }
                    default:
                }
                break;
            case KEYBOARD:

                switch( ( ( TXKeyboardEvent ) event_ ).getType() )
                {
                    case KEY_DOWN:
                        switch( ( ( TXKeyboardEvent ) event_ ).getKeyCode() )
                        {
                            // The down arrow only writes the current selection to standard output
                            // and does not change the selection.
                            case KeyEvent.VK_DOWN:
                                System.out.println( "Selected item is " + getSelectedListItem() );
                                System.out.println( "Selected item is " + getSelectedListItem() );
                                break;
                        }
                    default:
                }
                break;
            default:
                break;
        }
    }

    public final void unselectAll()
    {
        // The items' flags are cleared before the list is emptied; onSelectionChanged is not
        // called here.
        _selectionList.stream().forEach( ( item ) ->
        {
            item.setSelected( false );
        } );
        _selectionList.clear();
    }

    public final void selectAll()
    {
        // In single mode each call clears the previous selection, so only the last item stays
        // selected.
        for( int i = 0; i < getChildCount(); i++ )
        {
            ListItem child = getItemAtIndex( i );
            setSelected( child, true );
        }
    }

    /**
     * Both ends are found by an equals scan over the children, and the range is then selected in
     * ascending order. For example, an anchor at index 5 and a click at index 2 select indices 2
     * to 5, leaving index 2 first in _selectionList and therefore the new main selection.
     */
    private void setSelectedRange( ListItem start_, ListItem end_ )
    {
        _selectionRange = true;
        // need order the id of start to end
        int startItem = -1;
        int endItem = -1;
        for( int i = 0; i < getChildCount(); i++ )
        {
            ListItem item = ( ListItem ) getChild( i );
            if( item.equals( start_ ) )
            {
                startItem = i;
            }
            if( item.equals( end_ ) )
            {
                endItem = i;
            }
        }
        // order
        int start = Math.min( startItem, endItem );
        int end = Math.max( startItem, endItem );

        // In single mode the range reduces to the clicked end alone.
        if( !_multiSelectionEnabled )
        {
            setSelected( end_, true );
            return;
        }
        for( int i = start; i <= end; i++ )
        {
            ListItem item = ( ListItem ) getChild( i );
            setSelected( item, true );
        }
    }

    /**
     * Return a copy of the selected items; the first one is the main selection.
     *
     * @return
     */
    public List<ListItem> getSelectedList()
    {
        // Callers get a copy, so changing the returned list does not touch the internal selection.
        List<ListItem> selectedList = new ArrayList<>( _selectionList );
        return selectedList;
    }

    /**
     * Set on each MOUSE_DOWN to the item under the pointer and kept until the next MOUSE_DOWN.
     */
    private ListItem _clicked = null;

    public ListItem getClickedItem()
    {
        return _clicked;
    }

    /**
     * MOUSE_DOWN only records the item; selection changes happen on the click event. Modifiers are
     * matched exactly, so ctrl+shift matches no case: the selection stays unchanged but
     * doOnClicked still runs.
     */
    private void process( TXMouseEvent event_, ListItem clicked )
    {
        int modifier = event_.getModifiers();
        if( event_.getType() == EEventType_MOUSE.MOUSE_DOWN )
        {
            _clicked = clicked;
        } else
        {
            // process change status
            switch( modifier )
            {
                case 0:
                    // previously selected and no range operation done
                    {
                        boolean previouslySelected = clicked.isSelected() && ( _selectionRange == false );
                        _selectionRange = false;
                        // one selection
                        // deselect all
                        unselectAll();
                        // select this
                        internalSetSelected( clicked, true );
                    }
                    break;
                // Ctrl toggles the clicked item; in multi mode the others are kept, while in
                // single mode selecting it clears the rest.
                case InputEvent.CTRL_DOWN_MASK:
                    // invert selection
                    internalSetSelected( clicked, !clicked.isSelected() );
                    break;
                case InputEvent.SHIFT_DOWN_MASK:
                {
                    // range
                    ListItem selectionStart = _selectionList.isEmpty() ? null : _selectionList.get( 0 );
                    if( selectionStart != null )
                    {
                        // unselect all
                        unselectAll();

                        // select range
                        setSelectedRange( selectionStart, clicked );
                    }
                    break;
                }
            }
            // do action
            clicked.doOnClicked();
        }
    }

    public ListItem getItemAtIndex( int i_ )
    {
        // This is an unchecked cast, so any child that is not a ListItem fails at the caller.
        return ( ListItem ) getChild( i_ );
    }

    public int getItemCount()
    {
        return getChildCount();
    }

    /**
     * Maps each area to its height; onItemHeightChanged hands it to the viewport as the height
     * function.
     */
    private final Function<TXRArea, Integer> _heightFunction = new Function<TXRArea, Integer>()
    {
        @Override
        public Integer apply( TXRArea t_ )
        {
            return t_.getHeight();
        }
    };

    public final void onItemHeightChanged()
    {
        // The width function is passed as null; checkGUI then restacks the items using their new
        // heights.
        setVirtualDimensions( null, _heightFunction );
        // this call the on layout and make bound of well size
        checkGUI();
    }

    public final void setSelectOnClick( boolean selectOnClick_ )
    {
        _selectOnClick = selectOnClick_;
    }

    /**
     * Hook for subclasses, called after an item has been added to the selection and its flag has
     * been set.
     */
    protected void onSelectionChanged( ListItem item_ )
    {
    }

}
