/*
 * Holds one key/pwd string pair, as listed in BeanToSet.pwds.
 */
package com.bratetix.bean;

public class Pwd{
	public String key;
	public String pwd;
	public Pwd(String key,String pwd){
		this.key = key;
		this.pwd = pwd;
	}
}
