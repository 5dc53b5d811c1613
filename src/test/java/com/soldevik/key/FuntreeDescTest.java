/*
 * Builds TabNode objects from Tab XML through FuntreeDesc.TabNode. The tests check the URL built
 * from the Parameter children, the defaults for the window name, position and flags, and the isuse
 * flag, which a module parameter turns off when no licence key is present.
 */
package com.soldevik.key;

import static org.junit.Assert.*;

import com.soldevik.xml.XMLDocument;

import org.junit.Test;

public class FuntreeDescTest {
	private static TabNode tab(String xml) throws Exception {
		return FuntreeDesc.TabNode(XMLDocument.parse(xml).getDocumentElement());
	}

	@Test
	public void moduleTabRefusedWithoutLicence() throws Exception {
		// A winName of a single space falls back to the id. activate='yes' leaves activate false,
		// while closeable='true' sets closeable.
		TabNode t = tab("<Tab id='t1' desc='D' winName=' ' closeable='true' activate='yes'>"
				+ "<Parameter name='module' value='Lab'/><Parameter name='action' value='Order'/></Tab>");
		assertFalse(t.isIsuse());
		assertEquals("do?module=Lab&action=Order", t.getUrl());
		assertEquals("t1", t.getWinName());
		assertEquals("t1", t.getWholeId());
		assertTrue(t.isCloseable());
		assertFalse(t.isActivate());
		assertFalse(t.isExtend());
		assertEquals("center", t.getPosition());
		// a module outside the checked list is refused as well: there is no key at all
		assertFalse(tab("<Tab id='t'><Parameter name='module' value='Other'/></Tab>").isIsuse());
	}

	@Test
	public void tabWithoutModuleStaysUsable() throws Exception {
		TabNode t = tab("<Tab id='t2' winName='W' position='left' extend='true'><Parameter name='a' value='1'/></Tab>");
		assertTrue(t.isIsuse());
		assertEquals("do?a=1", t.getUrl());
		assertEquals("W", t.getWinName());
		assertEquals("W", t.clone().getWinName());
		assertEquals("left", t.getPosition());
		assertTrue(t.isExtend());
		assertFalse(t.isCloseable());
		// With no Parameter children the URL is just "do", with no question mark.
		assertEquals("do", tab("<Tab id='t3'/>").getUrl());
	}
}
