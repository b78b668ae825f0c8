/*
 * Runs the login screen the way a game would and checks the outcome. The checks cover guest
 * creation and the later auto-login, the switch link that stops a queued login, refused logins and
 * registrations, the notice page and the back key. Each step advances the main looper with later
 * or waits for an answer that arrives from another thread. The told field is cleared before each
 * new start so that a fresh login answer can be detected.
 */
package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import zty.sdk.fragment.LoginFrag;
import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.fragment.QStartFrag;
import zty.sdk.fragment.RegistFrag;
import zty.sdk.fragment.WelcomeLoginFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.utils.Helper;

public class LoginJobTest extends SdkTestBase {

	@Test
	public void firstStartRegistersAGuestAndTheNextStartLogsItIn() {
		startLogin();
		assertTrue(page() instanceof LoginUitlFrag);
		assertEquals("正在为您生成账号...", ((TextView) view("txt_username")).getText().toString());
		// Two seconds of looper time let the queued registration start; its answer then arrives
		// asynchronously, which is why waitFor follows.
		later(2);
		waitFor(() -> told != null);
		String usn = told.getLoginAccount();
		// A new guest is named "m" plus nine digits and gets an eight-digit password, saved with
		// isauto 1.
		assertTrue(usn, usn.matches("m\\d{9}"));
		assertEquals(usn, sdk.account.getUsn());
		assertTrue(sdk.account.getPsd().matches("\\d{8}"));
		assertEquals(1, sdk.account.getIsauto());
		assertTrue(told.getSign().length() > 0);
		assertTrue(page() instanceof WelcomeLoginFrag);
		assertTrue(((TextView) view("txt_text")).getText().toString().contains(usn));
		// The welcome page closes the screen after two more seconds.
		later(2);
		assertTrue(screen.isFinishing());

		// The next start reads the saved account and logs it in.
		told = null;
		// A fresh init reads the account that the first run saved, so this start logs in instead
		// of registering.
		sdk = GameSDK.init(screen, "1001", "测试游戏", "元宝", server.url());
		startLogin();
		assertEquals("正在登录...", ((TextView) view("txt_username")).getText().toString());
		ImageView vip = (ImageView) view("image_you_or_vip");
		// A saved guest at level 0 shows the fzsvip_0 drawable.
		assertEquals(Helper.getResDraw(screen, "fzsvip_0"), shadowOf(vip.getDrawable()).getCreatedFromResId());
		later(2);
		waitFor(() -> told != null);
		assertEquals(usn, told.getLoginAccount());
		assertEquals(sdk.account.getUserid(), String.valueOf(told.getUserId()));
	}

	@Test
	public void theSwitchLinkStopsTheQueuedLoginAndATypedAccountRegisters() {
		loginAsGuest();
		String guest = sdk.account.getUsn();
		told = null;
		startLogin();
		// The switch link opens QStartFrag; three seconds then pass with told still null, proving
		// the queued login was stopped.
		click("txt_Tologin");
		assertTrue(page() instanceof QStartFrag);
		later(3);
		assertNull(told);

		click("bt_toregist");
		assertTrue(page() instanceof RegistFrag);
		// An empty name is refused on the device with a toast, before any request is made.
		type("et_usn", "");
		click("bt_commit");
		assertEquals(str("login_commit_notice1"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		type("et_usn", "player01");
		type("et_psd", "secret1");
		click("bt_commit");
		assertEquals("正在注册...", ((TextView) view("txt_username")).getText().toString());
		later(2);
		waitFor(() -> told != null);
		assertEquals("player01", told.getLoginAccount());
		// An account typed by the player is saved with isauto 0 and the typed password.
		assertEquals(0, sdk.account.getIsauto());
		assertEquals("secret1", sdk.account.getPsd());
		assertFalse(guest.equals(sdk.account.getUsn()));
	}

	@Test
	public void aRefusedLoginOpensLoginFragFilledInAndARefusedRegistrationRegistFrag() {
		loginAsGuest();
		String usn = sdk.account.getUsn();
		// Saving a wrong password forces the next auto-login to be refused.
		sdk.account.setPsd("wrong00");
		startLogin();
		later(2);
		waitForToast("用户名或密码错误");
		assertTrue(page() instanceof LoginFrag);
		// The refused name and password are prefilled in LoginFrag's fields.
		assertEquals(usn, ((EditText) view("et_usn")).getText().toString());
		assertEquals("wrong00", ((EditText) view("et_psd")).getText().toString());

		// Registering the name that is taken is refused the same way.
		screen.getFragmentManager().beginTransaction().replace(android.R.id.content, new RegistFrag()).commit();
		// Runs the pending transaction so that RegistFrag's views exist before they are typed
		// into.
		idle();
		type("et_usn", usn);
		type("et_psd", "another1");
		click("bt_commit");
		later(2);
		waitForToast("用户名已存在");
		assertTrue(page() instanceof RegistFrag);
		assertEquals(usn, ((EditText) view("et_usn")).getText().toString());
	}

	@Test
	public void theNoticeShowsOnTheFirstEntryOnlyAndTheLoginWaitsForIt() {
		// Setting a notice address makes the first login show the notice dialog.
		sdk.noturl = "http://notice.example/notice.html";
		startLogin();
		later(3);
		// Three seconds pass without a login answer, showing that the login waits until the notice
		// is dismissed.
		assertNull(told);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		later(2);
		waitFor(() -> told != null);

		// Clearing the recorded dialogs lets the null check below prove that no notice appears on
		// the second entry.
		ShadowAlertDialog.reset();
		told = null;
		startLogin();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		later(2);
		waitFor(() -> told != null);
	}

	@Test
	public void backIsSwallowedOnTheStartPage() {
		startLogin();
		// onKeyDown returns true, showing the key was consumed, and neither this nor onBackPressed
		// finishes the screen.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		assertEquals(View.GONE, view("txt_Tologin").getVisibility());
	}
}
