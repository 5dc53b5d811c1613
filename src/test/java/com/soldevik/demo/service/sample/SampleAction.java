package com.soldevik.demo.service.sample;

import com.soldevik.service.ServiceAction;

/** A service action as a module of the program adds one. */
public class SampleAction extends ServiceAction {
	public String guarded() throws Exception {
		checkPrivilege();
		return "level " + getPrivilegeLevel();
	}

	public void fail() {
		throw new IllegalStateException("broken");
	}
}
