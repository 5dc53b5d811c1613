/*
 * A JAXB-bound bean of eight strings with a getter and setter each, bound through the fields to
 * the ID, Protocol, Host, Port, ContextRoot, Servlet, Service and SessionCount elements. Numbers
 * are kept as text, so Util.parseSimpleType("8080", int.class) gives 8080, and with Integer.class
 * a null session count stays null rather than turning into 0.
 */
package com.soldevik.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A server of the cluster. A null session count marks it unavailable.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Server")
public class Server{
	public String getID(){
		return id;
	}
	
	public void setID(String id){
		this.id=id;
	}
	
	public String getProtocol(){
		return protocol;
	}
	
	public void setProtocol(String protocol){
		this.protocol=protocol;
	}
	
	public String getHost(){
		return host;
	}
	
	public void setHost(String host){
		this.host=host;
	}
	
	public String getPort(){
		return port;
	}
	
	public void setPort(String port){
		this.port=port;
	}
	
	public String getContextRoot(){
		return contextRoot;
	}
	
	public void setContextRoot(String contextRoot){
		this.contextRoot=contextRoot;
	}
	
	public String getServlet(){
		return servlet;
	}
	
	public void setServlet(String servlet){
		this.servlet=servlet;
	}
	
	public String getService(){
		return service;
	}
	
	public void setService(String service){
		this.service=service;
	}
	
	public String getSessionCount(){
		return sessionCount;
	}
	
	public void setSessionCount(String sessionCount){
		this.sessionCount=sessionCount;
	}
	
	@XmlElement(name="ID")
	private String id;
	@XmlElement(name="Protocol")
	private String protocol;
	@XmlElement(name="Host")
	private String host;
	@XmlElement(name="Port")
	private String port;
	@XmlElement(name="ContextRoot")
	private String contextRoot;
	@XmlElement(name="Servlet")
	private String servlet;
	@XmlElement(name="Service")
	private String service;
	/**
	 * A null field is left out when marshalled, so a server with no count has no SessionCount
	 * element.
	 */
	@XmlElement(name="SessionCount")
	private String sessionCount;
}
