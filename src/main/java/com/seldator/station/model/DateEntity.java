/*
 * A calendar-day cell: the constructor passes year, month and day to BaseDateEntity, and public
 * fields add the day number, weekday and display flags.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class DateEntity extends BaseDateEntity implements Serializable {
	private static final long serialVersionUID = -6053739977785155088L;

	public DateEntity(int year, int month, int day) {
		super(year, month, day);
	}

	public int date;
	public int weekDay;// 星期
	public boolean isSelfMonthDate;// 是否为本月日期
	public boolean isNowDate;// 是否为当天
	/**
	 * Starts false like the other boolean fields, which default to false.
	 */
	public boolean hasRecord = false;
}
