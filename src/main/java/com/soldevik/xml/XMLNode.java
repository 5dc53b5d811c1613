/*
 * A thin wrapper over a DOM Node that offers attribute, child, text and XPath operations. The
 * node-returning accessors build a new wrapper on each call, so two wrappers refer to the same
 * node only when equals finds the same wrapped Node. appendChild and replaceChild go through
 * getSuitableNode, which imports nodes from another document, so callers may mix nodes from
 * different documents.
 */
package com.soldevik.xml;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLNode
{
	protected Node node;
	
	XMLNode(Node node)
	{
		this.node = node;
	}
	
	public void appendChild(XMLNode newChild)
	{
		node.appendChild(getSuitableNode(newChild).node);
	}
	
	/**
	 * Creates the element in this node's document and returns the appended element, so calls can
	 * be chained to build nested content.
	 */
	public XMLNode appendChildElement(String nodeName)
	{
		XMLNode node = getOwnerDocument().createElement(nodeName);
		this.appendChild(node);
		return node;
	}
	
	public XMLNode cloneNode()
	{
		return new XMLNode(node.cloneNode(true));
	}
	
	/**
	 * Overloads rather than overrides Object.equals, and compares the wrapped nodes by identity; a
	 * different node with the same content is not equal.
	 */
	public boolean equals(XMLNode obj)
	{
		if (node == obj.node) return true;
		return false;
	}
	
	public String getAttribute(String name)
	{
		Node node = this.node.getAttributes().getNamedItem(name);
		return (node == null) ? null : node.getNodeValue();
	}
	
	public XMLNode[] getChildNodes()
	{
		NodeList nodeList = node.getChildNodes();
		XMLNode[] nodes = new XMLNode[nodeList.getLength()];
		for (int i=0;i<nodeList.getLength();i++)
		{
			nodes[i] = new XMLNode(nodeList.item(i));
		}
		return nodes;
	}
	
	public String getNodeName()
	{
		return node.getNodeName();
	}
	
	public String getNodeValue()
	{
		return node.getNodeValue();
	}
	
	/**
	 * Serializes this node and its descendants through an identity XMLTransformer, which leaves
	 * out the XML declaration by default. Transform errors are rethrown as unchecked exceptions.
	 */
	public String getOuterXML()
	{
		try
		{
			return new XMLTransformer().transform(this);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * In DOM a Document has no owner document, so for a Document node the node itself is returned.
	 */
	public XMLDocument getOwnerDocument()
	{
		Document owner = node.getOwnerDocument();
		if (owner == null) owner = (Document)node;
		return new XMLDocument(owner);
	}

	public XMLNode getParentNode()
	{
		return new XMLNode(node.getParentNode());
	}
	
	public String getTextContent()
	{
		return node.getTextContent();
	}
	
	/**
	 * A node without a parent is left as it is.
	 */
	public void remove()
	{
		XMLNode parent = this.getParentNode();
		if (parent.node != null) parent.removeChild(this);
	}
	
	public void removeAttribute(String name)
	{
		node.getAttributes().removeNamedItem(name);
	}
	
	public void removeChild(XMLNode oldChild)
	{
		node.removeChild(oldChild.node);
	}
	
	public void replaceChild(XMLNode newChild, XMLNode oldChild)
	{
		node.replaceChild(getSuitableNode(newChild).node, oldChild.node);
	}
	
	/**
	 * A new XPath object is made on each call, and the expression is evaluated relative to this
	 * node. No match gives an empty array.
	 */
	public XMLNode[] selectNodes(String xPath) throws XPathExpressionException
	{
		NodeList nodeList = (NodeList)XPathFactory.newInstance().newXPath().evaluate(xPath, node, XPathConstants.NODESET);
		XMLNode[] nodes = new XMLNode[nodeList.getLength()];
		for (int i=0;i<nodeList.getLength();i++) nodes[i] = new XMLNode(nodeList.item(i));  
		return nodes;
	}
	
	/**
	 * Returns null when nothing matches.
	 */
	public XMLNode selectSingleNode(String xPath) throws XPathExpressionException
	{
		Node singleNode = (Node)XPathFactory.newInstance().newXPath().evaluate(xPath, node, XPathConstants.NODE);
		return (singleNode == null) ? null : new XMLNode(singleNode);
	}
	
	public void setAttribute(String name, String value)
	{
		Node attribute = node.getOwnerDocument().createAttribute(name);
		attribute.setNodeValue(value);
		node.getAttributes().setNamedItem(attribute);
	}
	
	public void setNodeValue(String value)
	{
		node.setNodeValue(value);
	}
	
	public void setTextContent(String s)
	{
		node.setTextContent(s);
	}
	
	// nodes from another document are imported before they are inserted
	private XMLNode getSuitableNode(XMLNode newNode)
	{
		// Compares with equals because getOwnerDocument builds a fresh wrapper on each call. When
		// a node is imported, the inserted node is a deep copy and the caller's node stays in its
		// own document.
		if (!newNode.getOwnerDocument().equals(this.getOwnerDocument())) return this.getOwnerDocument().importNode(newNode);
		return newNode;
	}
}
