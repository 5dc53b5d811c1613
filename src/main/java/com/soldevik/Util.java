/*
 * Static helpers for text, paths, files, byte arrays, processes, HTTP and simple-type conversion.
 * A few lean on each other: getMD5 pads digest bytes with padLeft, toCamelName builds on
 * toPascalName, appendText and writeText share write, and write and request release streams
 * through close. Checked exceptions are mostly rethrown wrapped in RuntimeException.
 */
package com.soldevik;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers shared across the framework.
 */
public abstract class Util{
	/**
	 * Primitive and boxed classes are listed separately because int.class and Integer.class are
	 * different Class objects, and contains matches only equal ones.
	 */
	private static final List<Class<?>> SIMPLE_TYPES=Arrays.<Class<?>>asList(
		boolean.class,Boolean.class,byte.class,Byte.class,char.class,Character.class,short.class,Short.class,
		int.class,Integer.class,long.class,Long.class,float.class,Float.class,double.class,Double.class,
		String.class,BigInteger.class,BigDecimal.class);
	
	public static void appendText(String file,String text){
		write(file,text,"UTF-8",true);
	}
	
	public static void close(Closeable closeable){
		// Null is ignored and any exception from close is discarded, so this can sit in a finally
		// block without checks.
		if(closeable==null)return;
		
		try{
			closeable.close();
		}catch(Exception e){
		}
	}
	
	public static String combinePath(String path1,String path2){
		// A trailing separator or slash is kept as is: "out/" and "a.txt" give "out/a.txt", while
		// "out" gets File.separator added between the two.
		if(path1.endsWith(File.separator)||path1.endsWith("/"))return path1+path2;
		
		return path1+File.separator+path2;
	}
	
	public static String escapeInnerText(String s){
		if(s==null)return "";
		
		// The ampersand goes first; otherwise the & in &lt; would be escaped again into &amp;lt;.
		// Null gives an empty string.
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
	}
	
	public static void execute(List<String> command){
		execute(command,null);
	}
	
