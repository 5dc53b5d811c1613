/*
 * JAXB-bound value naming the module, action and method of a request together with the caller's
 * user context; Action.checkPrivilege sends it to the privilege service.
 */
package com.soldevik;

import com.soldevik.dto.UserContext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * FIELD access binds the private fields directly under the element names given on them; JAXB uses
 * the no-argument constructor when reading.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="RequestDescriptor")
public class RequestDescriptor{
	public RequestDescriptor(){}
	
	public RequestDescriptor(String module,String action,String method,UserContext userContext){
		this.module=module;
		this.action=action;
		this.method=method;
		this.userContext=userContext;
	}
	
	public String getAction(){
		return action;
	}
	
	public String getMethod(){
		return method;
	}
	
	public String getModule(){
		return module;
	}
	
	public UserContext getUserContext(){
		return userContext;
	}
	
	@XmlElement(name="Module")
	private String module;
	@XmlElement(name="Action")
	private String action;
	@XmlElement(name="Method")
	private String method;
	@XmlElement(name="UserContext")
	private UserContext userContext;
}
