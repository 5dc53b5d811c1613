/*
 * Contract for selecting an available element from a list of candidates.
 */
package com.soldevik.loadbalance;

import java.util.List;

public interface ILoadBalancer<T> {

	public T select(List<T> list);
	
	public boolean available(T element);
	
	public T choose(T element1, T element2);
	
}
