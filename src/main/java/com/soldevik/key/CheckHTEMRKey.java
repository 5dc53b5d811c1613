package com.soldevik.key;

import com.soldevik.license.LicenseManager;
import com.soldevik.xml.jaxb.JAXBUtil;

public class CheckHTEMRKey {

	/**
	 * The key held by the licence, or null when there is no licence.
	 */
	public static HTEMRKey checkHTEMRKey() {
		String license = LicenseManager.getLicense();
		if (license == null) {
			return null;
		}
		return JAXBUtil.unmarshal(license, HTEMRKey.class);
	}

}
