/*
 * Servlet actions that run without user verification: the session-count probe called by
 * ConfigManager.getSessionCount, the list of service endpoint URLs, and the server's current time.
 */
package com.soldevik.system.client;

import com.soldevik.Util;
import com.soldevik.dto.Server;
import com.soldevik.servlet.ServletAction;
import com.soldevik.servlet.ServletActionMethod;
import com.soldevik.system.ConfigManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

public class ClientAction extends ServletAction {

	@ServletActionMethod(verifyUser = false)
	public int getSessionCount() {
		Set<HttpSession> set = (Set<HttpSession>) req.getSession().getServletContext().getAttribute("sessions");
		// The probe's own session is invalidated once the count has been read, so that polling
		// leaves no session behind.
		req.getSession().invalidate();
		if (set == null) {
			return 0;
		}
		return set.size();
	}

	
	
	@ServletActionMethod(verifyUser = false)
	public List<String> getServiceEndpoints() {
		List<Server> serverList = ConfigManager.getConfig().getServiceServers();
		if (serverList == null) {
			serverList = new ArrayList<Server>();
		}
		if (serverList.size() == 0) {
			serverList = new ArrayList<Server>();
			Server server = new Server();
			server.setProtocol(req.getScheme());
			server.setHost(req.getServerName());
			server.setPort(""+req.getServerPort());
			server.setContextRoot(req.getContextPath().replace("/", ""));
			server.setServlet(req.getServletPath().replace("/", ""));
			server.setService("services/HTSP");
			serverList.add(server);
		}
		List<String> list = new ArrayList<String>();
		
		Iterator<Server> it = serverList.iterator();
		while(it.hasNext()) {
			Server server = it.next();
			list.add(ConfigManager.getServiceURL(server));
		}
		return list;
	}
	
	
	@ServletActionMethod(verifyUser=false)
	public String returnXMLToCtrl()throws Exception{
		String type = this.getParameter("type");
		// Only "currentTime" is recognised; any other type, including null, returns an empty
		// string.
		if("currentTime".equals(type)){
			return Util.getCurrentDate("yyyyMMddHHmmss");
		}
		return "";
	}
}
