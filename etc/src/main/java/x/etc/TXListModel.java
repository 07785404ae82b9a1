/*
 * Swing list model backed by an ArrayList that fires interval events, so attached list views
 * refresh after each add or remove.
 */
package x.etc;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

public class TXListModel<E> extends AbstractListModel<E>  {
 

  static {
    lib.classBeginInit(TXListModel.class);
    lib.classEndInit(TXListModel.class);
   }  

  private final ArrayList<E> _list = new ArrayList<>();

  public void add(E e_) {
    final int len = _list.size();
    _list.add(e_);
    fireIntervalAdded(this, len, len);
  }
  
  public void remove(E e_) {
    // If the element is absent, indexOf gives -1 and the removal by index throws.
    remove(_list.indexOf(e_));
  }
  
  public void remove(int index_) {
    _list.remove(index_);
    fireIntervalRemoved(this, index_, index_);
  }

  @Override
  public int getSize() {
    return _list.size();
  }

  @Override
  public E getElementAt(int index_) {
    return _list.get(index_);
  }
  
}
