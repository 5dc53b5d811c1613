/*
 * Runs LdapOperator against an UnboundID in-memory directory that holds two inetOrgPerson entries
 * under ou=people. The directory is started once for the class on a free localhost port. The
 * shared LdapServer names that port, a uid=%s user pattern and the people path, so open binds as
 * the named user's entry. One test searches while bound as a user; the other expects a wrong
 * password to be refused.
 */
package com.soldevik.ldap;

import static org.junit.Assert.*;

import com.soldevik.dto.LdapServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.directory.SearchResult;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LdapOperatorTest {
	private static InMemoryDirectoryServer ds;
	private static LdapServer server = new LdapServer();

	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig c = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		c.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("localhost"), 0, null));
		ds = new InMemoryDirectoryServer(c);
		ds.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ds.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		// Each user's userPassword is pw- followed by the uid, and the tests use that as the
		// credentials.
		for (String u : new String[] { "alice", "bob" })
			ds.add("dn: uid=" + u + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + u,
					"cn: " + u, "sn: " + u, "mail: " + u + "@example.com", "userPassword: pw-" + u);
		ds.startListening();
		server.setServer("localhost");
		server.setPort(String.valueOf(ds.getListenPort()));
		// Together, the pattern and the path must name alice's entry for the bind in
		// bindAsUserAndSearch to succeed.
		server.setUserPattern("uid=%s");
		server.setUserPath("ou=people,dc=example,dc=com");
	}

	@AfterClass
	public static void stop() {
		// Passing true also closes any client connections that are still open.
		ds.shutDown(true);
	}

	@Test
	public void bindAsUserAndSearch() throws Exception {
		LdapOperator op = new LdapOperator(server);
		op.open("alice", "pw-alice");
		try {
			List<SearchResult> r = op.search("ou=people,dc=example,dc=com", "(mail=bob@example.com)");
			assertEquals(1, r.size());
			assertEquals("bob", r.get(0).getAttributes().get("uid").get());
			// Only the two people match the object class; the domain and ou entries do not.
			assertEquals(2, op.search("ou=people,dc=example,dc=com", "(objectClass=inetOrgPerson)").size());
		} finally {
			// Closing in finally ends the connection even when an assertion fails.
			op.close();
		}
	}

	@Test(expected = AuthenticationException.class)
	public void wrongPasswordRefused() throws Exception {
		new LdapOperator(server).open("alice", "pw-bob");
	}
}
