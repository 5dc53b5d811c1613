/*
 * Client-side dispatcher for service requests. If the target action is registered locally it runs
 * in-process through Service; otherwise a server is picked round-robin from the configured service
 * servers and the request is sent to it over an Axis SOAP call. Requests travel as serialized
 * entities both ways, so the local and remote paths share one byte-level execute. Axis Call
 * objects are cached per thread and per endpoint URL.
 */
package com.soldevik.service;

import com.soldevik.Action;
import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.dto.Server;
import com.soldevik.loadbalance.ILoadBalancer;
import com.soldevik.loadbalance.PollingLoadBalancer;
import com.soldevik.service.message.MessageTransfer;
import com.soldevik.service.message.ServiceRequest;
import com.soldevik.service.message.ServiceResponse;
import com.soldevik.system.ConfigManager;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Call;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;

public class ServiceProxy {

	/**
	 * Per-thread map keyed by endpoint URL, so each thread builds and reuses its own Call objects.
	 */
	private static ThreadLocal<Map<String, Call>> map = ThreadLocal.withInitial(HashMap::new);

	private static ILoadBalancer<Server> lb = new PollingLoadBalancer<Server>(){
		
		@Override
		public boolean available(Server element) {
			// A server counts as available only when its session count is set.
			if(element.getSessionCount() != null) {
				return true;
			}else{
				return false;
			}
		}
		
	};
	
	public static ServiceResponse execute(ServiceRequest request) throws Exception {
		if(Action.existsAction(request.getModuleID() + ".Service", request.getActionName())) {
			return execute(request, null);
		}else{
			// The balancer is static, so its round-robin cursor is shared by all callers.
			Server server = lb.select(ConfigManager.getConfig().getServiceServers());
			if(server == null) {
				Log.info("Can't find service. module=" + request.getModuleID() + " action=" + request.getActionName());
				return new ServiceResponse();
			}
			try{
				return execute(request, server);
			}catch(Exception e) {
				// unreachable server: report it and retry with the next one
				if(Util.getRootCause(e) instanceof ConnectException) {
					ConfigManager.reportUnavailableServer(server);
					return execute(request);
				}else{
					throw e;
				}
			}
		}
	}
	public static ServiceResponse execute(ServiceRequest request, Server server) throws ServiceException, RemoteException {
		// setRemoteServer is protected, so it is invoked reflectively
		try {
			Method m = ServiceRequest.class.getDeclaredMethod("setRemoteServer", Server.class);
			m.setAccessible(true);
			// Passing a null server leaves no remote-server parameter, because setParameter
			// removes the name and then stores nothing for null.
			m.invoke(request, server);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
		byte[] result = execute(MessageTransfer.serialize(request.getEntity()), server);
		// A null reply, from the remote end or from Service given null input, becomes an empty
		// response.
		if(result == null) {
			return new ServiceResponse();
		}else{
			return new ServiceResponse(MessageTransfer.deserialize(result));
		}
	}
	
	private static byte[] execute(byte[] value, Server server) throws ServiceException, RemoteException {
		if(server == null) {
			// A null server selects the in-process path, where a fresh Service handles the bytes
			// without any network call.
			return new Service().execute(value);
		}else{
			Call call = getCall(ConfigManager.getServiceURL(server));
			Object result = call.invoke(new Object[] {value});
			if(result == null) {
				return null;
			}else{
				return (byte[])result;
			}
		}
	}
	
	private static Call getCall(String endpoint) throws ServiceException {
		if(map.get().containsKey(endpoint)) {
			return map.get().get(endpoint);
		}
		org.apache.axis.client.Service service = new org.apache.axis.client.Service();
		Call call = (Call)service.createCall();
		call.setTargetEndpointAddress(endpoint);
		
		OperationDesc oper = new OperationDesc();
		oper.setName("execute");
		// The operation is declared by hand as execute taking one base64Binary value and returning
		// base64Binary, matching Service.execute's byte array signature.
		ParameterDesc param = new ParameterDesc(new QName("http://service.vendor.example", "value"), ParameterDesc.IN, new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"), byte[].class, false, false);
		oper.addParameter(param);
		oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "base64Binary"));
		oper.setReturnClass(byte[].class);
		oper.setReturnQName(new QName("http://service.vendor.example", "executeReturn"));
		call.setOperation(oper);
		call.setOperationName(new QName("http://service.vendor.example", "execute"));
		map.get().put(endpoint, call);
		return call;
	}
	
}
