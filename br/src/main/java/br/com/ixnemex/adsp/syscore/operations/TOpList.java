/*
 * Holds an ordered list of operations and passes each group call on to every operation in
 * insertion order: change flags, reset, resync, observers, USB config saving and debug printing.
 * getChanged is the only method that selects a single operation instead of broadcasting.
 */
package br.com.ixnemex.adsp.syscore.operations;

import java.io.IOException;
import java.util.ArrayList;

import x.etc.io.streams.TXStreamWriter;
import x.etc.observing.IXObserver;

public class TOpList
{
  private final ArrayList<TOperation> _list = new ArrayList<>();
  
  protected TOpList()
  {
    
  }
  
  protected void afterCreate()
  {
    
  }
  
  /**
   * Use this factory instead of the constructor, so the afterCreate hook runs after construction
   * has finished.
   */
  public static TOpList create()
  {
    TOpList c = new TOpList();
    c.afterCreate();
    return c;
  }

  public void add(TOperation op_)
  {
    _list.add(op_);
  }

  public TOperation get(int index_)
  {
    return _list.get(index_);
  }

  public int size()
  {
    return _list.size();
  }

  /**
   * Returns the first operation, in insertion order, that is flagged changed and has not been
   * written since. Returns null when none qualifies or the list is empty.
   */
  public TOperation getChanged()
  {
    for (TOperation op : _list)
    {
      if (op.isChanged() && op.needSend())
      {
        return op;
      }
    }
    return null;
  }
  
  public void setChanged(boolean changed_)
  {
    for (TOperation op : _list)
    {
      op.setChanged(changed_);
    }
  }
  
  public void onDeviceSetIEEEAddr()
  {
    for (TOperation op : _list)
    {
      op.onDeviceSetIEEEAddr();
    }
  }
  
  public void addObserver(IXObserver o)
  {
    for (TOperation op : _list)
    {
      op.addObserver(o);
    }
  }
  
  public void removeObserver(IXObserver o)
  {
    for (TOperation op : _list)
    {
      op.removeObserver(o);
    }
  }
  
  
  /**
   * Only operations created with usbSave set write a block, each into the same writer and in list
   * order.
   */
  public final void saveConfig(TXStreamWriter sw_, String blockName) throws IOException
  {
    for (TOperation op : _list)
    {
      if(op.isUsbSave())
      {
        op.saveConfig(sw_);
      }     
    }
  }
  
  public final void resync()
  {
    for (TOperation op : _list)
    {
      op.resync();
    }
  }
  
  public void reset(TOperation.ResetType resetType)
  {
    for (TOperation op : _list)
    {
      op.reset(resetType);
    }
  }
  
  public void DEV_PRINT()
  {
    for (TOperation op : _list)
    {
      op.DEV_PRINT();
    }
  }

  public void setReseting(boolean isReseting_)
  {
    for (TOperation op : _list)
    {
      op.setReseting(isReseting_);
    }
  }
}
