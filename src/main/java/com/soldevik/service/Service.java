/*
 * Server-side entry point that turns serialized request bytes into a ServiceRequest, finds the
 * ServiceAction named by its module and action, runs the named method and returns the serialized
 * response. The action's req and resp fields are set before invoke so that its parameter helpers
 * can read and write them during the call.
 */
package com.soldevik.service;

import com.soldevik.Action;
import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.service.message.MessageTransfer;
import com.soldevik.service.message.ServiceRequest;
import com.soldevik.service.message.ServiceResponse;

import javax.xml.rpc.ServiceException;

public class Service {

	public byte[] execute(byte[] value) throws ServiceException {
		Log.info("");
		Log.info("Process service request");
		String markTimeID = Log.markTime();
		if(value == null) {
			return null;
		}
		ServiceRequest req = new ServiceRequest(MessageTransfer.deserialize(value));
		ServiceResponse resp = new ServiceResponse();
		// Actions are registered under the module ID with ".Service" appended, the same key
		// ServiceAction and ServiceProxy build.
		String moduleID = req.getModuleID() + ".Service";
		String actionName = req.getActionName();
		String methodName = req.getMethodName();
		ServiceAction action;
		try {
			action = (ServiceAction)Action.getAction(moduleID, actionName);
			Log.info("[" + action.getClass().getName() + "]" + methodName + " method");
			action.req = req;
			action.resp = resp;
			Object result = action.invoke(methodName);
			if(result != null) {
				resp.setResult(result);
			}
			return MessageTransfer.serialize(resp.getEntity());
		} catch (Exception e) {
			Throwable t = Util.getRootCause(e);
			Log.error(t);
			throw new ServiceException(t);
		}finally{
			Log.info("Service Processed in " + Log.getInterval(markTimeID));
			Log.info("");
		}
	}
	
}
