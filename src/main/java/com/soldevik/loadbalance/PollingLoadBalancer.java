/*
 * Round-robin selection whose cursor persists across calls and skips elements that the subclass's
 * available test rejects.
 */
package com.soldevik.loadbalance;

import java.util.List;

public abstract class PollingLoadBalancer<T> implements ILoadBalancer<T> {

	private int index = -1;
	
	public synchronized T select(List<T> list) {
		for(int i = 0; i < list.size(); i++) {
			index++;
			if(index >=  list.size()) {
				index = 0;
			}
			T element = list.get(index);
			if(available(element)) {
				return element;
			}
		}
		// Returns null when one full pass finds nothing available, or when the list is empty.
		return null;
	}
	
	public T choose(T element1, T element2) {
		return null;
	}

}
