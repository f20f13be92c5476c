/*
 * Holds one sound-wave key: the constructor stores seven strings and the getters only return them,
 * since the fields are set nowhere else. AudioController reads deviceCode to match a door unit and
 * endTime to reject expired keys. It uses companyCode, audioPwd and code to build the played text.
 */
package com.eldedor.api;

/**
 * 声波钥匙
 */
public class AudioKey {
	private String companyCode; // 公司编码
	private String deviceCode;  // 门口机设备编码（门口机广播的内容）
	private String audioPwd;    // 开门密码
	private String startTime;   // 生效时间 yyMMddHHmm
	private String endTime;     // 失效时间 yyMMddHHmm
	private String code;        // 钥匙编码
	private String deviceId;    // 设备ID（App用来找回钥匙信息）
	
	public AudioKey(String companyCode, String deviceCode, String audioPwd, String startTime,
			String endTime, String code, String deviceId) {
		this.companyCode = companyCode;
		this.deviceCode = deviceCode;
		this.audioPwd = audioPwd;
		this.startTime = startTime;
		this.endTime = endTime;
		this.code = code;
		this.deviceId = deviceId;
	}
	
	public String getCompanyCode() {
		return companyCode;
	}
	
	public String getDeviceCode() {
		return deviceCode;
	}
	
	public String getAudioPwd() {
		return audioPwd;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getDeviceId() {
		return deviceId;
	}
}
