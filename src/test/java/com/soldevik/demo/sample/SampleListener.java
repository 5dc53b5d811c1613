/*
 * Appends init or destroy to a shared static string on each lifecycle call, so tests can check
 * their order.
 */
package com.soldevik.demo.sample;

import com.soldevik.servlet.IServletListner;

import javax.servlet.ServletConfig;

public class SampleListener implements IServletListner {
	public static String events = "";

	public void init(ServletConfig config) {
		events += "init ";
	}

	public void destroy() {
		events += "destroy";
	}
}
