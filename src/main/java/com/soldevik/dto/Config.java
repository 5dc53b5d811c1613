/*
 * A JAXB-bound cluster configuration read and written through its fields. Each list starts empty
 * and has no setter, so code adds to the returned list itself. With no wrapper element, each
 * server of a list is its own repeated element, e.g. two application servers give two
 * <ApplicationServers> elements.
 */
package com.soldevik.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The content of Config.xml: the servers of the cluster and the IServletListner classes to run.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name="Config")
public class Config{
	public List<Server> getLoadBalanceServers(){
		return loadBalanceServers;
	}
	
	public List<Server> getApplicationServers(){
		return applicationServers;
	}
	
	public List<Server> getServiceServers(){
		return serviceServers;
	}
	
	public Server getManagementServer(){
		return managementServer;
	}
	
	public void setManagementServer(Server managementServer){
		this.managementServer=managementServer;
	}
	
	public List<String> getServletListeners(){
		return servletListeners;
	}
	
	@XmlElement(name="LoadBalanceServers")
	private List<Server> loadBalanceServers=new ArrayList<>();
	@XmlElement(name="ApplicationServers")
	private List<Server> applicationServers=new ArrayList<>();
	@XmlElement(name="ServiceServers")
	private List<Server> serviceServers=new ArrayList<>();
	/**
	 * The only single server; null when the XML has no ManagementServer element.
	 */
	@XmlElement(name="ManagementServer")
	private Server managementServer;
	/**
	 * Class names as strings, one <ServletListeners> element each.
	 */
	@XmlElement(name="ServletListeners")
	private List<String> servletListeners=new ArrayList<>();
}
