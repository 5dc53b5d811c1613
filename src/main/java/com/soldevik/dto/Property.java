/*
 * A JAXB-bound name and text value with a getter and setter each. Since the value is a string,
 * JAXBUtil.unmarshal turns it back into a type, e.g. "42" with Integer.class gives 42.
 */
package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A named value of an Entity, the value as marshalled text.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Property")
public class Property{
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public String getValue(){
		return value;
	}
	
	public void setValue(String value){
		this.value=value;
	}
	
	@XmlElement(name="Name")
	private String name;
	@XmlElement(name="Value")
	private String value;
}
