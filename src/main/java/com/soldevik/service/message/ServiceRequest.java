/*
 * A service message that carries its routing target and context as reserved parameters, prefixed
 * with $, in the same entity as ordinary parameters. The three-string constructor starts an empty
 * entity and sets module, action and method, while the Entity constructor wraps a deserialized
 * entity as received.
 */
package com.soldevik.service.message;

import com.soldevik.dto.Entity;
import com.soldevik.dto.Server;
import com.soldevik.dto.UserContext;

public class ServiceRequest extends ServiceMessage {

	/**
	 * These names share the property list with ordinary parameters, so setting an ordinary
	 * parameter with one of these names overwrites the routing value.
	 */
	private static final String PARAMETER_MODULE_ID = "$ModuleID";
	private static final String PARAMETER_ACTION_NAME = "$ActionName";
	private static final String PARAMETER_METHOD_NAME = "$MethodName";
	private static final String PARAMETER_REMOTE_SERVER = "$RemoteServer";
	private static final String PARAMETER_USER_CONTEXT = "$UserContext";

	public ServiceRequest(Entity entity) {
		setEntity(entity);
	}

	public ServiceRequest(String moduleID, String actionName, String methodName) {
		setEntity(new Entity());
		setParameter(PARAMETER_MODULE_ID, moduleID);
		setParameter(PARAMETER_ACTION_NAME, actionName);
		setParameter(PARAMETER_METHOD_NAME, methodName);
	}

	public void changeTarget(String moduleID, String actionName, String methodName) {
		setParameter(PARAMETER_MODULE_ID, moduleID);
		setParameter(PARAMETER_ACTION_NAME, actionName);
		setParameter(PARAMETER_METHOD_NAME, methodName);
	}

	public String getActionName() {
		return getParameter(PARAMETER_ACTION_NAME);
	}

	public String getMethodName() {
		return getParameter(PARAMETER_METHOD_NAME);
	}

	public String getModuleID() {
		return getParameter(PARAMETER_MODULE_ID);
	}
	
	public Server getRemoteServer() {
		return getParameter(PARAMETER_REMOTE_SERVER, Server.class);
	}

	public UserContext getUserContext() {
		return getParameter(PARAMETER_USER_CONTEXT, UserContext.class);
	}

	public void setUserContext(UserContext userContext) {
		setParameter(PARAMETER_USER_CONTEXT, userContext);
	}

	/**
	 * Protected; ServiceProxy reaches it by reflection to record the server the request is sent
	 * to, or to clear it for local runs.
	 */
	protected void setRemoteServer(Server server) {
		setParameter(PARAMETER_REMOTE_SERVER, server);
	}
	
}
