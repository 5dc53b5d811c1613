/*
 * Checks JSONUtil's round trip between field-annotated beans and JSON text. Serialising writes
 * each @XmlElement field under its element name, in the order the fields are declared, with nulls
 * as a bare null. Parsing maps the names back into a new instance, including nested beans and
 * lists. Further tests fix how the parser treats the case of names, unknown names, whitespace and
 * null, and that classes without FIELD access are refused.
 */
package com.soldevik.json;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import org.junit.Test;

public class JSONUtilTest {
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Bean {
		@XmlElement(name = "Name") String name;
		@XmlElement(name = "Count") int count;
		@XmlElement(name = "Price") Double price;
		@XmlElement(name = "Child") Bean child;
		@XmlElement(name = "Items") List<Bean> items;
		String notAnElement = "x";

		public Bean() {}
		Bean(String name, int count) { this.name = name; this.count = count; }
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Lists {
		@XmlElement(name = "Names") List<String> names;
		@XmlElement(name = "Counts") List<Integer> counts;
	}

	/**
	 * Declares PROPERTY access so that both directions fail with the "Not support this accessor
	 * type" error in unsupportedClasses.
	 */
	@XmlAccessorType(XmlAccessType.PROPERTY)
	public static class PropertyBean {}

	@Test
	public void objectToJsonAndBack() {
		// Quotes, CR LF, braces, brackets, a colon and backslashes together test the escaping and
		// check that the parser does not split on structural characters inside a string.
		String text = "say \"hi\"\r\n,{a}[b]: C:\\dir\\";
		Bean b = new Bean(text, 3);
		b.price = 1.5;
		b.child = new Bean("c", -7);
		b.items = Arrays.asList(new Bean("i1", 1), new Bean(null, 2));
		String json = JSONUtil.toJSONString(b);
		// Every annotated field is written even when it is null; for example, the child's Price,
		// Child and Items come out as null. The int Count is written unquoted, as -7.
		assertEquals("{\"Name\":\"say \\\"hi\\\"\\r\\n,{a}[b]: C:\\\\dir\\\\\",\"Count\":3,\"Price\":1.5,"
				+ "\"Child\":{\"Name\":\"c\",\"Count\":-7,\"Price\":null,\"Child\":null,\"Items\":null},"
				+ "\"Items\":[{\"Name\":\"i1\",\"Count\":1,\"Price\":null,\"Child\":null,\"Items\":null},"
				+ "{\"Name\":null,\"Count\":2,\"Price\":null,\"Child\":null,\"Items\":null}]}", json);
		Bean p = JSONUtil.parse(json, Bean.class);
		assertEquals(text, p.name);
		assertEquals(3, p.count);
		assertEquals(1.5, p.price, 0);
		assertEquals("c", p.child.name);
		assertEquals(-7, p.child.count);
		assertNull(p.child.child);
		assertNull(p.child.items);
		assertEquals(2, p.items.size());
		assertEquals("i1", p.items.get(0).name);
		assertNull(p.items.get(1).name);
		assertEquals(2, p.items.get(1).count);
	}

	@Test
	public void parseRules() {
		// names match with a capitalised first letter; unknown names ignored; whitespace trimmed; only a bare null is null
		Bean p = JSONUtil.parse(" { \"name\" : \"null\" , \"count\" : 4 , \"Other\" : [1,2] } ", Bean.class);
		assertEquals("null", p.name);
		assertEquals(4, p.count);
		// Empty input gives null rather than a bean with default fields.
		assertNull(JSONUtil.parse("", Bean.class));
		// an empty body has no elements; a null element stays null
		Bean e = JSONUtil.parse("{\"Items\":[]}", Bean.class);
		assertTrue(e.items.isEmpty());
		assertNull(JSONUtil.parse("{}", Bean.class).name);
		assertNull(JSONUtil.parseList("[{\"Name\":\"a\"}, null]", Bean.class).get(1));
		// A comma inside a quoted value does not split the list element: "b,c" stays one name.
		List<Bean> list = JSONUtil.parseList("[{\"Name\":\"a\"},{\"Name\":\"b,c\"}]", Bean.class);
		assertEquals("b,c", list.get(1).name);
	}

	@Test
	public void listsOfStringsAndNumbers() {
		Lists l = new Lists();
		l.names = Arrays.asList("a,\"b\\", null, "null");
		l.counts = Arrays.asList(1, -2);
		String json = JSONUtil.toJSONString(l);
		assertEquals("{\"Names\":[\"a,\\\"b\\\\\",null,\"null\"],\"Counts\":[1,-2]}", json);
		Lists p = JSONUtil.parse(json, Lists.class);
		assertEquals(l.names, p.names);
		assertEquals(l.counts, p.counts);
	}

	@Test
	public void unsupportedClasses() {
		// An Object without the annotation serialises as null, while parsing into Object.class
		// throws, as the second try block expects.
		assertEquals("null", JSONUtil.toJSONString(new Object()));
		try {
			JSONUtil.toJSONString(new PropertyBean());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Not support this accessor type"));
		}
		try {
			JSONUtil.parse("{\"a\":1}", Object.class);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Not support this accessor type"));
		}
	}
}
