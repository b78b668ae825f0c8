/*
 * Shows a real-name verification web page inside the floating SDK panel, with side tabs that
 * switch to other panel fragments. onCreateView inflates an orientation-specific layout, then
 * onActivityCreated binds views, shows the VIP badge and loads the page for the current account
 * and game. A WebViewClient keeps http and https links in the page, turns links containing the
 * custom scheme string into a jump to BuoyFrag, and hands other schemes to the system. The
 * comeFrom code, taken from handler messages, decides which fragment the back button or back key
 * reopens.
 */
package zty.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.Util_G;

/**
 * 实名认证
 */
public class BuoyRealNameFrag extends BaseFragment implements View.OnClickListener,LoginActivity.LKeyListener{
	private LinearLayout lin_lb;
	private LinearLayout lin_xx;
	private LinearLayout lin_smrz;
	private LinearLayout lin_back;
	private ImageView img_userimage;
	private ImageView img_vip;
	private ImageView img_back;
	private ImageView img_lb;
	private ImageView img_xx;
	private ImageView img_smrz;
	private TextView txt_exit;
	private WebView web_realname;
	private TextView txt_lb;
	private TextView txt_xx;
	private TextView txt_smrz;
	/**
	 * Code of the fragment to return to, set in handleMessage; it stays 0 (BuoyFrag) unless a
	 * message below 100 arrives.
	 */
	private int comeFrom;
	ProgressBar pb;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = null;
		// Orientation is read once at inflation, and both layouts must define every id that
		// initView looks up, or the casts there get null views.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_realname"), container,false);
		} else {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_realname_port"), container,false);
		}
		return view;
	}

	/**
	 * initView must run first, because showVip and showData use img_vip and web_realname, which
	 * are only assigned there.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initView();
		showVip();
		showData();
	}	
	/**
	 * Only isauto values 0 and 1 pick a badge style; any other value leaves img_vip as the layout
	 * set it.
	 */
	private void showVip() {
		if(sdk.account.getIsauto() == 0){
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
		if(sdk.account.getIsauto() == 1){
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
		
	}
	
	/**
	 * 显示webview的数据信息
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void showData() {
		
		// The account name and game id are appended to the query without encoding.
		web_realname.loadUrl("https://realname.example:8088/sdk/realNameAuthentication/index.do?muzhiName="+sdk.account.getUsn()+"&game_id="+sdk.gameId);
		web_realname.getSettings().setSupportZoom(true);
		web_realname.getSettings().setBuiltInZoomControls(true);
		web_realname.getSettings().setJavaScriptEnabled(true);  //启用js脚本  
		web_realname.setWebChromeClient(new WebChromeClient(){

            // Progress runs 0 to 100 to match pb.setMax(100); at 100 the bar is hidden, and
            // nothing here shows it again.
            public void onProgressChanged(WebView view, int newProgress){
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                	pb.setVisibility(View.GONE);
				}
                super.onProgressChanged(view, newProgress);
            }

        });
		web_realname.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
			    // Such links are not loaded; message 23 is posted to the new BuoyFrag's handler
			    // before it is started, and true tells the WebView to drop the navigation.
			    if (url.contains("usfun://")) {
				     System.out.println("--------------"+url);
				     BuoyFrag buoyFrag = new BuoyFrag();
			    	 buoyFrag.handler.sendEmptyMessage(23);		
			    	 startFragment(buoyFrag);
					return true;
				}
				// Web links are loaded again in this same WebView, so the user stays inside the
				// panel.
				if(url.startsWith("http:") || url.startsWith("https:") ) {
					view.loadUrl(url);
					return false;
				}
				// Any other scheme goes to the system as ACTION_VIEW; if no app can open it, the
				// exception is only printed, and true is still returned so the WebView does not
				// try it.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}

			// On a load failure this logs the error and shows a toast asking the user to connect
			// and retry.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				web_realname.loadUrl("");
				Util_G.debug("没有网络啦..");
				sdk.makeToast("请连接网络后重试");
			}
		});
	}

	/**
	 * Every tab is made clickable on its container, icon and label, so a tap on any of the three
	 * reaches the same branch in onClick.
	 */
	private void initView() {
		
		txt_exit = (TextView) findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);
		web_realname = (WebView) findViewById(Helper.getResId(activity, "web_realname"));
		pb = (ProgressBar) findViewById(Helper.getResId(activity, "pb"));
		pb.setMax(100);
		img_vip = (ImageView) findViewById(Helper.getResId(activity, "img_vip"));
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity, "txt_lb"));
		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity, "txt_xx"));
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity, "lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity, "img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity, "txt_smrz"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, "img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity, "lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity, "img_userimage"));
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
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message codes below 100 are taken as the origin screen; for example, what = 5 makes
		// goback open BuoyUpgradeFrag, and codes of 100 or more only go to the base handler.
		if (msg.what < 100) {
			comeFrom = msg.what;
		}
		return super.handleMessage(msg);
	}

	/**
	 * The back key runs goback, and this always returns false whatever key was pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goback();
			break;

		default:
			break;
		}
		return false;
	}
	/**
	 * 返回
	 */
	public void goback(){
		// Each value from 0 to 8 maps to one fragment; any other comeFrom value starts nothing,
		// and the screen stays as it is.
		if(comeFrom==0){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		if(comeFrom==1){
			PackectFrag packectFrag = new PackectFrag();
			startFragment(packectFrag);
		}
		if(comeFrom==2){
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			startFragment(newsCenterFrag);
		}
		if(comeFrom==3){
			BuoyMZPayFrag buoyMZPayFrag = new BuoyMZPayFrag();
			startFragment(buoyMZPayFrag);
		}
		if(comeFrom==4){
			BuoyBindFrag buoyBindFrag = new BuoyBindFrag();
			startFragment(buoyBindFrag);
		}
		if(comeFrom==5){
			BuoyUpgradeFrag buoyUpgradeFrag = new BuoyUpgradeFrag();
			startFragment(buoyUpgradeFrag);
		}
		if(comeFrom==6){
			BuoyChangePsdFrag buoyChangePsdFrag = new BuoyChangePsdFrag();
			startFragment(buoyChangePsdFrag);
		}
		if(comeFrom==7){
			BuoyPayRecordFrag buoyPayRecordFrag = new BuoyPayRecordFrag();
			startFragment(buoyPayRecordFrag);
		}else if (comeFrom==8) {
			BuoyAgreementFrag buoyAgreementFrag = new BuoyAgreementFrag();
			startFragment(buoyAgreementFrag);
		}

		
	}
	/**
	 * Resource ids are resolved by name through Helper on every click and compared with the
	 * clicked view's id.
	 */
	@Override
	public void onClick(View v) {
		int tempId = v.getId();
		if (tempId == Helper.getResId(activity, "img_back") || tempId == Helper.getResId(activity, "lin_back")) {
			goback();
		}else if(tempId == Helper.getResId(activity, "txt_exit")){
			activity.finish();
		}else if (tempId == Helper.getResId(activity,"img_userimage")) {  //悬浮球
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}else if (tempId == Helper.getResId(activity,"lin_smrz") ||tempId == Helper.getResId(activity,"img_smrz") ||tempId == Helper.getResId(activity,"txt_smrz")) {
		}else if (tempId == Helper.getResId(activity,"lin_lb") ||tempId == Helper.getResId(activity,"img_lb") ||tempId == Helper.getResId(activity,"txt_lb")) {
			// Message 5 is posted to the new fragment's handler before it starts, telling it where
			// it was opened from.
			PackectFrag packectFrag = new PackectFrag();
			packectFrag.handler.sendEmptyMessage(5);
			startFragment(packectFrag);
		}else if (tempId == Helper.getResId(activity,"lin_xx") ||tempId == Helper.getResId(activity,"img_xx") ||tempId == Helper.getResId(activity,"txt_xx")) {
			NewsCenterFrag newsCenterFrag = new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(5);
			startFragment(newsCenterFrag);
		}
	}
}
