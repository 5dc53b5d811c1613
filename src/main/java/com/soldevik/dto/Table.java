/*
 * A JAXB-bound table: five strings with a getter and setter each, plus a list of Column that
 * starts empty and has no setter. Each column is written as its own <Columns> element and carries
 * its own SchemaName beside the table's.
 */
package com.soldevik.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A table read by TableAdapterGenerator, the input of TableAdapter.xsl.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Table")
public class Table{
	public String getSchemaName(){
		return schemaName;
	}
	
	public void setSchemaName(String schemaName){
		this.schemaName=schemaName;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name=name;
	}
	
	public String getPascalName(){
		return pascalName;
	}
	
	public void setPascalName(String pascalName){
		this.pascalName=pascalName;
	}
	
	public String getCamelName(){
		return camelName;
	}
	
	public void setCamelName(String camelName){
		this.camelName=camelName;
	}
	
	public String getRemark(){
		return remark;
	}
	
	public void setRemark(String remark){
		this.remark=remark;
	}
	
	public List<Column> getColumns(){
		return columns;
	}
	
	@XmlElement(name="SchemaName")
	private String schemaName;
	@XmlElement(name="Name")
	private String name;
	/**
	 * Other spellings of name, e.g. PatientVisit and patientVisit for PATIENT_VISIT, as
	 * Util.toPascalName and toCamelName give them.
	 */
	@XmlElement(name="PascalName")
	private String pascalName;
	@XmlElement(name="CamelName")
	private String camelName;
	@XmlElement(name="Remark")
	private String remark;
	@XmlElement(name="Columns")
	private List<Column> columns=new ArrayList<>();
}
