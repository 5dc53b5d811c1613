/*
 * Abstract lookup table over a fixed array of entries; subclasses supply each entry's code, name,
 * description and retrieval codes. The constructor builds an index by code, where a later entry
 * with the same code wins, and a lower-cased retrieval-code index whose codes keep the order in
 * which they were first seen. The search methods lower-case the query, reject queries shorter than
 * minLength, and match retrieval codes by prefix or, when all is set, by substring, returning each
 * entry only once. An ISearchController can filter these matches or, when fullControl is true,
 * replace the index lookup with a scan of every entry.
 */
package com.soldevik.util;

import com.soldevik.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public abstract class Dict<T> {
	/**
	 * Kept as given; getAllEntries and getOptionsHTML use it in array order, including entries
	 * whose code is null.
	 */
	private T[] data;

	/**
	 * The default of 1 makes the search methods reject an empty query.
	 */
	private int minLength = 1;

	private Map<String, T> codeMap = new HashMap<String, T>();
	/**
	 * Maps a lower-cased retrieval code to its entries in array order.
	 */
	private Map<String, List<T>> retrievalCodeMap = new HashMap<String, List<T>>();
	/**
	 * Distinct lower-cased codes in first-seen order; this order sets the order of search results.
	 */
	private List<String> retrievalCodeList = new ArrayList<String>();
	/**
	 * Constructor. Indexes the entries by code and by lower-cased retrieval codes.
	 * 
	 * @param data
	 *            the entries of this dictionary.
	 */
	public Dict(T[] data) {
		this.data = data;
		for(T entry : data) {
			String code = getCode(entry);
			// Entries with a null code are left out of both indexes but stay in data.
			if (code == null)
				continue;
			codeMap.put(code, entry);
			String[] retrievalCodes = getRetrievalCodes(entry);
			if (retrievalCodes == null || retrievalCodes.length ==0)
				continue;
			for(String retrievalCode : retrievalCodes) {
				if (retrievalCode == null || retrievalCode.length() ==0)
					continue;
				// Lower-casing here and in the search methods makes matching case-insensitive, so
				// "ABC" and "abc" share one key.
				retrievalCode = retrievalCode.toLowerCase(); 
				if (!retrievalCodeList.contains(retrievalCode))
					this.retrievalCodeList.add(retrievalCode);
				List<T> temp = retrievalCodeMap.get(retrievalCode);
				if (temp  == null) {
					temp = new ArrayList<T>();
				}
				temp.add(entry);
				retrievalCodeMap.put(retrievalCode, temp);				
			}
		}
	}  

	/**
	 * Unlike search, the query is neither lower-cased nor length-checked, so it must already be
	 * lower-case to match.
	 */
	public int count(String retrievalCode, boolean all) {
		return getEntryByRetrievalCode(retrievalCode, all).size();
	}

	/**
	 * @return the data
	 */
	public T[] getAllEntries() {
		return data;
	}

	public List<String> getCodeList() {
		return new ArrayList<String>(codeMap.keySet());
	}

	public String getDescription(String code) {
		if (codeMap.containsKey(code))
			return getDescription(codeMap.get(code));
		else
			return null;
	}

	public T getEntry(String code) {
		if (codeMap.containsKey(code))
			return codeMap.get(code);
		else
			return null;
	}

	public int getMinLength() {
		return minLength;
	}

	public String getName(String code) {
		if (codeMap.containsKey(code))
			return getName(codeMap.get(code));
		else
			return null;
	}

	/**
	 * Get options of all entries.
	 * 
	 * @return options in HTML format.
	 */
	public String getOptionsHTML() {
		StringBuffer sb = new StringBuffer();
		for(T t : data) {
			// Each value is escaped before it goes into the markup, and options follow array
			// order.
			sb.append("<option value=\""
			+ Util.escapeInnerText(getCode(t))
			+ "\" title=\""
			+ Util.escapeInnerText(getDescription(t))
			+ "\">"
			+ Util.escapeInnerText(getName(t))
			+ "</option>");
		}
		return sb.toString();
	}

	protected abstract String getCode(T t);

	protected abstract String getDescription(T t);

	protected abstract String getName(T t);

	protected abstract String[] getRetrievalCodes(T t);

	public List<T> search(String retrievalCode) {
		if (retrievalCode == null || retrievalCode.length() < minLength)
			return new ArrayList<T>();
		retrievalCode = retrievalCode.toLowerCase();

		return getEntryByRetrievalCode(retrievalCode, false);
	}
	public List<T> search(String retrievalCode, boolean all) {
		if (retrievalCode == null || retrievalCode.length() < minLength)
			return new ArrayList<T>();
		retrievalCode = retrievalCode.toLowerCase();

		return getEntryByRetrievalCode(retrievalCode, all);
	}
	/**
	 * Search for a list of entries, with pagination.
	 * 
	 * @param retrievalCode
	 *            starting letter of retrieval code.
	 * @param begin
	 *            return the begin-th entry.
	 * @param count
	 *            count of elements to return.
	 * @return search result.
	 */
	public List<T> search(String retrievalCode, int begin, int count, boolean all) {
		if (retrievalCode == null || retrievalCode.length() < minLength)
			return new ArrayList<T>();
		retrievalCode = retrievalCode.toLowerCase();
		
		List<T> temp = getEntryByRetrievalCode(retrievalCode, all);
		// The result is a view of a fresh list: with 7 matches, begin 5 and count 5 give entries 5
		// and 6, while a begin past the end or below zero throws.
		return temp.subList(begin, Math.min(begin+count, temp.size()));
	}

	/**
	 * Search for a list of entries, using an additional search controller.
	 * 
	 * @param retrievalCode
	 *            starting letter of retrieval code.
	 * @param controller
	 *            additional search controller.
	 * @return search result.
	 */
	public List<T> search(String retrievalCode, ISearchController<T> controller) {
		if (retrievalCode == null || retrievalCode.length() < minLength)
			return new ArrayList<T>();
		retrievalCode = retrievalCode.toLowerCase();
		
		// Under full control the query only has to pass the length check; every entry in data is
		// tested, even those left out of the indexes.
		if (controller.fullControl()) {
			List<T> temp = new ArrayList<T>();
			for (T t : data) {
				if (controller.match(t))
					temp.add(t);
			}
			return temp;
		}
		List<T> temp = new ArrayList<T>();
		List<T> matches = getEntryByRetrievalCode(retrievalCode, false);
		Iterator<T> it = matches.iterator();
		while (it.hasNext()) {
			T t = it.next();
			if (controller.match(t))
				temp.add(t);
		}
		return temp;
	}
	public List<T> search(String retrievalCode, ISearchController<T> controller, boolean all) {
		if (retrievalCode == null || retrievalCode.length() < minLength)
			return new ArrayList<T>();
		retrievalCode = retrievalCode.toLowerCase();

		if (controller.fullControl()) {
			List<T> temp = new ArrayList<T>();
			for (T t : data) {
				if (controller.match(t))
					temp.add(t);
			}
			return temp;
		}
		List<T> temp = new ArrayList<T>();
		List<T> matches = getEntryByRetrievalCode(retrievalCode, all);
		Iterator<T> it = matches.iterator();
		while (it.hasNext()) {
			T t = it.next();
			if (controller.match(t))
				temp.add(t);
		}
		return temp;
	}
	/**
	 * @param minLength
	 *            the minLength to set
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * Each distinct code is tested once; for example codes "beijing" and "bj" both match the
	 * prefix "b", but "j" matches both only when all is set. A blank query returns an empty list.
	 */
	private List<T> getEntryByRetrievalCode(String retrievalCode, boolean all) {
		List<T> ret = new ArrayList<T>();
		if (retrievalCode == null || retrievalCode.trim().length()==0)
			return new ArrayList<T>();
		if (retrievalCodeMap == null || retrievalCodeMap.size()<=0)
			return ret;
		for (int i = 0; retrievalCodeList != null && i < retrievalCodeList.size(); i++) {
			String sp = retrievalCodeList.get(i);
			if (all) {
				if (sp.indexOf(retrievalCode)>-1 && retrievalCodeMap.get(sp) != null)
					ret.addAll(retrievalCodeMap.get(sp));
			} else {
				if (sp.startsWith(retrievalCode) && retrievalCodeMap.get(sp) != null)
					ret.addAll(retrievalCodeMap.get(sp));
			}				
		}
		// An entry matched by several of its retrieval codes appears once, where it first matched.
		return new ArrayList<T>(new LinkedHashSet<T>(ret));
	}

}
