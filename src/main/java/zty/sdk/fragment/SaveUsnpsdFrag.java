/*
 * A text page that shows the name and password from sdk.info once, when its activity is created.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zty.sdk.utils.Helper;

/**
 * Shows the name and password just put in sdk.info, so that a new player can note them.
 */
public class SaveUsnpsdFrag extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "login_text"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The text is read once here, so sdk.info must hold the values before this page is
		// started; later changes are not shown.
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(Helper.getResId(activity, "txt_text")))
				.setText("账号：" + sdk.info.getUsnStr() + "\n密码：" + sdk.info.getPsdStr());
	}
}
