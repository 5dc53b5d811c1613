/*
 * A service message whose return value is held under the reserved $result parameter, readable as a
 * raw string, a typed object or a list.
 */
package com.soldevik.service.message;

import com.soldevik.dto.Entity;

import java.util.List;

public class ServiceResponse extends ServiceMessage {

	private static final String PARAMETER_RESULT = "$result";

	public ServiceResponse() {
		setEntity(new Entity());
	}
	
	public ServiceResponse(Entity entity) {
		setEntity(entity);
	}
	
	public String getResult() {
		return getParameter(PARAMETER_RESULT);
	}

	public <T> T getResult(Class<T> cls) {
		return getParameter(PARAMETER_RESULT, cls);
	}

	public <T> List<T> getResultAsList(Class<T> cls) {
		return getParameterAsList(PARAMETER_RESULT, cls);
	}

	/**
	 * A null result removes $result, so getResult then returns null.
	 */
	public void setResult(Object result) {
		setParameter(PARAMETER_RESULT, result);
	}

}
