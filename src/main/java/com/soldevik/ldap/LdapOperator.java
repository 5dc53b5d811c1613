/*
 * Opens a JNDI LDAP connection to the host and port held in an LdapServer, binding as a user whose
 * distinguished name is built from the server settings, then runs searches on that connection.
 * open must be called before search, because search uses the context that open stores; close
 * releases it and does nothing if open never succeeded.
 */
package com.soldevik.ldap;

import com.soldevik.dto.LdapServer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;

public class LdapOperator {
	
	private InitialLdapContext ctx;
	private LdapServer server;

	private static final String DEFAULT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";
	private static final String DEFAULT_URL_PATTERN = "ldap://%s:%s";
	
	public LdapOperator(LdapServer server) {
		this.server = server;
	}
	
	public void close() {
		if(ctx == null) {
			return;
		}
		try {
			ctx.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public void open(String user, String password) throws NamingException {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, DEFAULT_FACTORY);
		env.put(Context.PROVIDER_URL, String.format(DEFAULT_URL_PATTERN, server.getServer(), server.getPort()));
		// The user pattern is a format string filled with the user name, and the user path follows
		// a comma, so pattern "uid=%s" with path "ou=people" and user "u1" gives
		// "uid=u1,ou=people".
		env.put(Context.SECURITY_PRINCIPAL, String.format(server.getUserPattern(), user) + "," + server.getUserPath());
		env.put(Context.SECURITY_CREDENTIALS, password);
		
		ctx = new InitialLdapContext(env, null);
	}

	public List<SearchResult> search(String name, String filter) throws NamingException {
		NamingEnumeration<SearchResult> ne = ctx.search(name, filter, null);
		List<SearchResult> list = new ArrayList<SearchResult>();
		while(ne.hasMore()) {
		    list.add(ne.next());
		}
		return list;
	}

}
