/*
 * Once per class it drops and recreates the two tables in MySQL, runs the generator into a
 * temporary folder, compiles the generated DTOs and the two adapters with the system compiler,
 * loads them, inserts three items and four orders, and commits. Each test works through the loaded
 * adapters, and the @After rollback undoes its changes, so each test starts from those committed
 * rows. The tables are dropped after the class.
 */
package com.soldevik.data.tableadapter;

import static java.sql.Types.*;
import static org.junit.Assert.*;

import com.soldevik.data.DBOperator;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generates adapters of two ta_ tables of the test database, compiles and uses them. Other
 * tables of the database are generated too and left alone.
 */
public class TableAdapterGeneratorTest{
	@ClassRule
	public static TemporaryFolder tmp=new TemporaryFolder();
	private static final String NAME=env("DB_NAME","backend_test");
	private static DBOperator dbo;
	private static File dest,dto,ta;
	private static TableAdapter<Object> items,orders;
	
	/**
	 * Only an unset variable falls back to the default; an empty one is used as it is.
	 */
	private static String env(String name,String value){
		String s=System.getenv(name);
		
		return s==null?value:s;
	}
	
	@SuppressWarnings("unchecked")
	private static TableAdapter<Object> adapter(ClassLoader loader,String name)throws Exception{
		// Generated adapters live under ta.gen.<database>.tableadapters and take the operator in
		// their constructor.
		return (TableAdapter<Object>)loader.loadClass("ta.gen."+NAME+".tableadapters."+name+"TableAdapter").getConstructor(DBOperator.class).newInstance(dbo);
	}
	
	@BeforeClass
	public static void generate()throws Exception{
		dbo=new DBOperator();
		dbo.open("com.mysql.jdbc.Driver","jdbc:mysql://"+env("DB_HOST","localhost")+":"+env("DB_PORT","3306")+"/"+NAME+"?useSSL=false&useInformationSchema=true",
			env("DB_USER","backend"),env("DB_PASSWORD","backend"));
		// Dropped first, so rows from an earlier run do not clash with the inserts below.
		dbo.executeUpdate("DROP TABLE IF EXISTS ta_item, ta_order");
		dbo.executeUpdate("CREATE TABLE ta_item (id INT PRIMARY KEY COMMENT 'Item number', name VARCHAR(20), price DECIMAL(8,2)) COMMENT 'Items for sale'");
		dbo.executeUpdate("CREATE TABLE ta_order (order_id INT PRIMARY KEY, item_id INT, qty INT)");
		dest=tmp.getRoot();
		// Writes an XSD, DTO sources and adapter sources for the database below dest, under the
		// package root ta.gen.
		new TableAdapterGenerator(dbo,new HashMap<String,String>()).generate(NAME,dest.getPath(),"ta.gen");
		dto=new File(dest,"ta/gen/"+NAME+"/dto");
		ta=new File(dest,"ta\\gen\\"+NAME+"\\tableadapters");
		List<String> args=new ArrayList<>();
		args.add("-cp");
		// The generated code needs the framework's classes, so the compiler gets the test JVM's
		// classpath.
		args.add(System.getProperty("java.class.path"));
		args.add("-d");
		args.add(tmp.newFolder("bin").getPath());
		
		for(File f:dto.listFiles())args.add(f.getPath());
		
		args.add(new File(ta,"TaItemTableAdapter.java").getPath());
		args.add(new File(ta,"TaOrderTableAdapter.java").getPath());
		// The compiler returns zero on success.
		assertEquals(0,ToolProvider.getSystemJavaCompiler().run(null,null,null,args.toArray(new String[0])));
		// The test class loader is the parent, so the generated adapters share its TableAdapter
		// and DBOperator types and the cast in adapter succeeds.
		ClassLoader loader=new URLClassLoader(new URL[]{new File(dest,"bin").toURI().toURL()},TableAdapterGeneratorTest.class.getClassLoader());
		items=adapter(loader,"TaItem");
		orders=adapter(loader,"TaOrder");
		insert(items,"1","Apple","2.50");
		insert(items,"2","Pear","3.00");
		insert(items,"3","Plum","4.75");
		insert(orders,"10","1","2");
		insert(orders,"11","1","5");
		insert(orders,"12","3","1");
		insert(orders,"13","2","3");
		// Committed so the @After rollback keeps these rows for each test.
		dbo.commit();
	}
	
	@After
	public void rollback(){
		dbo.rollback();
	}
	
	@AfterClass
	public static void drop()throws Exception{
		if(dbo==null)return;
		
		dbo.executeUpdate("DROP TABLE IF EXISTS ta_item, ta_order");
		dbo.close();
	}
	
	private static void insert(TableAdapter<Object> adapter,String... values)throws Exception{
		assertEquals(1,adapter.insert(adapter.toObject(values)));
	}
	
	private static String names(List<Object> list){
		StringBuilder sb=new StringBuilder();
		
		// Index 1 of an item's values is its name.
		for(Object o:list)sb.append(items.toValues(o)[1]).append(" ");
		
		return sb.toString().trim();
	}
	
