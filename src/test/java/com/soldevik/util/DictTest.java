/*
 * Checks Dict through Codes, a subclass over string arrays whose elements are the code, name,
 * description and retrieval codes. The tests cover lookup by code; search by retrieval code,
 * matched as a prefix or anywhere; paging; search controllers; option HTML; and HtMap, a map that
 * also keeps its keys in order.
 */
package com.soldevik.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DictTest {
	/** Entries: code, name, description, retrieval codes... */
	static class Codes extends Dict<String[]> {
		Codes(String[]... data) { super(data); }
		protected String getCode(String[] t) { return t[0]; }
		protected String getName(String[] t) { return t[1]; }
		protected String getDescription(String[] t) { return t[2]; }
		/**
		 * Retrieval codes are the array elements from index 3 onwards; for example, BJ gives "BJ"
		 * and "beijing".
		 */
		protected String[] getRetrievalCodes(String[] t) { return Arrays.copyOfRange(t, 3, t.length); }
	}

	/**
	 * NONE has a null code, so it is left out of the code index and the option value is empty.
	 */
	static final String[] BJ = { "01", "北京", "capital", "BJ", "beijing" }, NJ = { "02", "南京", "<old & \"south\">", "NJ", "nanjing" },
			DJ = { "03", "东京", "tokyo", "DJ", "dongjing" }, NONE = { null, "no code", "", "NC" };
	Codes dict = new Codes(BJ, NJ, DJ, NONE);

	private static List<String> codes(List<String[]> l) {
		List<String> r = new ArrayList<>();
		for (String[] t : l) r.add(t[0]);
		return r;
	}

	@Test
	public void lookUpByCodeAndRetrievalCode() {
		assertSame(NJ, dict.getEntry("02"));
		assertEquals("北京", dict.getName("01"));
		assertEquals("tokyo", dict.getDescription("03"));
		assertNull(dict.getName("04"));
		assertEquals(3, dict.getCodeList().size()); // an entry without code is not indexed
		// prefix, case-insensitive; "all" matches anywhere in the code
		assertEquals(Arrays.asList("02"), codes(dict.search("Na")));
		assertEquals(Arrays.asList("01", "02", "03"), codes(dict.search("jing", true)));
		// an entry matched by two of its codes comes once
		assertEquals(Arrays.asList("01", "02", "03"), codes(dict.search("j", true)));
		assertEquals(3, dict.count("j", true));
		// Without the all flag, "jing" starts no retrieval code. "nc" matches NONE's "NC", but
		// NONE has no code and is not found.
		assertTrue(dict.search("jing").isEmpty());
		assertTrue(dict.search("nc").isEmpty());
		// With a minimum length of 2, the one-letter "n" finds nothing, even though "nanjing"
		// starts with it.
		dict.setMinLength(2);
		assertTrue(dict.search("n").isEmpty());
		assertTrue(dict.search(null, true).isEmpty());
	}

	@Test
	public void pagingAndController() {
		// All entries for "jing" are 01, 02 and 03. The first number works as an offset: 1 with a
		// size of 2 gives 02 and 03, and 2 gives only 03.
		assertEquals(Arrays.asList("02", "03"), codes(dict.search("jing", 1, 2, true)));
		// the last page holds what remains
		assertEquals(Arrays.asList("03"), codes(dict.search("jing", 2, 2, true)));
		ISearchController<String[]> notBeijing = new ISearchController<String[]>() {
			public boolean fullControl() { return false; }
			public boolean match(String[] t) { return !"01".equals(t[0]); }
		};
		// A controller without full control filters the entries found by the retrieval code. "b"
		// finds only BJ, which this controller rejects.
		assertEquals(Arrays.asList("02", "03"), codes(dict.search("JING", notBeijing, true)));
		assertTrue(dict.search("b", notBeijing).isEmpty());
		ISearchController<String[]> full = new ISearchController<String[]>() {
			public boolean fullControl() { return true; }
			public boolean match(String[] t) { return t[0] == null; }
		};
		// full control ignores the retrieval code and sees every entry
		assertEquals(Collections.singletonList(NONE), dict.search("zz", full));
	}

	@Test
	public void optionsHtmlEscaped() {
		// The description goes into the title and the name into the text, both HTML-escaped.
		assertEquals("<option value=\"01\" title=\"capital\">北京</option>"
				+ "<option value=\"02\" title=\"&lt;old &amp; &quot;south&quot;&gt;\">南京</option>",
				new Codes(BJ, NJ).getOptionsHTML());
		assertEquals("<option value=\"\" title=\"\">no code</option>", new Codes(NONE).getOptionsHTML());
	}

	@Test
	public void htMapKeepsKeyOrder() {
		// Keys keep the order of their first put, so putting c again and a from putAll does not
		// move them, and b is appended. get and remove with an int work by position: position 1 is
		// a, whose value is then 5. After a and c are removed only b is left, and positions out of
		// range give null. clear empties the key list as well.
		HtMap<String, Integer> m = new HtMap<>();
		m.put("c", 1);
		m.put("a", 2);
		m.put("c", 3);
		Map<String, Integer> more = new LinkedHashMap<>();
		more.put("b", 4);
		more.put("a", 5);
		m.putAll(more);
		assertEquals("{keyList:[c, a, b], map:" + new java.util.HashMap<>(m) + "}", m.toString());
		assertEquals(Integer.valueOf(5), m.get(1));
		assertEquals(Integer.valueOf(5), m.remove("a"));
		assertEquals("b", m.getKey(1));
		assertEquals(Integer.valueOf(3), m.remove(0));
		assertEquals(1, m.getKeySize());
		assertEquals("b", m.getKey(0));
		assertNull(m.getKey(1));
		assertNull(m.get(5));
		assertNull(m.remove(5));
		assertEquals(1, m.size());
		m.clear();
		m.put("new", 1);
		assertEquals(1, m.getKeySize());
		assertEquals("new", m.getKey(0));
		assertEquals(Integer.valueOf(1), m.putIfAbsent("new", 2));
		assertNull(m.putIfAbsent("next", 3));
		assertEquals("next", m.getKey(1));
	}
}
