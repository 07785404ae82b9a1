/*
 * Wraps a TXRMenuArea, built here as an anonymous subclass whose open and close hooks print to the
 * console, and forwards item lookup, adding, removing, triggering and clearing to it; both open
 * methods also raise the menu to the top after placing it.
 */
package x.gui.components.scroll.menu;

import java.awt.Color;

import x.gui.components.core.guiarea.TXRArea;

public class TXRMenu
{
    private final TXRMenuArea _menu;

    public TXRMenu (int left_, int top_, int width_, int height_, boolean fitSize_, Color backgroundColor_, Color borderColor_)
    {
	_menu = new TXRMenuArea (left_, top_, width_, height_, fitSize_, backgroundColor_, borderColor_)
	{
	    @Override
	    protected void doOnOpen()
	    {
		System.out.println ("Menu open");
	    }

	    @Override
	    protected void onMenuClosed()
	    {
		System.out.println ("Menu closed");
	    }
	};

	// The area's constructor set the virtual width to width_ + 2; this lowers it to width_ - 2 and
	// keeps the current virtual height.
	_menu.setVirtualDimensions (width_ - 2, _menu.getVirtualHeight());
    }

    public void open (TXRArea helper_, TXRArea target_, int left_, int top_)
    {
	_menu.open2 (helper_, target_, left_, top_);
	// Raised only after open2 has added the menu to helper_ and positioned it.
	_menu.moveToTop (true);
    }

    public void open (TXRArea helper_, TXRArea target_, int left_, int top_, boolean keepInside_)
    {
	_menu.open2 (helper_, target_, left_, top_, keepInside_);
	_menu.moveToTop (true);
    }

    public <Item> boolean isValidItem (Item item_)
    {
	return _menu.isValidItem (item_);
    }

    public <Item> TXRMenuItem<Item> getOptionByIndex (int index_)
    {
	return _menu.getOptionByIndex (index_);
    }

    public void addItem (TXRMenuItem menuItem_)
    {
	_menu.addListItem (menuItem_);
    }

    public <Item> void removeByItem (Item item_)
    {
	_menu.removeListItemByInsideObject (item_);
    }

    public <Item> void triggerByItem (Item item)
    {
	_menu.triggerByItem (item);
    }

    public void clear ()
    {
	_menu.clear();
    }

    public void moveToTop (boolean b_)
    {
	_menu.moveToTop (b_);
    }

    public int size ()
    {
	// Counts the area's children, the same indexing that getOptionByIndex uses.
	return _menu.getChildCount();
    }

}
