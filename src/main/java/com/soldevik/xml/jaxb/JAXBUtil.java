/*
 * A JAXBContext is built once per class and cached in contextMap, then shared by marshal and the
 * unmarshal overloads. Lists are handled outside JAXB: marshal escapes each item's own text into
 * an Item element, and unmarshalList parses with XMLDocument and unmarshals each Item's text
 * content, which comes back unescaped.
 */
package com.soldevik.xml.jaxb;

import com.soldevik.Util;
import com.soldevik.xml.XMLDocument;
import com.soldevik.xml.XMLNode;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Converts objects to XML text and back. Simple types are their plain text, a List is
 * <List><Item>...</Item></List> with each item's own text, any other object its JAXB XML without
 * declaration.
 */
public abstract class JAXBUtil{
	/**
	 * Concurrent because the static cache is shared by all threads; a JAXBContext may be used from
	 * several threads at once.
	 */
	private static Map<Class<?>,JAXBContext> contextMap=new ConcurrentHashMap<>();
	
	@SuppressWarnings({"unchecked","rawtypes"})
	public static String marshal(Object obj){
		if(obj==null)return null;
		if(Util.isSimpleType(obj.getClass()))return obj.toString();
		if(obj instanceof List){
			StringBuilder sb=new StringBuilder("<List>");
			
			// Escaping makes an item's XML the text of its Item rather than child elements. A null
			// item gives <Item></Item>, which reads back as "" for String.
			for(Object item:(List<?>)obj)sb.append("<Item>").append(Util.escapeInnerText(marshal(item))).append("</Item>");
			
			return sb.append("</List>").toString();
		}
		
		try{
			Class cls=obj.getClass();
			Marshaller marshaller=getContext(cls).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT,true);
			StringWriter sw=new StringWriter();
			// A class without XmlRootElement is wrapped under its simple name.
			marshaller.marshal(cls.isAnnotationPresent(XmlRootElement.class)?obj:new JAXBElement(new QName(cls.getSimpleName()),cls,obj),sw);
			
			return sw.toString();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Simple types are checked before null, so a null string gives 0 for int.class rather than
	 * null.
	 */
	public static <T> T unmarshal(String xml,Class<T> cls){
		if(Util.isSimpleType(cls))return Util.parseSimpleType(xml,cls);
		if(xml==null)return null;
		
		return unmarshal(new StreamSource(new StringReader(xml)),cls);
	}
	
	public static <T> T unmarshal(URL url,Class<T> cls){
		return unmarshal(new StreamSource(url.toString()),cls);
	}
	
	public static <T> List<T> unmarshalList(String xml,Class<T> cls){
		if(xml==null)return null;
		
		try{
			List<T> list=new ArrayList<>();
			
			for(XMLNode item:XMLDocument.parse(xml).getDocumentElement().selectNodes("Item"))list.add(unmarshal(item.getTextContent(),cls));
			
			return list;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	private static JAXBContext getContext(Class<?> cls)throws Exception{
		JAXBContext context=contextMap.get(cls);
		
		if(context==null){
			context=JAXBContext.newInstance(cls);
			contextMap.put(cls,context);
		}
		
		return context;
	}
	
	private static <T> T unmarshal(Source source,Class<T> cls){
		try{
			// Unmarshalling with a declared type accepts any root element name, so objects that
			// marshal wrapped under their simple name read back too.
			return getContext(cls).createUnmarshaller().unmarshal(source,cls).getValue();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
}
