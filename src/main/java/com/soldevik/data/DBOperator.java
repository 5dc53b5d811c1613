/*
 * Wraps one JDBC connection for a unit of work. Every way of opening ends in setConnection, which
 * logs how long the open took and turns auto-commit off, so changes must be committed explicitly;
 * close rolls back whatever was not committed before releasing the connection. Statements from
 * createStatement, prepareStatement and prepareCall are wrapped and tracked so close can shut
 * them; createPreparedStatement returns a raw, untracked statement. The query helpers read results
 * through DataUtil.
 */
package com.soldevik.data;

import com.soldevik.Log;
import com.soldevik.Util;
import com.soldevik.data.tableadapter.TableAdapter;
import com.soldevik.dto.DataSource;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class DBOperator{
	private DataSource dataSource;
	private Connection connection;
	/**
	 * Class-wide counter giving each operator opened from a DataSource its sequence number, shown
	 * in the open and close log lines.
	 */
	private static int beginCount=0;
	private int count=0;
	private long begintime;
	private List<Statement> stmtList=new Vector<>();
	
	
	public DBOperator(){}
	
	public DBOperator(DataSource ds){
		dataSource=ds;
		
		try{
			// No JNDI name means a pooled connection from C3P0DataSourceManager; otherwise the
			// name is looked up in the naming context.
			if(Util.isEmpty(ds.getJNDI())){
				String markTimeID=Log.markTime();
				setConnection(markTimeID,C3P0DataSourceManager.getConnection(ds));
			}else{
				open(ds.getJNDI());
			}
			
			// Start of the span reported when close logs elapsed milliseconds; only this
			// constructor sets it.
			begintime=System.nanoTime();
			
			try{
				count=++beginCount;
			}catch(Exception e){
				beginCount=0;
				count=++beginCount;
			}
			
			Log.info("conn:"+connection.toString());
			Log.info("making a connection...["+count+"]");
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public DataSource getDataSource(){
		return dataSource;
	}
	
	public void close(){
		long endtime=0;
		
		for(Statement stmt:stmtList){
			try{
				stmt.close();
			}catch(SQLException e){
				Log.error(e);
			}
		}
		
		stmtList.clear();
		
		// A repeat call finds an empty list and a null connection and returns here.
		if(connection==null)return;
		
		// Uncommitted work is discarded before the connection is closed, since auto-commit is off.
		rollback();
		String id=Util.padLeft(Integer.toHexString(connection.hashCode()),8,'0');
		
		try{
			connection.close();
			endtime=System.nanoTime();
		}catch(Exception e){
			endtime=System.nanoTime();
			e.printStackTrace();
		}finally{
			Log.info("Closing connection...["+count+"] Millisecond: "+((endtime-begintime)/1000000d)+" ms\n");
			Log.info("[DBOperator("+id+")]Connection closed");
			connection=null;
		}
	}
	
	public void commit()throws SQLException{
		// commit and rollback do nothing once the connection is closed or was never opened.
		if(connection==null)return;
		
		connection.commit();
	}
	
	public Statement createStatement()throws SQLException{
		Statement stmt=new HTStatement(connection.createStatement());
		
		stmtList.add(stmt);
		
		return stmt;
	}
	
	public PreparedStatement createPreparedStatement(String sql)throws SQLException{
		// Not added to stmtList, so close does not reach it; the parameterized executeQuery
		// overloads close it in their finally blocks.
		return connection.prepareStatement(sql);
	}
	
	public PreparedStatement prepareStatement(String sql)throws SQLException{
		PreparedStatement stmt=new HTPreparedStatement(connection.prepareStatement(sql));
		
		stmtList.add(stmt);
		
		return stmt;
	}
	
	public List<List<Object>> executeQuery(String sql,TableAdapter<?>[] adapters)throws SQLException{
		String sqlStr=sql.toUpperCase();
		
		// When the select list uses table.* and has no HTtab markers yet, marker columns are
		// added, but only if the count of .* occurrences, taken as one less than the pieces
		// Util.split returns, equals the number of adapters.
		if(sqlStr!=null&&sqlStr.indexOf("'' AS HTTAB")<=-1&&sqlStr.indexOf(".*")>-1){
			String[] tabS=Util.split(sqlStr,".*");
			
			if((tabS.length-1)==adapters.length){
				String selectStr=sqlStr.substring(0,sqlStr.indexOf(" FROM "));
				// E.g. select a.*, b.* from A a, B b with two adapters becomes SELECT '' as
				// HTtab0,A.*, '' as HTtab0, B.* from A a, B b: a marker after each comma and one
				// after SELECT or DISTINCT.
				selectStr=Util.replace(selectStr,",",", '' as HTtab0,");
				
				if(selectStr.indexOf(" DISTINCT ")>-1){
					selectStr=Util.replace(selectStr," DISTINCT "," DISTINCT '' as HTtab0,");
				}else{
					selectStr=Util.replace(selectStr,"SELECT ","SELECT '' as HTtab0,");
				}
				
				// The rewritten select list stays upper-cased; the rest is taken from the original
				// text, from FROM on.
				selectStr+=sql.substring(sqlStr.indexOf(" FROM "));
				sql=selectStr;
			}
		}
		
		Log.debug("sql="+sql);
		
		Statement stmt=createStatement();
		
		try{
			return DataUtil.readAndClose(stmt.executeQuery(sql),adapters);
		}catch(SQLException e){
			throw e;
		}finally{
			stmt.close();
		}
	}
	
	public List<List<Object>> executeQuery(String sql,String[] params,TableAdapter<?>[] adapters)throws SQLException{
		String sqlStr=sql.toUpperCase();
		
		// Same marker rewrite as the overload without parameters.
		if(sqlStr!=null&&sqlStr.indexOf("'' AS HTTAB")<=-1&&sqlStr.indexOf(".*")>-1){
			String[] tabS=Util.split(sqlStr,".*");
			
			if((tabS.length-1)==adapters.length){
				String selectStr=sqlStr.substring(0,sqlStr.indexOf(" FROM "));
				selectStr=Util.replace(selectStr,",",", '' as HTtab0,");
				
				if(selectStr.indexOf(" DISTINCT ")>-1){
					selectStr=Util.replace(selectStr," DISTINCT "," DISTINCT '' as HTtab0,");
				}else{
					selectStr=Util.replace(selectStr,"SELECT ","SELECT '' as HTtab0,");
				}
				
				selectStr+=sql.substring(sqlStr.indexOf(" FROM "));
				sql=selectStr;
			}
		}
		
		Log.debug("sql="+sql);
		
		PreparedStatement pst=createPreparedStatement(sql);
		
		try{
			int i=1;
			
			// Each value is bound as a string to the placeholders in order, starting at index 1.
			for(String param:params){
				pst.setString(i++,param);
			}
			
			return DataUtil.readAndClose(pst.executeQuery(),adapters);
		}catch(SQLException e){
			throw e;
		}finally{
			pst.close();
		}
	}
	
	public List<String[]> executeQuery(String sql)throws SQLException{
		Statement stmt=createStatement();
		
		try{
			return DataUtil.readAndClose(stmt.executeQuery(sql));
		}catch(SQLException e){
			throw e;
		}finally{
			stmt.close();
		}
	}
	
	public List<String[]> executeQuery(String sql,String[] params)throws SQLException{
		PreparedStatement pst=createPreparedStatement(sql);
		
		try{
			int i=1;
			
			for(String param:params){
				pst.setString(i++,param);
			}
			
			return DataUtil.readAndClose(pst.executeQuery());
		}catch(SQLException e){
			throw e;
		}finally{
			pst.close();
		}
	}
	
	public String executeScalar(String sql)throws SQLException{
		Statement stmt=createStatement();
		
		try{
			ResultSet rs=stmt.executeQuery(sql);
			
			try{
				// Only the first column of the first row is read; an empty result gives null.
				if(rs.next()){
					return DataUtil.getStringValue(rs,1);
				}
			}catch(SQLException e){
				throw e;
			}finally{
				rs.close();
			}
		}catch(SQLException e){
			throw e;
		}finally{
			stmt.close();
		}
		
		return null;
	}
	
	public int executeUpdate(String sql)throws SQLException{
		Statement stmt=createStatement();
		
		try{
			return stmt.executeUpdate(sql);
		}catch(SQLException e){
			throw e;
		}finally{
			stmt.close();
		}
	}
	
	public Connection getConnection(){
		return connection;
	}
	
	public DatabaseMetaData getMetaData()throws SQLException{
		return connection.getMetaData();
	}
	
	public void open(DatabaseURL dbURL)throws ClassNotFoundException,SQLException{
		Class.forName(dbURL.getDriver());
		
		setConnection(Log.markTime(),DriverManager.getConnection(dbURL.getURL(),dbURL.getUser(),dbURL.getPassword()));
	}
	
	public void openOther(String driver,String url,String user,String password)throws ClassNotFoundException,SQLException{
		Class.forName(driver);
		
		setConnection(Log.markTime(),DriverManager.getConnection(url,user,password));
	}
	
	public void open(String jndi)throws NamingException,SQLException{
		Context ctx=new InitialContext();
		javax.sql.DataSource ds=(javax.sql.DataSource)ctx.lookup(jndi);
		
		setConnection(Log.markTime(),ds.getConnection());
	}
	
	public void open(String driver,String url,String user,String password)throws ClassNotFoundException,SQLException{
		Class.forName(driver);
		
		setConnection(Log.markTime(),DriverManager.getConnection(url,user,password));
	}
	
	public CallableStatement prepareCall(String sql)throws SQLException{
		CallableStatement stmt=new HTCallableStatement(connection.prepareCall(sql));
		
		stmtList.add(stmt);
		
		return stmt;
	}
	
	public void rollback(){
		if(connection==null)return;
		
		try{
			connection.rollback();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void setAutoCommit(boolean autoCommit)throws SQLException{
		connection.setAutoCommit(autoCommit);
	}
	
	public void setConnection(String markTimeID,Connection connection)throws SQLException{
		this.connection=connection;
		// Hex of the connection's hash code, the same ID close prints, so open and close log lines
		// can be paired.
		String id=Util.padLeft(Integer.toHexString(connection.hashCode()),8,'0');
		Log.info("[DBOperator("+id+")]Connection opened in "+Log.getInterval(markTimeID));
		
		// Turned off for every connection, whatever its source, so commit and rollback govern each
		// change.
		connection.setAutoCommit(false);
	}
}
