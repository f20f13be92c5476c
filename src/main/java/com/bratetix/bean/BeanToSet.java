/*
 * Plain data holder: public string fields plus a list of Pwd key/pwd pairs, with no behaviour of
 * its own.
 */
package com.bratetix.bean;

import java.util.ArrayList;
import java.util.List;

public  class BeanToSet{
	public String systemTime;
	public String CommunityId;
	public String deviceNO;
	public String audioId;
	public List<Pwd> pwds = new ArrayList<Pwd>();
	public String openLastTime;
	public String bluePwd;
	public String audioPwd;
	public String tempAudioPwd;
	public String red;

}
