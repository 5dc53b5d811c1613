/*
 * Runs the database operator against a MySQL server whose host, port, name and credentials come
 * from environment variables with local defaults. For each class run, two tables and a stored
 * procedure are dropped and recreated. Before each test a fresh operator empties the tables,
 * refills them with two rows each and commits, and that operator is closed after the test. Tests
 * cover the three ways to open a connection, pool sharing, queries, adapters over joined rows,
 * wrapped statements and commit against close.
 */
package com.soldevik.data;

import static org.junit.Assert.*;

import com.mchange.v2.c3p0.C3P0Registry;
import com.mchange.v2.c3p0.DriverManagerDataSource;
import com.soldevik.data.tableadapter.TableAdapter;
import com.soldevik.dto.DataSource;

import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.junit.*;

public class DBOperatorTest{
	static String env(String name,String value){
		String v=System.getenv(name);
		// An unset or empty variable falls back to the default.
		return v==null||v.isEmpty()?value:v;
	}
	
	static final String USER=env("DB_USER","backend"),PASSWORD=env("DB_PASSWORD","backend");
	static final DatabaseURL DB_URL=DatabaseURL.createMySQLURL(env("DB_HOST","localhost"),env("DB_PORT","3306"),env("DB_NAME","backend_test"),USER,PASSWORD);
	static final String URL=DB_URL.getURL();
	
	/** The container's naming: "jdbc/data" is a data source over DriverManager. */
	public static class Naming implements InitialContextFactory{
		/**
		 * Answers lookup only. The one known name gives a new DriverManager-backed source for the
		 * test URL, any other name throws NameNotFoundException, and every other Context method
		 * returns null.
		 */
		public Context getInitialContext(Hashtable<?,?> env){
			return (Context)Proxy.newProxyInstance(Context.class.getClassLoader(),new Class<?>[]{Context.class},(p,m,a)->{
				if(!m.getName().equals("lookup"))return null;
				if(!"jdbc/data".equals(a[0]))throw new NameNotFoundException(a[0].toString());
				DriverManagerDataSource ds=new DriverManagerDataSource();
				ds.setJdbcUrl(URL);
				ds.setUser(USER);
				ds.setPassword(PASSWORD);
				return ds;
			});
		}
	}
	
	/**
	 * An adapter with no table and all column types zero. It turns a row into its values joined by
	 * slashes, and toValues gives null.
	 */
	static class Adapter extends TableAdapter<String>{
		Adapter(String... columns){
			super(null,null,columns,new int[columns.length]);
		}
		public String toObject(String[] values){
			return String.join("/",values);
		}
		public String[] toValues(String obj){
			return null;
		}
	}
	
	DBOperator dbo;
	
	static DBOperator open()throws Exception{
		DBOperator dbo=new DBOperator();
		dbo.open(DB_URL);
		return dbo;
	}
	
	static void run(DBOperator dbo,String sql,Object... values)throws SQLException{
		PreparedStatement pst=dbo.prepareStatement(sql);
		// JDBC parameters are numbered from one.
		for(int i=0;i<values.length;i++)pst.setObject(i+1,values[i]);
		pst.executeUpdate();
	}
	
	@BeforeClass
	public static void createTables()throws Exception{
		DBOperator dbo=open();
		// Dropped first, so tables or a procedure left by an earlier run do not make creation
		// fail.
		dropTables(dbo);
		dbo.executeUpdate("CREATE TABLE data_a (id INT PRIMARY KEY, name VARCHAR(20))");
		dbo.executeUpdate("CREATE TABLE data_b (id INT PRIMARY KEY, a_id INT, note VARCHAR(20))");
		dbo.executeUpdate("CREATE PROCEDURE data_count(IN p VARCHAR(20), OUT n INT) SELECT COUNT(*) INTO n FROM data_a WHERE name LIKE p");
		dbo.close();
	}
	
	@AfterClass
	public static void dropTables()throws Exception{
		DBOperator dbo=open();
		dropTables(dbo);
		dbo.close();
	}
	
	static void dropTables(DBOperator dbo)throws SQLException{
		dbo.executeUpdate("DROP PROCEDURE IF EXISTS data_count");
		dbo.executeUpdate("DROP TABLE IF EXISTS data_a, data_b");
	}
	
	@Before
	public void fill()throws Exception{
		dbo=open();
		dbo.executeUpdate("DELETE FROM data_a");
		dbo.executeUpdate("DELETE FROM data_b");
		run(dbo,"INSERT INTO data_a VALUES (?, ?), (?, ?)",1,"ann",2,"bob");
		run(dbo,"INSERT INTO data_b VALUES (?, ?, ?), (?, ?, ?)",10,1,"x",11,2,"y");
		// The operator does not auto-commit, so the rows are committed to be seen by other
		// connections and to survive the close after the test.
		dbo.commit();
	}
	
	@After
	public void close(){
		dbo.close();
	}
	
