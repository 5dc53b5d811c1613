/*
 * HashMap that also records its keys in insertion order, so entries can be read or removed by
 * position; putting an existing key again keeps its position. The key list exists from the first
 * insertion and is maintained only by the methods overridden here.
 */
package com.soldevik.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HtMap<K, V> extends HashMap<K, V> {

	private List<K> keyList;
	private static final long serialVersionUID = 1L;
	
	public int getKeySize() {
		// Zero before the first insertion.
		return keyList==null?0:keyList.size();
	}
	public K getKey(int i) {
		// An index past the end gives null instead of throwing.
		if ( i < getKeySize())
			return keyList.get(i);
		else
			return null;
	}

	@Override
	public V put(K key, V value) {
		if ( keyList == null)
			keyList = new ArrayList<K>();
		if (!keyList.contains(key))
			keyList.add(key);
		return super.put(key, value);
	}
	@Override
	public V putIfAbsent(K key, V value) {
		V v = get(key);
		// An existing key whose value is null counts as absent and is overwritten.
		return v == null ? put(key, value) : v;
	}
	@Override
	public void putAll(Map<? extends K, ? extends V> map) {
		if ( keyList == null)
			keyList = new ArrayList<K>();
		Iterator<?> it = map.keySet().iterator();
		while (it.hasNext()) {
			K k = (K)it.next();
			if (!keyList.contains(k)) {
				keyList.add(k);
			}
		}
		super.putAll(map);
	}
	
	@Override
	public V remove(Object key) {
		if ( keyList != null && keyList.contains(key))
		keyList.remove(key);
		return super.remove(key);
	}
	@Override
	public void clear() {
		if ( keyList != null)
			keyList.clear();
		super.clear();
	}
	public V get(int i) {
		// An index past the end looks up the null key.
		return super.get(getKey(i));
	}
	public V remove(int i) {
		// The key is read before its position is removed; an index past the end leaves the order
		// unchanged and removes any mapping under the null key.
		K key = getKey(i);
		if ( i < getKeySize())
			keyList.remove(i);
		return super.remove(key);
	}
	@Override
	public String toString() {
		return "{keyList:" + keyList
		+ ", map:" + super.toString() + "}";
	}

}
