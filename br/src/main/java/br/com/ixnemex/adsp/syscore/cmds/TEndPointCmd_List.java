/*
 * Generic ordered holder for endpoint commands that can be drained from the front with removeNext.
 * The two factories differ only in the bound on T, incoming or outgoing commands.
 */
package br.com.ixnemex.adsp.syscore.cmds;

import java.util.ArrayList;

public class TEndPointCmd_List<T extends TEndPointCmd> {
	
	private final ArrayList<T> _list = new ArrayList<T>();
	protected TEndPointCmd_List() {
	}
	/**
	 * Called by both factories right after construction; it does nothing here.
	 */
	protected void afterCreate() {
	}

    public static <T extends TEndPointCmd_0x00_In> TEndPointCmd_List<T> createIn(){
    	TEndPointCmd_List<T> c = new TEndPointCmd_List<T>();
    	c.afterCreate();
    	return c;
    }

    public static <T extends TEndPointCmd_0x00_OutWithAck> TEndPointCmd_List<T> createOut(){
    	TEndPointCmd_List<T> c = new TEndPointCmd_List<T>();
    	c.afterCreate();
    	return c;
    }
    
    public int size() {
		return _list.size();
	}
	public void clear() {
		_list.clear();
	}
	/**
	 * Returns null for any index outside the list instead of throwing, unlike remove.
	 */
	public T get(int index_) {
		if (index_ > -1 && index_ < _list.size()) {
			return _list.get(index_);
		}
		return null;
	}
	public T remove(int index_) {
		return _list.remove(index_);
	}
	public void add(T cmd) {
		_list.add(cmd);
	}
	
	/**
	 * Takes the earliest added command and shifts the rest down; returns null when the list is
	 * empty.
	 */
	public T removeNext() {
		if (_list.isEmpty()) {
			return null;
		}
		return _list.remove(0);
	}
}
