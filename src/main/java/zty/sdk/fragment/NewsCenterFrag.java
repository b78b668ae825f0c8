/*
 * Shows a fixed web page in a WebView, lets that page read account details and ask for a photo
 * through a JavaScript bridge, uploads the chosen image, and moves between sibling fragments.
 * onActivityCreated binds the views, sets the VIP badge and then configures the WebView. When the
 * page calls takePhoto or picture, the id it passes is kept in webId and the camera or gallery is
 * opened. Each result goes on to ProcessActivity. When that returns OK, the image path is taken
 * from GameSDK, and onResume encodes and uploads it on a worker thread, then reports back to the
 * page through javascript:updateMsg. comeFrom, set in handleMessage, decides where back navigation
 * leads.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.ImagePath;
import zty.sdk.model.QuestionInfo;
import zty.sdk.photo.ProcessActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ImageManager;
import zty.sdk.utils.ShowVipUtil;
import zty.sdk.utils.Util_G;

public class NewsCenterFrag extends BaseFragment implements
		View.OnClickListener,LoginActivity.LKeyListener {
	private TextView txt_exit;
	private WebView web_news;
	private ImageView img_vip;
	private LinearLayout lin_lb;
	private ImageView img_lb;
	private TextView txt_lb;
	private LinearLayout lin_xx;
	private ImageView img_xx;
	private TextView txt_xx;
	private LinearLayout lin_smrz;
	private ImageView img_smrz;
	private TextView txt_smrz;
	private ImageView img_back;
	private LinearLayout lin_back;
	private ImageView img_userimage;
	/**
	 * Origin code taken from handleMessage; goback maps 2 to 8 to a fragment, and the default 0
	 * makes back do nothing.
	 */
	private int comeFrom;
	/**
	 * Absolute path of the camera output file, set in takePhoto and handed to ProcessActivity once
	 * TAKE_PHOTO returns OK.
	 */
	private String pathTakePhoto; 
	/**
	 * The three request codes must stay distinct, because onActivityResult tells the gallery,
	 * ProcessActivity and camera results apart only by these values.
	 */
	private final int IMAGE_OPEN = 1;// 打开图片的结果码
	private final int GET_DATA = 2;
	private final int TAKE_PHOTO = 3;
	/**
	 * File Uri given to the camera as EXTRA_OUTPUT and reused for the media-scan broadcast.
	 */
	private Uri imageUri;
	/**
	 * Set when ProcessActivity returns OK and cleared in onResume right after use, so each image
	 * is uploaded once.
	 */
	private String pathImage;
	/**
	 * Base64 PNG text of the latest image, written on the main thread before SubNews starts and
	 * read by its worker thread.
	 */
	private String imageurl = "";
	/**
	 * Id from the page's last takePhoto or picture call, sent with the upload so the server can
	 * match the image to that request.
	 */
	private String webId;
	private ArrayList<HashMap<String,Object>> imageItem;
	/**
	 * Loaded first and also the reference host for isNewsHost, which decides which links stay
	 * inside the WebView.
	 */
	private static final String NEWS_URL = "https://game.example/htmlsupport/androidH5/online.html";
	ProgressBar pb;
	
	public NewsCenterFrag() {

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Picks the landscape or portrait layout from the orientation at creation time; both
		// layouts must contain every id that initView looks up.
		View view = null;
		//横屏加载横屏布局，否则加载竖屏布局
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			view = inflater.inflate(Helper.getLayoutId(activity, "news_center"),container, false);
		}else{
			view = inflater.inflate(Helper.getLayoutId(activity, "news_center_port"), container,false);
		}
		return view;
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// initView must run before showVip and initData, because both use img_vip, web_news and
		// pb, which it assigns.
		super.onActivityCreated(savedInstanceState);
		// 设置监听
		initView();
		showVip();
		initData();
	}
	
	private void showVip(){
		// An isauto of 0 or 1 chooses the badge set; any other value leaves img_vip as the layout
		// defines it.
		if(sdk.account.getIsauto()==0){
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
		if(sdk.account.getIsauto()==1){
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img_vip);
		}
	}
	
	private void initData(){
		imageItem = new ArrayList<HashMap<String,Object>>();
		// Ensures sdk.imagePaths is never empty by adding a null entry, so code reading it must
		// allow for null elements.
		if(sdk.imagePaths.size()==0){
			sdk.imagePaths.add(null);
		}
		
		//设置WebView属性，能够执行Javascript脚本
		web_news.getSettings().setJavaScriptEnabled(true);
		//设置可以支持缩放 
		web_news.getSettings().setSupportZoom(true);
		//设置出现缩放工具 
		web_news.getSettings().setBuiltInZoomControls(true);
		//加载需要显示的网页
		web_news.loadUrl(NEWS_URL);
		//设置Web视图
		web_news.setWebViewClient(new WebViewClient(){
			
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("usfun://")) {
					System.out.println("--------------"+url);
					BuoyFrag buoyFrag = new BuoyFrag();
					buoyFrag.handler.sendEmptyMessage(23);
					
					startFragment(buoyFrag);
					return true;
				}
				if (!url.startsWith("https:") || !isNewsHost(url)) {
					// 非 https 链接或其他站点的链接交给系统处理
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					
					return true;
				} else {
					view.loadUrl(url);
					return false;
				}
            }
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// Clears the failed page and asks the user to connect; this runs for every load
				// error, including errors on sub-pages.
				web_news.loadUrl("");
				Util_G.debug("没有网络啦..");
				sdk.makeToast("请连接网络后重试");
			}
		});
		web_news.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress runs from 0 to 100 against pb's max of 100; the bar is hidden at 100
				// and nothing here shows it again.
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		// Exposes Contact to page scripts as the global ContactJs; only methods marked
		// @JavascriptInterface can be called, and the WebView calls them on a background thread,
		// not the UI thread.
		web_news.addJavascriptInterface(new Contact(), "ContactJs");
		
		
	}
	
	/**
	 * A URL without a host, such as mailto:x, gives null and so counts as a foreign link.
	 */
	private static boolean isNewsHost(String url) {
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(NEWS_URL).getHost());
	}

	private final class Contact {
		@JavascriptInterface
		public String getUsername() {
			return sdk.account.getUsn();
		}
		@JavascriptInterface
		public void mzBack(){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}
		
		@JavascriptInterface
		public String getGameId() {
			return sdk.gameId;
		}

		@JavascriptInterface
		public String getAccountId() {
			return sdk.account.getUserid();
		}
		@JavascriptInterface
		public String getUserIcon() {
			// Returns a fixed resource-style path, not the account's picture.
			return "/res/drawable/float_dark.png";
		}

		@JavascriptInterface
		public void takePhoto(String id) {
			System.out.println("-----------"+id);
			System.out.println("-----------获取相机");
			webId = id;
			 File outputImage = new File(Environment.getExternalStorageDirectory(),"suishoupai_image.jpg");
			 pathTakePhoto = outputImage.toString();
			 try {
				 if (outputImage.exists()) {
					 outputImage.delete();
					 }
				 	outputImage.createNewFile();
				} catch (Exception e) {
					e.printStackTrace();
				}
			 imageUri = Uri.fromFile(outputImage);
			 Intent intentPhoto = new Intent("android.media.action.IMAGE_CAPTURE");
			 intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			 startActivityForResult(intentPhoto, TAKE_PHOTO);
		}
		@JavascriptInterface
		public void picture (String id){
			System.out.println("-----------"+id);
			System.out.println("-----------获取图片");
			webId = id;
			Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, IMAGE_OPEN);
		}
	}
	/**
	 * 打开照片返回的结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_OPEN) {
			 Uri uri = data.getData();
			 if(!TextUtils.isEmpty(uri.getAuthority())){
				 //查询选择图片
				 Cursor cursor = activity.getContentResolver().query(
				 uri,
				 new String[] { MediaStore.Images.Media.DATA },
				 null,
				 null,
				 null);
				 //返回 没找到选择图片
				 if (null == cursor) {
				 // If the query gives no cursor, the flow stops here and nothing reaches
				 // ProcessActivity.
				 return;
				 }
				 //光标移动至开头 获取图片路径
				 cursor.moveToFirst();
				 String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				 cursor.close();
				 Intent intent = new Intent(activity,ProcessActivity.class);
				 intent.putExtra("path", path);
				 startActivityForResult(intent, GET_DATA);
			 } else{
				 Intent intent = new Intent(activity,ProcessActivity.class);
				 intent.putExtra("path", uri.getPath());
				 startActivityForResult(intent, GET_DATA);
			 }
		}
		// Only stores the processed path; onResume, which Android calls after the result is
		// delivered, does the upload.
		if (resultCode == Activity.RESULT_OK && requestCode == GET_DATA) {
			pathImage = GameSDK.getOkInstance().info.getPricePath();
			System.out.println("--------------图片上传");
			}
		
		// Broadcasts a media scan so the new file shows up in the gallery, then sends the saved
		// file path to ProcessActivity in the same way as a picked image.
		if (resultCode == Activity.RESULT_OK && requestCode == TAKE_PHOTO) { 
			Intent intent = new Intent("com.android.camera.action.CROP");
			 intent.setDataAndType(imageUri, "image/*");
			 intent.putExtra("scale", true);
			 intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			 Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
			 intentBc.setData(imageUri);
			 activity.sendBroadcast(intentBc);
			 Intent intentPut = new Intent(activity,ProcessActivity.class);
			 intentPut.putExtra("path", pathTakePhoto);
			 startActivityForResult(intentPut, GET_DATA);
		 }
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs only when a processed image is pending, so ordinary resumes do nothing.
		if (!TextUtils.isEmpty(pathImage)) {
		//根据地址获取当前选择图片的Bitmap
		Bitmap addbmp = BitmapFactory.decodeFile(pathImage);
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("itemImage", addbmp);
		map.put("pathImage", pathImage);
		imageItem.add(map);
		// Clearing the path before uploading keeps a later resume from sending the same image
		// again.
		pathImage = null;
		imageurl = bitmaptoString(addbmp);
		ImagePath imagePath = new ImagePath();
		imagePath.setImageurl(imageurl);
		// The entry stays in sdk.imagePaths until an upload succeeds, when the list is cleared.
		sdk.imagePaths.add(imagePath);
		
		SubNews();
		}
	}
	
	/**
	 * Uploads on a new thread so the network call does not block the UI, then posts the toast and
	 * page update through handler.
	 */
	private void SubNews(){
		new Thread(){
			@Override
			public void run() {
				final Object object = ImageManager.setNewsImgByStr(imageurl, webId);
				System.out.println("-------------"+object);
				
				try {
					QuestionInfo questionInfo = JSON.parseObject(object.toString(), QuestionInfo.class);
					if(questionInfo!=null){
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A ret of "true" clears the pending paths and calls updateMsg(1)
								// in the page; any other value calls updateMsg(2).
								if(questionInfo.getRet().equals("true")){
									sdk.imagePaths.clear();
									sdk.makeToast("发送成功");
									web_news.loadUrl("javascript:updateMsg(1)");
								}else{
									sdk.makeToast("图片上传失败");
									web_news.loadUrl("javascript:updateMsg(2)");
								}
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							sdk.makeToast("图片上传失败");
							web_news.loadUrl("javascript:updateMsg(2)");
						}
					});
				}
			}
		}.start();
		
	}

	/**
	 * PNG is lossless, so the quality of 100 is ignored; Base64.DEFAULT adds line breaks to the
	 * output.
	 */
	private String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * Ids are found by name through Helper.getResId. In each menu group the container, icon and
	 * label all get this listener, so a tap on any part of a group has the same effect.
	 */
	private void initView() {
		txt_exit = (TextView) findViewById(Helper.getResId(activity,
				"txt_exit"));
		txt_exit.setOnClickListener(this);
		web_news = (WebView) findViewById(Helper.getResId(activity,
				"web_news"));
		pb = (ProgressBar)findViewById(Helper.getResId(activity,"pb"));
		pb.setMax(100);
		img_vip = (ImageView) findViewById(Helper.getResId(activity, 
				"img_vip"));
		lin_lb = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_lb"));
		img_lb = (ImageView) findViewById(Helper.getResId(activity,
				"img_lb"));
		txt_lb = (TextView) findViewById(Helper.getResId(activity,
				"txt_lb"));
		lin_xx = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_xx"));
		img_xx = (ImageView) findViewById(Helper.getResId(activity,
				"img_xx"));
		txt_xx = (TextView) findViewById(Helper.getResId(activity,
				"txt_xx"));
		lin_smrz = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_smrz"));
		img_smrz = (ImageView) findViewById(Helper.getResId(activity,
				"img_smrz"));
		txt_smrz = (TextView) findViewById(Helper.getResId(activity,
				"txt_smrz"));
		img_back = (ImageView) findViewById(Helper.getResId(activity, 
				"img_back"));
		lin_back = (LinearLayout) findViewById(Helper.getResId(activity,
				"lin_back"));
		img_userimage = (ImageView) findViewById(Helper.getResId(activity,
				"img_userimage"));
		
		img_userimage.setOnClickListener(this);
		img_back.setOnClickListener(this);//返回
		lin_back.setOnClickListener(this);//返回
		//switch layout add icon
		img_smrz.setOnClickListener(this);
		img_lb.setOnClickListener(this);
		img_xx.setOnClickListener(this);
		//txt click listener
		txt_smrz.setOnClickListener(this);
		txt_lb.setOnClickListener(this);
		txt_xx.setOnClickListener(this);
		//lin click listener
		lin_smrz.setOnClickListener(this);
		lin_lb.setOnClickListener(this);
		lin_xx.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Compares against ids found by name, so one tap may resolve several names before it
		// matches a branch.
		int tempId = v.getId();
		if (tempId == Helper.getResId(activity, "img_back")
				|| tempId == Helper.getResId(activity, "lin_back")) {
			goback();
		}else if (tempId == Helper.getResId(activity, "txt_exit")) {
			activity.finish();
		}else if(tempId == Helper.getResId(activity,"lin_smrz")
				||tempId==Helper.getResId(activity, "img_smrz")
				||tempId==Helper.getResId(activity, "txt_smrz")){
			BuoyRealNameFrag buoyRealNameFrag = new BuoyRealNameFrag();
			// Message 2 is queued on the new fragment's handler before startFragment, so that
			// fragment sees it once it starts.
			buoyRealNameFrag.handler.sendEmptyMessage(2);
			startFragment(buoyRealNameFrag);
			
		}else if (tempId==Helper.getResId(activity, "img_userimage")) {
			startFragment(new BuoyFrag());
		}else if(tempId==Helper.getResId(activity, "lin_lb")
				||tempId==Helper.getResId(activity, "img_lb")
				||tempId==Helper.getResId(activity, "txt_lb")){
			PackectFrag packectFrag = new PackectFrag();
			// PackectFrag gets message 2 in the same way before it is shown.
			packectFrag.handler.sendEmptyMessage(2);
			startFragment(packectFrag);
			
		}
	}

	// 按来源界面返回
	private void goback() {
		
		System.out.println("------------------"+comeFrom);
		// Each origin code brings back the fragment that opened this one: 3 BuoyFrag, 2
		// PackectFrag, 4 to 8 the settings fragments; no other code moves anywhere.
		if(comeFrom == 3){
			BuoyFrag buoyFrag = new BuoyFrag();
			startFragment(buoyFrag);
		}else if(comeFrom == 2){
			PackectFrag packectFrag = new PackectFrag();
			startFragment(packectFrag);
		}else if(comeFrom == 4){
			BuoyChangePsdFrag buoyChangePsdFrag = new BuoyChangePsdFrag();
			startFragment(buoyChangePsdFrag);
		}else if(comeFrom == 5){
			BuoyMZPayFrag buoyMZPayFrag = new BuoyMZPayFrag();
			startFragment(buoyMZPayFrag);
		}else if(comeFrom == 6){
			BuoyBindFrag buoyBindFrag = new BuoyBindFrag();
			startFragment(buoyBindFrag);
		}else if(comeFrom == 7){
			BuoyUpgradeFrag buoyUpgradeFrag = new BuoyUpgradeFrag();
			startFragment(buoyUpgradeFrag);
		}else if(comeFrom == 8){
			BuoyAgreementFrag buoyAgreementFrag = new BuoyAgreementFrag();
			startFragment(buoyAgreementFrag);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only codes below 100 are taken as an origin; every message, whatever its code, still
		// goes on to the base handler.
		if(msg.what<100){
			comeFrom = msg.what;
		}
		return super.handleMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The hardware back key follows the same route as the back buttons; returning false does
		// not consume the event.
		case KeyEvent.KEYCODE_BACK:
			goback();
			break;
		}
		return false;
	}
}
