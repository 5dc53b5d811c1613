package com.soldevik.data;

import com.soldevik.data.tableadapter.TableAdapter;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads result sets into rows, closing them.
 */
public class DataUtil{
	public static String getStringValue(ResultSet rs,int column)throws SQLException{
		return rs.getString(column);
	}
	
	public static List<String[]> readAndClose(ResultSet rs)throws SQLException{
		try{
			int count=rs.getMetaData().getColumnCount();
			List<String[]> list=new ArrayList<>();
			
			while(rs.next()){
				String[] row=new String[count];
				
				for(int i=0;i<count;i++)row[i]=getStringValue(rs,i+1);
				
				list.add(row);
			}
			
			return list;
		}finally{
			rs.close();
		}
	}
	
	/**
	 * Each row gives one object per adapter. The row is cut at the columns labelled HTtab0, and
	 * adapter i reads segment i by column label. A row without HTtab0 goes whole to the first
	 * adapter.
	 */
	public static List<List<Object>> readAndClose(ResultSet rs,TableAdapter<?>[] adapters)throws SQLException{
		try{
			ResultSetMetaData rsmd=rs.getMetaData();
			List<Integer> cuts=new ArrayList<>();
			
			for(int i=1;i<=rsmd.getColumnCount();i++){
				if("HTtab0".equalsIgnoreCase(rsmd.getColumnLabel(i)))cuts.add(i);
			}
			
			if(cuts.isEmpty())cuts.add(0);
			
			cuts.add(rsmd.getColumnCount()+1);
			List<List<Object>> list=new ArrayList<>();
			
			while(rs.next()){
				List<Object> row=new ArrayList<>();
				
				for(int i=0;i<adapters.length;i++)row.add(read(rs,rsmd,cuts.get(i)+1,cuts.get(i+1),adapters[i]));
				
				list.add(row);
			}
			
			return list;
		}finally{
			rs.close();
		}
	}
	
	private static <T> T read(ResultSet rs,ResultSetMetaData rsmd,int begin,int end,TableAdapter<T> adapter)throws SQLException{
		String[] columnNames=adapter.getColumnNames();
		String[] values=new String[columnNames.length];
		
		for(int i=0;i<columnNames.length;i++){
			for(int j=begin;j<end;j++){
				if(columnNames[i].equalsIgnoreCase(rsmd.getColumnLabel(j))){
					values[i]=getStringValue(rs,j);
					break;
				}
			}
		}
		
		return adapter.toObject(values);
	}
}
