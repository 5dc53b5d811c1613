/*
 * Checks how the expression manager orders parameters and value groups across update, join and
 * filter expressions, and how it drops empty expressions and keeps single clauses.
 */
package com.soldevik.data.tableadapter;

import static java.sql.Types.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import org.junit.Test;

public class SQLExpressionManagerTest{
	private static int[] t(int... types){
		return types;
	}
	
	private static String[] v(String... values){
		return values;
	}
	
	@Test
	public void ordersParametersUpdateJoinsFilters(){
		FilterExpression f1=new FilterExpression("a = ?",t(INTEGER),v("f1"));
		FilterExpression f2=new FilterExpression(false,"b = ?",t(DATE),v("f2"));
		JoinExpression j=new JoinExpression("t ON c = ?",t(DECIMAL),v("j"));
		InnerJoinExpression inner=new InnerJoinExpression("u ON 1 = 1");
		UpdateExpression u=new UpdateExpression("d = ?",t(VARCHAR),v("u"));
		SQLExpressionManager m=new SQLExpressionManager(f1,j,inner,f2,u);
		
		// Parameters run update first, then joins, then filters, whatever the constructor order;
		// within each kind the given order is kept.
		assertEquals(asList(VARCHAR,DECIMAL,INTEGER,DATE),m.getTypeList());
		assertEquals(asList("u","j","f1","f2"),m.getValueGroup(0));
		assertEquals(asList(j,inner),m.getJoinExpressionList());
		assertEquals(asList(f1,f2),m.getFilterExpressionList());
		assertSame(u,m.getUpdateExpression());
		assertEquals(1,m.getValueGroupCount());
	}
	
	@Test
	public void valueGroupCountIsProductAndFirstStepsFastest(){
		UpdateExpression u=new UpdateExpression("a = ?",t(VARCHAR),v("u0"));
		u.addValueGroup(v("u1"));
		FilterExpression f=new FilterExpression("b = ? AND c = ?",t(INTEGER,INTEGER),v("f0","g0"));
		f.addValueGroup(v("f1","g1"));
		f.addValueGroup(v("f2","g2"));
		SQLExpressionManager m=new SQLExpressionManager(u,f);
		
		// Two update groups times three filter groups give six combinations.
		assertEquals(6,m.getValueGroupCount());
		// Index i takes update group i mod 2 and filter group i div 2: 1 gives u1 with f0, 2 gives
		// u0 with f1, and 5 gives u1 with f2.
		assertEquals(asList("u1","f0","g0"),m.getValueGroup(1));
		assertEquals(asList("u0","f1","g1"),m.getValueGroup(2));
		assertEquals(asList("u1","f2","g2"),m.getValueGroup(5));
	}
	
	@Test
	public void dropsEmptyExpressionsAndKeepsLastSingleClause(){
		SortExpression s=new SortExpression("a");
		DistinctExpression d=new DistinctExpression();
		// Expressions with empty text are dropped even when they carry types and values, so only x
		// = 1 remains as the update.
		SQLExpressionManager m=new SQLExpressionManager(new UpdateExpression("x = 1"),new UpdateExpression("",t(INTEGER),v("1")),
			new FilterExpression(""),new FilterExpression(true,"",t(INTEGER),v("1")),new LeftJoinExpression(""),
			new SortExpression("b"),s,new SortExpression(""),d);
		
		assertEquals("x = 1",m.getUpdateExpression().getExpression());
		assertTrue(m.getFilterExpressionList().isEmpty());
		assertTrue(m.getJoinExpressionList().isEmpty());
		// The last non-empty sort wins; the empty one after it is ignored.
		assertSame(s,m.getSortExpression());
		assertSame(d,m.getDistinctExpression());
		assertFalse(m.hasParameters());
		// With no parameters the count is zero, not one empty group.
		assertEquals(0,m.getValueGroupCount());
	}
	
	@Test
	public void nullTypeBindsAsVarchar(){
		SQLExpressionManager m=new SQLExpressionManager(new FilterExpression("a = ?",t(NULL),v((String)null)));
		
		// A NULL type is bound as VARCHAR, and the null value is kept.
		assertEquals(asList(VARCHAR),m.getTypeList());
		assertEquals(asList((String)null),m.getValueGroup(0));
	}
}
