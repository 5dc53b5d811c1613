/*
 * Base for actions run by Service: it reads request parameters and writes response parameters
 * through thin delegates to the req and resp fields, which Service assigns before invoking the
 * action method.
 */
package com.soldevik.service;

import com.soldevik.Action;
import com.soldevik.RequestDescriptor;
import com.soldevik.service.message.ServiceRequest;
import com.soldevik.service.message.ServiceResponse;

import java.util.List;

public abstract class ServiceAction extends Action {

	/**
	 * Set by Service.execute before invoke and null until then, so these helpers only work while a
	 * call is running.
	 */
	protected ServiceRequest req;
	protected ServiceResponse resp;
	
	public ServiceAction() {
		
	}

	protected void addParameter(String name, Object obj) {
		resp.addParameter(name, obj);
	}
	
	protected String getParameter(String name) {
		return req.getParameter(name);
	}
	
	protected <T> T getParameter(String name, Class<T> cls) {
		return req.getParameter(name, cls);
	}
	
	protected <T> List<T> getParameterAsList(String name, Class<T> cls) {
		return req.getParameterAsList(name, cls);
	}
	
	protected String[] getParameterValues(String name) {
		return req.getParameterValues(name);
	}
	
	protected <T> List<T> getParameterValues(String name, Class<T> cls) {
		return req.getParameterValues(name, cls);
	}
	
	@Override
	protected RequestDescriptor getRequestDescriptor() {
		return new RequestDescriptor(
			req.getModuleID() + ".Service",
			req.getActionName(),
			req.getMethodName(),
			req.getUserContext());
	}

	protected void removeParameter(String name) {
		resp.removeParameter(name);
	}

	protected void setParameter(String name, Object obj){
		resp.setParameter(name, obj);
	}

}
