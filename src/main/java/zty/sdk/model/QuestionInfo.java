/*
 * ret stays text and is not parsed into a boolean, so compare it as a string.
 */
package zty.sdk.model;

/**
 * The server's answer to an uploaded picture: ret is "true" or "false".
 */
public class QuestionInfo {
	private String ret;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}
}
