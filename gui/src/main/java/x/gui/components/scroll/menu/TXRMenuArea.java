/*
 * Builds a popup scroll list of menu items. open2 adds the list as a child of a base area, places
 * it relative to an opener's position inside that base, shows it and requests focus. The list
 * closes by removing itself from its parent, either when focus is lost or when any registered item
 * dispatches GUI_ACTION. Each item gets the list as an event listener when added. With fitSize the
 * height follows the virtual height. Lookups by item compare by reference and take the first
 * match.
 */
package x.gui.components.scroll.menu;

import java.awt.Color;

import x.gui.components.core.TXRGlobalPosition2;
import x.gui.components.core.events.TXREvent;
import x.gui.components.core.events.gui.TXGuiEvent;
import x.gui.components.core.guiarea.TXRArea;
import x.gui.components.scroll.list.TXScrollList;

public abstract class TXRMenuArea
	extends TXScrollList<TXRMenuItem>
{

    @Override
    public String toString()
    {
	return "TXRMenuArea";
    }

    private TXRArea _anchor;
    private int _leftClick, _topClick;
    
    private final boolean _fitSize;

    public TXRMenuArea (int left_, int top_, int width_, int height_, boolean fitSize_, Color backgroundColor_, Color borderColor_)
    {
	super (left_, top_, width_, height_, null, null, backgroundColor_, borderColor_);
	addPositionConstraintListener (0, 0, 0, 0);
	_fitSize = fitSize_;
	// Hidden until open2 shows it.
	super.setVisible (false);
	// The virtual size starts two pixels larger than the visible size in each direction.
	setVirtualDimensions (width_ + 2, height_+2);
    }

    /**
     * The position is left_/top_ offset by opener_'s position inside base_; for example, an opener
     * at 40,20 with left_ 5 and top_ 10 places the menu at 45,30. Requesting focus lets a later
     * focus loss close the menu through onGuiEvent.
     */
    public void open2 (final TXRArea base_, final TXRArea opener_, final int left_, final int top_)
    {
	base_.addChild (this);
	TXRGlobalPosition2 gp = opener_.getGlobalPosition2 (base_);
	setPosition (left_ + gp.getLeft(), top_ + gp.getTop());
	setVisible (true);
	requestFocus();
    }

    /**
     * As open2 above; with keepInside_ the menu is then moved back inside base_ where it would
     * stick out of its right or bottom edge.
     */
    public void open2 (final TXRArea base_, final TXRArea opener_, final int left_, final int top_, final boolean keepInside_)
    {
	open2 (base_, opener_, left_, top_);
	if (keepInside_)
	    setPosition (Math.max (0, Math.min (getLeft(), base_.getWidth() - getWidth())), Math.max (0, Math.min (getTop(), base_.getHeight() - getHeight())));
    }

    @Override
    protected void onGuiEvent (TXGuiEvent event_)
    {
	super.onGuiEvent (event_);
	switch (event_.getType())
	{
	    // This case has no break, so it falls through into GUI_FOCUS_LOST: it clears the parent's
	    // focus and then closes the menu as well.
	    case GUI_FOCUS_NOT_LOST:
	    {
		TXRArea parent = getParent();
		if (parent != null)
		    parent.focusClear();
	    }
	    case GUI_FOCUS_LOST:
	    {
		close();
		break;
	    }
	}
    }
    
    /**
     * Extra pixels added below the virtual height when fitSize resizes the list.
     */
    int plus = 3;
    Object _target;

    @Override
    public void addListItem (TXRMenuItem item_)
    {
	super.addListItem (item_);
	// With this listener, an item's GUI_ACTION reaches onEvent, which closes the menu.
	item_.addEventListener (this);
	
	// The width is kept and only the height follows the contents, e.g. a virtual height of 60
	// gives 63.
	if(_fitSize)
	    setDimensions(getWidth(), getVirtualHeight() + plus);
    }

    public TXRMenuItem getMenuItem (int i)
    {
	 return (TXRMenuItem)getChild (i);
    }
            
    @Override
    public void removeListItem (TXRMenuItem item_)
    {
	// The listener is removed before the item leaves the list, so a removed item can no longer
	// close the menu.
	item_.removeEventListener (this);
	super.removeListItem (item_, true);
	
	if(_fitSize)
	    setDimensions(getWidth(), getVirtualHeight() + plus);
    }

    @Override
    public void onEvent (final TXRArea area_, final TXREvent event_)
    {
	super.onEvent (area_, event_);
	switch (event_.getDevice())
	{
	    case GUI:
	    {
		TXGuiEvent gui = (TXGuiEvent)event_;
		switch (gui.getType())
		{
		    // A GUI_ACTION from any source that reaches this listener closes the menu, whether a
		    // click or another dispatch caused it.
		    case GUI_ACTION:
		    {
			close();
			return;
		    }
		}
		return;
	    }
	}

    }

    public void close ()
    {
	// Does nothing when the menu has no parent.
	TXRArea p = getParent();
	if (p != null)
	    p.removeChild(this);
    }

    public final <Target> Target getTarget ()
    {
	return (Target)_target;
    }

    public final int getLeftClick ()
    {
	return _leftClick;
    }

    public final int getTopClick ()
    {
	return _topClick;
    }

    protected abstract void doOnOpen ();

    public boolean isOpened ()
    {
	return _anchor != null;
    }

    protected abstract void onMenuClosed ();

    <Item> void triggerByItem (final Item item_)
    {
	for (int i = 0; i < getChildCount (); i++)
	{
	    TXRArea child = getChild (i);
	    if (child instanceof TXRMenuItem)
	    {
		TXRMenuItem<Item> menuItem = (TXRMenuItem)child;
		if (item_ == menuItem.getItem())
		{
		    menuItem.triggerAction();
		    break;
		}
	    }
	}
    }

    public final <Item> boolean isValidItem (Item item_)
    {
	return getOptionByItem (item_) != null;
    }

    public final <Item> TXRMenuItem<Item> getOptionByIndex (int index_)
    {
	// An index at or past the child count gives null instead of calling getChild.
	if (getChildCount() > index_)
	    return (TXRMenuItem)getChild (index_);
	return null;
    }

    public final <Item> TXRMenuItem<Item> getOptionByItem (Item item_)
    {
	for (int i = 0; i < getChildCount(); i++)
	{
	    TXRArea child = getChild (i);
	    if (child instanceof TXRMenuItem)
	    {
		TXRMenuItem<Item> menuItem = (TXRMenuItem)child;
		if (item_ == menuItem.getItem())
		    return menuItem;
	    }
	}
	return null;
    }
}
