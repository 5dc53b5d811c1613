/*
 * Wraps a DOM Document so that callers get XMLNode wrappers instead of raw DOM nodes. The static
 * factories either create an empty document or parse a file, stream or XML string using the
 * settings from newParserFactory. The instance methods create, fetch or import nodes owned by this
 * document, for use with XMLNode's insertion methods.
 */
package com.soldevik.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLDocument extends XMLNode
{
	public static XMLDocument newDocument() throws ParserConfigurationException
	{
		// Uses a default factory without the parse settings, since nothing is parsed here.
		return new XMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
	}
	
	public static XMLDocument parse(File f) throws SAXException, IOException, ParserConfigurationException
	{
		return new XMLDocument(newParserFactory().newDocumentBuilder().parse(f));
	}
	
	public static XMLDocument parse(InputStream is) throws SAXException, IOException, ParserConfigurationException
	{
		return new XMLDocument(newParserFactory().newDocumentBuilder().parse(is));
	}
	
	/**
	 * The string is the XML text itself, not a path or a URI.
	 */
	public static XMLDocument parse(String s) throws SAXException, IOException, ParserConfigurationException
	{
		StringReader r = new StringReader(s);
		Document doc = newParserFactory().newDocumentBuilder().parse(new InputSource(r));
		r.close();
		return new XMLDocument(doc);
	}
	
	// external entities and DTDs are never loaded while parsing
	private static DocumentBuilderFactory newParserFactory() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}
	
	/**
	 * Package-private, so only code in this package wraps nodes; the node must be a Document for
	 * the casts below to work.
	 */
	XMLDocument(Node node)
	{
		super(node);
	}
	
	/**
	 * The new element belongs to this document but has no parent until it is appended somewhere.
	 */
	public XMLNode createElement(String name)
	{
		return new XMLNode(((Document)node).createElement(name));
	}
	
	public XMLNode getDocumentElement()
	{
		return new XMLNode(((Document)node).getDocumentElement());
	}
	
	/**
	 * A deep import: the copy includes all descendants and belongs to this document, while the
	 * source node is left unchanged.
	 */
	public XMLNode importNode(XMLNode node)
	{
		return new XMLNode(((Document)this.node).importNode(node.node,true));
	}
}
