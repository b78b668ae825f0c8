/*
 * A choice page with two buttons; a click replaces this page with LoginFrag or RegistFrag.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zty.sdk.utils.Helper;

/**
 * Opened by the start page's switch link: log in to another account or register one.
 */
public class QStartFrag extends BaseFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "qstart"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById(Helper.getResId(activity, "bt_tologin")).setOnClickListener(this);
		findViewById(Helper.getResId(activity, "bt_toregist")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id is looked up by name on each click. Only the two buttons are wired, so anything
		// other than bt_tologin is bt_toregist and opens registration.
		if (v.getId() == Helper.getResId(activity, "bt_tologin")) {
			startFragment(new LoginFrag());
		} else {
			startFragment(new RegistFrag());
		}
	}
}