	@Test
	public void opensByDatabaseURLDriverOrJNDIName()throws Exception{
		DBOperator byURL=new DBOperator();
		byURL.open(DatabaseURL.DRIVER_MYSQL,URL,USER,PASSWORD);
		// InitialContext builds its context from the Naming factory named by this property; it is
		// cleared before the loop so it does not stay set for later tests.
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY,Naming.class.getName());
		DataSource ds=new DataSource();
		ds.setJNDI("jdbc/data");
		DBOperator byJNDI=new DBOperator(ds);
		ds.setJNDI("jdbc/none");
		try{
			new DBOperator(ds);
			fail();
		}catch(RuntimeException e){
			// The operator wraps the lookup failure in a RuntimeException.
			assertTrue(e.getCause() instanceof NameNotFoundException);
		}
		System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		
		for(DBOperator o:new DBOperator[]{dbo,byURL,byJNDI}){
			// Each way of opening gives a connection without auto-commit.
			assertFalse(o.getConnection().getAutoCommit());
			assertEquals("2",o.executeScalar("SELECT COUNT(*) FROM data_a"));
			o.close();
		}
	}
	
	static DataSource pooled(String url){
		DataSource ds=new DataSource();
		ds.setDriver(DatabaseURL.DRIVER_MYSQL);
		ds.setURL(url);
		ds.setUser(USER);
		ds.setPassword(PASSWORD);
		return ds;
	}
	
	@Test
	public void equalDataSourcesShareOnePool()throws Exception{
		// Counted after the first, whose pool another test may have made already.
		DBOperator a=new DBOperator(pooled(URL));
		int pools=C3P0Registry.getPooledDataSources().size();
		DBOperator b=new DBOperator(pooled(URL));
		assertEquals(pools,C3P0Registry.getPooledDataSources().size());
		// A different URL makes a different data source, so one more pool is expected.
		DBOperator c=new DBOperator(pooled(URL+"?connectTimeout=4321"));
		assertEquals(pools+1,C3P0Registry.getPooledDataSources().size());
		
		for(DBOperator o:new DBOperator[]{a,b,c}){
			assertEquals("2",o.executeScalar("SELECT COUNT(*) FROM data_a"));
			o.close();
		}
	}
	
	@Test
	public void queriesAndUpdates()throws Exception{
		assertEquals("[1, ann][2, bob]",rows(dbo.executeQuery("SELECT id, name FROM data_a ORDER BY id")));
		assertEquals("[2, bob]",rows(dbo.executeQuery("SELECT id, name FROM data_a WHERE name = ?",new String[]{"bob"})));
		assertEquals(2,dbo.executeUpdate("UPDATE data_a SET name = UPPER(name)"));
		assertEquals("ANN",dbo.executeScalar("SELECT name FROM data_a ORDER BY id"));
		// When there is no row the scalar is null, not an exception.
		assertNull(dbo.executeScalar("SELECT name FROM data_a WHERE id IS NULL"));
	}
	
	static String rows(List<String[]> rows){
		return rows.stream().map(Arrays::toString).collect(Collectors.joining());
	}
	
	@Test
	public void adaptersGetEachJoinedRowCutAtTheirColumns()throws Exception{
		// Joined rows are cut at the adapters' column counts: two columns for the first and three
		// for the second, so the row 1, ann, 10, 1, x becomes 1/ann and 10/1/x.
		TableAdapter<?>[] adapters={new Adapter("ID","NAME"),new Adapter("ID","A_ID","NOTE")};
		String from=" FROM data_a A, data_b B WHERE B.a_id = A.id";
		String rows="[[1/ann, 10/1/x], [2/bob, 11/2/y]]";
		assertEquals(rows,dbo.executeQuery("SELECT A.*, B.*"+from+" ORDER BY A.id",adapters).toString());
		// DISTINCT and a bound parameter keep the same split.
		assertEquals("[[2/bob, 11/2/y]]",dbo.executeQuery("SELECT DISTINCT A.*, B.*"+from+" AND A.name = ?",new String[]{"bob"},adapters).toString());
		// A select list already cut is sent as it is.
		assertEquals(rows,dbo.executeQuery("SELECT '' as HTtab0, A.*, '' as HTtab0, B.*"+from+" ORDER BY A.id",adapters).toString());
	}
	
	@Test
	public void wrappedStatementsWorkAndCloseWithTheOperator()throws Exception{
		Statement stmt=dbo.createStatement();
		assertTrue(stmt instanceof HTStatement);
		ResultSet rs=stmt.executeQuery("SELECT MAX(id) FROM data_a");
		assertTrue(rs.next());
		assertEquals(2,rs.getInt(1));
		PreparedStatement pst=dbo.prepareStatement("INSERT INTO data_a VALUES (?, ?)");
		assertTrue(pst instanceof HTPreparedStatement);
		pst.setInt(1,3);
		pst.setString(2,"bea");
		assertEquals(1,pst.executeUpdate());
		CallableStatement cst=dbo.prepareCall("{call data_count(?, ?)}");
		assertTrue(cst instanceof HTCallableStatement);
		cst.setString(1,"b%");
		cst.registerOutParameter(2,Types.INTEGER);
		cst.execute();
		assertEquals(2,cst.getInt(2));
		dbo.close();
		// Closing the operator closes each statement it handed out.
		assertTrue(stmt.isClosed()&&pst.isClosed()&&cst.isClosed());
	}
	
	@Test
	public void commitKeepsWorkAndCloseWithoutItDiscardsIt()throws Exception{
		run(dbo,"INSERT INTO data_a VALUES (?, ?)",3,"kept");
		dbo.commit();
		// Inserted after the last commit, so the close below drops it.
		run(dbo,"INSERT INTO data_a VALUES (?, ?)",4,"lost");
		dbo.close();
		dbo=open();
		// Only the committed row has an id above 2.
		assertEquals("[kept]",rows(dbo.executeQuery("SELECT name FROM data_a WHERE id > ?",new String[]{"2"})));
	}
}
