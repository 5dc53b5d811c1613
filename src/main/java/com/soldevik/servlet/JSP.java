/*
 * Static helpers for pages and the dispatching servlet. They build absolute URLs from a request,
 * pick a locale-specific variant of a page when its file exists, and emit link and script tags for
 * the shared and per-page CSS and JavaScript. They also read the shared action context and the
 * session's user context. Theme choices come from a theme cookie and from session attributes whose
 * names start with themeCss or themeJs.
 */
package com.soldevik.servlet;

import com.soldevik.Action;
import com.soldevik.Util;
import com.soldevik.dto.UserContext;

import java.io.File;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class JSP {

	public static boolean exists(HttpServletRequest req,String relativePath) {
		// Resolves the web path to a file on disk through the servlet context, so the check is
		// made against the deployed files.
		String fullPath = req.getSession().getServletContext()
				.getRealPath(relativePath);
		return new File(fullPath).exists();
	}

	public static Map<String, Object> getContext() {
		return Action.getContext();
	}

	@SuppressWarnings("unchecked")
	public static <T> T getContextAttribute(String name) {
		return (T) getContext().get(name);
	}

	public static String getContextURL(HttpServletRequest request) {
		String url = request.getRequestURL().toString();
		return url.substring(0, url.length()
				- request.getRequestURI().length())
				+ request.getContextPath();
	}
	
	public static String getFullURL(HttpServletRequest request, String relativeURL){
		return getContextURL(request)+"/"+relativeURL;
	}

	public static String getHtCSSDef(HttpServletRequest req) {
		String sThemeCss = "<link href=\"css/theme_bluewater.css\" rel=\"stylesheet\" type=\"text/css\">";
		String sFontCss = "<link href=\"css/font.css\" rel=\"stylesheet\" type=\"text/css\">";
		String sCustomCss="";

		//User configured css file
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// When several theme cookies are present the last one wins, and its value is
				// escaped before being placed in the tag.
				if ("theme".equals(cookie.getName())) {
					sThemeCss = "<link href=\"css/" + Util.escapeInnerText(cookie.getValue())
							+ ".css\" rel=\"stylesheet\" type=\"text/css\">";
				}
			}
		}		
		

		//Add custom css file
		
		try {
			for(Enumeration<String> attNameS=req.getSession().getAttributeNames();attNameS!=null&&attNameS.hasMoreElements();){
				String strName=attNameS.nextElement();
				if(strName!=null&&strName.startsWith("themeCss")){
					// Each themeCss session attribute adds a link right after the theme link, so
					// its rules come later in the cascade than the theme's.
					sCustomCss="<link href=\"css/"+req.getSession().getAttribute(strName)+".css\" rel=\"stylesheet\" type=\"text/css\">";
					sThemeCss+=sCustomCss;
				}
			}
		} catch (Exception e) {
			
		}
		
		return sFontCss+sThemeCss+
				"<link href=\"css/ht.css\" rel=\"stylesheet\" type=\"text/css\">" +
				"<link href=\"css/custom.css\" rel=\"stylesheet\" type=\"text/css\">";
	}

	public static String getHtJSDef(HttpServletRequest req) {

		String sCustomJS = "";
		//Add custom js file
		try {
			for(Enumeration<String> attNameS=req.getSession().getAttributeNames();attNameS!=null&&attNameS.hasMoreElements();){
				String strName=attNameS.nextElement();
				if(strName!=null&&strName.startsWith("themeJs")){
					sCustomJS+="<script type=\"text/javascript\" src=\"js/"+req.getSession().getAttribute(strName)+".js\"></script>";
				}
			}
		} catch (Exception e) {
			
		}
		return "<script type=\"text/javascript\" src=\"js/ht-5.0/ht-core.js\"></script>"
				+

		"<script type=\"text/javascript\" src=\"js/ht.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"js/Common.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"js/Basic.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"js/ControlIESetting.js\"></script>"
				+ "<script type=\"text/javascript\" src=\"js/textTemplate.js\"></script>"
				+ sCustomJS;
	}

	public static String getLocalePath(HttpServletRequest req,
			String relativePath) {
		int i = relativePath.lastIndexOf(".");
		if (i == -1)
			return relativePath;

		String name = relativePath.substring(0, i);
		String ext = relativePath.substring(i);

		// The locale text is inserted before the extension, so index.jsp with locale zh_CN is
		// tried as index_zh_CN.jsp; if that file is absent, the original path is returned.
		String localizedName = name + "_" + req.getLocale() + ext;
		if (exists(req,localizedName))
			return localizedName;

		return relativePath;
	}

	public static String getPageCSSDef(HttpServletRequest req) {
		String sCssPath = req.getServletPath();
		// The servlet path must contain a dot; /pages/order.jsp becomes the relative path
		// pages/order.css.
		String sCssName = sCssPath.substring(1,
				sCssPath.lastIndexOf(".")) + ".css";

		return "<link href=\"" + sCssName
				+ "\" rel=\"stylesheet\" type=\"text/css\">";
	}

	public static String getPageJSDef(HttpServletRequest req) {
		String sJsPath = req.getServletPath();
		String sJsName = sJsPath.substring(1, sJsPath.lastIndexOf("."))
				+ ".js";

		return "<script type=\"text/javascript\" src=\"" + sJsName
				+ "\"></script>";
	}

	public static UserContext getUserContext(HttpServletRequest req) {
		// Uses the same session key as ServletAction.KEY_USER_CONTEXT, so actions and pages see
		// one user context.
		return (UserContext) req.getSession().getAttribute("$UserContext");
	}
}
