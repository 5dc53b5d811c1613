/*
 * Checks URL building for each known driver. With no port the driver's default port is used, with
 * port 9 that port is used instead, and a driver outside the known set gives no URL.
 */
package com.soldevik.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DatabaseURLTest{
	@Test
	public void urlOfEachDriverWithAndWithoutPort(){
		String[][] cases={
			{DatabaseURL.DRIVER_CACHE,"jdbc:Cache://h:1972/d","jdbc:Cache://h:9/d"},
			{DatabaseURL.DRIVER_DB2,"jdbc:db2://h:50000/d","jdbc:db2://h:9/d"},
			{DatabaseURL.DRIVER_MYSQL,"jdbc:mysql://h:3306/d","jdbc:mysql://h:9/d"},
			{DatabaseURL.DRIVER_ODBC,"jdbc:odbc:d","jdbc:odbc:d"},
			{DatabaseURL.DRIVER_ORACLE,"jdbc:oracle:thin:@h:1521:d","jdbc:oracle:thin:@h:9:d"},
			{DatabaseURL.DRIVER_SQLSERVER,"jdbc:microsoft:sqlserver://h:1433;DatabaseName=d","jdbc:microsoft:sqlserver://h:9;DatabaseName=d"},
			{DatabaseURL.DRIVER_SQLSERVER2005,"jdbc:sqlserver://h:1433;databaseName=d","jdbc:sqlserver://h:9;databaseName=d"}};
		
		// Each row is driver, URL without port and URL with port 9. The ODBC row is the same both
		// ways because its URL holds only the database name.
		for(String[] c:cases){
			assertEquals(c[1],DatabaseURL.createOtherURL(c[0],"h",null,"d","u","p").getURL());
			assertEquals(c[2],DatabaseURL.createOtherURL(c[0],"h","9","d","u","p").getURL());
		}
		
		assertEquals("jdbc:mysql://h:3306/d",DatabaseURL.createMySQLURL("h","d","u","p").getURL());
		assertEquals("jdbc:sqlserver://h:9;databaseName=d",DatabaseURL.createSQLServerURL2005("h","9","d","u","p").getURL());
		assertNull(DatabaseURL.createOtherURL("org.h2.Driver","h","9","d","u","p").getURL());
	}
}
