package com.soldevik.servlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

/**
 * This interface will be called when servlet is initialized and destroyed.
 * 
 */
public interface IServletListner {

	public void destroy();

	public void init(ServletConfig config) throws ServletException;
}
