// A stand-in for the Privilege module's service, which is not in this repository.
package com.soldevik.privilege.service.accesslevel;

import com.soldevik.service.ServiceAction;

public class AccessLevelAction extends ServiceAction {
	/** Level 1 when the user owns the resource, else 0. */
	public int check() {
		String userID = getParameter("userID");
		return userID != null && userID.equals(getParameter("resourceOwnerID")) ? 1 : 0;
	}
}
