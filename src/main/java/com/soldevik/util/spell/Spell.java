/*
 * Converts a string into a list of romanized syllables using three dictionaries that are loaded
 * once, from gzipped classpath resources, when the class initializes. getSpell scans the input
 * left to right and takes the longest dictionary hit at each position: first four-character
 * phrases, then two-character words, then single characters. getChineseSpell and
 * getChineseSpellInitial only format the list that getSpell returns.
 */
package com.soldevik.util.spell;

import com.soldevik.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class Spell
{
	/**
	 * Keys are a character followed by '1' or '0'; getSpell uses the '1' entry when both exist.
	 */
	private static Map<String,String> characterMap = load("ChineseCharacterSpell.txt.gz");
	private static Map<String,String> wordMap = load("ChineseWordSpell.txt.gz");
	private static Map<String,String> phraseMap = load("ChinesePhraseSpell.txt.gz");
	private static Pattern letters = Pattern.compile("[A-Za-z]");
	
	public static String getChineseSpell(String s)
	{
		List<String> list = getSpell(s);
		return Util.join(list.toArray()," ");
	}

	public static String getChineseSpellInitial(String s)
	{
		List<String> list = getSpell(s);
		StringBuffer sb = new StringBuffer();
		// Takes the first letter of each syllable and uppercases it, so syllables "ab cd" give
		// "AC".
		for (int i=0;i<list.size();i++) sb.append(list.get(i).substring(0,1).toUpperCase());
		return sb.toString();
	}
	
	/**
	 * Returns an empty list for null input. Example: for a five-character input whose first four
	 * characters are a phrase key, the phrase's space-separated syllables are added, and then the
	 * fifth character is looked up alone. A character found in no map is kept only if it is an
	 * ASCII letter, so digits, spaces and punctuation are dropped.
	 */
	public static List<String> getSpell(String s)
	{
		List<String> list = new ArrayList<String> ();
		if (s!=null)
		{
			list = new ArrayList<String> (s.length());
			int i = 0;
			int l = s.length(); 
			while (i < l)
			{
			   // x is the number of characters left, so any lookup longer than the remainder is
			   // skipped.
			   int x = l - i;
			   int len = 4;
			   if (x >= len)
			   {
				   String ss = s.substring(i, i+len);
				   if (phraseMap.containsKey(ss))
				   {
					   String[] ts = phraseMap.get(ss).split(" ");
					   for (int m=0;m<ts.length;m++) list.add(ts[m]);
					   i += len;
					   continue;
				   }
			   }
				   
			   len = 2;
			   if (x >= len)
			   {
				   String ss = s.substring(i, i+len);
				   if (wordMap.containsKey(ss))
				   {
					   String[] ts = wordMap.get(ss).split(" ");
					   for (int m=0;m<ts.length;m++) list.add(ts[m]);
					   i += len;
					   continue;
				   }
			   }

			   len = 1;
			   String ss = s.substring(i, i + len);
			   if (characterMap.containsKey(ss+'1'))
			   {
				   list.add(characterMap.get(ss + '1'));
			   }
			   else if (characterMap.containsKey(ss+'0'))
			   {
				   list.add(characterMap.get(ss + '0'));
			   }
			   else
			   {
				   if (letters.matcher(ss).find()) list.add(ss);
			   }
			   
			   i += len;
			}
		}
		return list;
	}

	/**
	 * Each line holds a key and a value, split at the first tab. Blank lines are skipped, and the
	 * first value for a repeated key wins. On any exception the stack trace is printed and
	 * whatever was read so far is returned, so a missing resource gives an empty or partial map
	 * rather than a failure.
	 */
	private static Map<String, String> load(String resName)
	{
		Map<String,String> map = new HashMap<String, String>();
	    try (GZIPInputStream is = new GZIPInputStream( Spell.class. getResourceAsStream(resName));
		   BufferedReader reader = new BufferedReader( new InputStreamReader(is, "UTF-8")))
		{
		   String line;
		   while ((line = reader.readLine()) != null)
		   {
			   if (line.length() == 0) continue;
			   String[] ts = line.split("\t",2);
			   if (map.containsKey(ts[0])) continue;
			   map.put(ts[0], ts[1]);
		   }
		}
	    catch (Exception e)
		{
	    	e.printStackTrace();
		}
	    return map;
	}

}
