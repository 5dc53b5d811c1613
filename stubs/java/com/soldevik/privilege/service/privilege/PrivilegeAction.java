// A stand-in for the Privilege module's service, which is not in this repository.
package com.soldevik.privilege.service.privilege;

import com.soldevik.RequestDescriptor;
import com.soldevik.service.ServiceAction;

public class PrivilegeAction extends ServiceAction {
	/** Level 1 for a request that carries a user context, else 0. */
	public int check() {
		RequestDescriptor rd = getParameter("requestDescriptor", RequestDescriptor.class);
		return rd != null && rd.getUserContext() != null ? 1 : 0;
	}
}
