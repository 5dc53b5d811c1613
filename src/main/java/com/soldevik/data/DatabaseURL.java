/*
 * Holds the settings for one database connection (driver class name, server, port, database name,
 * user and password) and turns them into a JDBC connection URL. The static factories each pick one
 * of the driver constants. Every four-argument factory passes a null port, so getURL later
 * supplies that driver's default port. The fields stay mutable through the setters, and getURL
 * rebuilds the string from their current values on every call.
 */
package com.soldevik.data;

/**
 * Obtain a JDBC URL (or equivalent)
 *
 */
public class DatabaseURL {
	
	// Database drivers
	public static final String DRIVER_CACHE = "com.intersys.jdbc.CacheDriver";
	public static final String DRIVER_DB2 = "com.ibm.db2.jcc.DB2Driver";
	public static final String DRIVER_MYSQL = "com.mysql.jdbc.Driver";
	public static final String DRIVER_ODBC = "sun.jdbc.odbc.JdbcOdbcDriver";
	public static final String DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";
	public static final String DRIVER_SQLSERVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static final String DRIVER_SQLSERVER2005 = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	// Methods to create DatabaseURL
	
	public static DatabaseURL createCacheURL(String server, String database, String user, String password) {
		// A null port is stored as-is rather than replaced with a number here. The default port is
		// chosen only when getURL runs, so a later setPort still takes effect.
		return createCacheURL(server, null, database, user, password);
	}
	
	public static DatabaseURL createCacheURL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_CACHE, server, port, database, user, password);
	}
	
	public static DatabaseURL createDB2URL(String server, String database, String user, String password) {
		return createDB2URL(server, null, database, user, password);
	}
	
	public static DatabaseURL createDB2URL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_DB2, server, port, database, user, password);
	}
	
	public static DatabaseURL createMySQLURL(String server, String database, String user, String password) {
		return createMySQLURL(server, null, database, user, password);
	}
	
	public static DatabaseURL createMySQLURL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_MYSQL, server, port, database, user, password);
	}
	
	public static DatabaseURL createODBCURL(String server, String database, String user, String password) {
		return createODBCURL(server, null, database, user, password);
	}
	
	public static DatabaseURL createODBCURL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_ODBC, server, port, database, user, password);
	}
	
	public static DatabaseURL createOracleURL(String server, String database, String user, String password) {
		return createOracleURL(server, null, database, user, password);
	}
	
	public static DatabaseURL createOracleURL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_ORACLE, server, port, database, user, password);
	}
	
	public static DatabaseURL createSQLServerURL(String server, String database, String user, String password) {
		return createSQLServerURL(server, null, database, user, password);
	}
	
	public static DatabaseURL createSQLServerURL(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_SQLSERVER, server, port, database, user, password);
	}
	
	public static DatabaseURL createSQLServerURL2005(String server, String database, String user, String password) {
		return createSQLServerURL2005(server, null, database, user, password);
	}
	
	public static DatabaseURL createSQLServerURL2005(String server, String port, String database, String user, String password) {
		return new DatabaseURL(DRIVER_SQLSERVER2005, server, port, database, user, password);
	}
	
	/**
	 * Accepts any driver class name. getURL builds a URL only when the name equals one of the
	 * constants above; for any other name it returns null, and the object then just carries the
	 * settings.
	 */
	public static DatabaseURL createOtherURL(String driver, String server, String port, String database, String user, String password) {
		return new DatabaseURL(driver, server, port, database, user, password);
	}
	
	/**
	 * No field is validated or defaulted at construction, so any of them may be null.
	 */
	private String driver;
	private String server;
	private String port;
	private String database;
	private String user;
	private String password;
	
	/**
	 * Constructor.
	 * 
	 * @param driver	The class name of the JDBC driver,
	 *                	or the value {@link #DRIVER_ODBC} for ODBC
	 * @param host		The database host
	 * @param port		The port
	 * @param db		The database name
	 */
	private DatabaseURL(String driver, String host, String port, String db, String user, String password) {
		this.driver = driver;
		this.server = host;
		this.port = port;
		this.database = db;
		this.user = user;
		this.password = password;
	}
	
	public String getDatabase() {
		return database;
	}
	
	public String getDriver() {
		return driver;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getPort() {
		return port;
	}
	
	public String getServer() {
		return server;
	}
	
	public String getURL() {
		// The constant is the receiver of equals, so a null driver matches no branch and falls
		// through to the null return rather than throwing. A null server or database is
		// concatenated as the text "null".
		if (DRIVER_CACHE.equals(driver))
			return "jdbc:Cache://"+ server +":"+ (port == null ? "1972" : port)
					+"/"+ database;
		else if (DRIVER_DB2.equals(driver))
			return "jdbc:db2://"+ server +":"+ (port == null ? "50000" : port) +"/"+ database;
		else if (DRIVER_MYSQL.equals(driver))
			return "jdbc:mysql://"+ server +":"+ (port == null ? "3306" : port)
					+"/"+ database;
		else if (DRIVER_ODBC.equals(driver))
			return "jdbc:odbc:"+ database;
		else if (DRIVER_ORACLE.equals(driver))
			return "jdbc:oracle:thin:@"+ server +":"+ (port == null ? "1521" : port)
					+":"+ database;
		else if (DRIVER_SQLSERVER.equals(driver))
			// FIXME dburl.getURL: sqlserver: jdbc options? database or name =
			return "jdbc:microsoft:sqlserver://"+ server +":"+ (port == null ? "1433" : port)
					+";DatabaseName="+ database;
		else if (DRIVER_SQLSERVER2005.equals(driver))
			// FIXME dburl.getURL: sqlserver: jdbc options? database or name =
			return "jdbc:sqlserver://"+ server +":"+ (port == null ? "1433" : port)
					+";databaseName="+ database;
		
		// Reached for a null driver or any name that is not one of the seven constants, such as
		// one passed to createOtherURL.
		return null;
	}
	
	public String getUser() {
		return user;
	}
	
	/**
	 * The setters change the object in place; the next getURL call reflects the new values.
	 */
	public void setDatabase(String database) {
		this.database = database;
	}
	
	public void setDriver(String driver) {
		this.driver = driver;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public void setServer(String host) {
		this.server = host;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
}
