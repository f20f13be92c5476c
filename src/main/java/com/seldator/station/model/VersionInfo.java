/*
 * Update-check result: latest version text, download url, version strings and two flags.
 */
package com.seldator.station.model;

public class VersionInfo {
	String latestVersionInfo;

	public String getLatestVersionInfo() {
		return latestVersionInfo;
	}

	public void setLatestVersionInfo(String latestVersionInfo) {
		this.latestVersionInfo = latestVersionInfo;
	}

	boolean isTooOld;
	/**
	 * Defaults to true, so an object whose flag is never set reports the app as current. isTooOld
	 * defaults to false.
	 */
	boolean isLatest = true;
	String url;
	String version;
	/**
	 * The version code is kept as a String, so comparing versions needs parsing first.
	 */
	String versionNumCode;

	public boolean isTooOld() {
		return isTooOld;
	}

	public void setTooOld(boolean tooOld) {
		isTooOld = tooOld;
	}

	public boolean isLatest() {
		return isLatest;
	}

	public void setLatest(boolean latest) {
		isLatest = latest;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionNumCode() {
		return versionNumCode;
	}

	public void setVersionNumCode(String versionNumCode) {
		this.versionNumCode = versionNumCode;
	}

}
