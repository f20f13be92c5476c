/*
 * Serializable set of per-sku flags plus a detail title. The fixed serialVersionUID keeps older
 * serialized copies readable after compatible field changes.
 */
package com.seldator.station.model;

import java.io.Serializable;

public class SKUExtra implements Serializable{
	private static final long serialVersionUID = 2109027122294279496L;
	/**
	 * Both flags default to false until set.
	 */
	private boolean needAddress;
	private boolean needPrice;
	private String detailTitle;
	
	public boolean isNeedAddress() {
		return needAddress;
	}
	public void setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
	public boolean isNeedPrice() {
		return needPrice;
	}
	public void setNeedPrice(boolean needPrice) {
		this.needPrice = needPrice;
	}
	public String getDetailTitle() {
		return detailTitle;
	}
	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}
}
