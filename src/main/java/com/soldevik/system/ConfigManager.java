/*
 * Keeps one process-wide Config, read from Config.xml with JAXB, and shares it with the other
 * servers it lists. getConfig loads it lazily on first use or after testServers(true) has set
 * reloadFlag, and falls back to an empty Config when nothing could be read. After each load every
 * managed server gets an ID, the MD5 of its own marshalled XML, so remote nodes can name a server
 * by that ID. testServers probes each server's session count over HTTP and then calls
 * dispatchConfig, which pushes the config in the background only to servers whose last probe
 * succeeded.
 */
package com.soldevik.system;

import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.dto.Config;
import com.soldevik.dto.Server;
import com.soldevik.service.ServiceProxy;
import com.soldevik.service.message.ServiceRequest;
import com.soldevik.xml.jaxb.JAXBUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class ConfigManager {
	/**
	 * Set only by loadConfig(ServletContext); once set, every later no-argument load reads this
	 * file directly instead of searching.
	 */
	private static String configPath = null;
	private static Config config;
	private static HashMap<String,String> configMap = null;
	private static ServletContext servletcontext = null;
	/**
	 * Set by testServers; getConfig clears it before reloading, so one request to reload causes
	 * exactly one load.
	 */
	private static boolean reloadFlag = false;
	/**
	 * A null argument is ignored, so a context set earlier is kept.
	 */
	public static void setServletContext(ServletContext c){
		if (c != null){
			servletcontext = c;
		}
	}

	/**
	 * The remote calls run on a new thread so the caller does not wait on them; one request is
	 * built once and sent to each server, and a failure on one server is logged without stopping
	 * the loop.
	 */
	public static void dispatchConfig() {
		new Thread() {
			@Override
			public void run() {
				ServiceRequest req = new ServiceRequest("System", "Client", "updateConfig");
				req.addParameter("config", getConfig());
				Iterator<Server> it = getManagedServerList().iterator();
				while (it.hasNext()) {
					Server s = it.next();
					// A null session count means the last probe in getSessionCount failed or the
					// server was reported unavailable, so it is skipped.
					if (s.getSessionCount() == null) {
						continue;
					}
					try {
						ServiceProxy.execute(req, s);
					} catch (Exception ex) {
						Log.error(ex);
					}
				}
			}
		}.start();
	}
	
	public static Config getConfig() {
		if (config== null || reloadFlag) {
			// Cleared before loading, so a load that fails is not retried on every call.
			reloadFlag = false;
			loadConfig();
			if (config == null) {
				config = new Config();
			}
		}

		return config;
	}

	/**
	 * Returns a new list in the order load balancers, application servers, service servers,
	 * skipping null lists; the Server objects are the cached ones, so setters on them change the
	 * shared config.
	 */
	public static List<Server> getManagedServerList() {
		List<Server> list = new ArrayList<Server>();
		Config conf = getConfig();
		List<Server> l = conf.getLoadBalanceServers();
		if (l != null) {
			list.addAll(l);
		}
		l = conf.getApplicationServers();
		if (l != null) {
			list.addAll(l);
		}
		l = conf.getServiceServers();
		if (l != null) {
			list.addAll(l);
		}
		return list;
	}

	/**
	 * Matches on the IDs assigned in loadConfig, so two entries with identical XML both match one
	 * ID.
	 */
	public static List<Server> getServerList(String id) {
		List<Server> list = new ArrayList<Server>();
		Iterator<Server> it = getConfig().getLoadBalanceServers().iterator();
		while (it.hasNext()) {
			Server s = it.next();
			if (s.getID().equals(id)) {
				list.add(s);
			}
		}
		it = getConfig().getApplicationServers().iterator();
		while (it.hasNext()) {
			Server s = it.next();
			if (s.getID().equals(id)) {
				list.add(s);
			}
		}
		it = getConfig().getServiceServers().iterator();
		while (it.hasNext()) {
			Server s = it.next();
			if (s.getID().equals(id)) {
				list.add(s);
			}
		}
		return list;
	}

	public static String getServerURL(Server server) {
		if (server == null) {
			return null;
		}
		return server.getProtocol() + "://" + server.getHost()
				+ ":" + server.getPort() + "/" + server.getContextRoot();
	}

	public static String getServiceURL(Server server) {
		if (server == null) {
			return null;
		}
		return getServerURL(server) + "/" + server.getService();
	}

	public static String getServletURL(Server server) {
		if (server == null) {
			return null;
		}
		return getServerURL(server) + "/" + server.getServlet();
	}

	public static String getSessionCount(Server server) {
		if (server == null) {
			return null;
		}
		String url = getServletURL(server)
				+ "?module=System&action=Client&method=getSessionCount";
		try {
			// The response text is stored as the server's session count; on any failure the count
			// becomes null, which makes dispatchConfig skip the server.
			String sessionCount = new String(Util.request(url, 5000));
			server.setSessionCount(sessionCount);
			return sessionCount;
		} catch (Exception ex) {
			Log.error("Get session count from server "
			+ getServerURL(server) + " failed");
			Log.error(ex);
			server.setSessionCount(null);
			return null;
		}
	}

	public static void loadConfig() {
		loadConfig(null);
	}

	/**
	 * Synchronized so that concurrent loads cannot interleave their writes to config and
	 * configPath.
	 */
	public static synchronized void loadConfig(ServletContext context) {
		Log.logMethod();
		try {
			URL url = null;
			if (context == null) {
				if (configPath == null) {
					// An unexploded deployment has no real path: the classpath is used.
					if (servletcontext==null || servletcontext.getRealPath("/Config.xml")==null) {
						url = ConfigManager.class.getResource("/Config.xml");
					} else {
						url = new File(servletcontext.getRealPath("/Config.xml")).toURI().toURL();
					}
					// Overrides the URL picked above: the real file is used only if it exists,
					// otherwise the classpath copy is used.
					try {
						if (servletcontext!=null && servletcontext.getRealPath("/Config.xml")!=null) {
							File f = new File(servletcontext.getRealPath("/Config.xml"));
							if (f.exists()) {
								url = f.toURI().toURL();
							} else {
								url = ConfigManager.class.getResource("/Config.xml");
							}
						} else {
							url = ConfigManager.class.getResource("/Config.xml");
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						url = null;
					}
				} else {
					url = new File(configPath).toURI().toURL();
				}
			} else {
				// The path is remembered even when the file is missing, and in that case the
				// method returns without replacing the current config.
				configPath = context.getRealPath("/Config.xml");
				File f = new File(configPath);
				if (!f.exists()) {
					return;
				}
				url = f.toURI().toURL();
			}
			// A null URL, meaning no resource was found, yields an empty Config.
			Config config = url == null ? new Config() : JAXBUtil.unmarshal(url, Config.class);
			setConfig(config);
			Iterator<Server> it = getManagedServerList().iterator();
			while (it.hasNext()) {
				Server s = it.next();
				// Hashing the server's own XML gives equal entries equal IDs, so every node that
				// loads the same file computes the same IDs.
				s.setID(Util.getMD5(JAXBUtil.marshal(s).getBytes()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportUnavailableServer(Server server) throws Exception {
		// Cleared first so this node skips the server even when no management server is
		// configured; a failed report is logged and rethrown wrapped.
		server.setSessionCount(null);
		if (getConfig().getManagementServer() == null) {
			return;
		}
		ServiceRequest req = new ServiceRequest("System", "ServerManager", "reportUnavailableServer");
		req.addParameter("id", server.getID());
		try {
			ServiceProxy.execute(req, getConfig().getManagementServer());
		} catch (Exception e) {
			Log.error(e);
			throw new Exception("Can't report unavailable server", e);
		}
	}

	public static void setConfig(Config config) {
		ConfigManager.config = config;
	}
	
	public static void testServers(boolean doUpdate) {
		// The flag is set first so that getManagedServerList reloads the config, and the probes
		// run before dispatchConfig so it sees fresh session counts.
		reloadFlag = doUpdate;
		Iterator<Server> it = getManagedServerList().iterator();
		while (it.hasNext()) {
			getSessionCount(it.next());
		}
		dispatchConfig();
	}
	public void setConfigMap(HashMap<String, String> configMap) {
		// The static map's contents are replaced wholesale on each call.
		if (ConfigManager.configMap == null) {
			ConfigManager.configMap = new HashMap<String,String>();
		} else {
			ConfigManager.configMap.clear();
		}
		ConfigManager.configMap.putAll(configMap);
	}
	
	public String getConfigMap(String key) {
		// Returns null for a missing key and before any map has been set.
		if (configMap != null && configMap.containsKey(key))
			return configMap.get(key);
		else
			return null;
	}

}
