/*
 * Shared base for the job tests: it starts a new AccountServer and a new GameSDK for every test
 * and stops the server afterwards. game() plays a call from a plain activity and builds the
 * LoginActivity it starts. The other helpers find views by resource name and drive the main
 * looper. Answers arrive on other threads, so waitFor repeatedly runs the looper and sleeps until
 * a condition holds or ten seconds pass.
 */
package zty.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tbat.sdk.ThirdApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import accountserver.AccountServer;
import zty.sdk.activity.LoginActivity;
import zty.sdk.fragment.WelcomeLoginFrag;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Helper;

/** Plays the game's part: the account stand-in, the SDK started at its address, and the game's calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected AccountServer server;
	protected GameSDK sdk;
	/**
	 * Set by the login listener; tests clear it before a new login so they can see when the next
	 * answer arrives.
	 */
	protected UserInfo told;
	/**
	 * Replaced on every game() call, as screen is.
	 */
	protected ActivityController<LoginActivity> controller;
	protected LoginActivity screen;

	@Before
	public void startSdk() throws Exception {
		server = AccountServer.start();
		// Initialised with the application context and the server's address, before any activity
		// exists.
		sdk = GameSDK.init(RuntimeEnvironment.getApplication(), "1001", "测试游戏", "元宝", server.url());
		// Every test starts with payments failing.
		ThirdApi.getInstance().setPaid(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs one of the game's calls from a game activity and shows the LoginActivity it starts. */
	protected LoginActivity game(Consumer<Activity> call) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		call.accept(game);
		// The SDK call only starts LoginActivity; the started intent is captured here and used to
		// build the screen.
		Intent intent = shadowOf(game).getNextStartedActivity();
		controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		screen = controller.get();
		// Runs the work the new screen posted while it was starting up.
		idle();
		return screen;
	}

	protected LoginActivity startLogin() {
		return game(a -> sdk.startLogin(a, new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				told = userInfo;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		}));
	}

	/** The game's login on a new device: a guest account is made and logged in. */
	protected void loginAsGuest() {
		startLogin();
		later(2);
		// Done once the welcome page shows, which follows a successful guest registration.
		waitFor(() -> page() instanceof WelcomeLoginFrag);
	}

	protected Fragment page() {
		return screen.getFragmentManager().findFragmentById(android.R.id.content);
	}

	protected View view(String name) {
		return screen.findViewById(Helper.getResId(screen, name));
	}

	protected void click(String name) {
		view(name).performClick();
		idle();
	}

	protected void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void later(int seconds) {
		// Runs what is due now, then advances the looper clock by the given seconds; a task posted
		// with a two-second delay runs inside later(2).
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Lets the main thread run until the condition holds, as answers arrive from the stand-in. */
	protected static void waitFor(BooleanSupplier condition) {
		// The ten-second limit is real time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round runs the tasks that background answers have posted, then sleeps 10 ms to
			// let those threads go on.
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Only the latest toast counts, so an older toast with the same text won't satisfy the
		// wait once another has replaced it.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected String str(String name) {
		return screen.getString(Helper.getResStr(screen, name));
	}
}
