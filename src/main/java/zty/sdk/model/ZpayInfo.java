/*
 * Plain holder for one payment order's fields: each getter returns what its setter stored, with no
 * validation. Strings read null and the amount reads 0 until set, so a caller has to fill every
 * field before the order is used.
 */
package zty.sdk.model;

/**
 * A WeChat payment order: the key and ids that the server issued, the amount in fen, the
 * channel (dp) and the game's cp param.
 */
public class ZpayInfo {
	private String key;
	private String channel_id;
	private String app_id;
	/**
	 * Whole fen in an int, so fractions of a fen can't be held and the largest amount is
	 * Integer.MAX_VALUE fen.
	 */
	private int amount;
	private String dp;
	private String cp_param;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public String getApp_id() {
		return app_id;
	}

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	public String getCp_param() {
		return cp_param;
	}

	public void setCp_param(String cp_param) {
		this.cp_param = cp_param;
	}
}
