/*
 * GameSDK saves and restores this as fastjson text through these getters and setters, so a field
 * without both is not kept across restarts.
 */
package zty.sdk.model;

/**
 * The account saved on this device.
 */
public class NativeAccountInfor {
	private String usn;
	private String psd;
	private String userid;
	/**
	 * 1 marks a guest: only then does the upgrade entry show, and the VIP icon uses the fzsvip
	 * set; 0 uses the zsvip set.
	 */
	private int isauto;
	/**
	 * Kept as text and handed as is to ShowVipUtil.
	 */
	private String vip_level;
	private String bstatus;
	private String pnum;
	private String update_username;

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getPsd() {
		return psd;
	}

	public void setPsd(String psd) {
		this.psd = psd;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getIsauto() {
		return isauto;
	}

	public void setIsauto(int isauto) {
		this.isauto = isauto;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getBstatus() {
		return bstatus;
	}

	public void setBstatus(String bstatus) {
		this.bstatus = bstatus;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getUpdate_username() {
		return update_username;
	}

	public void setUpdate_username(String update_username) {
		this.update_username = update_username;
	}
}
