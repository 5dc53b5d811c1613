/*
 * A JAXB-bound list of tables that starts empty and has no setter; each Table is written as its
 * own <Tables> element, with no wrapper around them.
 */
package com.soldevik.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The tables of a database schema read by TableAdapterGenerator.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Database")
public class Database{
	public List<Table> getTables(){
		return tables;
	}
	
	@XmlElement(name="Tables")
	private List<Table> tables=new ArrayList<>();
}
