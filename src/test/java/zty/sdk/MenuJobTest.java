/*
 * Drives the floating menu after a guest login. It covers phone binding with its countdown,
 * password change, guest upgrade, the agreement and real-name pages, and moving between tabs.
 * Every step clicks or types into views found by resource name, then checks the page shown, the
 * toast, or the account fields the SDK saved. Answers from the server are awaited with
 * waitForToast or waitFor, while checks done on the device show their toast at once.
 */
package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zty.sdk.fragment.BuoyAgreementFrag;
import zty.sdk.fragment.BuoyBindFrag;
import zty.sdk.fragment.BuoyChangePsdFrag;
import zty.sdk.fragment.BuoyFrag;
import zty.sdk.fragment.BuoyRealNameFrag;
import zty.sdk.fragment.BuoyUpgradeFrag;
import zty.sdk.fragment.NewsCenterFrag;
import zty.sdk.fragment.PackectFrag;
import zty.sdk.fragment.RegistFrag;
import zty.sdk.utils.Helper;

public class MenuJobTest extends SdkTestBase {

	/**
	 * Every menu test starts here, from a logged-in guest with BuoyFrag on screen.
	 */
	private void openMenu() {
		loginAsGuest();
		game(a -> sdk.openMenu(a));
		assertTrue(page() instanceof BuoyFrag);
	}

	private void back() {
		// Sends the back key to the activity's onKeyDown instead of onBackPressed; idle then runs
		// the page changes it causes.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void bindPhone() {
		openMenu();
		click("txt_bind");
		assertTrue(page() instanceof BuoyBindFrag);
		// Ten digits are refused on the device before a code is requested.
		type("et_input_phone", "1380013800");
		click("get_buoy_getcode");
		assertEquals(str("bind_pnum_error_str"), ShadowToast.getTextOfLatestToast());
		type("et_input_phone", "13800138000");
		click("bt_sub");
		// Submitting before any code has been requested is refused on the device.
		assertEquals(str("bind_commit_error_str"), ShadowToast.getTextOfLatestToast());

		click("get_buoy_getcode");
		waitForToast(str("bind_verc_commit_succ_str"));
		Button getcode = (Button) view("get_buoy_getcode");
		// The code button stays disabled while the countdown runs.
		assertFalse(getcode.isClickable());
		later(1);
		// One second after the request the button shows 119, so the countdown starts from 120.
		assertEquals(String.format(str("bind_getcode_bt_str2"), 119), getcode.getText().toString());
		click("bt_sub");
		assertEquals(str("bind_promit_03"), ShadowToast.getTextOfLatestToast());
		// Picks a code that differs from the one the server issued: "111111" if the issued code is
		// "000000", otherwise "000000".
		type("et_input_code", "000000".equals(server.codeFor("13800138000")) ? "111111" : "000000");
		click("bt_sub");
		waitForToast("验证码错误");

		// codeFor returns the code the server issued for this number.
		type("et_input_code", server.codeFor("13800138000"));
		click("bt_sub");
		waitForToast("绑定成功");
		// The bind status is saved as the text "true", and the number is saved with it.
		assertEquals("true", sdk.account.getBstatus());
		assertEquals("13800138000", sdk.account.getPnum());
		// A guest goes on to the upgrade page; the countdown has stopped.
		assertTrue(page() instanceof BuoyUpgradeFrag);
		// A successful bind re-enables the button and restores its first label.
		assertTrue(getcode.isClickable());
		assertEquals(str("bind_getcode_bt_str"), getcode.getText().toString());
	}

