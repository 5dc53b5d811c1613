/*
 * Holds the outcome of a key check, an enable flag and a comma-separated function-id list,
 * defaulting to false and empty.
 */
package com.soldevik.key;

public class HTEMRKey {
	/*校验*/
	private boolean checkFlag=false;
	/*验证的功能的id*/
	private String funcId="";  
	public boolean isCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}
	public String getFuncId() {
		return funcId;
	}
	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	
}
