/*
 * Base of every SDK page. It keeps the host activity from onAttach, the shared GameSDK instance,
 * and a main-thread handler whose messages land in handleMessage. The handler exists from
 * construction, so a caller can queue an entry code before the page is shown. onDestroy drops
 * whatever is still queued.
 */
package zty.sdk.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import zty.sdk.activity.LoginActivity;
import zty.sdk.game.GameSDK;

/**
 * Base of every page shown in LoginActivity. A page can be sent a message before it starts (the
 * entry code that tells it where it was opened from); each message reaches handleMessage.
 */
public class BaseFragment extends Fragment implements Handler.Callback {
	protected Activity activity;
	/**
	 * Read when the page is constructed, so GameSDK.init must have run first, or this stays null.
	 */
	protected GameSDK sdk = GameSDK.getOkInstance();
	public Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Null until the page is attached; code that uses it must run after onAttach.
		activity = (Activity) context;
	}

	@Override
	public void onDestroy() {
		// A page that is gone takes no more of its own queued messages.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public View findViewById(int id) {
		// Works only once onCreateView has returned a view; before that getView is null.
		return getView().findViewById(id);
	}

	/**
	 * Replaces the shown page of the hosting LoginActivity with the given one.
	 */
	public void startFragment(BaseFragment fragment) {
		((LoginActivity) activity).showPage(fragment);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returns false, so the message counts as unhandled; subclasses override this and may fall
		// back to it.
		return false;
	}
}
