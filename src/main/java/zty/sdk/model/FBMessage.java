/*
 * fastjson fills this from the upgrade answer through its setters.
 */
package zty.sdk.model;

/**
 * The server's answer to an upgrade: its message and the upgraded account as rows.
 */
public class FBMessage {
	private String msg;
	/**
	 * Declared as Object, so fastjson keeps the rows as generic parsed JSON; Row has the fields
	 * they carry.
	 */
	private Object rows;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getRows() {
		return rows;
	}

	public void setRows(Object rows) {
		this.rows = rows;
	}
}
