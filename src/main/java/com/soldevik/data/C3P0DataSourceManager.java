/*
 * Keeps one c3p0 pool per distinct DataSource description, keyed by its JAXB XML, and serves
 * connections from it; the lookup is synchronized, so concurrent first requests for one
 * description create a single pool.
 */
package com.soldevik.data;

import com.soldevik.Log;
import com.soldevik.dto.DataSource;
import com.soldevik.xml.jaxb.JAXBUtil;
import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class C3P0DataSourceManager{
	public static Connection getConnection(DataSource dataSource)throws SQLException{
		return getComboPooledDataSource(dataSource).getConnection();
	}
	
	private static synchronized ComboPooledDataSource getComboPooledDataSource(DataSource dataSource){
		System.setProperty("com.mchange.v2.c3p0.management.ManagementCoordinator","com.mchange.v2.c3p0.management.NullManagementCoordinator");
		
		// The key includes user and password, so descriptions differing only in credentials get
		// separate pools.
		String key=JAXBUtil.marshal(dataSource);
		
		if(!map.containsKey(key)){
			// A copy rebuilt from the XML is masked before logging, leaving the caller's object
			// untouched.
			DataSource temp=JAXBUtil.unmarshal(key,DataSource.class);
			temp.setUser("******");
			temp.setPassword("******");
			Log.logParameter("dataSource",JAXBUtil.marshal(temp));
			
			try{
				ComboPooledDataSource cpds=new ComboPooledDataSource();
				cpds.setDriverClass(dataSource.getDriver());
				cpds.setJdbcUrl(dataSource.getURL());
				cpds.setUser(dataSource.getUser());
				cpds.setPassword(dataSource.getPassword());
				cpds.setMinPoolSize(1);
				cpds.setMaxPoolSize(20);
				// Keeps the pool usable after failed connection attempts; idle connections are
				// tested hourly and dropped after 180 seconds.
				cpds.setBreakAfterAcquireFailure(false);
				cpds.setIdleConnectionTestPeriod(3600);
				cpds.setMaxIdleTime(180);
				cpds.setAutoCommitOnClose(false);
				
				map.put(key,cpds);
			}catch(Exception e){
				throw new RuntimeException(e);
			}
		}
		
		return map.get(key);
	}
	
	private static Map<String,ComboPooledDataSource> map=new HashMap<>();
}
