package x.gui.components.scroll.list;

import x.gui.components.core.guiarea.TXRArea;

/**
 * The scroll list item.
 *
 * @param <Item> The item object. Can be null if you use the list without object. The list is use as simple list view
 */
public abstract class TXScrollListItem<Item> extends TXRArea
{
  private boolean _isSelected;
  private Item _item;

  @Override
  public String toString()
  {
    return "ListItem of " + _item;
  }

  /** Needed the set item.  */
  public TXScrollListItem( int left_, int top_, int width_, int height_, Item item_ )
  {
    super( left_, top_, width_, height_ );
    _item = item_;
  }

  /*SELECTION =========================================================================*/
  /**
   * Normally not overload this method because the feature selection is managed from {@link TXScrollList}. This method notify to item the selection happening.
   * @param isSelected_
   */
  public void setSelected( boolean isSelected_ )
  {
    // Only a real change notifies, so repeated calls do not fire itemSelectionChanged again.
    if( _isSelected != isSelected_ )
    {
      _isSelected = isSelected_;
      // notify if user want paint with selected attribute
      itemSelectionChanged();
    }
  }

  /**
   * Each single click at the item. Used for set action when the item is clicked.
   * Called in any case, even if the item is not selected.
   */
  protected void doOnClicked()
  {
  }

  /**
   * Called only one time when the selection are changed. No parameter is need, you can read the selected state with {@link #isSelected() }
   */
  protected void itemSelectionChanged()
  {
  }

  /**
   * Check if the ListItem is selected.
   *
   * @return boolean True if it's selected, otherwise false.
   */
  public boolean isSelected()
  {
    return _isSelected;
  }

  /** Set the item of this listItem */
  public final void setItem( Item item_ )
  {
    _item = item_;
  }

  /** Retrieve the wrapped item */
  public final Item getItem()
  {
    return _item;
  }

  public boolean has( Item object )
  {
    // Identity is checked first so that null matches a null item. Otherwise the argument's equals
    // decides.
    return object == getItem() || ( object != null && object.equals( getItem() ) );
  }

  /**
   * Need be overloaded if you put list items on TXScrollList.
   * Inside you compare two item for sort the items.
   *
   * @param t
   * @return -1 if the item is minor to next, 0 if is the same otherwise 1.
   */
  public abstract int compareTo( TXScrollListItem<Item> t );

  /**
   * Get the index position of the item on the list
   *
   * @return
   */
  public final int getIndex()
  {
    TXRArea parent = getParent();
    // Index among the parent's children, or -1 when the item has no parent.
    return parent == null ? -1 : parent.getChildIndexOf( this );
  }

}
