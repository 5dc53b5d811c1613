/*
 * A JAXB-bound column description. With field access the @XmlElement names on the fields set the
 * XML, so a column marshals with elements from SchemaName to XMLType inside <Column>, whatever the
 * getters are called.
 */
package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A column of a Table, with its java.sql.Types type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Column")
public class Column{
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
	
	public int getType(){
		return type;
	}
	
	public void setType(int type){
		this.type=type;
	}
	
	public String getTypeName(){
		return typeName;
	}
	
	public void setTypeName(String typeName){
		this.typeName=typeName;
	}
	
	public String getXMLType(){
		return xmlType;
	}
	
	public void setXMLType(String xmlType){
		this.xmlType=xmlType;
	}
	
	@XmlElement(name="SchemaName")
	private String schemaName;
	@XmlElement(name="Name")
	private String name;
	/**
	 * pascalName and camelName hold other spellings of name, such as PatientId and patientId for
	 * PATIENT_ID, the forms Util.toPascalName and toCamelName give.
	 */
	@XmlElement(name="PascalName")
	private String pascalName;
	@XmlElement(name="CamelName")
	private String camelName;
	@XmlElement(name="Remark")
	private String remark;
	/**
	 * A java.sql.Types code; being an int, it is always written, as 0 when unset.
	 */
	@XmlElement(name="Type")
	private int type;
	@XmlElement(name="TypeName")
	private String typeName;
	/**
	 * Its accessors are getXMLType and setXMLType; field access keeps that from changing the
	 * element name.
	 */
	@XmlElement(name="XMLType")
	private String xmlType;
}
