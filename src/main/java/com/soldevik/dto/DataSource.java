/*
 * A JAXB-bound bean of five strings, each bound through its field to an element from JNDI to
 * Password, with a getter and setter each. The accessor names getJNDI and getURL do not affect the
 * XML, since field access takes names from the @XmlElement annotations; unset fields are null and
 * are left out when marshalled.
 */
package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A data source: a JNDI name, or the driver, URL and credentials of a pooled connection.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="DataSource")
public class DataSource{
	public String getJNDI(){
		return jndi;
	}
	
	public void setJNDI(String jndi){
		this.jndi=jndi;
	}
	
	public String getDriver(){
		return driver;
	}
	
	public void setDriver(String driver){
		this.driver=driver;
	}
	
	public String getURL(){
		return url;
	}
	
	public void setURL(String url){
		this.url=url;
	}
	
	public String getUser(){
		return user;
	}
	
	public void setUser(String user){
		this.user=user;
	}
	
	public String getPassword(){
		return password;
	}
	
	public void setPassword(String password){
		this.password=password;
	}
	
	@XmlElement(name="JNDI")
	private String jndi;
	@XmlElement(name="Driver")
	private String driver;
	@XmlElement(name="URL")
	private String url;
	@XmlElement(name="User")
	private String user;
	@XmlElement(name="Password")
	private String password;
}
