/*
 * Provides a static license lookup whose only result is null.
 */
package com.soldevik.license;

public class LicenseManager {

	public static String getLicense() {
		return null;
	}
	
}
