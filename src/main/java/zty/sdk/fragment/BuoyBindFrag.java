/*
 * Runs a screen that binds a phone number to the current account through an SMS verification code.
 * requestCode validates the number, asks sdk to send a code, and on success keeps the returned
 * IdentifyCode in icode, sets doneGetCode and starts a countdown. Each tick is a NOTIFY_finish
 * message that handleMessage counts down and reschedules every second. submitCode fills icode with
 * the typed code, and on success sendOrderNext clears that state and moves to another screen.
 * comeFrom is written only by handleMessage and decides where goback leads.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.IdentifyCodeListener;
import zty.sdk.listener.RequestCodeListener;
import zty.sdk.model.IdentifyCode;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 用于浮标绑定手机等
 */
public class BuoyBindFrag extends BaseFragment implements View.OnClickListener,
		LoginActivity.LKeyListener {

	private ImageView img_back;
	private LinearLayout lin_back;
	private ImageView img_userimage;

	private TextView txt_exit;

	private ImageView img_vip;

	/**
	 * Entry code: any message what below 100 is stored here. The values 0, 7, 8 and NOTIFY_finish
	 * choose goback's behaviour, and 8 also hides txt_tg during view setup.
	 */
	private int comeFrom;
	/**
	 * Passed to sendOrderNext after a successful bind. executeOrder navigates only for this value
	 * (5), so a call with 0 only resets state.
	 */
	private int Jump = 5;
	// 用户输入手机号
	private EditText et_phone;
	// 用户输入验证码
	private EditText et_code;
	private Button getcode;
	private ImageView bt_sub;
	private TextView txt_tg;
	/**
	 * Seconds left on the countdown: requestCode sets it to 120, each tick subtracts one, and
	 * sendOrderNext zeroes it.
	 */
	private int time;
	private String phone;
	/**
	 * Becomes true together with icode when a code request succeeds. bt_sub refuses to submit
	 * until then, and sendOrderNext clears it.
	 */
	private boolean doneGetCode = false;
	public IdentifyCode icode;
	public static final int ORDER_CountTime = 10;
	/**
	 * Shares the value 10 with ORDER_CountTime, so one number serves as both the countdown message
	 * and an entry code.
	 */
	public static final int NOTIFY_finish = ORDER_CountTime;

	private LinearLayout lin_xx, lin_lb, lin_smrz;
	private TextView txt_xx, txt_lb, txt_smrz;
	private ImageView img_xx, img_lb, img_smrz;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = null;
		// Only landscape gets buoy_bind. Portrait or an undefined orientation gets buoy_bind_port.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(Helper.getLayoutId(activity,
					"buoy_bind_port"), container, false);
		} else {
			view = inflater.inflate(
					Helper.getLayoutId(activity, "buoy_bind"), container, false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because showVip draws into img_vip, which only initView looks
		// up.
		initView();
		showVip();
	}

	private void showVip() {
		// isauto 0 and 1 use different badge helpers. Any other value leaves img_vip as the layout
		// defines it.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}
		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity,
					img_vip);
		}
	}

	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);
		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		et_phone = (EditText) findViewById(Helper.getResId(activity,
				"et_input_phone"));
		et_code = (EditText) findViewById(Helper.getResId(activity,
				"et_input_code"));
		bt_sub = (ImageView) findViewById(Helper.getResId(activity, "bt_sub"));
		getcode = (Button) findViewById(Helper.getResId(activity,
				"get_buoy_getcode"));
		txt_tg = (TextView) findViewById(Helper.getResId(activity, "txt_tg"));
		// Reads comeFrom once at setup, so only an entry code handled before this point can hide
		// txt_tg.
		if (comeFrom == 8) {
			txt_tg.setVisibility(View.GONE);
		}
		// --------------------浮标
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));

		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));

		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity,
				"img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity,
				"txt_smrz"));

		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity,
				"img_userimage"));

		img_userimage.setOnClickListener(this);

		img_back.setOnClickListener(this);
		lin_back.setOnClickListener(this);

		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);

		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);

		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);
		getcode.setOnClickListener(this);

		bt_sub.setOnClickListener(this);
		txt_tg.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goback();
			break;
		default:
			break;
		}
		// Returns false for every key, so the back press is never reported as consumed here.
		return false;
	}

	/**
	 * Entry codes other than 0, 7, 8 and NOTIFY_finish leave the back action doing nothing.
	 */
	public void goback() {
		if (comeFrom == 7) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		if (comeFrom == 8) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		if (comeFrom == 0) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		if (comeFrom == NOTIFY_finish) {
			// Stops the countdown and clears the request state (0 jumps nowhere) before leaving.
			sendOrderNext(0);
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by resource name on every click and compared in order, so the first
		// matching branch wins.
		int tempId = v.getId();
		if (tempId == Helper.getResId(activity, "img_back")
				|| tempId == Helper.getResId(activity, "lin_back")) {
			goback();
		} else if (tempId == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		} else if (tempId == Helper.getResId(activity, "img_userimage")) {
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		} else if (tempId == Helper.getResId(activity, "get_buoy_getcode")) {
			// Only reads the number here; requestCode checks it and shows the error toast.
			phone = et_phone.getText().toString().trim();
			requestCode("bind");
		} else if (tempId == Helper.getResId(activity, "bt_sub")) {
			phone = et_phone.getText().toString().trim();
			// The trimmed number must be exactly 11 characters; for example, a 10-character entry
			// gets the bind_pnum_error_str toast and nothing is sent.
			if (StringUtil.isEmpty(phone) || phone.length() != 11) {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_pnum_error_str")));
				return;
			}
			// This flag is what guarantees icode was filled by a successful request before
			// submitCode uses it.
			if (doneGetCode) {
				String code = et_code.getText().toString().trim();
				if (StringUtil.isEmpty(code)) {
					sdk.makeToast(getResources().getString(
							Helper.getResStr(activity, "bind_promit_03")));
					return;
				} else {
					submitCode(code);
				}
			} else {
				sdk.makeToast(getResources().getString(
						Helper.getResStr(activity, "bind_commit_error_str")));
			}
		} else if (tempId == Helper.getResId(activity, "txt_tg")) {
			openUpgrade();
		} else if (tempId == Helper.getResId(activity, "lin_smrz")
				|| tempId == Helper.getResId(activity, "img_smrz")
				|| tempId == Helper.getResId(activity, "txt_smrz")) {
			BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
			// Each target fragment receives a numeric message on its handler before it is started:
			// 4 for real-name, 6 for packs and news, 9 for upgrade.
			buoyRealNameFrag.handler.sendEmptyMessage(4);
			startFragment(buoyRealNameFrag);

		} else if (tempId == Helper.getResId(activity, "lin_lb")
				|| tempId == Helper.getResId(activity, "img_lb")
				|| tempId == Helper.getResId(activity, "txt_lb")) {
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(6);
			startFragment(packectFrag);

		} else if (tempId == Helper.getResId(activity, "lin_xx")
				|| tempId == Helper.getResId(activity, "img_xx")
				|| tempId == Helper.getResId(activity, "txt_xx")) {
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(6);
			startFragment(newsCenterFrag);
		}
	}

	/**
	 * 进入升级界面
	 */
	private void openUpgrade() {
		BuoyUpgradeFrag buoyUpgradeFrag = new BuoyUpgradeFrag();
		buoyUpgradeFrag.handler.sendEmptyMessage(9);
		startFragment(buoyUpgradeFrag);
	}

	/**
	 * Needs icode from a successful requestCode; the typed code is stored on that same object and
	 * sent with the "bind" action.
	 */
	public void submitCode(String code) {
		icode.setCode(code);
		sdk.doIdentifyCode(icode, "bind", new IdentifyCodeListener() {

			@Override
			public void onIdentifyCodeSuccess(IdentifyCode obj) {
				sdk.makeToast("绑定成功");
				// The binding status and the phone the code was sent to are reported before
				// sendOrderNext leaves this screen.
				sdk.onBstatusChange("true", icode.getPhone());
				sendOrderNext(Jump);
			}

			@Override
			public void onIdentifyCodeFailure(String errorCode, String Message) {
				// Failure only shows the server message. doneGetCode and the countdown stay as
				// they are, so the user can correct the code and submit again.
				sdk.makeToast(Message);
			}
		}, activity);
	}

	/**
	 * Resets everything a code request set: a new code must be requested, time is zeroed and the
	 * button restored. Removing pending NOTIFY_finish messages ends the tick loop.
	 */
	public void sendOrderNext(int num) {
		doneGetCode = false;
		time = 0;
		enableGetCodeBt();
		executeOrder(num);
		handler.removeMessages(NOTIFY_finish);
	}

	/**
	 * isauto 1 goes to the upgrade screen and 0 to BuoyFrag. For other isauto values, or any other
	 * argument, the screen stays.
	 */
	public void executeOrder(int upgrade) {
		if (upgrade == Jump) {
			if (sdk.account.getIsauto() == 1) {
				openUpgrade();
			}
			if (sdk.account.getIsauto() == 0) {
				BuoyFrag buoyFrag = new BuoyFrag();
				startFragment(buoyFrag);
			}
		}
	}

	/**
	 * 启用获取验证码
	 */
	public void enableGetCodeBt() {
		// Restores the red background, default label and clickability that the countdown takes
		// away.
		getcode.setBackgroundDrawable(activity.getResources().getDrawable(
				Helper.getResDraw(activity, "yuankuang_red")));
		getcode.setText(activity.getResources().getString(
				Helper.getResStr(activity, "bind_getcode_bt_str")));
		getcode.setClickable(true);
	}

	/**
	 * 请求验证码
	 */
	private void requestCode(String action) {
		Util_G.debug_i("LINILQTEST", "获取验证码");
		// Set before validation, so a rejected number still resets the counter. Ticks only start
		// after a successful request, which leaves the button waiting about 121 seconds.
		time = 120;
		if (StringUtil.isEmpty(phone) || phone.length() != 11) {
			sdk.makeToast(getResources().getString(
					Helper.getResStr(activity, "bind_pnum_error_str")));
			return;
		}
		getcode.setBackgroundDrawable(activity.getResources().getDrawable(
				Helper.getResDraw(activity, "yuankuang_red")));
		sdk.getIdenticode(sdk.account.getUsn(), phone, sdk.account.getPsd(),
				action, new RequestCodeListener() {

					@Override
					public void onRequestCodeSuccess(IdentifyCode code) {
						// The first tick comes 1000 ms after success. getcode stays unclickable
						// until the count reaches 0 or sendOrderNext runs. A tick loop already
						// running from an earlier request is stopped first.
						handler.removeMessages(NOTIFY_finish);
						handler.sendEmptyMessageDelayed(NOTIFY_finish, 1000);
						getcode.setClickable(false);
						sdk.makeToast(activity
								.getResources()
								.getString(
										Helper.getResStr(activity,
												"bind_verc_commit_succ_str")));
						doneGetCode = true;
						icode = code;
					}

					@Override
					public void onRequestCodeFailure(String errorCode,
							String Message) {
						// Leaves doneGetCode, icode and the button unchanged, so an earlier
						// successful code stays submittable and another request can be made.
						sdk.makeToast(Message);
						System.out
								.println("---------------" + Message);
					}
				}, activity);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what < 100) {
			// Any what below 100 is taken as the entry code. NOTIFY_finish is also 10, so each
			// countdown tick sets comeFrom to it, and goback then takes its NOTIFY_finish branch.
			comeFrom = msg.what;
		}
		switch (msg.what) {
		case NOTIFY_finish:
			// 倒计时
			Util_G.debug_i("LINILQTEST", "倒计时" + time);
			// Trace from 120: the tick at 1 s shows 119 and the tick at 120 s shows 0. The tick at
			// 121 s finds 0 and takes the else branch.
			if (time > 0) {
				time--;
				// The label size is changed on every tick and is not restored by enableGetCodeBt.
				getcode.setTextSize(12);
				String timeStr = String.format(getResources().getString(
						Helper.getResStr(activity, "bind_getcode_bt_str2")),
						time);
				getcode.setText(timeStr);
				// Reschedules itself, so the loop ends only when time reaches 0 or sendOrderNext
				// removes the pending message.
				handler.sendEmptyMessageDelayed(NOTIFY_finish,
						1000);
			} else {
				sdk.makeToast(getResources()
						.getString(
								Helper.getResStr(activity,
										"bind_getcode_bt_str3")));
				// Only the button is re-enabled; doneGetCode stays true, so the code already
				// received can still be submitted.
				enableGetCodeBt();
			}
			break;
		}
		// Returns false for every message, handled or not.
		return false;
	}

}
