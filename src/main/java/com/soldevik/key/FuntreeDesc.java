/*
 * Builds a TabNode from an XMLNode's attributes and Parameter children. The Parameters become a
 * request URL, and the module Parameter decides, through a key check, whether the tab is usable.
 */
package com.soldevik.key;

import com.soldevik.xml.XMLNode;

public class FuntreeDesc {

	public static TabNode TabNode(XMLNode xn) {
		TabNode ret = new TabNode();
		String id = xn.getAttribute("id");
		String winName = xn.getAttribute("winName");
		// A missing or blank winName falls back to the id.
		if (winName == null || winName.trim().length() == 0) {
			winName = id;
		}
		ret.setId(id);
		ret.setWholeId(id);
		ret.setDesc(xn.getAttribute("desc"));
		ret.setWinName(winName);
		ret.setDutyType(xn.getAttribute("dutyType"));
		ret.setImg(xn.getAttribute("img"));
		// Only the exact text true sets a flag, so an absent closeable or activate attribute gives
		// false even though TabNode defaults them to true.
		ret.setCloseable("true".equals(xn.getAttribute("closeable")));
		ret.setActivate("true".equals(xn.getAttribute("activate")));
		String position = xn.getAttribute("position") == null ? "center" : xn.getAttribute("position");
		ret.setPosition(position);
		ret.setExtend("true".equals(xn.getAttribute("extend")));

		String url = "do";
		String split = "?";

		try {
			// The module value, lower-cased and prefixed with svc, names the service to check;
			// without it isuse keeps its true default.
			XMLNode modulexn = xn.selectSingleNode("Parameter[@name='module']");
			if (modulexn != null) {
				String value = modulexn.getAttribute("value");
				if (value != null) {
					value = value.toLowerCase();
					value = "svc" + value;
					ret.setIsuse(checkKey(value));
				}
			}

			XMLNode[] xns = xn.selectNodes("Parameter");
			// Parameters are appended in order as a query, so module=Lab and a=1 give
			// do?module=Lab&a=1.
			for (int i = 0; (xns != null) && (i < xns.length); i++) {
				url = url + split + xns[i].getAttribute("name") + "=" + xns[i].getAttribute("value");
				split = "&";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ret.setUrl(url);
		
		return ret;
	}
	
	/**
	 * Allows a service only when the key exists and its flag is set; services outside the listed
	 * set then pass, while listed ones must appear in the key's comma-separated function ids.
	 */
	private static boolean checkKey(String svcName) {
		svcName=svcName.toLowerCase();
		try {
			HTEMRKey key=CheckHTEMRKey.checkHTEMRKey();
			if(key==null) {
				return false;
			}
			boolean flag=key.isCheckFlag();
			if(!flag) {
				return false;
			}
			String checkstr=",svcDiag,svcDrug,svcDrugDispense,svcDrugStorage,svcDrugStore,svcExam,svcInfect,svcInpcase,svcInpchild,svcInpexp,svcInpfile,svcInpinv,svcInpord,svcInptemper,svcLab,svcLeaveord,svcMedterm,svcNurconfig,svcNursing,svcOutp,svcPh,svcQa,svcTemplate,svcClinicComm,svcPdf,bloodQDR,mobileDoctor,mobileNurse";
			checkstr=checkstr.toLowerCase();
			// Commas on both sides make the match whole-word, so svcinp does not match svcinpord.
			if(!checkstr.contains(new StringBuilder(",").append(svcName).append(",").toString())) {
				return true;
			}
			String funids=new StringBuilder(",").append(key.getFuncId()).append(",").toString();
			return funids.contains(new StringBuilder(",").append(svcName).append(",").toString());
		} catch (Exception e) {
			System.out.println("key验证不成功");
			return false;
		}
	}

}
