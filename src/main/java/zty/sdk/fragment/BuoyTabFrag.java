/*
 * Base of the floating-menu pages. A subclass passes its layout and two entry codes to the
 * constructor. onActivityCreated wires the shared tab views and shows the VIP icon. onClick routes
 * a click by the part of the view's id name after its first underscore, and unmatched names go to
 * onEntry. open queues a page's entry code on that page's handler before showing it.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zty.sdk.activity.LoginActivity;
import zty.sdk.utils.Helper;
import zty.sdk.utils.ShowVipUtil;

/**
 * A menu page with the shared tab bar: the gift, message and real-name tabs, exit, the avatar to
 * BuoyFrag, and Back to BuoyFrag. Each page names its layout and the entry codes it sends to the
 * real-name page and the message centre (-1 sends none). A click on any other view of the page
 * goes to onEntry with the view's id name.
 */
abstract class BuoyTabFrag extends BaseFragment implements View.OnClickListener, LoginActivity.LKeyListener {
	/**
	 * Every one of these must exist in each subclass's layout, because listen looks each up and
	 * sets a listener without a null check.
	 */
	private static final String[] TAB_VIEWS = {"txt_exit", "img_back", "lin_back", "img_userimage", "lin_lb", "img_lb",
			"txt_lb", "lin_xx", "img_xx", "txt_xx", "lin_smrz", "img_smrz", "txt_smrz"};
	private final String layout;
	/**
	 * A negative code sends nothing; see open.
	 */
	private final int realNameCode;
	private final int newsCode;

	BuoyTabFrag(String layout, int realNameCode, int newsCode) {
		this.layout = layout;
		this.realNameCode = realNameCode;
		this.newsCode = newsCode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, layout), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listen(TAB_VIEWS);
		// isauto 0 shows the zsvip icon and 1 the fzsvip icon; any other value leaves img_vip as
		// the layout has it.
		if (sdk.account.getIsauto() == 0) {
			ShowVipUtil.zsvip_level(sdk.account.getVip_level(), activity, img("img_vip"));
		}
		if (sdk.account.getIsauto() == 1) {
			ShowVipUtil.fzsvip_level(sdk.account.getVip_level(), activity, img("img_vip"));
		}
	}

	private ImageView img(String name) {
		return (ImageView) findViewById(Helper.getResId(activity, name));
	}

	protected void listen(String... names) {
		for (String name : names) {
			// Each name must match a view in this page's layout, or findViewById returns null
			// here.
			findViewById(Helper.getResId(activity, name)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String name = getResources().getResourceEntryName(v.getId());
		// "img_back" and "lin_back" both become "back". A name without an underscore is used
		// whole, because indexOf gives -1 and substring(0) keeps it all. A page's own view whose
		// suffix matches a case, such as "x_back", is taken by the tab bar and never reaches
		// onEntry.
		switch (name.substring(name.indexOf('_') + 1)) {
		case "back":
			goback();
			break;
		case "exit":
			activity.finish();
			break;
		case "userimage":
			startFragment(new BuoyFrag());
			break;
		case "lb":
			startFragment(new PackectFrag());
			break;
		case "xx":
			open(new NewsCenterFrag(), newsCode);
			break;
		case "smrz":
			open(new BuoyRealNameFrag(), realNameCode);
			break;
		default:
			// Receives the full name, for example "bt_wechat", not the stripped suffix.
			onEntry(name);
		}
	}

	protected void onEntry(String name) {
	}

	/** Opens the page after sending it the entry code, if any. */
	protected void open(BaseFragment page, int code) {
		if (code >= 0) {
			// Queued on the new page's handler before the transaction is committed; for example,
			// PackectFrag's xx tab sends 2 to NewsCenterFrag.
			page.handler.sendEmptyMessage(code);
		}
		startFragment(page);
	}

	protected void goback() {
		startFragment(new BuoyFrag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
			// Returning true keeps LoginActivity from passing Back on to its default handling.
			return true;
		}
		return false;
	}
}
