/*
 * Holds the upgraded account's fields. Its names and types differ from NativeAccountInfor's, so
 * copying into the saved account needs care.
 */
package zty.sdk.model;

/**
 * The upgraded account in an upgrade answer.
 */
public class Row {
	private String LOGIN_ACCOUNT;
	private String ACCOUNT_ID;
	private String UPDATE_LOGIN_PASSWORD;
	private String UPDATE_LOGIN_ACCOUNT;
	private String pnum;
	/**
	 * The bind status, under another name than the account's bstatus.
	 */
	private String bindstatus;
	/**
	 * An int like NativeAccountInfor's isauto, but spelled isAuto.
	 */
	private int isAuto;
	/**
	 * An int, while NativeAccountInfor keeps vip_level as text, so it must be converted, for
	 * example 3 to "3", before it is stored there.
	 */
	private int viplevel;

	public String getLOGIN_ACCOUNT() {
		return LOGIN_ACCOUNT;
	}

	public void setLOGIN_ACCOUNT(String LOGIN_ACCOUNT) {
		this.LOGIN_ACCOUNT = LOGIN_ACCOUNT;
	}

	public String getACCOUNT_ID() {
		return ACCOUNT_ID;
	}

	public void setACCOUNT_ID(String ACCOUNT_ID) {
		this.ACCOUNT_ID = ACCOUNT_ID;
	}

	public String getUPDATE_LOGIN_PASSWORD() {
		return UPDATE_LOGIN_PASSWORD;
	}

	public void setUPDATE_LOGIN_PASSWORD(String UPDATE_LOGIN_PASSWORD) {
		this.UPDATE_LOGIN_PASSWORD = UPDATE_LOGIN_PASSWORD;
	}

	public String getUPDATE_LOGIN_ACCOUNT() {
		return UPDATE_LOGIN_ACCOUNT;
	}

	public void setUPDATE_LOGIN_ACCOUNT(String UPDATE_LOGIN_ACCOUNT) {
		this.UPDATE_LOGIN_ACCOUNT = UPDATE_LOGIN_ACCOUNT;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getBindstatus() {
		return bindstatus;
	}

	public void setBindstatus(String bindstatus) {
		this.bindstatus = bindstatus;
	}

	public int getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	public int getViplevel() {
		return viplevel;
	}

	public void setViplevel(int viplevel) {
		this.viplevel = viplevel;
	}
}
