/*
 * Replaces this node's cached configuration with the Config sent to it by dispatchConfig.
 */
package com.soldevik.system.service.client;

import com.soldevik.dto.Config;
import com.soldevik.service.ServiceAction;
import com.soldevik.system.ConfigManager;

public class ClientAction extends ServiceAction {
	public void updateConfig() {
		ConfigManager.setConfig(req.getParameter("config", Config.class));
	}
}
