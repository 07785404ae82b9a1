/*
 * Indexes each stored object under two independent keys in two HashMaps, so it can be found by
 * either one.
 */
package x.etc.data;

import java.util.Collection;
import java.util.HashMap;

public class TXDualHashMap<K1, K2, O>{
	private final HashMap<K1, O> _k1Map = new HashMap<K1, O>();
	private final HashMap<K2, O> _k2Map = new HashMap<K2, O>();
	
	public String toString() {
		return "DualHashMap size " + _k1Map.size() + "/" + _k2Map.size();
	}
	
	/**
	 * Both maps are written together, but a key already present in one map is overwritten there,
	 * so the two sizes can end up different.
	 */
	public final void put(final K1 key1_, final K2 key2_, final O o_) {
		_k1Map.put(key1_, o_);
		_k2Map.put(key2_, o_);
	}
	
	public void clear() {
		_k1Map.clear();
		_k2Map.clear();
	}

	public O getByK1(final K1 key1_) {
		return _k1Map.get(key1_);
	}
	public O getByK2(final K2 key2_) {
		return _k2Map.get(key2_);
	}	
	public Collection<O> valuesK1() {
		return _k1Map.values();
	}
	public Collection<O> valuesK2() {
		return _k2Map.values();
	}
	public int sizeK1() {
		return _k1Map.size();
	}
	public int sizeK2() {
		return _k2Map.size();
	}
	/**
	 * Both keys are needed to drop the entry from both maps.
	 */
	public void remove(K1 k1, K2 k2) {
		_k1Map.remove(k1);
		_k2Map.remove(k2);
	}	
}
