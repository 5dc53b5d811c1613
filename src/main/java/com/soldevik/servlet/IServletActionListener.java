/*
 * Hooks around an action method; a false beforeExecute result cancels it.
 */
package com.soldevik.servlet;

public interface IServletActionListener {

	public boolean beforeExecute(ServletAction action) throws Exception;

	public void afterExecute(ServletAction action) throws Exception;
}
