package com.soldevik.util.spell;

import static org.junit.Assert.*;

import org.junit.Test;

public class SpellTest {
	@Test
	public void phraseThenWordThenCharacterLettersKeptOthersDropped() {
		// 各行各业: phrase; 重庆, 银行: words; 在, 的, 有: first readings; A kept; 1 and 丆 (no reading) dropped
		String s = "各行各业在重庆的银行有A1丆";
		assertEquals("ge hang ge ye zai chong qing de yin hang you A", Spell.getChineseSpell(s));
		assertEquals("GHGYZCQDYHYA", Spell.getChineseSpellInitial(s));
		assertEquals("zhong xing nu:", Spell.getChineseSpell("重行女"));
		assertTrue(Spell.getSpell(null).isEmpty());
	}
}
