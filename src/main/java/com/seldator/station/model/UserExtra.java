/*
 * Serializable user add-on holding a job title and a field named nashName, with a fixed
 * serialVersionUID.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class UserExtra implements Serializable{
	private static final long serialVersionUID = 2283489728562188885L;
	private String nashName;

	private String jobTitle;

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getNashName() {
		return nashName;
	}

	public void setNashName(String nashName) {
		this.nashName = nashName;
	}
}
