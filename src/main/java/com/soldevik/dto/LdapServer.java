/*
 * A JAXB-bound bean of four strings with a getter and setter each: server, port, userPattern and
 * userPath, as the Server, Port, UserPattern and UserPath elements.
 */
package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * An LDAP server and how user names become distinguished names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="LdapServer")
public class LdapServer{
	public String getServer(){
		return server;
	}
	
	public void setServer(String server){
		this.server=server;
	}
	
	public String getPort(){
		return port;
	}
	
	public void setPort(String port){
		this.port=port;
	}
	
	public String getUserPattern(){
		return userPattern;
	}
	
	public void setUserPattern(String userPattern){
		this.userPattern=userPattern;
	}
	
	public String getUserPath(){
		return userPath;
	}
	
	public void setUserPath(String userPath){
		this.userPath=userPath;
	}
	
	@XmlElement(name="Server")
	private String server;
	/**
	 * The port is kept as text, so a number needs parsing, e.g. Util.parseSimpleType("1234",
	 * int.class) gives 1234.
	 */
	@XmlElement(name="Port")
	private String port;
	@XmlElement(name="UserPattern")
	private String userPattern;
	@XmlElement(name="UserPath")
	private String userPath;
}
