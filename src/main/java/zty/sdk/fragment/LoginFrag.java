/*
 * A form page for logging in. On submit it trims both fields and refuses empty ones with a toast.
 * Otherwise it writes the type, name and password into the shared sdk.info, then opens
 * LoginUitlFrag. RegistFrag changes only the type and the button text, and this page reads both
 * after RegistFrag's constructor has set them.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;

/**
 * Account login: the name and password, filled from sdk.info, go back to LoginUitlFrag with type
 * 1. RegistFrag is the same page for registering.
 */
public class LoginFrag extends BaseFragment implements View.OnClickListener {
	/**
	 * 1 here; RegistFrag sets 0 in its constructor, before a submit copies it into sdk.info.
	 */
	protected int type = 1;
	protected String commitText = "登录";
	private EditText et_usn, et_psd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Helper.getLayoutId(activity, "login_form"), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		et_usn = (EditText) findViewById(Helper.getResId(activity, "et_usn"));
		et_psd = (EditText) findViewById(Helper.getResId(activity, "et_psd"));
		// Prefilled from sdk.info, for example with the saved account's name and password that
		// GameSDK.startLogin put there.
		et_usn.setText(sdk.info.getUsnStr());
		et_psd.setText(sdk.info.getPsdStr());
		Button bt_commit = (Button) findViewById(Helper.getResId(activity, "bt_commit"));
		bt_commit.setText(commitText);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String usnStr = et_usn.getText().toString().trim();
		String psdStr = et_psd.getText().toString().trim();
		// A field of only spaces counts as empty, because both were trimmed.
		if (StringUtil.isEmpty(usnStr) || StringUtil.isEmpty(psdStr)) {
			sdk.makeToast(getResources().getString(Helper.getResStr(activity, "login_commit_notice1")));
			return;
		}
		// Written before startFragment, so the values are in sdk.info by the time LoginUitlFrag is
		// created.
		sdk.info.setType(type);
		sdk.info.setUsnStr(usnStr);
		sdk.info.setPsdStr(psdStr);
		startFragment(new LoginUitlFrag());
	}
}
