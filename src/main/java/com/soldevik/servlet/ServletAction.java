package com.soldevik.servlet;

import com.soldevik.Action;
import com.soldevik.Log;
import com.soldevik.RequestDescriptor;
import com.soldevik.Util;
import com.soldevik.dto.UserContext;
import com.soldevik.system.ConfigManager;
import com.soldevik.xml.jaxb.JAXBUtil;

import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class ServletAction extends Action {

	FormData form;

	/**
	 * The current HTTP request object. Need to access the request information
	 * servlet action.
	 */
	public HttpServletRequest req;

	/**
	 * The current HTTP response object. Used to send redirect response and
	 * output text.
	 * 
	 */
	public HttpServletResponse resp;

	public static final String KEY_USER_CONTEXT = "$UserContext";

	private static List<IServletActionListener> servletActionListenerList = new ArrayList<IServletActionListener>();

	public static void addServletActionListener(IServletActionListener listener) {
		servletActionListenerList.add(listener);
	}

	public static void removeServletActionListener(
			IServletActionListener listener) {
		servletActionListenerList.remove(listener);
	}

	public static void resetServletActionListener() {
		servletActionListenerList.clear();
	}

	/**
	 * Dispatch the current HTTP servlet request to another page within the
	 * same application. A mapped URL from the configuration replaces the
	 * given one when present.
	 * 
	 * @param url
	 *            JSP file path that would be dispatched to by the current HTTP
	 *            request.
	 */
	public void forward(String url) {
		Log.logMethod();
		
		ConfigManager configManager = new ConfigManager();
		String defaultUrl = "";

        String cfgSNToHT = getAttribute("cfgSNToHT");
        
        if (cfgSNToHT != null && cfgSNToHT.trim().length() > 0)
        {
            defaultUrl = configManager.getConfigMap(url + "&"+cfgSNToHT);
        }
        
        if (defaultUrl == null || defaultUrl.trim().length() <= 0)
        {
            defaultUrl = configManager.getConfigMap(url);
        }
		
		if(defaultUrl!=null && defaultUrl.trim().length()>0)
		{
			Log.logParameter("defaultUrl", url);
			url=defaultUrl;
		}
		
		url = JSP.getLocalePath(req, url);

		Log.logParameter("forwardURL", url);
		try {
			req.getRequestDispatcher(url).forward(req, resp);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Get the value of action from HTTP parameter.
	 * 
	 * @return Value of action parameter.
	 */
	public String getActionName() {
		return getParameter("action");
	}

	/**
	 * Get the value of HTTP request attribute.
	 * 
	 * @param name
	 *            Attribute name.
	 * @return Value of attribute name.
	 */
	public <T> T getAttribute(String name) {
		return (T) req.getAttribute(name);
	}

	/**
	 * Get a context attribute.
	 * 
	 * @param name
	 *            The context attribute name.
	 * @param <T>
	 *            Generic type of context attribute.
	 * @return The value of context attribute name.
	 */
	public <T> T getContextAttribute(String name) {
		return (T) context.get(name);
	}

	/**
	 * Get the value of method from HTTP parameter.
	 * 
	 * @return Value of method parameter.
	 */
	public String getMethodName() {
		return getParameter("method");
	}

	/**
	 * Get the value of module from HTTP parameter.
	 * 
	 * @return Value of module parameter.
	 */
	public String getModuleName() {
		return getParameter("module");
	}

	public String getParameter(String name) {
		if (form == null) {
			return req.getParameter(name);
		} else {
			byte[] value = form.getParameter(name);
			if (value == null)
				return null;

			return Util.toString(value, "UTF-8");
		}
	}

	/**
	 * Get the HTTP request parameter value with a given data type specified by
	 * the paramterType.
	 * 
	 * @param name
	 *            Parameter name.
	 * @param paramterType
	 *            Parameter data type.
	 * @return Value of parameter name.
	 */
	public <T> T getParameter(String name, Class<T> paramterType) {
		return JAXBUtil.unmarshal(getParameter(name), paramterType);
	}

	/**
	 * Get a list of data converted to the specfied data type from a HTTP
	 * request parameter.
	 * 
	 * @param name
	 *            Parameter name.
	 * @param paramterType
	 *            Parameter data type.
	 * @return Value of parameter name.
	 */
	public <T> List<T> getParameterAsList(String name, Class<T> paramterType) {
		return JAXBUtil.unmarshalList(getParameter(name), paramterType);
	}

	public byte[] getParameterBinary(String name) {
		if (form == null)
			return null;

		return form.getParameter(name);
	}

	public String[] getParameterValues(String name) {
		if (form == null) {
			return req.getParameterValues(name);
		} else {
			List<byte[]> parameterValueList = form.getParameterValues(name);
			String[] ss = new String[parameterValueList.size()];
			for (int i = 0; i < parameterValueList.size(); i++) {
				ss[i] = Util.toString(parameterValueList.get(i), "UTF-8");
			}
			return ss;
		}
	}

	@Override
	public RequestDescriptor getRequestDescriptor() {
		return new RequestDescriptor(getParameter("module"),
				getParameter("action"), getParameter("method"),
				getUserContext());
	}

	/**
	 * Get HTTP request session attribute.
	 * 
	 * @param name
	 *            Attribute name.
	 * @param <T>
	 *            Generic type of session attribute.
	 * @return Value of session attribute name.
	 */
	public <T> T getSessionAttribute(String name) {
		return (T) req.getSession().getAttribute(name);
	}

	public UserContext getUserContext() {
		return getSessionAttribute(KEY_USER_CONTEXT);
	}

	@Override
	public Object invoke(String methodName) throws Exception {
		Method method = this.getClass().getMethod(methodName);
		ServletActionMethod actionAnnotation = method
				.getAnnotation(ServletActionMethod.class);

		boolean verifyUserContext = (actionAnnotation == null || actionAnnotation
				.verifyUser());

		if (verifyUserContext) {
			if (getUserContext() == null)
				throw new SecurityException("Session timeout.");

			checkPrivilege();

			for (IServletActionListener listener : servletActionListenerList) {
				if (!listener.beforeExecute(this)) {
					return null;
				}
			}

			if (this instanceof IServletActionListener) {
				if (!((IServletActionListener) this).beforeExecute(this)) {
					return null;
				}
			}
		}

		Object result = super.invoke(methodName);

		if (verifyUserContext) {
			if (this instanceof IServletActionListener) {
				try {
					((IServletActionListener) this).afterExecute(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (IServletActionListener listener : servletActionListenerList) {
				try {
					listener.afterExecute(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Redirect HTTP request to the specified URL, and reply the response to the
	 * new URL.
	 * 
	 * @param url
	 *            The redirect URL.
	 */
	public void sendRedirect(String url) {
		Log.logParameter("url", url);
		try {
			resp.sendRedirect(url);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set HTTP request attribute. The attribute is valid during the lifetime of
	 * the current HTTP request.
	 * 
	 * @param name
	 *            Attribute name.
	 * @param value
	 *            Attribute value.
	 */
	public void setAttribute(String name, Object value) {
		req.setAttribute(name, value);
	}

	/**
	 * Set a context attribute.
	 * 
	 * @param name
	 *            The context attribute name.
	 * @param value
	 *            The context attribute value.
	 */
	public void setContextAttribute(String name, Object value) {
		context.put(name, value);
	}

	/**
	 * Set HTTP request session attribute. The attribute is valid during the
	 * lifetime of the current session.
	 * 
	 * @param name
	 *            Attribute name.
	 * @param value
	 *            Attribute value.
	 */
	public void setSessionAttribute(String name, Object value) {
		req.getSession().setAttribute(name, value);
	}

	public void setUserContext(UserContext userContext) {
		setSessionAttribute(KEY_USER_CONTEXT, userContext);
	}

	/**
	 * Response binary data to HTTP request.
	 * 
	 * @param value
	 *            The binary data to be appended to HTTP response stream.
	 */
	public void write(byte[] value) {
		resp.setContentType("application/octet-stream");
		try {
			OutputStream os = resp.getOutputStream();
			os.write(value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Response text data to HTTP request, and set the encode type of content
	 * text to UTF-8.
	 * 
	 * @param value
	 *            The text data to be appended to HTTP response stream.
	 */
	public void write(String value) {
		resp.setContentType("text/html;charset=UTF-8");
		try {
			Writer writer = resp.getWriter();
			writer.write(value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void writeXML(Object obj) {
		resp.setContentType("text/xml;charset=UTF-8");
		try {
			Writer writer = resp.getWriter();
			writer.write(JAXBUtil.marshal(obj));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
