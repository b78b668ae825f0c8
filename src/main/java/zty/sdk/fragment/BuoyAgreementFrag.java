/*
 * Displays a web page inside a fragment and lets the user move from it to other fragments. On view
 * creation it inflates a landscape or portrait layout. Once the activity exists it binds the
 * views, sets the VIP badge and loads the page into a WebView whose progress bar hides at
 * completion. initView must run before showVip and initData, because those two use img_vip,
 * webView and pb, which initView assigns. Clicks and the back key replace this fragment through
 * startFragment, or close the host activity.
 */
package zty.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;

/**
 * Implementing LoginActivity.LKeyListener lets the host activity pass key presses here, where
 * onKeyDown turns the back key into goback.
 */
public class BuoyAgreementFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener{
	
	private TextView txt_exit;
	private WebView webView;
	private TextView txt_lb,txt_xx,txt_smrz;
	private ImageView img_lb,img_xx,img_smrz;
	private LinearLayout lin_lb,lin_xx,lin_smrz,lin_back;
	private ImageView img_back,img_userimage,img_vip;
	private int comeFrom;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		View view = null;
		
		// The orientation is read once per view creation. Both layouts must contain every id that
		// initView looks up, because the results are used without null checks.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_agreement"), container, false);
		}else {
			view = inflater.inflate(Helper.getLayoutId(activity, "buoy_agreement_port"), container, false);
		}
		
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keep this order: showVip needs img_vip and initData needs webView and pb, all assigned
		// in initView.
		initView();
		showVip();
		initData();
	}
	
	private void showVip() {
		// Only isauto values 0 and 1 choose a ShowVipUtil method. Any other value leaves img_vip
		// as the layout set it.
		if(sdk.account.getIsauto()==0){
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
		 if(sdk.account.getIsauto()==1){
			 ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		 } 
	}

	/**
	 * Assigned in initView and read later from the WebChromeClient callback on each progress
	 * update.
	 */
	ProgressBar pb;
	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		webView.loadUrl("http://tf.sdkvendor.example/subpage/notice/Agreement.html");
		webView.getSettings().setSupportZoom(true);
	    webView.getSettings().setBuiltInZoomControls(true);
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.setWebChromeClient(new WebChromeClient() {
	      public void onProgressChanged(WebView view, int newProgress) {
	        pb.setProgress(newProgress);
	        // Nothing in this class makes the bar visible again, so later page loads in this
	        // WebView show no progress.
	        if(newProgress==100){
	          pb.setVisibility(View.GONE);
	        }
	        super.onProgressChanged(view, newProgress);
	      }
	    });
	}

	private void initView() {
		
		txt_exit=(TextView)findViewById(Helper.getResId(activity, "txt_exit"));
		txt_exit.setOnClickListener(this);
		
		webView=(WebView)findViewById(Helper.getResId(activity, "webView"));
		pb=(ProgressBar)findViewById(Helper.getResId(activity, "pb"));
		// With a max of 100, newProgress can be passed straight to setProgress. For example, 45
		// fills 45 percent of the bar.
		pb.setMax(100);
		
		img_vip=(ImageView)findViewById(Helper.getResId(activity, "img_vip"));
		 
		lin_lb=(LinearLayout)findViewById(Helper.getResId(activity, "lin_lb"));
		img_lb=(ImageView)findViewById(Helper.getResId(activity, "img_lb"));
		txt_lb=(TextView)findViewById(Helper.getResId(activity, "txt_lb"));
		
		lin_xx=(LinearLayout)findViewById(Helper.getResId(activity, "lin_xx"));
		img_xx=(ImageView)findViewById(Helper.getResId(activity, "img_xx"));
		txt_xx=(TextView)findViewById(Helper.getResId(activity, "txt_xx"));

		lin_smrz=(LinearLayout)findViewById(Helper.getResId(activity, "lin_smrz"));
		img_smrz=(ImageView)findViewById(Helper.getResId(activity, "img_smrz"));
		txt_smrz=(TextView)findViewById(Helper.getResId(activity, "txt_smrz"));

		img_back=(ImageView)findViewById(Helper.getResId(activity, "img_back"));
		lin_back=(LinearLayout)findViewById(Helper.getResId(activity, "lin_back"));

		img_userimage=(ImageView)findViewById(Helper.getResId(activity, "img_userimage"));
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			goback();
			break;
		}
		// Returns false even after handling back, so the caller sees the key as not consumed.
		return false;
	}
	
	public void goback(){

		// A new BuoyUpgradeFrag is created on each call rather than reusing an earlier instance.
		BuoyUpgradeFrag buoyUpgradeFrag= new BuoyUpgradeFrag();
		startFragment(buoyUpgradeFrag);
	
	}

	@Override
	public void onClick(View v) {
		
		// Ids are resolved by name through Helper.getResId on every click and compared in order.
		// An id that matches no branch does nothing.
		int i = v.getId();
		if(i == Helper.getResId(activity, "img_back") 
				|| i == Helper.getResId(activity, "lin_back")){
			goback();
		
		}else if(i==Helper.getResId(activity, "txt_exit")){
			// Finishing closes the whole host activity, not only this fragment.
			activity.finish();
		}else if(i==Helper.getResId(activity, "img_userimage")){
			startFragment(new BuoyFrag());
		}
		else if(i==Helper.getResId(activity, "lin_smrz") 
				|| i ==Helper.getResId(activity, "img_smrz")
				|| i ==Helper.getResId(activity, "txt_smrz")){
			
			BuoyRealNameFrag buoyRealNameFrag=new BuoyRealNameFrag();
			// Message 8 is sent to the new fragment's handler before startFragment. The two
			// sections below send the same code to their own fragments.
			buoyRealNameFrag.handler.sendEmptyMessage(8);
			startFragment(buoyRealNameFrag);
		}
		else if(i==Helper.getResId(activity, "lin_lb") 
				|| i ==Helper.getResId(activity, "img_lb")
				|| i ==Helper.getResId(activity, "txt_lb")){
			PackectFrag packectFrag=new PackectFrag();
			packectFrag.handler.sendEmptyMessage(8);
			startFragment(packectFrag);
		}
		else if(i==Helper.getResId(activity, "lin_xx") 
				|| i ==Helper.getResId(activity, "img_xx")
				|| i ==Helper.getResId(activity, "txt_xx")){
			NewsCenterFrag newsCenterFrag=new NewsCenterFrag();
			newsCenterFrag.handler.sendEmptyMessage(8);
			startFragment(newsCenterFrag);
		}
		  
	}

}
