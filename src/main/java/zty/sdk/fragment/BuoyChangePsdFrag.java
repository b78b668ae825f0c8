/*
 * Shows a change-password screen in the floating buoy menu, with shortcuts to the real-name, gift
 * pack and message screens and a button that closes the activity. onCreateView picks a landscape
 * or portrait layout, then onActivityCreated binds the views, sets the VIP badge and calls
 * initData. Text watchers show each eye toggle only while its field has text, and each toggle
 * switches its field between masked and plain text. Submit checks the input locally, then calls
 * sdk.changePassword; on success it saves the new password through sdk.onPsdChange and opens
 * BuoyFrag. The comeFrom code arrives through handleMessage and decides where the back key and
 * back button lead.
 */
package zty.sdk.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * One click listener serves every clickable view, and onClick tells them apart by resource id; the
 * key listener brings the activity's key presses to onKeyDown.
 */
public class BuoyChangePsdFrag extends BaseFragment implements  LoginActivity.LKeyListener, View.OnClickListener {
	private ImageView img_back;
	private LinearLayout lin_back;
	/**
	 * Origin code taken from handler messages whose what is below 100; goback only acts when it is
	 * 4, so with the default 0 back does nothing.
	 */
	private int comeFrom;
	private EditText et_oldpsd;
	private EditText et_newpsd;
	private ImageView img_bt_sub;
	private ImageView img_oldshow;
	private ImageView img_newshow;
	private LinearLayout lin_oldshow;
	private LinearLayout lin_newshow;

	private TextView  txt_exit;
	private ImageView img_userimage; // 切换页面菜单按钮
	private ImageView img_vip;

	private ImageView img_lb; // 礼包
	private LinearLayout lin_lb;
	private TextView txt_lb;

	private LinearLayout lin_xx; // 消息
	private ImageView img_xx;
	private TextView txt_xx;

