/*
 * Base for module actions: a subclass is found by module and action name through reflection,
 * instantiated, checked for privilege by a Privilege service call, and then driven by calling one
 * of its public no-argument methods by name. The level a check returns stays on the instance, so
 * getPrivilegeLevel gives 0 until a check has run.
 */
package com.soldevik;

import com.soldevik.service.ServiceProxy;
import com.soldevik.service.message.ServiceRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class Action{
	/**
	 * Shared by every Action instance and subclass; getContext hands out this same map.
	 */
	protected static Map<String,Object> context=new HashMap<>();
	private static final String ROOT_PACKAGE="com.soldevik";
	
	public static boolean existsAction(String moduleID,String actionName){
		try{
			// Module "Ward" and action "Bed" resolve to com.soldevik.ward.bed.BedAction. Any load
			// failure reads as false.
			Class.forName(ROOT_PACKAGE+"."+moduleID.toLowerCase()+"."+actionName.toLowerCase()+"."+actionName+"Action");
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static Action getAction(String moduleID,String actionName)throws Exception{
		Class<?> cls=Class.forName(ROOT_PACKAGE+"."+moduleID.toLowerCase()+"."+actionName.toLowerCase()+"."+actionName+"Action");
		// Needs an accessible no-argument constructor; unlike existsAction, load failures
		// propagate here.
		return (Action)cls.newInstance();
	}
	
	public static Map<String,Object> getContext(){
		return context;
	}
	
	public void checkPrivilege()throws Exception{
		RequestDescriptor reqDesc=getRequestDescriptor();
		ServiceRequest request=new ServiceRequest("Privilege","Privilege","check");
		request.setParameter("requestDescriptor",reqDesc);
		privilegeLevel=ServiceProxy.execute(request).getResult(int.class);
		
		// Only a level of 0 is refused; any other value passes.
		if(privilegeLevel==0)throw new SecurityException("Not enough privilege.");
	}
	
	public void checkPrivilege(String userID,String resourceOwnerID,String resourceDeptCode,String resourceWardCode)throws Exception{
		ServiceRequest request=new ServiceRequest("Privilege","AccessLevel","check");
		request.addParameter("userID",userID);
		request.addParameter("resourceOwnerID",resourceOwnerID);
		request.addParameter("resourceDeptCode",resourceDeptCode);
		request.addParameter("resourceWardCode",resourceWardCode);
		privilegeLevel=ServiceProxy.execute(request).getResult(int.class);
		
		if(privilegeLevel==0)throw new SecurityException("Not enough privilege.");
	}
	
	public Object invoke(String methodName)throws Exception{
		Class<?> cls=getClass();
		// getMethod finds only public methods, inherited ones included, and here only one with no
		// parameters.
		Method method=cls.getMethod(methodName);
		return method.invoke(this);
	}
	
	protected abstract RequestDescriptor getRequestDescriptor();
	
	protected int getPrivilegeLevel(){
		return privilegeLevel;
	}
	
	private int privilegeLevel;
}
