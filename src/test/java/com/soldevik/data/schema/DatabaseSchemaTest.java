/*
 * Builds a small H2 in-memory schema holding a table and a view over it, then reads it back
 * through the schema searcher and through result set metadata. The in-memory database lasts only
 * while a connection is open, so closing the connection after each test discards it and the next
 * test creates it again.
 */
package com.soldevik.data.schema;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;

import org.junit.*;

public class DatabaseSchemaTest{
	Connection conn;
	
	@Before
	public void create()throws Exception{
		conn=DriverManager.getConnection("jdbc:h2:mem:data_schema","sa","");
		conn.createStatement().execute("CREATE SCHEMA DATA_S; CREATE TABLE DATA_S.DATA_T (ID INT PRIMARY KEY, NAME VARCHAR(20) DEFAULT 'x'); CREATE VIEW DATA_S.DATA_V AS SELECT * FROM DATA_S.DATA_T");
	}
	
	@After
	public void drop()throws Exception{
		conn.close();
	}
	
	@Test
	public void searcherFindsSchemasTablesAndColumnsIgnoringCase(){
		DatabaseSchemaSearcher searcher=new DatabaseSchemaSearcher(new DatabaseSchema(conn));
		// Names match in any case, and the schema keeps H2's upper-case spelling.
		Schema schema=searcher.search("data_s");
		assertEquals("DATA_S",schema.getTableSchem());
		Table table=searcher.search("Data_S","data_t");
		assertEquals("DATA_T",table.getTableName());
		Column name=searcher.search("DATA_S","DATA_T","name");
		// The searcher hands back the same Column object that its column list holds, in table
		// order.
		assertSame(name,searcher.getColumnList(table).get(1));
		assertEquals(Types.VARCHAR,name.getDataType());
		assertEquals(20,name.getColumnSize());
		// The default comes back as SQL text, quotes included.
		assertEquals("'x'",name.getColumnDef());
		assertEquals(2,name.getOriginalPosition());
		assertEquals("YES",name.getIsNullable());
		assertNull(searcher.search("none"));
		assertNull(searcher.search("data_s","none"));
		// A view is not found as a table.
		assertNull(searcher.search("data_s","data_v"));
		assertNull(searcher.search("data_s","data_t","none"));
	}
	
	@Test
	public void resultSetSchemaDescribesTheQueryColumns()throws Exception{
		ResultSetColumn[] columns=new ResultSetSchema(conn.createStatement().executeQuery("SELECT ID, NAME AS N FROM DATA_S.DATA_T")).getColumns();
		assertEquals(2,columns.length);
		assertEquals("ID",columns[0].getColumnLabel());
		assertEquals("N",columns[1].getColumnLabel());
		assertEquals("NAME",columns[1].getColumnName());
		assertEquals(Types.VARCHAR,columns[1].getColumnType());
		assertEquals("java.lang.String",columns[1].getColumnClassName());
		assertEquals("DATA_T",columns[1].getTableName());
		assertEquals("DATA_S",columns[1].getSchemaName());
	}
}
