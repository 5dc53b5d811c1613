/*
 * Streams XML to a Writer while holding back each start tag. writeStartElement records a name,
 * writeAttribute and writeTextContent collect data for it, and the next writeStartElement or
 * writeEndElement writes the whole tag through writeCache. Attributes and text must therefore come
 * after their writeStartElement and before any child start or the end call. A stack of open
 * element names supplies each end tag.
 */
package com.soldevik.xml;

import com.soldevik.Util;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class XMLWriter
{
	private Writer w;
	private Stack<String> elementNameStack = new Stack<String>();
	private String elementName;
	private List<String> attributeNameList = new ArrayList<String>();
	private List<String> attributeValueList = new ArrayList<String>();
	private String textContent;
	
	public XMLWriter(Writer w)
	{
		this.w = w;
	}
	
	public void close()
	{
		try
		{
			w.close();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void flush()
	{
		try
		{
			w.flush();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns the Writer's own toString, which for a StringWriter is the text written so far.
	 */
	public String toString()
	{
		return w.toString();
	}
	
	public void writeAttribute(String name, String value)
	{
		attributeNameList.add(name);
		attributeValueList.add(value);
	}

	/**
	 * Example: writeStartElement("a"), writeAttribute("k","v"), writeTextContent("t"),
	 * writeEndElement() writes <a k="v">t</a>. An empty element is written as a start tag and an
	 * end tag, never self-closed. Calling this with no open element throws EmptyStackException.
	 */
	public void writeEndElement()
	{
		writeCache();
		write("</" + elementNameStack.pop() + ">");
	}

	public void writeStartElement(String name)
	{
		writeCache();
		elementName = name;
		elementNameStack.push(name);
	}

	/**
	 * Replaces any earlier text for the pending element; the text is placed right after its start
	 * tag, before any child.
	 */
	public void writeTextContent(String string)
	{
		textContent = string;
	}
	
	/**
	 * I/O errors are rethrown as unchecked exceptions.
	 */
	private void write(String s)
	{
		try
		{
			w.write(s);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	// writes the pending start tag with its attributes and text
	private void writeCache()
	{
		// Returns when no tag is pending, for example after an end tag or before the first start.
		if (elementName == null) return;
		write("<" + elementName);
		for (int i = 0; i < attributeNameList.size(); i++)
		{
			String attributeName = attributeNameList.get(i);
			write(" " + attributeName + "=\"");
			String attributeValue = attributeValueList.get(i); 
			// Values are escaped with Util.escapeInnerText, and an empty value gives name="".
			// Attribute names are written as given.
			if (!Util.isEmpty(attributeValue)) write(Util.escapeInnerText(attributeValue));
			write("\"");
		}
		write(">");
		write(Util.escapeInnerText(textContent));
		
		elementName = null;
		attributeNameList.clear();
		attributeValueList.clear();
		textContent = null;
	}
}
