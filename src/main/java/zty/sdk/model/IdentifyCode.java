/*
 * Holds the values that doIdentifyCode sends as usn, phone and code; getIdenticode hands one
 * parsed from the server's answer to its listener.
 */
package zty.sdk.model;

/**
 * A verification code request: the account, the phone it was sent to and the code typed in.
 */
public class IdentifyCode {
	private String usn;
	private String phone;
	/**
	 * Kept as text, so a code such as 0371 keeps its leading zero.
	 */
	private String code;

	public String getUsn() {
		return usn;
	}

	public void setUsn(String usn) {
		this.usn = usn;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
