/*
 * The menu's home page fills in the account name and wires its three entries. It hides the upgrade
 * entry unless the account is a guest (isauto 1). Each entry opens its page with a fixed entry
 * code passed to open.
 */
package zty.sdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zty.sdk.utils.Helper;

/**
 * The floating menu's home page: the account's name and VIP icon, and the entries to bind a phone,
 * change the password and, for a guest account, upgrade it. Back closes the menu.
 */
public class BuoyFrag extends BuoyTabFrag {

	public BuoyFrag() {
		// Sends 0 to the real-name page and 3 to the message centre.
		super("buoy_main", 0, 3);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) findViewById(Helper.getResId(activity, "txt_usn"))).setText(sdk.account.getUsn());
		listen("txt_bind", "txt_changepsd", "txt_upgrade");
		// Any isauto other than 1, for example 0, hides the upgrade entry.
		if (sdk.account.getIsauto() != 1) {
			findViewById(Helper.getResId(activity, "txt_upgrade")).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onEntry(String name) {
		if (name.equals("txt_bind")) {
			open(new BuoyBindFrag(), 7);
		} else if (name.equals("txt_changepsd")) {
			open(new BuoyChangePsdFrag(), 4);
		} else if (name.equals("txt_upgrade")) {
			open(new BuoyUpgradeFrag(), 8);
		}
	}

	@Override
	protected void goback() {
		// Overrides the tab bar's return to BuoyFrag, which on this page would only rebuild the
		// same page.
		activity.finish();
	}
}
