/*
 * A plain holder that one login page fills and the next reads through GameSDK.info.
 */
package zty.sdk.model;

/**
 * The hand-over between the login pages: type 0 registers and 1 logs in, with the name and
 * password to use; error 1 marks values left by a refused request; pricePath is the last picture
 * made ready for upload.
 */
public class LoginInfo {
	/**
	 * Defaults to 0, so a fresh LoginInfo registers unless setType(1) is called.
	 */
	private int type;
	private String usnStr;
	private String psdStr;
	/**
	 * Has only a setter and defaults to 0.
	 */
	private int error;
	private String pricePath;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsnStr() {
		return usnStr;
	}

	public void setUsnStr(String usnStr) {
		this.usnStr = usnStr;
	}

	public String getPsdStr() {
		return psdStr;
	}

	public void setPsdStr(String psdStr) {
		this.psdStr = psdStr;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getPricePath() {
		return pricePath;
	}

	public void setPricePath(String pricePath) {
		this.pricePath = pricePath;
	}
}
