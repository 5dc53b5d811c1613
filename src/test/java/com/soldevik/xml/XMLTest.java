/*
 * Tests the XML wrappers: XMLDocument parsing, XPath selection and editing through XMLNode,
 * importing nodes between documents, how the parser treats external DTDs and entities, XMLWriter's
 * streaming output, XMLReader's SAX callbacks across repeated parses, and XMLTransformer's
 * identity copy and XSLT.
 */
package com.soldevik.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.EmptyStackException;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XMLTest {
	@Test
	public void parseSelectAndEdit() throws Exception {
		XMLDocument doc = XMLDocument.parse("<r><a k='1'>x</a><a k='2'>y</a><b/></r>");
		XMLNode r = doc.getDocumentElement();
		XMLNode[] as = r.selectNodes("a");
		assertEquals(2, as.length);
		// selectSingleNode accepts a full XPath with a predicate and returns null when nothing
		// matches, as for "c".
		assertEquals("y", r.selectSingleNode("//a[@k='2']").getTextContent());
		assertNull(r.selectSingleNode("c"));
		assertNull(as[0].getAttribute("none"));
		as[0].setAttribute("k", "<1>");
		as[0].setAttribute("n", "v");
		as[1].removeAttribute("k");
		as[1].remove();
		// replaceChild takes the new node first and the node to replace second.
		r.replaceChild(doc.createElement("c"), r.selectSingleNode("b"));
		// Attribute values come out escaped, "<1>" as &lt;1&gt;, and the removed second a no
		// longer appears.
		assertEquals("<r><a k=\"&lt;1&gt;\" n=\"v\">x</a><c/></r>", r.getOuterXML());
		assertTrue(as[0].getParentNode().equals(r));
		assertTrue(as[0].getOwnerDocument().equals(doc));
		as[1].remove(); // already detached: nothing happens
	}

	@Test
	public void buildAndImportBetweenDocuments() throws Exception {
		XMLDocument doc = XMLDocument.newDocument();
		doc.appendChild(doc.createElement("root"));
		XMLNode item = doc.getDocumentElement().appendChildElement("item");
		item.setTextContent("t&");
		XMLDocument other = XMLDocument.parse("<o><p q='1'><s/></p></o>");
		XMLNode p = other.getDocumentElement().selectSingleNode("p");
		item.appendChild(p); // imported: a copy goes in, the original stays
		doc.getDocumentElement().appendChild(doc.importNode(p));
		// The text "t&" is escaped on output. The imported p appears twice, once under item and
		// once under root.
		assertEquals("<root><item>t&amp;<p q=\"1\"><s/></p></item><p q=\"1\"><s/></p></root>", doc.getOuterXML());
		assertEquals("<o><p q=\"1\"><s/></p></o>", other.getOuterXML());
	}

	@Test
	public void externalEntitiesAndDtdsNotLoaded() throws Exception {
		// Nothing listens on port 1, so the parse succeeding shows that the DTD is not fetched.
		// The external entity expands to nothing, leaving "[]".
		XMLDocument doc = XMLDocument.parse("<!DOCTYPE r SYSTEM 'http://localhost:1/none.dtd'><r>a</r>");
		assertEquals("a", doc.getDocumentElement().getTextContent());
		doc = XMLDocument.parse("<!DOCTYPE r [<!ENTITY e SYSTEM 'file:///etc/hostname'>]><r>[&e;]</r>");
		assertEquals("[]", doc.getDocumentElement().getTextContent());
	}

	@Test
	public void writerHoldsStartTagForAttributesAndText() {
		XMLWriter w = new XMLWriter(new StringWriter());
		w.writeStartElement("a");
		w.writeAttribute("x", "<\"&>");
		w.writeAttribute("e", null);
		// The second writeTextContent replaces the first, so only "t&amp;" is written. A null
		// attribute value is written as an empty string, and the empty element b is written as
		// <b></b>.
		w.writeTextContent("first");
		w.writeTextContent("t&");
		w.writeStartElement("b");
		w.writeEndElement();
		w.writeEndElement();
		assertEquals("<a x=\"&lt;&quot;&amp;&gt;\" e=\"\">t&amp;<b></b></a>", w.toString());
		try {
			// With every element already closed, one more end call throws EmptyStackException.
			w.writeEndElement();
			fail();
		} catch (EmptyStackException e) {
		}
	}

	@Test
	public void readerReportsToItsHandler() throws Exception {
		StringBuilder sb = new StringBuilder();
		XMLReader reader = new XMLReader(new DefaultHandler() {
			public void startElement(String uri, String local, String name, Attributes a) {
				sb.append(name).append(a.getValue("k") == null ? "" : a.getValue("k")).append(' ');
			}
		});
		reader.parse(new ByteArrayInputStream("<r><a k='1'/><b/></r>".getBytes("UTF-8")));
		// The same reader parses a second stream, and its handler goes on appending.
		reader.parse(new ByteArrayInputStream("<s/>".getBytes("UTF-8")));
		assertEquals("r a1 b s ", sb.toString());
	}

	@Test
	public void transformerCopiesAndAppliesXslt() throws Exception {
		XMLTransformer copy = new XMLTransformer();
		// The default copy has no XML declaration; setOmitXMLDeclaration(false) adds one.
		assertEquals("<a x=\"1\"><b/></a>", copy.transform("<a x='1'><b/></a>"));
		copy.setOmitXMLDeclaration(false);
		assertTrue(copy.transform("<a/>").startsWith("<?xml"));
		String stylesheet = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'><list><xsl:for-each select='//i'><n><xsl:value-of select='@v'/></n></xsl:for-each></list></xsl:template>"
				+ "</xsl:stylesheet>";
		// The stylesheet can be given as a string or as a parsed XMLDocument, and the input as a
		// string or as an XMLDocument.
		XMLTransformer xslt = new XMLTransformer(stylesheet);
		assertEquals("<list><n>1</n><n>2</n></list>", xslt.transform(XMLDocument.parse("<r><i v='1'/><i v='2'/></r>")));
		// a stylesheet that XMLDocument parsed
		assertEquals("<list><n>3</n></list>", new XMLTransformer(XMLDocument.parse(stylesheet)).transform("<r><i v='3'/></r>"));
	}
}
