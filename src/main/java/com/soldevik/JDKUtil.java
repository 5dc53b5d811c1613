/*
 * Runs the JDK's jar, javac and java tools through Util.execute. Given a Java home, tool paths are
 * its bin folder plus a Windows executable name; otherwise bare names are used. Both constructors
 * run java -version at once. javac compiles a source tree one directory at a time.
 */
package com.soldevik;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JDKUtil{
	private String javaHome;
	private String jar="jar.exe",javac="javac.exe",java="java.exe";
	private FileFilter filter=new FileFilter(){
		@Override
		public boolean accept(File pathname){
			String name=pathname.getName().toLowerCase();
			
			if(name.endsWith(".java"))return true;
			
			return false;
		}
	};
	
	public JDKUtil(){
		javaVersion();
	}
	
	public JDKUtil(String javaHome){
		this.javaHome=javaHome;
		
		jar=Util.combinePath(this.javaHome,"bin\\"+jar);
		javac=Util.combinePath(this.javaHome,"bin\\"+javac);
		java=Util.combinePath(this.javaHome,"bin\\"+java);
		
		javaVersion();
	}
	
	public void jar(String path,String jarFileName){
		try{
			List<String> command=new ArrayList<>();
			command.add(jar);
			// Create, verbose, named archive file, no manifest; -C path . stores the contents of
			// path at the archive root.
			command.add("cvfM");
			command.add(jarFileName);
			command.add("-C");
			command.add(path);
			command.add(".");
			
			Util.execute(command);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	public void java(String... args){
		List<String> command=new ArrayList<>();
		command.add(java);
		
		if(args!=null&&args.length>0)command.addAll(Arrays.asList(args));
		
		Util.execute(command);
	}
	
	public void javac(String classPath,String srcPath,String binPath,String targetVersion){
		File file=new File(binPath);
		
		if(!file.exists())file.mkdirs();
		
		List<String> command=new ArrayList<>();
		command.add(javac);
		
		if(!Util.isEmpty(classPath)){
			command.add("-cp");
			command.add(classPath);
		}
		
		command.add("-sourcepath");
		command.add(srcPath);
		command.add("-d");
		command.add(binPath);
		command.add("-target");
		command.add(targetVersion);
		// Placeholder slot for the source pattern, overwritten for each directory by the private
		// javac, which reuses this one list.
		command.add("");
		
		javac(command,srcPath);
	}
	
	private void javac(List<String> command,String path){
		File file=new File(path);
		
		// path must be an existing directory, as listFiles returns null otherwise; e.g. with
		// src/a/X.java, src/a/b/Y.java and nothing directly in src, javac runs once for src/a and
		// once for src/a/b.
		if(file.listFiles(filter).length>0){
			command.set(command.size()-1,Util.combinePath(path,"*.java"));
			Util.execute(command);
		}
		
		File[] files=file.listFiles();
		
		for(int i=0;i<files.length;i++){
			file=files[i];
			
			if(file.isDirectory()){
				javac(command,file.getPath());
			}
		}
	}
	
	private void javaVersion(){
		List<String> command=new ArrayList<>();
		command.add(java);
		command.add("-version");
		
		Util.execute(command);
	}
}
