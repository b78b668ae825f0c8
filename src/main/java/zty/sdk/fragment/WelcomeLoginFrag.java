/*
 * A greeting page that shows the saved account's name. Two seconds later it finishes LoginActivity
 * through a delayed message to its own handler.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.utils.Helper;

/**
 * Welcomes the player by the saved account's name after a login or registration, then finishes
 * LoginActivity so that the game goes on.
 */
public class WelcomeLoginFrag extends BaseFragment {
	/**
	 * handleMessage compares against this to pick the finish order out from any other message.
	 */
	private static final int ORDER_FINISH = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "login_text"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(Helper.getResId(activity, "txt_text"))).setText("欢迎回来，" + sdk.account.getUsn());
		// 2000 ms. If the page is destroyed first, BaseFragment.onDestroy removes the message, so
		// it never finishes the activity.
		handler.sendEmptyMessageDelayed(ORDER_FINISH, 2000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == ORDER_FINISH) {
			activity.finish();
		}
		return super.handleMessage(msg);
	}
}
