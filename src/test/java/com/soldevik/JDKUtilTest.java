/*
 * Checks a JDK tool wrapper end to end: sources written into a temporary folder are compiled,
 * packed into a jar and run, and a compile error comes out as an exception. The run is checked
 * only through a file the program writes.
 */
package com.soldevik;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDKUtilTest{
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	
	/**
	 * Missing parent folders are made first, so nested package paths such as a/b/B.java can be
	 * written in one call.
	 */
	private void write(File dir,String path,String text)throws Exception{
		File file=new File(dir,path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(),text.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	public void compilesPacksAndRuns()throws Exception{
		File src=tmp.newFolder("src"),bin=new File(tmp.getRoot(),"bin"),out=new File(tmp.getRoot(),"out.txt");
		write(src,"a/A.java","package a;public class A{public static void main(String[] s)throws Exception{"
			+"java.nio.file.Files.write(java.nio.file.Paths.get(s[0]),a.b.B.text().getBytes());}}");
		write(src,"a/b/B.java","package a.b;public class B{public static String text(){return \"from B\";}}");
		write(src,"a/b/C.java","package a.b;class C{}");
		String jar=new File(tmp.getRoot(),"x.jar").getPath();
		JDKUtil jdk=new JDKUtil();
		
		jdk.javac(null,src.getPath(),bin.getPath(),"1.8");
		assertTrue(new File(bin,"a/A.class").isFile());
		// Nothing refers to C, so its class file shows that every source under the folder is
		// compiled, not only those reached from A.
		assertTrue(new File(bin,"a/b/C.class").isFile());
		jdk.jar(bin.getPath(),jar);
		// A writes B.text() to the path given as its first argument, and finds B only inside the
		// jar.
		jdk.java("-cp",jar,"a.A",out.getPath());
		assertEquals("from B",new String(Files.readAllBytes(out.toPath()),StandardCharsets.UTF_8));
	}
	
	@Test(expected=RuntimeException.class)
	public void failingToolThrows()throws Exception{
		File src=tmp.newFolder("src");
		write(src,"a/A.java","package a;class A{int x=\"no\";}");
		
		new JDKUtil().javac(null,src.getPath(),new File(tmp.getRoot(),"bin").getPath(),"1.8");
	}
}
