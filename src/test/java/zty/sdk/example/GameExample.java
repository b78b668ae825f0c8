/*
 * Runs the SDK end to end under Robolectric. The login listener writes loggedIn, and run() polls
 * that field while it pumps the main looper. Each SDK call that starts a screen is followed by
 * show(), which builds that screen as a real LoginActivity. The server is stopped only after the
 * menu is read.
 */
package zty.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import accountserver.AccountServer;
import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfo;

/**
 * The example: a game under Robolectric starts the account stand-in, starts the SDK at its address,
 * logs in, opens the floating menu and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * This stays null until onLoginSuccess runs.
	 */
	private UserInfo loggedIn;

	@Test
	public void run() throws Exception {
		AccountServer server = AccountServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		GameSDK sdk = GameSDK.init(game, "1001", "示例游戏", "元宝", server.url());

		sdk.startLogin(game, new LoginListener() {
			@Override
			public void onLoginSuccess(UserInfo userInfo) {
				loggedIn = userInfo;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				System.out.println("login failed: " + errorMessage);
			}
		});
		// This builds the login screen from the intent that startLogin queued on the game
		// activity.
		show(game);
		// The loop runs at most 500 rounds, or 50 s of looper time. A failed login only prints a
		// message, so the loop runs every round.
		for (int i = 0; i < 500 && loggedIn == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The short real-time sleep lets work on other threads, such as the HTTP exchange,
			// make progress between looper steps.
			Thread.sleep(10);
		}
		System.out.println("logged in: " + loggedIn.getLoginAccount() + ", user id " + loggedIn.getUserId());

		sdk.openMenu(game);
		LoginActivity menu = show(game);
		System.out.println("menu page: " + menu.getFragmentManager().findFragmentById(android.R.id.content).getClass().getSimpleName());
		server.stop();
	}

	private static LoginActivity show(Activity game) {
		// Robolectric removes the intent it returns here, so the next call gets the next screen
		// started.
		Intent intent = shadowOf(game).getNextStartedActivity();
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// This runs the posted main-thread tasks, such as fragment transactions, before the caller
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}
}
