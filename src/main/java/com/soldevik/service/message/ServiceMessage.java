/*
 * Wraps an Entity whose property list serves as a multi-valued name/value map, with values stored
 * as JAXB-marshalled strings. Readers unmarshal to the requested class on demand; setParameter
 * replaces every entry with a name, while addParameter appends, so one name can carry several
 * values. A subclass must set the entity before any parameter method is used.
 */
package com.soldevik.service.message;

import com.soldevik.dto.Entity;
import com.soldevik.dto.Property;
import com.soldevik.xml.jaxb.JAXBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServiceMessage {

	private Entity entity;
	
	public void addParameter(String name, Object obj) {
		Property p = new Property();
		p.setName(name);
		p.setValue(JAXBUtil.marshal(obj));
		entity.getProperties().add(p);
	}

	public Entity getEntity() {
		return entity;
	}

	/**
	 * Returns the first matching value, or null when the name is absent.
	 */
	public String getParameter(String name) {
		for(Property property : entity.getProperties()) {
			if(name.equals(property.getName())) {
				return property.getValue();
			}
		}
		return null;
	}
	
	public <T> T getParameter(String name, Class<T> cls) {
		String value = getParameter(name);
		return JAXBUtil.unmarshal(value, cls);
	}

	public <T> List<T> getParameterAsList(String name, Class<T> cls) {
		String value = getParameter(name);
		return JAXBUtil.unmarshalList(value, cls);
	}

	public String[] getParameterValues(String name) {
		List<String> list = new ArrayList<String>();
		for(Property property : entity.getProperties()) {
			if(name.equals(property.getName())) {
				list.add(property.getValue());
			}
		}
		// Returns an empty array, not null, when no property has the name.
		return list.toArray(new String[0]);
	}
	
	public <T> List<T> getParameterValues(String name, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		for(Property property : entity.getProperties()) {
			if(name.equals(property.getName())) {
				list.add(JAXBUtil.unmarshal(property.getValue(), cls));
			}
		}
		return list;
	}

	public void removeParameter(String name) {
		for(Iterator<Property> it = entity.getProperties().iterator(); it.hasNext();) {
			Property property = it.next();
			if(name.equals(property.getName())) {
				it.remove();
			}
		}
	}
	
	public void setParameter(String name, Object obj) {
		// Removing first gives replace semantics, and a null object leaves the name absent instead
		// of storing a null value.
		removeParameter(name);
		if(obj == null) {
			return;
		}
		addParameter(name, obj);
	}

	protected void setEntity(Entity entity) {
		this.entity = entity;
	}

}
