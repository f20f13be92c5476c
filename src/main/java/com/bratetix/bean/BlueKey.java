/*
 * Plain data holder for a device's key and settings, with public fields that can be read or
 * written directly or through the matching getters and setters. Each getter and setter only passes
 * the value through, with no checks or copies. The two filled constructors set different subsets
 * of fields and leave the rest at Java defaults: null for strings and 0 for ints.
 */
package com.bratetix.bean;

public class BlueKey {
	 public String mac;
	 public String companyCode;
	 public String audioPwd;
	 public String bluePwd;
	 public String endTime;
	 public String code;
	 /**
	  * No constructor sets rssi, so it stays 0 until setRssi or a direct write gives it a value.
	  */
	 public int rssi;
	 public int rssiMin;
	 public String	deviceId;

	 public String hardVersionNO;
	 public String softVersionNO;//软件版本号
	 public String batteryLeft;//电池剩余电量
	 public String systemTime;//系统时间
	 public BlueKey(){
		 
	 }
	 /**
	  * Sets audioPwd but not endTime, rssiMin or deviceId, which stay null, 0 and null.
	  */
	 public BlueKey(String mac,String companyCode,String audioPwd,String bluePwd,String code){
		 this.mac = mac;
		 this.companyCode = companyCode;
		 this.audioPwd = audioPwd;
		 this.bluePwd = bluePwd;
		 this.code = code;
	 }

	 /**
	  * Sets endTime, rssiMin and deviceId but not audioPwd, which stays null. Its parameter order
	  * differs from the five-argument constructor, so check the positions of the string arguments
	  * when calling it.
	  */
	 public BlueKey(String mac,String companyCode,String bluePwd,String endTime,String code,int rssiMin,String deviceId){
		 this.mac = mac;
		 this.companyCode = companyCode;
		 this.bluePwd = bluePwd;
		 this.endTime = endTime;
		 this.code = code;
		 this.rssiMin = rssiMin;
		 this.deviceId = deviceId;
	 }
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getCompanyCode() {
		return companyCode;
	}
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public String getAudioPwd() {
		return audioPwd;
	}
	public void setAudioPwd(String audioPwd) {
		this.audioPwd = audioPwd;
	}
	public String getBluePwd() {
		return bluePwd;
	}
	public void setBluePwd(String bluePwd) {
		this.bluePwd = bluePwd;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}
	public int getRssiMin() {
		return rssiMin;
	}
	public void setRssiMin(int rssiMin) {
		this.rssiMin = rssiMin;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getHardVersionNO() {
		return hardVersionNO;
	}
	public void setHardVersionNO(String hardVersionNO) {
		this.hardVersionNO = hardVersionNO;
	}
	public String getSoftVersionNO() {
		return softVersionNO;
	}
	public void setSoftVersionNO(String softVersionNO) {
		this.softVersionNO = softVersionNO;
	}
	public String getSystemTime() {
		return systemTime;
	}
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
	public String getBatteryLeft() {
		return batteryLeft;
	}
	public void setBatteryLeft(String batteryLeft) {
		this.batteryLeft = batteryLeft;
	}

}
