/*
 * Serializable bundle of three key lists. Each starts as an empty ArrayList, so getters return
 * non-null lists until a setter stores null.
 */
package com.seldator.station.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ValueKey implements Serializable {
	private static final long serialVersionUID = 2585350920425806877L;

	private List<KeyAudio> AudioKeys = new ArrayList<>();

	private List<KeyBlue> BlueKeys = new ArrayList<>();

	private List<KeyInfo> EmployeeKeysInfo = new ArrayList<>();

	public List<KeyAudio> getAudioKeys() {
		return AudioKeys;
	}

	/**
	 * The field names start with a capital letter and the parameters do not, so assigning without
	 * "this." still targets the field. The setter keeps the caller's list rather than copying it.
	 */
	public void setAudioKeys(List<KeyAudio> audioKeys) {
		AudioKeys = audioKeys;
	}

	public List<KeyBlue> getBlueKeys() {
		return BlueKeys;
	}

	public void setBlueKeys(List<KeyBlue> blueKeys) {
		BlueKeys = blueKeys;
	}

	public List<KeyInfo> getEmployeeKeysInfo() {
		return EmployeeKeysInfo;
	}

	public void setEmployeeKeysInfo(List<KeyInfo> employeeKeysInfo) {
		EmployeeKeysInfo = employeeKeysInfo;
	}

}
