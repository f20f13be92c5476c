/*
 * Keeps a calendar day as three public ints that the only constructor sets; no range check is
 * made, so callers must pass valid values.
 */
package com.seldator.station.model;

import java.io.Serializable;

/**
 * Calendar day: year, month (1-12) and day of month. Serializable so that DateEntity, which
 * extends it, keeps these fields when it is serialized.
 */
public class BaseDateEntity implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the fields keep their shape.
	 */
	private static final long serialVersionUID = 4155640466546231391L;

	public int year;
	public int month;
	public int day;

	public BaseDateEntity(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
