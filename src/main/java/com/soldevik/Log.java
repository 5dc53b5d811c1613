/*
 * Static logger: a message passes a bit-flag level filter, gets a prefix of optional timestamp and
 * current thread hash, and goes to the console, a dated file or both, as a second flag set
 * selects. Errors follow the same path unless redirection is off. markTime and getInterval time a
 * span; logMethod logs the calling class and method.
 */
package com.soldevik;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Log{
	public static final int LOG_LEVEL_NONE=0x00;
	public static final int LOG_LEVEL_INFO=0x01;
	public static final int LOG_LEVEL_WARNING=0x02;
	public static final int LOG_LEVEL_ERROR=0x04;
	public static final int LOG_LEVEL_DEBUG=0x08;
	public static final int LOG_METHOD_CONSOLE=0x01;
	public static final int LOG_METHOD_FILE=0x02;
	
	/**
	 * Flags combine with |; e.g. setLogLevel(LOG_LEVEL_ERROR|LOG_LEVEL_WARNING) gives 0x06, which
	 * silences info and debug.
	 */
	private static int logLevel=LOG_LEVEL_INFO|LOG_LEVEL_WARNING|LOG_LEVEL_ERROR|LOG_LEVEL_DEBUG;
	private static int logMethod=LOG_METHOD_CONSOLE;
	private static boolean redirectError=true;
	private static boolean logTime=true;
	private static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static Map<String,Long> markTimeMap=new ConcurrentHashMap<>();
	
	
	public static void debug(Object value){
		if((logLevel&LOG_LEVEL_DEBUG)>0)print(getPrefix()+"D: "+value+"\r\n");
	}
	
	public static void error(Object value){
		if((logLevel&LOG_LEVEL_ERROR)>0){
			// A Throwable is logged with its full stack trace, which already ends in a line break,
			// so none is appended.
			if(value instanceof Throwable){
				StringWriter sw=new StringWriter();
				PrintWriter pw=new PrintWriter(sw);
				((Throwable)value).printStackTrace(pw);
				
				printError(getPrefix()+"E: "+sw);
			}else{
				printError(getPrefix()+"E: "+value+"\r\n");
			}
		}
	}
	
	public static String formatHashCode(Integer hashCode){
		if(hashCode==null)return "";
		
		// Hex form of the hash, e.g. 255 gives ff, handed to Util.padLeft with width 8 and fill
		// '0'.
		return Util.padLeft(Integer.toHexString(hashCode),8,'0');
	}
	
	public static String getClassNamePrefix(){
		// Frame 0 is this method, so frame 1 is the caller whose simple class name is returned.
		StackTraceElement element=new Throwable().getStackTrace()[1];
		String name=element.getClassName();
		int index=name.lastIndexOf(".");
		
		if(index!=-1)name=name.substring(index+1);
		
		return "["+name+"]";
	}
	
	public static String getInterval(String markTimeID){
		// Each mark can be read once: the entry is removed, so a second call or an unknown ID
		// yields null.
		if(!markTimeMap.containsKey(markTimeID))return null;
		
		long beginTime=markTimeMap.get(markTimeID);
		markTimeMap.remove(markTimeID);
		
		long interval=System.nanoTime()-beginTime;
		
		// Nanoseconds to milliseconds, e.g. 2,500,000 ns gives "2.5 ms".
		return (interval/1000000d)+" ms";
	}
	
	public static int getLogLevel(){
		return logLevel;
	}
	
	public static void info(Object value){
		if((logLevel&LOG_LEVEL_INFO)>0)print(getPrefix()+"I: "+value+"\r\n");
	}
	
	public static boolean isRedirectError(){
		return redirectError;
	}
	
	public static void logMethod(){
		logMethod(null);
	}
	
	public static void logMethod(Integer hashCode){
		Throwable t=new Throwable();
		StackTraceElement[] elements=t.getStackTrace();
		// When reached through logMethod(), frame 1 is Log itself, so the frame after it is the
		// real caller.
		StackTraceElement element=Log.class.getName().equals(elements[1].getClassName())?elements[2]:elements[1];
		String name=element.getClassName();
		int index=name.lastIndexOf(".");
		
		if(index!=-1)name=name.substring(index+1);
		
		info("["+name+(hashCode==null?"":"("+formatHashCode(hashCode)+")")+"]"+element.getMethodName());
	}
	
	public static void logParameter(String name,Object value){
		info(name+"="+value);
	}
	
	public static String markTime(){
		String markTimeID=Util.getGUID();
		
		markTimeMap.put(markTimeID,System.nanoTime());
		
		return markTimeID;
	}
	
	public static void setLogLevel(int logLevel){
		Log.logLevel=logLevel;
	}
	
	public static void setLogMethod(int logMethod){
		Log.logMethod=logMethod;
	}
	
	public static void setLogTime(boolean logTime){
		Log.logTime=logTime;
	}
	
	public static void setRedirectError(boolean redirectError){
		Log.redirectError=redirectError;
	}
	
	public static void warning(Object value){
		if((logLevel&LOG_LEVEL_WARNING)>0)print(getPrefix()+"W: "+value+"\r\n");
	}
	
	private static String getCurrentThreadNo(){
		return Util.padLeft(Integer.toHexString(Thread.currentThread().hashCode()),8,'0');
	}
	
	/**
	 * Synchronized because a SimpleDateFormat instance is not safe for concurrent use.
	 */
	private static synchronized String getCurrentTime(){
		return sdf.format(new Date());
	}
	
	private static String getPrefix(){
		return (logTime?getCurrentTime()+" ":"")+getCurrentThreadNo()+" ";
	}
	
	/**
	 * Synchronized so messages from different threads are not interleaved in the console or file.
	 */
	private static synchronized void print(Object value){
		if(value==null)return;
		
		if((logMethod&LOG_METHOD_CONSOLE)>0)System.out.print(value);
		// The file name carries Util.getCurrentDate with pattern yyyy-MM-dd, giving one output
		// file name per date.
		if((logMethod&LOG_METHOD_FILE)>0)Util.appendText("SystemOut_"+Util.getCurrentDate("yyyy-MM-dd")+".log",value.toString());
	}
	
	private static synchronized void printError(Object value){
		if(redirectError){
			print(value);
			
			return;
		}
		
		if(value==null)return;
		
		if((logMethod&LOG_METHOD_CONSOLE)>0)System.err.print(value);
		if((logMethod&LOG_METHOD_FILE)>0)Util.appendText("SystemErr_"+Util.getCurrentDate("yyyy-MM-dd")+".log",value.toString());
	}
}
