/*
 * Keeps a set of live sessions in the servlet context attribute sessions. Each session is added on
 * creation and removed on destruction, so getSessionCount can report how many are open.
 */
package com.soldevik.servlet;

import com.soldevik.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionListener implements HttpSessionListener {

	public static int getSessionCount(ServletContext context) {
		@SuppressWarnings("unchecked")
		Set<HttpSession> sessions = (Set<HttpSession>) context
				.getAttribute("sessions");
		if (sessions == null) {
			return 0;
		} else {
			return sessions.size();
		}
	}

	/**
	 * Both event methods synchronize on this listener, and the set itself is synchronized for
	 * readers such as getSessionCount.
	 */
	public synchronized void sessionCreated(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		Log.logMethod(session.hashCode());

		ServletContext context = session.getServletContext();
		@SuppressWarnings("unchecked")
		Set<HttpSession> sessions = (Set<HttpSession>) context
				.getAttribute("sessions");
		// The set is created on the first session creation. Before that, getSessionCount reports 0
		// and a destroy event does nothing.
		if (sessions == null) {
			sessions = Collections.synchronizedSet(new HashSet<HttpSession>());
			context.setAttribute("sessions", sessions);
		}

		if (sessions.contains(session)) {
			return;
		}

		sessions.add(session);
	}

	public synchronized void sessionDestroyed(HttpSessionEvent event) {
		HttpSession session = event.getSession();
		Log.logMethod(session.hashCode());

		ServletContext context = session.getServletContext();
		@SuppressWarnings("unchecked")
		Set<HttpSession> sessions = (Set<HttpSession>) context
				.getAttribute("sessions");
		if (sessions == null) {
			return;
		}

		sessions.remove(session);
	}

}
