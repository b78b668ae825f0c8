/*
 * The payment page opened by GameSDK.payByWeChat shows the amount and coin that call stored. Its
 * WeChat button posts an "order" request. The pay channel decides the answer class and the
 * callback.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.widget.TextView;

import zty.sdk.http.WeChatOrderzInfoNowHttpCb;
import zty.sdk.http.WeChatOrdertjyInfoNowHttpCb;
import zty.sdk.model.WeiXinOrderzInfoNow;
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.utils.Helper;

/**
 * The menu's payment page: the amount that the game asked for, in its coin, and the WeChat button,
 * which orders it from the account server through the game's channel, z or tjy.
 */
public class BuoyMZPayFrag extends BuoyTabFrag {

	public BuoyMZPayFrag() {
		// Sends 3 to the real-name page and 5 to the message centre.
		super("buoy_mzpay", 3, 5);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(Helper.getResId(activity, "txt_amount")))
				.setText("支付金额：" + sdk.requestAmount + " 元（" + sdk.coinName + "）");
		listen("bt_wechat");
	}

	@Override
	protected void onEntry(String name) {
		// Only bt_wechat reaches onEntry, so the name is not checked; the params go out as name
		// and value pairs in this order.
		String[] params = {"amount", sdk.requestAmount, "gameid", sdk.gameId, "userid", sdk.account.getUserid(),
				"cpparam", sdk.cpParam, "channel", sdk.payChannel};
		// Compared this way round, a null channel takes the z branch, as does any value other than
		// "tjy".
		if ("tjy".equals(sdk.payChannel)) {
			sdk.post("order", WeiXinOrdertjyInfoNow.class, new WeChatOrdertjyInfoNowHttpCb(activity), params);
		} else {
			sdk.post("order", WeiXinOrderzInfoNow.class, new WeChatOrderzInfoNowHttpCb(activity), params);
		}
	}
}
