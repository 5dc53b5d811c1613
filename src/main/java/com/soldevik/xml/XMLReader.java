/*
 * Runs SAX parsing with a single handler fixed at construction. Every parse overload feeds its
 * events to that same handler, so a handler that keeps state sees the input of successive calls
 * unless it resets itself. The parser is built once and reused for every call.
 */
package com.soldevik.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLReader
{
	private SAXParser parser;
	private DefaultHandler handler;
	
	public XMLReader(DefaultHandler handler) throws ParserConfigurationException, SAXException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities and DTDs are never loaded while parsing
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser = factory.newSAXParser();
		this.handler = handler;
	}
	
	public void parse(File f) throws SAXException, IOException
	{
		parser.parse(f, handler);
	}
	
	public void parse(InputSource source) throws SAXException, IOException
	{
		parser.parse(source, handler);
	}
	
	public void parse(InputStream is) throws SAXException, IOException
	{
		parser.parse(is, handler);
	}
	
	/**
	 * systemID serves as the base for resolving relative references in the document.
	 */
	public void parse(InputStream is, String systemID) throws SAXException, IOException
	{
		parser.parse(is, handler, systemID);
	}
	
	/**
	 * The string is a URI to read from, unlike XMLDocument.parse(String), which takes XML text.
	 */
	public void parse(String uri) throws SAXException, IOException
	{
		parser.parse(uri, handler);
	}
}
