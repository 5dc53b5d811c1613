/*
 * A front controller that routes each request to an action chosen by its module, action and method
 * parameters, then writes the method's result as marshalled text or XML. Requests missing any
 * routing parameter go to a localized index.jsp or to a plain about text. Failures are mapped to
 * localized error or session-timeout pages, with the exception stored as request attributes for
 * the page. Listener classes named in the configuration are instantiated and notified on servlet
 * init and destroy.
 */
package com.soldevik.servlet;

import com.soldevik.Action;
import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.key.CheckHTEMRKey;
import com.soldevik.service.message.ServiceResponse;
import com.soldevik.system.ConfigManager;
import com.soldevik.xml.jaxb.JAXBUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Servlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public void destroy() {
		Log.logMethod();
		CheckHTEMRKey.checkHTEMRKey();
		
		// A new instance of each configured class is created here, separate from the one created
		// in init. A failing listener is logged and the rest still run.
		List<String> listeners = ConfigManager.getConfig().getServletListeners();
		for (String listener : listeners) {
			try {
				IServletListner servletListner = (IServletListner) Class
						.forName(listener).newInstance();
				servletListner.destroy();
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	public void init(ServletConfig config) throws ServletException {
		Log.logMethod();
		CheckHTEMRKey.checkHTEMRKey();
		
		// The servlet context is handed to ConfigManager before its configuration is read.
		ConfigManager.setServletContext(config.getServletContext());

		List<String> listeners = ConfigManager.getConfig().getServletListeners();
		for (String listener : listeners) {
			try {
				IServletListner servletListner = (IServletListner) Class
						.forName(listener).newInstance();
				servletListner.init(config);
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	private void forward(HttpServletRequest req, HttpServletResponse resp,
			String url) throws ServletException, IOException {
		Log.logMethod();
		Log.logParameter("forwardURL", url);
		req.getRequestDispatcher(url).forward(req, resp);
	}

	private void logParameters(ServletAction action) {
		// Runs only when the debug bit is set in the log level. The routing parameters are left
		// out and the rest are logged sorted by name.
		if ((Log.getLogLevel() & Log.LOG_LEVEL_DEBUG) == 0)
			return;

		List<String> parameters = new ArrayList<String>();
		Enumeration<String> enu = action.req.getParameterNames();
		while (enu.hasMoreElements()) {
			String parameter = enu.nextElement();
			if (!"module".equals(parameter) && !"action".equals(parameter)
					&& !"method".equals(parameter)) {
				parameters.add(parameter);
			}
		}

		Collections.sort(parameters);
		for (String parameter : parameters) {
			String[] values = action.getParameterValues(parameter);
			Log.debug(parameter + "=" + Arrays.toString(values));
		}
	}

	private void showAbout(HttpServletResponse resp) throws IOException {
		Log.logMethod();
		resp.getWriter().write("Haitai Web Application Framework");
	}

	protected void service(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		ServletAction action = null;

		String markTimeID = Log.markTime();
		Log.info("====================Servlet Request Begin=======================");
		Log.info("Process servlet request");
		
		// This must come before the first getParameter call, or parameters would be decoded with
		// the container's default encoding.
		req.setCharacterEncoding("UTF-8");

		String module = req.getParameter("module");
		String actionName = req.getParameter("action");
		String method = req.getParameter("method");
		Log.logParameter("requestURL", req.getRequestURI() + "?"
				+ req.getQueryString());
		if (module != null && actionName != null && method != null) {
			Log.info("[com.soldevik." + module.toLowerCase() + "."
					+ actionName + "Action]" + method + " method");
		}

		try {
			if (Util.isEmpty(module) || Util.isEmpty(actionName)
					|| Util.isEmpty(method)) {
				String url = JSP.getLocalePath(req, "index.jsp");
				if (JSP.exists(req,url)) {
					forward(req, resp, url);
				} else {
					showAbout(resp);
				}

				return;
			}

			action = (ServletAction) Action.getAction(module, actionName);
			action.req = req;
			action.resp = resp;
			// The request, response and form must be set before invoke, since parameter lookups
			// and output go through them. form is null for non-multipart requests, and parameters
			// are then read from req.
			action.form = FormData.parse(req);

			Object result = action.invoke(method);

			// A null result writes nothing, which leaves the response to whatever the action
			// method did itself, such as forward or sendRedirect.
			if (result != null) {
				if (Util.isSimpleType(result.getClass())) {
					action.write(JAXBUtil.marshal(result));
				} else if (result instanceof ServiceResponse) {
					ServiceResponse response = (ServiceResponse) result;
					String s = JAXBUtil.marshal(response.getEntity());
					action.writeXML(s);
				} else {
					String s = JAXBUtil.marshal(result);
					action.writeXML(s);
				}
			}
		} catch (Exception e) {
			// For this one call, the root cause is passed to the container instead of showing an
			// error page.
			if(module != null&&"loadbalance".equals(module.toLowerCase())&&"ServerManager".equals(actionName)&&"loadAppServer".equals(method)){
				throw new ServletException(Util.getRootCause(e));
			}
			e.printStackTrace();
			String url = JSP.getLocalePath(req, "error.htm");
			// Mobile modules get the session-timeout page with a loginType attribute. Otherwise, a
			// message containing Session timeout (as thrown by ServletAction.invoke when no user
			// context exists) selects settimeout.htm.
			if ("mobilenurse".equals(module)) {
				req.setAttribute("loginType", "nurse");
				url = JSP.getLocalePath(req, "sessiontimeout.jsp");
			} else if ("mobiledoctor".equals(module)) {
				req.setAttribute("loginType", "doctor");
				url = JSP.getLocalePath(req, "sessiontimeout.jsp");
			}
			else if(e.toString().indexOf("Session timeout")>-1)
			{
				url = JSP.getLocalePath(req, "settimeout.htm");
			}
			if (e instanceof InvocationTargetException) {
				req.setAttribute("errorinfo",
						((InvocationTargetException) e).getTargetException());
			}
			req.setAttribute("errorinfoException", e);

			Log.info(url);
			if (JSP.exists(req,url)) {
				forward(req, resp, url);
				return;
			}

			// If the chosen page is missing, error.jsp is tried, then the about text.
			url = JSP.getLocalePath(req, "error.jsp");
			if (JSP.exists(req,url)) {
				forward(req, resp, url);
				return;
			}

			showAbout(resp);
		} finally {
			Log.info("Servlet Processed in " + Log.getInterval(markTimeID));
			Log.info("====================Servlet Request End=========================");
		}
	}
}
