/*
 * Holds one tab's display settings and request URL, along with an MD5 of the URL that Util.getMD5
 * computes whenever the URL is set.
 */
package com.soldevik.key;

import com.soldevik.Util;

public class TabNode {
	private String id;
	private String desc;
	private String winName;
	private String dutyType;
	private String img;
	private String url;
	/**
	 * Derived from url by setUrl; setUrlMd5 can replace it afterwards.
	 */
	private String urlMd5;
	/**
	 * closeable, activate and isuse start as true until a setter changes them.
	 */
	private boolean closeable = true;

	private boolean activate = true;
	private String position = "center";
	private boolean extend = false;
	
	private boolean isuse=true;
	
	public boolean isIsuse() {
		return isuse;
	}

	public void setIsuse(boolean isuse) {
		this.isuse = isuse;
	}

	public void setUrlMd5(String urlMd5) {
		this.urlMd5 = urlMd5;
	}

	private String wholeId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getWinName() {
		return winName;
	}

	public void setWinName(String winName) {
		this.winName = winName;
	}

	public String getDutyType() {
		return dutyType;
	}

	public void setDutyType(String dutyType) {
		this.dutyType = dutyType;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		// A null URL leaves the previous hash in place.
		if (this.url != null) {
			this.urlMd5 = Util.getMD5(url.getBytes());
		}
	}

	public String getUrlMd5() {
		return urlMd5;
	}

	public boolean isCloseable() {
		return closeable;
	}

	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	public boolean isActivate() {
		return activate;
	}

	public void setActivate(boolean activate) {
		this.activate = activate;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public boolean isExtend() {
		return extend;
	}

	public void setExtend(boolean extend) {
		this.extend = extend;
	}

	public String getWholeId() {
		return wholeId;
	}

	public void setWholeId(String wholeId) {
		this.wholeId = wholeId;
	}

	/**
	 * Copies every field into a new TabNode through the setters; setUrl recomputes the hash and
	 * setUrlMd5 then restores the source's value, so a hash set directly is kept.
	 */
	@Override
	public TabNode clone() throws CloneNotSupportedException {
		TabNode ret = new TabNode();
		ret.setActivate(this.activate);
		ret.setCloseable(this.closeable);
		ret.setDesc(this.desc);
		ret.setDutyType(this.dutyType);
		ret.setExtend(this.extend);
		ret.setId(this.id);
		ret.setImg(this.img);
		ret.setPosition(this.position);
		ret.setUrl(this.url);
		ret.setIsuse(this.isuse);
		ret.setUrlMd5(this.urlMd5);
		ret.setWholeId(this.wholeId);
		ret.setWinName(this.winName);
		return ret;
	}
	
}
