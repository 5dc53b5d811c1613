/*
 * Finds the application server's setupCmdLine.bat from the web application's deployed path and
 * reads the WAS_HOME and JAVA_HOME values that it sets. The constructor parses at once, so the
 * getters only return the fields filled in at that point.
 */
package com.soldevik.util.websphere;

import com.soldevik.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ServletContext;

public class CmdLineFile
{
	private ServletContext context;
	private String wasHome;
	private String javaHome;
	private String webContentPath;
	private final static String WASHomeTitle = "SET WAS_HOME=";
	private final static String JavaHomeTitle = "SET JAVA_HOME=";
	
	public CmdLineFile(ServletContext sc) throws IOException
	{
		context = sc;
		parse();
	}

	public String getJAVAHome()
	{
		return javaHome;
	}

	public String getWASHome()
	{
		return wasHome;
	}
	
	public String getWebContentPath()
	{
	   return webContentPath;
	}
	
	private void parse() throws IOException
	{
		webContentPath = context.getRealPath("/");
		File f = new File(webContentPath);
		while (!"installedApps".equals(f.getName())) f = f.getParentFile(); 
		String fn = Util.combinePath(f.getParent(),"bin\\setupCmdLine.bat");
		FileInputStream is = new FileInputStream(fn);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try
		{
			String line;
			// Matching is case-sensitive on the exact prefix. A later matching line overwrites an
			// earlier one, and a value that is never set stays null. Lines are decoded in the
			// platform default charset.
			while ((line = reader.readLine()) != null)
			{
				if (line.startsWith(WASHomeTitle)) wasHome = line.substring(WASHomeTitle.length());
				else if (line.startsWith(JavaHomeTitle)) javaHome = line.substring(JavaHomeTitle.length());
			}
		}
		finally
		{
			reader.close();
		}
	}
}
