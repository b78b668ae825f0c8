/*
 * Wraps AlertDialog and ProgressDialog in static helpers that need no instance. Confirm and notice
 * dialogs report the user's choice through DialogCallBack. At most one progress dialog is tracked,
 * in a shared static field, so showing a new one replaces any earlier one and close can be called
 * from anywhere.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * The SDK's dialogs: a question with confirm and cancel, the notice page, and the progress shown
 * while a request runs.
 */
public class DialogUtil {
	/**
	 * Holds the single progress dialog on screen; null when none is shown.
	 */
	private static ProgressDialog progressDialog;

	public interface DialogCallBack {
		void callBack();
	}

	/**
	 * Confirm runs callbacks[0] and cancel runs callbacks[1]; theme is an AlertDialog theme.
	 */
	public static void showNormalDialog(Activity activity, String message, final DialogCallBack[] callbacks, int theme) {
		// callbacks needs at least two entries. The entry for whichever button is pressed must be
		// non-null, because it is called with no check.
		new AlertDialog.Builder(activity, theme)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callbacks[0].callBack();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callbacks[1].callBack();
					}
				})
				.show();
	}

	/**
	 * Shows the notice page at url under the title; the callback runs once the dialog is closed.
	 */
	public static void showNoticeDialog(Activity activity, String url, String title, final DialogCallBack callback) {
		// Created with the activity and given the URL before the dialog opens, so the page loads
		// inside the dialog's content.
		WebView webView = new WebView(activity);
		webView.loadUrl(url);
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(webView)
				.setPositiveButton("关闭", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						callback.callBack();
					}
				})
				.show();
	}

	public static void showProgressDialog(Activity activity, String message) {
		// Closing first means a second call replaces the earlier dialog instead of leaving it on
		// screen with nothing referring to it.
		closeProgressDialog();
		progressDialog = ProgressDialog.show(activity, null, message);
	}

	public static void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field makes a second close call do nothing.
			progressDialog = null;
		}
	}
}
