/*
 * Serializable holder for one meeting-room order: booking contact and subject, attendee list,
 * address, key status, the booked time fields, reminder settings and the sku list. It has no logic
 * of its own. Each setter stores the given reference and each getter returns the stored one, so
 * lists are shared with callers rather than copied. Every field stays at its Java default (null,
 * 0) until its setter runs.
 */
package com.seldator.station.model;

import com.seldator.station.fragment.OrderSku;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * removing a field makes earlier serialized copies unreadable. Serializing also succeeds only if
 * any non-null Address, OrderPeople and OrderSku held here are themselves Serializable.
 */
public class OrderMeetingItem implements Serializable {
	Address address;
	String reservePhone;
	String meetingSubject;
	String reserveUser;
	/**
	 * Declared as the concrete ArrayList type, so setters accept only ArrayList instances. It is
	 * null until setAttendeesDOS is called.
	 */
	ArrayList<OrderPeople> attendeesDOS;

	String tempKeyH5Url;
	String keyStatusContent;
	/**
	 * Stays 0 until set, so a freshly built item cannot tell "not set" from a real status value of
	 * 0.
	 */
	int keyStatus;
	
	String phone;
	String commitUser;
	String detailAddress;
	int estimateStationNum;
	String name;
	String picture;
	String type;
	/**
	 * These three longs are passed through unchanged with no unit conversion here, and each reads
	 * 0 until set.
	 */
	long useDate;
	long startTime;
	long endTime;
	
	String timeInterval;
	String unit;

	/**
	 * Held as a long, while meetingRemindType is an int; both read 0 on a new object.
	 */
	long meetingRemindMinutes;
	String meetingRemindName;
	int meetingRemindType;

	ArrayList<OrderSku> skuModels;

	/**
	 * Returns the stored list itself, so adding to it changes this order's sku list.
	 */
	public ArrayList<OrderSku> getSkuModels() {
		return skuModels;
	}

	public void setSkuModels(ArrayList<OrderSku> skuModels) {
		this.skuModels = skuModels;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public String getReservePhone() {
		return reservePhone;
	}

	public void setReservePhone(String reservePhone) {
		this.reservePhone = reservePhone;
	}

	public String getMeetingSubject() {
		return meetingSubject;
	}

	public void setMeetingSubject(String meetingSubject) {
		this.meetingSubject = meetingSubject;
	}

	public String getReserveUser() {
		return reserveUser;
	}

	public void setReserveUser(String reserveUser) {
		this.reserveUser = reserveUser;
	}

	public ArrayList<OrderPeople> getAttendeesDOS() {
		return attendeesDOS;
	}

	public void setAttendeesDOS(ArrayList<OrderPeople> attendeesDOS) {
		this.attendeesDOS = attendeesDOS;
	}

	public String getTempKeyH5Url() {
		return tempKeyH5Url;
	}

	public void setTempKeyH5Url(String tempKeyH5Url) {
		this.tempKeyH5Url = tempKeyH5Url;
	}

	public String getKeyStatusContent() {
		return keyStatusContent;
	}

	public void setKeyStatusContent(String keyStatusContent) {
		this.keyStatusContent = keyStatusContent;
	}

	public int getKeyStatus() {
		return keyStatus;
	}

	public void setKeyStatus(int keyStatus) {
		this.keyStatus = keyStatus;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCommitUser() {
		return commitUser;
	}
	public void setCommitUser(String commitUser) {
		this.commitUser = commitUser;
	}
	public String getDetailAddress() {
		return detailAddress;
	}
	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}
	public int getEstimateStationNum() {
		return estimateStationNum;
	}
	public void setEstimateStationNum(int estimateStationNum) {
		this.estimateStationNum = estimateStationNum;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getUseDate() {
		return useDate;
	}
	public void setUseDate(long useDate) {
		this.useDate = useDate;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public String getTimeInterval() {
		return timeInterval;
	}
	public void setTimeInterval(String timeInterval) {
		this.timeInterval = timeInterval;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public long getMeetingRemindMinutes() {
		return meetingRemindMinutes;
	}

	public void setMeetingRemindMinutes(long meetingRemindMinutes) {
		this.meetingRemindMinutes = meetingRemindMinutes;
	}

	public String getMeetingRemindName() {
		return meetingRemindName;
	}

	public void setMeetingRemindName(String meetingRemindName) {
		this.meetingRemindName = meetingRemindName;
	}

	public int getMeetingRemindType() {
		return meetingRemindType;
	}

	public void setMeetingRemindType(int meetingRemindType) {
		this.meetingRemindType = meetingRemindType;
	}
}
