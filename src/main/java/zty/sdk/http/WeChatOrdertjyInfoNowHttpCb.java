/*
 * Turns a successful order response into a WeChat payment through ThirdApi. onSuccess parses the
 * order info into a ZpayInfo, fills the shared map field from it and from GameSDK, then posts a
 * message to a Handler whose handleMessage calls wxPay with that map. The payment therefore starts
 * on the Handler's thread, and payCallback reports the outcome.
 */
package zty.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tbat.sdk.IThirdCallback;
import com.tbat.sdk.ThirdApi;

import java.util.HashMap;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.model.ZpayInfo;
import zty.sdk.utils.Util_G;

/**
 * ZpayInfo 对象返回解析
 */
public class WeChatOrdertjyInfoNowHttpCb implements HttpCallback<WeiXinOrdertjyInfoNow> {
	
	/**
	 * Used for toasts, for the package name and as the host of wxPay; it is finished after a
	 * successful payment.
	 */
	private Activity mContext;
	private ZpayInfo zpayInfo;
	private HashMap<String, String> map;
	
	private static String pricePointDec = "道具购买";
	private static String pricePointId = "0";
	/**
	 * 收到消息后发起微信支付
	 */
	private Handler handler  = new Handler() {
		public void handleMessage(Message msg) {
			
			ThirdApi.getInstance().wxPay(mContext, map, payCallback, false);
		}
	};
	
	public WeChatOrdertjyInfoNowHttpCb(Activity context) {
		mContext = context;
	}
	
	@Override
	public void onSuccess(WeiXinOrdertjyInfoNow object) {
		// The order info is turned into text with toString and reparsed by fastjson, so that text
		// must be JSON whose fields match ZpayInfo.
		zpayInfo = JSON.parseObject(object.getOrderInfo().toString(), ZpayInfo.class);
		// map() must run before startWxPay, because the handler reads map when the message is
		// handled.
		map();
		startWxPay(zpayInfo.getKey());
	}
	
	private void map() {
		
		// requestAmount must hold a decimal integer; otherwise Integer.valueOf throws
		// NumberFormatException and onSuccess stops before any payment is posted.
		int biliAmount = Integer.valueOf(GameSDK.getOkInstance().requestAmount);
		
		map = new HashMap<String, String>();//字段对应
		
		map.put("channelId", zpayInfo.getChannel_id());
		map.put("key", zpayInfo.getKey());
		map.put("appId", zpayInfo.getApp_id());
		map.put("appName", GameSDK.getOkInstance().gameName);
		map.put("appVersion", "3.7.0");
		map.put("packageName", mContext.getPackageName());
		// The amount is copied unchanged; per the log below it is in fen, so 600 means 6 yuan.
		map.put("money", String.valueOf(zpayInfo.getAmount()));
		
		System.out.println("-------------------因为拓建源支付金额单位是分" + zpayInfo.getAmount()); //上传的是分 
		map.put("pricePointDec", pricePointDec);
		map.put("pricePointName", GameSDK.getOkInstance().coinName);
		map.put("qd", zpayInfo.getDp());
		map.put("cpParam", zpayInfo.getCp_param());
	}
	
	@Override
	public void onFailure(int errorCode, String errorMessage) {
		
		Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 发送消息以发起微信支付
	 */
	public void startWxPay(String key) {
		
		Util_G.debug_i("LINILQTEST", "wechat== " + key);
		
		// The what value 1 and the key in obj only travel with the message; handleMessage uses
		// neither.
		Message message = handler.obtainMessage(1);
		message.obj = key;
		message.sendToTarget();
	}
	
	/**
	 * 微信支付结果回调
	 */
	IThirdCallback payCallback = new IThirdCallback() {
		
		@Override
		public void onPaySuccess() {
			Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
			// Only success closes the activity; on failure it stays open.
			mContext.finish();
		}
		
		@Override
		public void onPayFailed(String fail_result) {
			Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
		}
	};
	
}
