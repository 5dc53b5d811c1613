package com.soldevik.demo.sample;

import com.soldevik.Util;
import com.soldevik.dto.UserContext;
import com.soldevik.servlet.ServletAction;
import com.soldevik.servlet.ServletActionMethod;

/** A servlet action as a module of the program adds one. */
public class SampleAction extends ServletAction {
	@ServletActionMethod(verifyUser = false)
	public void login() {
		setUserContext(new UserContext());
	}

	/** Shown to the owner of the record only. */
	public String record() throws Exception {
		checkPrivilege(getParameter("user"), getParameter("owner"), null, null);
		return "record";
	}

	@ServletActionMethod(verifyUser = false)
	public String form() {
		return getParameter("a") + ":" + Util.join(getParameterValues("b"), ",");
	}

	@ServletActionMethod(verifyUser = false)
	public void show() {
		setAttribute("cfgSNToHT", getParameter("sn"));
		forward("page.htm");
	}
}