	private ImageView img_smrz; // 实名认证按钮
	private LinearLayout lin_smrz; // 实名认证
	private TextView txt_smrz;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = null;
		// Both layouts must define the same view names, because initView looks each view up by
		// name and calls methods on the result without a null check.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(Helper.getLayoutId(activity,"buoychange_psd"), container, false);
		}else{
			view = inflater.inflate(Helper.getLayoutId(activity,"buoychange_psd_port"), container, false);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, since showVip writes to img_vip, which initView looks up.
		initView();
		showVip();
		initData();
	}

	/*SETTING SHOW VIP*/
	private void showVip() {
		/*IMG BY AUTO*/
		if (sdk.account.getIsauto()==0) {
			// Only isauto values 0 and 1 pick a badge style; any other value leaves img_vip as the
			// layout draws it.
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(),activity,img_vip);
		}
		/*IMG BY FAUTO*/
		if (sdk.account.getIsauto()==1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(),activity,img_vip);
		}
	}

	private void initData() {

	}


	private void initView() {
		/*退出*/
		txt_exit = (TextView) findViewById(Helper.getResId(activity,"txt_exit"));
		txt_exit.setOnClickListener(this);

		/*礼包*/
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity,"lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity,"img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity,"txt_lb"));

		/*VIP*/
		img_vip = (ImageView) findViewById(Helper.getResId(activity,"img_vip"));

		/*消息*/
		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity,"lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity,"img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity,"txt_xx"));

		/*实名认证*/
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity,"lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity,"img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity,"txt_smrz"));
		img_back=(ImageView) findViewById(Helper.getResId(activity,"img_back"));
		lin_back=(LinearLayout) findViewById(Helper.getResId(activity,"lin_back"));

		img_back.setOnClickListener(this);
		lin_back.setOnClickListener(this);

		/*实名认证、礼包、消息*/
		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);

		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);

		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);

		et_oldpsd = (EditText) findViewById(Helper.getResId(activity,"et_oldpsd"));
		et_newpsd = (EditText) findViewById(Helper.getResId(activity,"et_newpsd"));
		img_bt_sub = (ImageView) findViewById(Helper.getResId(activity,"img_bt_sub"));

		img_oldshow = (ImageView) findViewById(Helper.getResId(activity,"img_oldshow"));
		img_newshow = (ImageView) findViewById(Helper.getResId(activity,"img_newshow"));

		lin_oldshow = (LinearLayout) findViewById(Helper.getResId(activity,"lin_oldshow"));
		lin_newshow = (LinearLayout) findViewById(Helper.getResId(activity,"lin_newshow"));

		img_userimage = (ImageView) findViewById(Helper.getResId(activity,"img_userimage"));
		img_userimage.setOnClickListener(this);

		// The eye toggles start hidden and are shown by the text watchers below once the field has
		// text.
		lin_oldshow.setVisibility(View.GONE);
		lin_newshow.setVisibility(View.GONE);

		lin_oldshow.setOnClickListener(this);
		lin_newshow.setOnClickListener(this);

		img_oldshow.setOnClickListener(this);
		img_newshow.setOnClickListener(this);

		img_bt_sub.setOnClickListener(this);

		et_oldpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Util_G.debug_i("LINILQTEST","beforeTextChanged");
				// Before the edit, the field still holds the old text, so this result is briefly
				// wrong; afterTextChanged then sets the final state, e.g. typing the first
				// character shows GONE here and VISIBLE after.
				if (!StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.VISIBLE);
				}else
				{
					lin_oldshow.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST","afterTextChanged");
				// Clearing the last character leaves an empty field, which hides the toggle again.
				if (!StringUtil.isEmpty(et_oldpsd.getText().toString())) {
					lin_oldshow.setVisibility(View.VISIBLE);
				}else
				{
					lin_oldshow.setVisibility(View.GONE);
				}
			}
		});

		et_newpsd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Util_G.debug_i("LINILQTEST","beforeTextChanged");
				// Same show or hide rule as for the old password field, here driving lin_newshow.
				if (!StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.VISIBLE);
				}else
				{
					lin_newshow.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				Util_G.debug_i("LINILQTEST","afterTextChanged");
				if (!StringUtil.isEmpty(et_newpsd.getText().toString())) {
					lin_newshow.setVisibility(View.VISIBLE);
				}else
				{
					lin_newshow.setVisibility(View.GONE);
				}
			}
		});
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
		// Returns false in every case, also after the back key has been handled.
		return false;
	}
	
	private void goback()
	{
					// Only origin 4 leads back to BuoyFrag; for any other comeFrom, back leaves
					// this screen open.
					if(comeFrom==4)
					{
						BuoyFrag buoyFrag = new BuoyFrag();
						startFragment(buoyFrag);
					}
	}
	
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only message codes below 100 are taken as the origin, and every message, stored or not,
		// is still passed on to the base class.
		if(msg.what<100)
		{
			comeFrom=msg.what;
		}
		return super.handleMessage(msg);
	}


	@Override
	public void onClick(View v) {
		int temID = v.getId();
		// The chain compares the clicked id with ids looked up by name, and the first match wins;
		// the back image and its row both lead to goback.
		if(temID== Helper.getResId(activity,"img_back") || temID== Helper.getResId(activity,"lin_back")){
			goback();
		}else if (temID==Helper.getResId(activity,"txt_exit")) {
			activity.finish();
		}else if (temID == Helper.getResId(activity,"img_userimage")) {/*头像*/
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		} else if (temID== Helper.getResId(activity,"img_bt_sub")) {
			// Both inputs are trimmed, so a new password of "  abc12 " becomes "abc12", with
			// length 5, and is rejected by the length check.
			String oldPsd = et_oldpsd.getText().toString().trim();
			String newPsd = et_newpsd.getText().toString().trim();
			// The checks run in order: old password empty, new password empty, new password
			// shorter than 6 characters, and new password equal to the stored one; each failure
			// shows a toast and stops, and the old password is only checked for being empty here.
			if (oldPsd.trim().length()==0) {
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"changepsd_psd_et_str0")));
				return;
			}
			if (newPsd.trim().length()==0) {
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"changepsd_psd_et_str2")));
				return;
			}
			if (newPsd.trim().length() < 6) {
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"regist_commit_notice2")));
				return;
			}
			// Compares the trimmed new password with the password held in sdk.account; success
			// later updates that value through onPsdChange.
			if (newPsd.equals(sdk.account.getPsd())) {
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"changepsd_psd_et_str4")));
				return;
			}
			doChangePsd(newPsd);

		} else if (temID== Helper.getResId(activity,"lin_oldshow")||temID== Helper.getResId(activity,"img_oldshow")) {
			changeOldInputTransMethod(et_oldpsd);
		} else if (temID== Helper.getResId(activity,"lin_newshow")||temID== Helper.getResId(activity,"img_newshow")) {
			changeNewInputTransMethod(et_newpsd);
		}  else if(temID == Helper.getResId(activity,"lin_smrz") || temID == Helper.getResId(activity,"img_smrz") || temID == Helper.getResId(activity,"txt_smrz")){
			/*实名认证*/
			BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
			// The code 6 is queued on the new fragment's handler before it starts, the same way
			// this fragment gets its comeFrom code; the gift and message screens below get 4.
			buoyRealNameFrag.handler.sendEmptyMessage(6);
			startFragment(buoyRealNameFrag);
		}else if( temID == Helper.getResId(activity,"lin_lb") || temID == Helper.getResId(activity,"img_lb") || temID == Helper.getResId(activity,"txt_lb")){
			/*礼包*/
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(4);
			startFragment(packectFrag);
		}else if(temID == Helper.getResId(activity,"lin_xx") || temID == Helper.getResId(activity,"img_xx") || temID == Helper.getResId(activity,"txt_xx")){
			/*消息*/
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(4);
			startFragment(newsCenterFrag);
		}
	}

	
		  /**
		    * 更换新密码框内容的显示方式
		    * @param et
		    */
			public void changeNewInputTransMethod (EditText et){		  
				// Toggles the new password field: plain text becomes masked and the icon is set to
				// chakanpwd, masked becomes plain and the icon is set to buchakan; any other
				// transformation method leaves the field and icon unchanged.
				TransformationMethod md =et.getTransformationMethod();
		     if(md instanceof HideReturnsTransformationMethod){
		    	 et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		    	 img_newshow.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"chakanpwd")));
		     }else if(md instanceof PasswordTransformationMethod){
		    	 et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		    	 img_newshow.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"buchakan")));
		     }  
			}
			
			/**
			 * 更换旧密码框内容的显示方式
			 * @param et
			 */
			public void changeOldInputTransMethod (EditText et){		  
				// Same toggle as changeNewInputTransMethod, but it updates img_oldshow, so each
				// field keeps its own icon state.
				TransformationMethod md =et.getTransformationMethod();
		     if(md instanceof HideReturnsTransformationMethod){
		    	 et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		    	 img_oldshow.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"chakanpwd")));
		     }else if(md instanceof PasswordTransformationMethod){
		    	 et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		    	 img_oldshow.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity,"buchakan")));
		     }  
			}

	
	private void doChangePsd(final String newpsd)
	{	sdk.changePassword(sdk.account.getUsn(), et_oldpsd.getText().toString().trim(), newpsd, new RegisterListener() {
			@Override
			public void onRegisterSuccess(UserInfo userInfo) {
				// On success a toast is shown, the stored password is updated before leaving, and
				// then BuoyFrag opens whatever comeFrom holds.
				sdk.makeToast(getResources().getString(Helper.getResStr(activity,"changepsd_psd_suc_str")));
				sdk.onPsdChange(newpsd);
				BuoyFrag buoyFrag = new BuoyFrag();
				startFragment(buoyFrag);
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure the error message from the listener is shown and the screen stays
				// open with its inputs, so the user can correct and resubmit.
				sdk.makeToast(errorMessage);
			}
		});
	}

}
