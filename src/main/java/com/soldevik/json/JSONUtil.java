/*
 * Converts between JSON text and Java objects by reflection, using JAXB annotations to choose the
 * fields: only fields carrying @XmlElement take part, and each is keyed by its element name.
 * Parsing first runs split to cut the outer object or array into its top-level members. parse then
 * maps each member to a field found through getField, recursing through parse and parseList for
 * nested objects and lists. toJSONString walks the same annotated fields to write JSON. The
 * per-class field lookup is cached in a shared static map that only the synchronized getField
 * reads or fills.
 */
package com.soldevik.json;

import com.soldevik.Util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

public abstract class JSONUtil {
	/**
	 * Matches the four characters toJSONString escapes: double quote, carriage return, line feed
	 * and backslash.
	 */
	private static  Pattern escapePattern = Pattern.compile("\"|\\r|\\n|\\\\");
	/**
	 * Matches the escaped forms of those same four characters, each a backslash followed by a
	 * quote, r, n or another backslash.
	 */
	private static  Pattern unescapePattern= Pattern.compile("\\\\\"|\\\\r|\\\\n|\\\\\\\\");
	/**
	 * Tokenises for split: a whole quoted string, including its backslash escapes, is one token,
	 * and any other character is a token by itself, so commas and brackets inside strings never
	 * count as structure.
	 */
	private static  Pattern splitPattern= Pattern.compile("\"((\\\\.)|[^\"\\\\])*?\"|[^\"]");
	
	/**
	 * Cache from each class to its map of XmlElement name to Field, filled on first lookup by
	 * getField.
	 */
	private static Map<Class<?>,  Map<String,Field>> map=new HashMap<Class<?>,  Map<String,Field>>();
	
