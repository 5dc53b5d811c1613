/*
 * Wraps a JAXP Transformer. The no-argument constructor gives an identity transformer that only
 * serializes, while the other constructors compile an XSLT stylesheet from a string, reader,
 * stream or XMLNode. The transform overloads run it over text, a stream or a DOM node and return
 * the output as a string. omitXMLDeclaration is applied as an output property at the start of each
 * transform, so a setter call takes effect on the next transform, and by default the declaration
 * is left out.
 */
package com.soldevik.xml;

import com.soldevik.Util;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLTransformer
{
	private Transformer transformer;
	private boolean omitXMLDeclaration = true;
	
	public boolean isOmitXMLDeclaration()
	{
		return omitXMLDeclaration;
	}

	public void setOmitXMLDeclaration(boolean omitXMLDeclaration)
	{
		this.omitXMLDeclaration = omitXMLDeclaration;
	}

	public XMLTransformer() throws TransformerConfigurationException, TransformerFactoryConfigurationError
	{
		transformer = TransformerFactory.newInstance().newTransformer();
	}
	
	/**
	 * The string is the text of the stylesheet.
	 */
	public XMLTransformer(String s) throws TransformerConfigurationException, TransformerFactoryConfigurationError
	{
		StringReader r = new StringReader(s);
		transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(r));
		r.close();
	}
	
	public XMLTransformer(Reader r) throws TransformerConfigurationException, TransformerFactoryConfigurationError
	{
		transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(r));
	}
	
	public XMLTransformer(InputStream is) throws TransformerConfigurationException, TransformerFactoryConfigurationError
	{
		transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(is));
	}
	
	public XMLTransformer(XMLNode node) throws TransformerConfigurationException, TransformerFactoryConfigurationError
	{
		// Compiled from its text: XMLDocument's builder is not namespace-aware, so the XSLT
		// compiler cannot read the DOM itself.
		this(node.getOuterXML());
	}
	
	/**
	 * The input string is XML text, read through transform(Reader).
	 */
	public String transform(String s) throws TransformerException
	{
		StringReader r = new StringReader(s);
		String result = transform(r);
		r.close();
		return result;
	}
	
	public String transform(InputStream is) throws TransformerException
	{
		// Set on each call because the shared transformer keeps its output properties between
		// transforms.
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, isOmitXMLDeclaration()?"yes":"no");
		StringWriter result = new StringWriter();
		transformer.transform(new StreamSource(is), new StreamResult(result)); 
		String s = result.toString();
		Util.close(result);
		return s;
	}
	
	public String transform(Reader r) throws TransformerException
	{
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, isOmitXMLDeclaration()?"yes":"no");
		StringWriter result = new StringWriter();
		transformer.transform(new StreamSource(r), new StreamResult(result)); 
		String s = result.toString();
		Util.close(result);
		return s;
	}
	
	/**
	 * Transforms the DOM node directly without serializing it first; with an identity transformer
	 * this yields the node's markup, which is how XMLNode.getOuterXML works.
	 */
	public String transform(XMLNode node) throws TransformerException
	{
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, isOmitXMLDeclaration()?"yes":"no");
		StringWriter result = new StringWriter();
		transformer.transform(new DOMSource(node.node), new StreamResult(result)); 
		String s = result.toString();
		Util.close(result);
		return s;
	}
}
