/*
 * Holds one account answer as plain properties: each getter returns what its setter last stored,
 * with no checks or conversion. Until a setter runs, the int fields read 0 and the String fields
 * read null, so a field the answer lacked looks like 0 or null to callers.
 */
package zty.sdk.model;

/**
 * An account as the account server answers a login, registration or password change.
 */
public class UserInfo {
	private String loginAccount;
	/**
	 * An int, unlike the account's user id, which the login test compares with it through
	 * String.valueOf.
	 */
	private int userId;
	private String sign;
	private int isAuto;
	private int vip_level;
	/**
	 * Kept as text, not as a boolean; nothing here parses it.
	 */
	private String b_status;
	private String pnum;
	private String UPDATE_LOGIN_ACCOUNT;

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(int isAuto) {
		this.isAuto = isAuto;
	}

	public int getVip_level() {
		return vip_level;
	}

	public void setVip_level(int vip_level) {
		this.vip_level = vip_level;
	}

	public String getB_status() {
		return b_status;
	}

	public void setB_status(String b_status) {
		this.b_status = b_status;
	}

	public String getPnum() {
		return pnum;
	}

	public void setPnum(String pnum) {
		this.pnum = pnum;
	}

	public String getUPDATE_LOGIN_ACCOUNT() {
		return UPDATE_LOGIN_ACCOUNT;
	}

	public void setUPDATE_LOGIN_ACCOUNT(String UPDATE_LOGIN_ACCOUNT) {
		this.UPDATE_LOGIN_ACCOUNT = UPDATE_LOGIN_ACCOUNT;
	}
}
