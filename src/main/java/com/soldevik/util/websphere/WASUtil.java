/*
 * Exposes the WAS and Java home directories by delegating to a CmdLineFile built in the
 * constructor, so read errors surface there as IOException.
 */
package com.soldevik.util.websphere;

import java.io.IOException;

import javax.servlet.ServletContext;

public class WASUtil
{
	private CmdLineFile clf;
	   
	public WASUtil(ServletContext sc) throws IOException
	{
		clf = new CmdLineFile(sc);
	}
	
	public String getWASHome()
	{
		return clf.getWASHome();
	}
	
	public String getJavaHome()
	{
		return clf.getJAVAHome();
	}
	   
	public void executeJAR()
	{
	}
}
