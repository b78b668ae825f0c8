/*
 * Carries the order answer as an untyped Object that callers must cast; it reads null until
 * setOrderInfo runs.
 */
package zty.sdk.model;

/**
 * The server's order answer for WeChat payment through channel z.
 */
public class WeiXinOrderzInfoNow {
	private Object orderInfo;

	public Object getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(Object orderInfo) {
		this.orderInfo = orderInfo;
	}
}