	/**
	 * 将json字符串转换成java对象
	 * @param jsonString json字符串
	 * @param cls java对象的类
	 * @return java对象
	 */
	public static <T> T parse(String jsonString, Class<T> cls) {
		// Empty or null input yields null without creating an instance, which is also how a nested
		// value of null ends up null.
		if(jsonString==null||jsonString.length()==0){
			return null;
		}
		T obj = null;
		try {
			// Needs a no-argument constructor the caller can reach; any reflective failure is
			// rethrown unchecked.
			obj = cls.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		List<String> list=split(jsonString);
		for(String element : list) {
			// Splits at the first colon, so a key must not contain one; for "a":"x:y" the value
			// keeps x:y.
			int index = element.indexOf(':');
			String name = element.substring(0, index).trim();
			String value = element.substring(index + 1).trim();
			
			if(name.startsWith("\"")) {
				name = name.substring(1, name.length() - 1);
			}
			// Quoted values lose their surrounding quotes and have the four escapes undone; nested
			// objects and lists are passed on raw.
			if(value.startsWith("\"")) {
				Matcher m = unescapePattern.matcher(value.subSequence(1, value.length() - 1));
				StringBuffer sb=new StringBuffer();
				while(m.find()) {
					String group=m.group();
					if("\\\"".equals(group)) {
						 m.appendReplacement(sb,"\"");
					}
					else if("\\r".equals(group)) {
						m.appendReplacement(sb,"\r");
					}
					else if("\\n".equals(group)) {
						m.appendReplacement(sb,"\n");
					}
					else if("\\\\".equals(group)) {
						// appendReplacement treats a backslash in the replacement as an escape, so
						// this writes a single backslash.
						m.appendReplacement(sb,"\\\\");
					}
				}
				m.appendTail(sb);
				value=sb.toString();
			}
			// Only the bare literal null becomes null; the string "null" keeps its text.
			value="null".equals(element.substring(index + 1).trim())?null:value;

			// Keys with no matching XmlElement field are skipped.
			Field field = getField(cls, name);
			if(field==null) {
				continue;
			}
			field.setAccessible(true);
			Class<?> fieldClass = field.getType();
			try {
				if(fieldClass == boolean.class || fieldClass == Boolean.class || 
						fieldClass == byte.class || fieldClass == Byte.class ||  
						fieldClass == char.class || fieldClass == Character.class || 
						fieldClass == short.class || fieldClass == Short.class || 
						fieldClass == int.class || fieldClass == Integer.class ||
						fieldClass == long.class || fieldClass == Long.class || fieldClass == BigInteger.class || 
						fieldClass == float.class || fieldClass == Float.class || 
						fieldClass == double.class || fieldClass == Double.class || fieldClass == BigDecimal.class) {
					field.set(obj, Util.parseSimpleType(value, fieldClass));
				}
				else if(fieldClass==String.class) {
					field.set(obj, value);
				}
				else if(List.class.isAssignableFrom(fieldClass)){
					// The field must be declared with a concrete class argument such as
					// List<Item>; a raw List or a wildcard fails one of the casts, and the error
					// is rethrown unchecked.
					Class<?> listElementClass=(Class<?>)((ParameterizedType)field.getGenericType()).getActualTypeArguments()[0];
					field.set(obj, parseList(value, listElementClass));
				}
				else {
					// Any other field type is read as a nested object by a recursive call.
					field.set(obj, parse(value, fieldClass));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return obj;
	}
	
	/**
	 * 将json字符串转换成java List对象
	 * @param value json字符串
	 * @param cls java对象的类
	 * @return java List对象
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String value, Class<T> cls) {
		// A null value, as a list field given the bare literal null receives, yields null.
		if(value==null) {
			return null;
		}
		// Each top-level element of the array text becomes one entry, so [1,2] gives 1 and 2.
		List<String> list=split(value);
		List<Object> result=new ArrayList<Object>();
		for(String json : list) {
			if(Util.isSimpleType(cls)) {
				// String and number elements are unquoted and unescaped as parse does for a field.
				String element=json.trim();
				Matcher m = unescapePattern.matcher(element.startsWith("\"")?element.substring(1, element.length() - 1):element);
				StringBuffer sb=new StringBuffer();
				while(m.find()) {
					// Every match starts with a backslash; the character after it maps back, r to
					// carriage return, n to line feed, and a quote or backslash to itself, quoted
					// so appendReplacement copies it literally.
					String c=m.group().substring(1);
					m.appendReplacement(sb, Matcher.quoteReplacement("r".equals(c)?"\r":"n".equals(c)?"\n":c));
				}
				m.appendTail(sb);
				// The null test looks at the trimmed text with its quotes still on, so only a bare
				// null becomes null.
				result.add("null".equals(element)?null:Util.parseSimpleType(sb.toString(), cls));
			}
			else {
				result.add("null".equals(json.trim())?null:parse(json, cls));
			}
		}
		return (List<T>)result;
	}

	/**
	 * 将java对象转换成json字符串
	 * @param obj java对象
	 * @return json字符串
	 */
	public static String toJSONString(Object obj) {
		// A null value is written as the literal null, which parse and parseList read back as
		// null.
		if(obj==null) {
			return "null";
		}
		
		StringBuffer sb=new StringBuffer();
		Class<?> valueClass = obj.getClass();
		// Boxed values and big numbers are appended with their toString text, without quotes.
		if(valueClass == boolean.class || valueClass == Boolean.class || 
				valueClass == byte.class || valueClass == Byte.class ||  
				valueClass == char.class || valueClass == Character.class || 
				valueClass == short.class || valueClass == Short.class || 
				valueClass == int.class || valueClass == Integer.class ||
				valueClass == long.class || valueClass == Long.class || valueClass == BigInteger.class || 
				valueClass == float.class || valueClass == Float.class || 
				valueClass == double.class || valueClass == Double.class || valueClass == BigDecimal.class) {
			sb.append(obj);
		}
		else if(valueClass ==  String.class) {
			sb.append("\"");
			// Each special character is replaced by its backslash escape, so a"b becomes "a\"b"
			// and a line break becomes \n.
			Matcher m = escapePattern.matcher((String)obj);
			while(m.find()) {
				String group=m.group();
				if("\"".equals(group)) {
					 m.appendReplacement(sb,"\\\\\"");
				}
				else if("\r".equals(group)) {
					m.appendReplacement(sb,"\\\\r");
				}
				else if("\n".equals(group)) {
					m.appendReplacement(sb,"\\\\n");
				}
				else if("\\".equals(group)) {
					m.appendReplacement(sb,"\\\\\\\\");
				}
			}
			m.appendTail(sb);
			sb.append("\"");
		}
		else if(obj instanceof List) {
			// Lists and arrays both become comma-separated JSON arrays, each element written by a
			// recursive call.
			List<?> list = (List<?>)obj;
			boolean isFirstElement=true;
			sb.append("[");
			for(Object value : list) {
				if(!isFirstElement) {
					sb.append(",");
				}
				sb.append(toJSONString(value));
				isFirstElement=false;
			}
			sb.append("]");
		}
		else if(valueClass.isArray()){
			int length=Array.getLength(obj);
			sb.append("[");
			for(int i=0; i<length; i++) {
				Object value = Array.get(obj, i);
				if(i>0) {
					sb.append(",");
				}
				sb.append(toJSONString(value));
			}
			sb.append("]");
		}
		else{
			// Other objects need @XmlAccessorType(FIELD): any other access type throws, and a
			// class without the annotation is written as null.
			XmlAccessorType xmlAccessorType=valueClass.getAnnotation(XmlAccessorType.class);
			if(xmlAccessorType!=null) {
				if(xmlAccessorType.value()!=XmlAccessType.FIELD) {
					throw new RuntimeException("Not support this accessor type: "+xmlAccessorType);
				}
			}
			else {
				sb.append("null");
				return sb.toString();
			}
		
			// Only fields declared on this class itself are read; inherited fields are left out.
			Field[] fields=valueClass.getDeclaredFields();

			sb.append("{");
			boolean isFirstElement=true;
			for(Field field : fields) {
				XmlElement xmlElement=field.getAnnotation(XmlElement.class);
				if(xmlElement==null) {
					continue;
				}
				if(!isFirstElement) {
					sb.append(",");
				}
				sb.append("\"");
				// The element name is written as the key without escaping.
				sb.append(xmlElement.name());
				sb.append("\":");
				
				field.setAccessible(true);
				Object value;
				try {
					value = field.get(obj);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				sb.append(toJSONString(value));
				isFirstElement=false;
			}
			sb.append("}");
		}
		return sb.toString();
	}
	
	/**
	 * Synchronized because it both reads and fills the shared cache.
	 */
	private static synchronized Field getField(Class<?> cls,String xmlElementName) {
		Map<String,Field> fieldMap;
		if(!map.containsKey(cls)) {
			// A class without @XmlAccessorType throws here, so parse fails at the first key of
			// such a class.
			XmlAccessorType xmlAccessorType=cls.getAnnotation(XmlAccessorType.class);
			if(xmlAccessorType==null) {
				throw new RuntimeException("Not support this accessor type: "+xmlAccessorType);
			}
			Field[] fields=cls.getDeclaredFields();
			fieldMap=new HashMap<String,Field>();
			for(Field field : fields) {
				XmlElement xmlElement=field.getAnnotation(XmlElement.class);
				if(xmlElement==null) {
					continue;
				}
				fieldMap.put(xmlElement.name(), field);
			}
			map.put(cls, fieldMap);
		}
		else {
			fieldMap=map.get(cls);
		}
		// A key is tried as given, then with its first letter upper-cased, so "name" also finds a
		// field whose XmlElement name is "Name".
		if(fieldMap.containsKey(xmlElementName)) {
			return fieldMap.get(xmlElementName);
		}
		else if(!Util.isEmpty(xmlElementName) && fieldMap.containsKey(xmlElementName.substring(0, 1).toUpperCase()+(xmlElementName.length()>1?xmlElementName.substring(1):""))) {
			return fieldMap.get(xmlElementName.substring(0, 1).toUpperCase()+(xmlElementName.length()>1?xmlElementName.substring(1):""));
		}
		else {
			return null;
		}
	}
	
	/**
	 * Collects the top-level members of one JSON object or array, keeping nested text intact; for
	 * {"a":1,"b":[1,2]} it returns "a":1 and "b":[1,2].
	 */
	private static List<String> split(String value) {
		List<String> list=new ArrayList<String>();
		StringBuffer sb=new StringBuffer();
		Matcher m = splitPattern.matcher(value);
		// level is -1 outside the outer bracket, 0 inside it, and higher inside nested brackets.
		int level=-1;
		while(m.find()) {
			String group=m.group();
			if("{".equals(group) || "[".equals(group)) {
				level++;
				// The outer opening bracket is dropped, along with anything collected before it.
				if(level==0) {
					sb.delete(0, sb.length());
					continue;
				}
				sb.append(group);
			}
			else if("}".equals(group) || "]".equals(group)) {
				// The closing bracket of the outer level emits the last element, unless the body is
				// empty. Text after it is collected but never added.
				if(level==0) {
					if(list.isEmpty()&&sb.toString().trim().length()==0) {
						level--;
						continue;
					}
					list.add(sb.toString());
				}
				else {
					sb.append(group);
				}
				level--;
				continue;
			}
			else if(",".equals(group)){
				// Only commas at the outer level end a member; deeper ones stay in the text.
				if(level==0) {
					list.add(sb.toString());
					sb.delete(0, sb.length());
					continue;
				}
				else {
					sb.append(group);
				}
			}
			else {
				// Whitespace is kept here and trimmed later by parse and parseList.
				sb.append(group);
			}
		}
		return list;
	}
}
