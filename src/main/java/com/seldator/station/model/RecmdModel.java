/*
 * Serializable recommendation entry with public fields read and written directly, no accessors,
 * and a fixed serialVersionUID.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class RecmdModel implements Serializable {
	private static final long serialVersionUID = -780075370945357002L;
	public String imageUrl;
	public String paramId;
	public String webUrl;
	public String showName;
	public String time;
	public String type;
	public String mainTitle;
	public String subTitle;
	public LableFontModel tagInfo;
}
