/*
 * Pairs a mac string with an int rssi; both fields stay public and mutable.
 */
package com.bratetix.bean;

public class Devicee {
	  public String mac;
	  public int rssi;
	public Devicee(String mac,int rssi){
		this.mac=mac;
		this.rssi=rssi;
	}
}
