/*
 * A JAXB-bound list of properties that starts empty and has no setter, so callers add to it; each
 * Property is written as its own <Properties> element.
 */
package com.soldevik.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body of a service message: its named properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Entity")
public class Entity{
	public List<Property> getProperties(){
		return properties;
	}
	
	@XmlElement(name="Properties")
	private List<Property> properties=new ArrayList<>();
}