	/**
	 * Runs the process with its error stream merged into its output, which is copied to the log.
	 */
	public static void execute(List<String> command,File directory){
		Log.info(join(command.toArray()," "));
		try{
			// Merging the error stream lets one reader drain all output to end of stream before
			// waitFor, so the child is not held up on a full error pipe.
			Process process=new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
			BufferedReader reader=new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			
			while((line=reader.readLine())!=null)Log.info(line);
			
			int exitValue=process.waitFor();
			
			if(exitValue!=0)throw new RuntimeException(command.get(0)+" exited with "+exitValue);
		}catch(RuntimeException e){
			// Rethrown as is so the exit-code exception is not wrapped a second time.
			throw e;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static String getCurrentDate(String pattern){
		return new SimpleDateFormat(pattern).format(new Date());
	}
	
	public static String getGUID(){
		return UUID.randomUUID().toString();
	}
	
	public static String getJarFilePath(Class<?> cls){
		try{
			// toURI decodes escapes such as %20 into a file path; a class without a code source
			// ends in a RuntimeException.
			return new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static String getMD5(byte[] data){
		try{
			byte[] digest=MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb=new StringBuilder();
			
			// b&0xff maps the signed byte to 0..255 and padLeft keeps the leading zero, so -1
			// gives "ff" and 10 gives "0a", 32 hex characters in all.
			for(byte b:digest)sb.append(padLeft(Integer.toHexString(b&0xff),2,'0'));
			
			return sb.toString();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Follows getCause to the deepest throwable, also stopping at one that names itself as its
	 * cause.
	 */
	public static Throwable getRootCause(Throwable t){
		while(t.getCause()!=null&&t.getCause()!=t)t=t.getCause();
		
		return t;
	}
	
	public static int indexOf(byte[] data,byte[] pattern){
		return indexOf(data,pattern,0);
	}
	
	public static int indexOf(byte[] data,byte[] pattern,int from){
		// A pattern longer than the remaining data gives -1, and an empty pattern matches at the
		// start position. For data {1,2,3,2,3}, pattern {2,3} and from 2: i=2 fails, i=3 matches,
		// giving 3.
		for(int i=Math.max(from,0);i<=data.length-pattern.length;i++){
			int j=0;
			
			while(j<pattern.length&&data[i+j]==pattern[j])j++;
			
			if(j==pattern.length)return i;
		}
		
		return -1;
	}
	
	public static boolean isEmpty(String s){
		return s==null||s.length()==0;
	}
	
	public static boolean isSimpleType(Class<?> cls){
		return SIMPLE_TYPES.contains(cls);
	}
	
	public static String join(Object[] values,String separator){
		StringBuilder sb=new StringBuilder();
		
		for(int i=0;i<values.length;i++){
			if(i>0)sb.append(separator);
			sb.append(values[i]);
		}
		
		return sb.toString();
	}
	
	public static void mkdirs(String path){
		new File(path).mkdirs();
	}
	
	public static String padLeft(String s,int length,char c){
		StringBuilder sb=new StringBuilder();
		
		// Only pads: ("7", 3, '0') gives "007", and a string already at or above the length comes
		// back unchanged.
		for(int i=s.length();i<length;i++)sb.append(c);
		
		return sb.append(s).toString();
	}
	
	/**
	 * A null value gives null for object types and zero or false for primitives.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseSimpleType(String value,Class<T> cls){
		if(cls==String.class)return (T)value;
		// String has returned above even for null; for other object types null stays null, while
		// primitives go on to get zero or false.
		if(value==null&&!cls.isPrimitive())return null;
		if(cls==boolean.class||cls==Boolean.class)return (T)Boolean.valueOf(value);
		// "abc" gives 'a'; null or "" gives '\0'.
		if(cls==char.class||cls==Character.class)return (T)Character.valueOf(isEmpty(value)?'\0':value.charAt(0));
		// Only primitive targets reach here with null, so they parse "0" into zero.
		if(value==null)value="0";
		if(cls==byte.class||cls==Byte.class)return (T)Byte.valueOf(value);
		if(cls==short.class||cls==Short.class)return (T)Short.valueOf(value);
		if(cls==int.class||cls==Integer.class)return (T)Integer.valueOf(value);
		if(cls==long.class||cls==Long.class)return (T)Long.valueOf(value);
		if(cls==float.class||cls==Float.class)return (T)Float.valueOf(value);
		if(cls==double.class||cls==Double.class)return (T)Double.valueOf(value);
		if(cls==BigInteger.class)return (T)new BigInteger(value);
		if(cls==BigDecimal.class)return (T)new BigDecimal(value);
		
		throw new IllegalArgumentException("Not a simple type: "+cls);
	}
	
	public static String replace(String s,String from,String to){
		return s.replace(from,to);
	}
	
	/**
	 * Gets the body of an HTTP GET. A failed connection is thrown.
	 */
	public static byte[] request(String url,int timeout)throws Exception{
		HttpURLConnection connection=(HttpURLConnection)new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		InputStream is=connection.getInputStream();
		
		try{
			ByteArrayOutputStream os=new ByteArrayOutputStream();
			byte[] buf=new byte[4096];
			int n;
			
			while((n=is.read(buf))!=-1)os.write(buf,0,n);
			
			return os.toByteArray();
		}finally{
			close(is);
		}
	}
	
	/**
	 * Splits at each literal occurrence of the separator, keeping empty pieces.
	 */
	public static String[] split(String s,String separator){
		// Unlike String.split, the separator is literal and trailing empty pieces stay: "a,,b,"
		// with "," gives "a", "", "b", "".
		List<String> list=new ArrayList<>();
		int begin=0;
		int index;
		
		while((index=s.indexOf(separator,begin))!=-1){
			list.add(s.substring(begin,index));
			begin=index+separator.length();
		}
		
		list.add(s.substring(begin));
		
		return list.toArray(new String[0]);
	}
	
	public static byte[] subBytes(byte[] data,int begin,int end){
		return Arrays.copyOfRange(data,begin,end);
	}
	
	/**
	 * "PATIENT_ID" gives "patientId".
	 */
	public static String toCamelName(String name){
		String pascalName=toPascalName(name);
		
		// A name made only of separators, such as "_", leaves an empty Pascal name, and substring
		// then throws.
		return pascalName.substring(0,1).toLowerCase()+pascalName.substring(1);
	}
	
	/**
	 * "PATIENT_ID" gives "PatientId".
	 */
	public static String toPascalName(String name){
		StringBuilder sb=new StringBuilder();
		
		// A leading separator yields an empty first part, skipped below. The rest of each part is
		// lowercased, so "order_LINE item" gives "OrderLineItem".
		for(String part:name.split("[_\\s]+")){
			if(part.length()==0)continue;
			sb.append(part.substring(0,1).toUpperCase()).append(part.substring(1).toLowerCase());
		}
		
		return sb.toString();
	}
	
	public static String toString(byte[] data,String charset){
		try{
			return new String(data,charset);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public static void writeText(String path,String text,String encoding){
		write(path,text,encoding,false);
	}
	
	private static void write(String path,String text,String encoding,boolean append){
		Writer writer=null;
		
		try{
			writer=new OutputStreamWriter(new FileOutputStream(path,append),encoding);
			writer.write(text);
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			// Closing flushes the encoder's buffered text to the file, and runs even when write
			// throws.
			close(writer);
		}
	}
}
