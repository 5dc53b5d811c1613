package com.soldevik.util;

/**
 * Search controller used with search of object pool.
 */
public interface ISearchController<T> {
	/**
	 * If the controller will fully control the search process.
	 * @returns true fully control the search process.
	 * false for controlling the additional match after the search methods.
	 */
	public boolean fullControl();
	/**
	 * Check if this object matches or not.
	 * @param t the object to check
	 */
	public boolean match(T t);
}