	@Test
	public void theCodeButtonCountsDownToZeroAndIsEnabledAgain() {
		openMenu();
		click("txt_bind");
		type("et_input_phone", "13800138000");
		click("get_buoy_getcode");
		waitForToast(str("bind_verc_commit_succ_str"));
		Button getcode = (Button) view("get_buoy_getcode");
		// One tick a second: 119 down to 0, then the button is enabled again.
		java.util.List<String> shown = new java.util.ArrayList<>();
		// At most 125 one-second ticks; the loop stops as soon as the button is clickable again.
		for (int i = 0; i < 125 && !getcode.isClickable(); i++) {
			later(1);
			shown.add(getcode.getText().toString());
		}
		// At least 120 labels were seen, one for each of 119 down to 0.
		assertTrue(shown.size() >= 120);
		// The last label was read after the button was enabled again, so the 0 count is the one
		// just before it.
		assertEquals(String.format(str("bind_getcode_bt_str2"), 0), shown.get(shown.size() - 2));
		assertEquals(str("bind_getcode_bt_str3"), ShadowToast.getTextOfLatestToast());
		assertTrue(getcode.isClickable());
	}

	@Test
	public void changePassword() {
		openMenu();
		String oldPsd = sdk.account.getPsd();
		click("txt_changepsd");
		assertTrue(page() instanceof BuoyChangePsdFrag);
		click("img_bt_sub");
		// With every field empty, changepsd_psd_et_str0 is the first check to fail.
		assertEquals(str("changepsd_psd_et_str0"), ShadowToast.getTextOfLatestToast());
		type("et_oldpsd", "wrongold");
		click("img_bt_sub");
		assertEquals(str("changepsd_psd_et_str2"), ShadowToast.getTextOfLatestToast());
		type("et_newpsd", "12345");
		click("img_bt_sub");
		// Five characters fail the length check with regist_commit_notice2.
		assertEquals(str("regist_commit_notice2"), ShadowToast.getTextOfLatestToast());
		type("et_newpsd", oldPsd);
		click("img_bt_sub");
		// With the new field set to the saved password, the page refuses with
		// changepsd_psd_et_str4 before any request is sent.
		assertEquals(str("changepsd_psd_et_str4"), ShadowToast.getTextOfLatestToast());

		// The eye shows the typed password and hides it again.
		EditText newpsd = (EditText) view("et_newpsd");
		assertEquals(View.VISIBLE, view("lin_newshow").getVisibility());
		click("img_newshow");
		assertFalse(newpsd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// The eye swaps the field's transformation and shows the buchakan drawable; a second tap
		// masks the field again.
		assertEquals(Helper.getResDraw(screen, "buchakan"), shadowOf(((ImageView) view("img_newshow")).getDrawable()).getCreatedFromResId());
		click("img_newshow");
		assertTrue(newpsd.getTransformationMethod() instanceof PasswordTransformationMethod);

		type("et_newpsd", "newpass1");
		click("img_bt_sub");
		// The server refuses the wrong old password, and the saved password stays unchanged.
		waitForToast("原密码错误");
		assertEquals(oldPsd, sdk.account.getPsd());
		type("et_oldpsd", oldPsd);
		click("img_bt_sub");
		waitForToast(str("changepsd_psd_suc_str"));
		assertEquals("newpass1", sdk.account.getPsd());
		// After a successful change the page returns to the menu.
		assertTrue(page() instanceof BuoyFrag);
	}

	@Test
	public void upgradeAGuest() {
		openMenu();
		String guest = sdk.account.getUsn();
		String userId = sdk.account.getUserid();
		click("txt_upgrade");
		assertTrue(page() instanceof BuoyUpgradeFrag);
		click("bt_sub");
		// Checks run in this order: empty name, all-digit name, empty password, then a password
		// shorter than six characters.
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type("login_name_et", "123456");
		click("bt_sub");
		assertEquals("不能使用纯数字", ShadowToast.getTextOfLatestToast());
		type("login_name_et", "hero01");
		click("bt_sub");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type("login_psd_et", "12345");
		click("bt_sub");
		assertEquals("密码必须大于6位", ShadowToast.getTextOfLatestToast());
		type("login_psd_et", "hero1234");
		click("bt_sub");
		waitFor(() -> page() instanceof BuoyFrag);
		assertEquals("hero01", sdk.account.getUsn());
		assertEquals("hero1234", sdk.account.getPsd());
		assertEquals(0, sdk.account.getIsauto());
		// The upgrade renames the account and sets isauto to 0 but keeps the same user id.
		assertEquals(userId, sdk.account.getUserid());
		// Once the account is no longer a guest, the menu hides the upgrade link.
		assertEquals(View.GONE, view("txt_upgrade").getVisibility());
		assertFalse(guest.equals(sdk.account.getUsn()));
	}

	@Test
	public void anUpgradeToATakenNameOpensRegistFrag() {
		openMenu();
		// Registers taken01 directly through the SDK so that the upgrade below asks for a name
		// already in use.
		sdk.register("taken01", "taken123", new zty.sdk.listener.RegisterListener() {
			public void onRegisterSuccess(zty.sdk.model.UserInfo userInfo) {
			}

			public void onFailure(int errorCode, String errorMessage) {
			}
		}, screen, false);
		click("txt_upgrade");
		type("login_name_et", "taken01");
		type("login_psd_et", "hero1234");
		click("bt_sub");
		waitForToast("用户名已存在");
		assertTrue(page() instanceof RegistFrag);
	}

	@Test
	public void upgradeBackAsksBeforeLeavingAndTheLinkOpensTheAgreement() {
		openMenu();
		click("txt_bind");
		// The link on the bind page leads to the upgrade page.
		click("txt_tg");
		assertTrue(page() instanceof BuoyUpgradeFrag);
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(str("bind_dialog_notice_str2"), shadowOf(dialog).getMessage().toString());
		// The negative button keeps the user on the upgrade page.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(page() instanceof BuoyUpgradeFrag);
		click("txt_zcxy");
		assertTrue(page() instanceof BuoyAgreementFrag);
		assertTrue(shadowOf((WebView) view("webView")).getLastLoadedUrl().endsWith("Agreement.html"));
		// The first back leaves the agreement and the second asks again; the positive button then
		// returns to the menu.
		back();
		back();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(page() instanceof BuoyFrag);
	}

	@Test
	public void realNamePageLoadsTheAccountsAddressAndGoesBackWhereItCameFrom() {
		openMenu();
		click("txt_changepsd");
		click("txt_smrz");
		assertTrue(page() instanceof BuoyRealNameFrag);
		WebView web = (WebView) view("web_realname");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://"));
		// The real-name address uses https and ends with the account name and the game id.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("muzhiName=" + sdk.account.getUsn() + "&game_id=1001"));
		back();
		// The back key returns to the page that opened it.
		assertTrue(page() instanceof BuoyChangePsdFrag);
		click("txt_smrz");
		shadowOf(web = (WebView) view("web_realname")).getWebViewClient().shouldOverrideUrlLoading(web, "usfun://back");
		idle();
		assertTrue(page() instanceof BuoyFrag);
	}

	@Test
	public void tabsBackExitAndAvatarMoveBetweenPages() {
		openMenu();
		click("txt_xx");
		assertTrue(page() instanceof NewsCenterFrag);
		back();
		assertTrue(page() instanceof BuoyFrag);
		click("txt_lb");
		assertTrue(page() instanceof PackectFrag);
		click("img_smrz");
		back();
		assertTrue(page() instanceof PackectFrag);
		click("lin_xx");
		back();
		assertTrue(page() instanceof PackectFrag);
		back();
		assertTrue(page() instanceof BuoyFrag);
		click("txt_bind");
		// On the bind page, the avatar leads back to the menu.
		click("img_userimage");
		assertTrue(page() instanceof BuoyFrag);
		// Back on the menu finishes the screen.
		back();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exitFinishesTheMenu() {
		openMenu();
		click("txt_changepsd");
		click("txt_exit");
		assertTrue(screen.isFinishing());
	}
}