	private static FilterExpression filter(boolean and,String expression,int type,String... values){
		FilterExpression f=new FilterExpression(and,expression,new int[]{type},new String[]{values[0]});
		
		// Each further value becomes its own value group for the same single-parameter expression.
		for(int i=1;i<values.length;i++)f.addValueGroup(new String[]{values[i]});
		
		return f;
	}
	
	@Test
	public void writesSchemaClassesAndAdapters()throws Exception{
		String xsd=new String(Files.readAllBytes(new File(dest,"ta\\gen\\"+NAME+"/"+NAME+".xsd").toPath()),"UTF-8");
		assertTrue(xsd.contains("<xs:complexType name=\"TaItem\">"));
		assertTrue(xsd.contains("<xs:documentation>Items for sale</xs:documentation>"));
		// The column comment becomes element documentation, and the column is typed xs:string.
		assertTrue(xsd.contains("<xs:element name=\"Id\" type=\"xs:string\" minOccurs=\"0\"><xs:annotation><xs:documentation>Item number</xs:documentation>"));
		assertTrue(new File(dto,"TaOrder.java").isFile());
		String java=new String(Files.readAllBytes(new File(ta,"TaItemTableAdapter.java").toPath()),"UTF-8");
		assertTrue(java.contains("import ta.gen."+NAME+".dto.TaItem;"));
		assertEquals("ta_item",items.getTableName());
		assertArrayEquals(new String[]{"id","name","price"},items.getColumnNames());
		assertArrayEquals(new int[]{INTEGER,VARCHAR,DECIMAL},items.getColumnTypes());
		assertArrayEquals(new String[]{"10","1","2"},orders.toValues(orders.select(filter(true,"order_id = ?",INTEGER,"10")).get(0)));
	}
	
	@Test
	public void selectsInsertsUpdatesAndDeletes()throws Exception{
		assertEquals("Apple Pear Plum",names(items.select(new SortExpression("id"))));
		// A null value inserts no price, which the update then sets.
		insert(items,"4","Fig",null);
		assertEquals(1,items.update(new UpdateExpression("price = ?",new int[]{DECIMAL},new String[]{"1.25"}),filter(true,"id = ?",INTEGER,"4")));
		assertEquals("1.25",items.toValues(items.select(filter(true,"name = ?",VARCHAR,"Fig")).get(0))[2]);
		assertEquals(1,items.delete(filter(true,"id = ?",INTEGER,"4")));
		assertEquals(3,items.select().size());
	}
	
	@Test
	public void filtersWithAndOr()throws Exception{
		// true joins a filter with AND and false with OR. Pear and Plum cost over 2.75 and start
		// with P; Plum costs over 4 and Apple matches by name.
		assertEquals("Pear Plum",names(items.select(filter(true,"price > ?",DECIMAL,"2.75"),filter(true,"name LIKE ?",VARCHAR,"P%"),new SortExpression("id"))));
		assertEquals("Apple Plum",names(items.select(filter(true,"price > ?",DECIMAL,"4"),filter(false,"name = ?",VARCHAR,"Apple"),new SortExpression("id"))));
	}
	
	@Test
	public void joinsDistinctSorted()throws Exception{
		JoinExpression join=new JoinExpression("ta_order ON ta_order.item_id = ta_item.id AND ta_order.qty >= ?",new int[]{INTEGER},new String[]{"2"});
		
		// Orders 10, 11 and 13 have qty above 1; 10 and 11 are for Apple and 13 for Pear, so Apple
		// is listed twice.
		assertEquals("Apple Apple Pear",names(items.select(new InnerJoinExpression("ta_order ON ta_order.item_id = ta_item.id"),filter(true,"qty > ?",INTEGER,"1"),new SortExpression("name"))));
		// Only Apple at 2.50 and Pear at 3.00 cost under 4. DISTINCT drops Apple's second joined
		// row, and the descending sort puts Pear first.
		assertEquals("Pear Apple",names(items.select(join,filter(true,"price < ?",DECIMAL,"4"),new DistinctExpression(),new SortExpression("name DESC"))));
	}
	
	@Test
	public void updateRunsEveryValueGroup()throws Exception{
		UpdateExpression update=new UpdateExpression("qty = qty + ?",new int[]{INTEGER},new String[]{"10"});
		update.addValueGroup(new String[]{"100"});
		
		// Two update groups times two filter groups run four updates of one row each, so both
		// orders gain 10 and then 100.
		assertEquals(4,orders.update(update,filter(true,"order_id = ?",INTEGER,"10","13")));
		List<Object> list=orders.select(filter(true,"order_id = ?",INTEGER,"10","13"));
		// Order 10 had qty 2 and order 13 had qty 3, each now plus 110.
		assertEquals("112 113",orders.toValues(list.get(0))[2]+" "+orders.toValues(list.get(1))[2]);
		assertEquals(2,orders.delete(filter(true,"order_id = ?",INTEGER,"10","13")));
		assertTrue(orders.select(filter(true,"order_id = ?",INTEGER,"10","13")).isEmpty());
		assertEquals(2,orders.select(filter(true,"order_id = ?",INTEGER,"11","12")).size());
	}
}
