/*
 * Hosts the SDK's pages as fragments in android.R.id.content, swapping one for the next through
 * showPage. GameSDK puts the first page's class name in the intent. Key presses go first to the
 * shown page when it implements LKeyListener, so menu pages can handle Back themselves.
 */
package zty.sdk.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * Shows every page of the SDK, one at a time, in its content frame. The intent's "page" extra
 * names the first page's class.
 */
public class LoginActivity extends Activity {
	public static final String EXTRA_PAGE = "page";

	/**
	 * Implemented by pages that want key presses; returning true consumes the key, so the
	 * activity's default handling is skipped.
	 */
	public interface LKeyListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a rotation the fragment manager brings the shown page back itself.
		if (savedInstanceState == null) {
			// Fragment.instantiate builds the page from its class name, so every page opened this
			// way needs a public no-argument constructor.
			showPage(Fragment.instantiate(this, getIntent().getStringExtra(EXTRA_PAGE)));
		}
	}

	public void showPage(Fragment page) {
		// The transaction is not added to the back stack, so the replaced page is removed for good
		// and Back never brings it back through the fragment manager.
		getFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
	}

	private Fragment shownPage() {
		return getFragmentManager().findFragmentById(android.R.id.content);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Fragment page = shownPage();
		if (page instanceof LKeyListener && ((LKeyListener) page).onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// A page that listens for keys handles Back itself, by where it was opened from.
		if (!(shownPage() instanceof LKeyListener)) {
			super.onBackPressed();
		}
	}
}
