/*
 * Receives reports of unavailable servers: each configured server with the reported ID gets its
 * session count cleared, then the config is pushed to the servers that still have one.
 */
package com.soldevik.system.service.servermanager;

import com.soldevik.Log;
import com.soldevik.dto.Server;
import com.soldevik.service.ServiceAction;
import com.soldevik.system.ConfigManager;

import java.util.Iterator;
import java.util.List;

public class ServerManagerAction extends ServiceAction {
	public void reportUnavailableServer() {
		String id = req.getParameter("id");
		List<Server> list = ConfigManager.getServerList(id);
		Log.logParameter("unavailableServerCount", list.size());
		Iterator<Server> it = list.iterator();
		while (it.hasNext()) {
			Server s = it.next();
			s.setSessionCount(null);
		}
		ConfigManager.dispatchConfig();
	}
}
