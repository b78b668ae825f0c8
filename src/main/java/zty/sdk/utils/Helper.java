/*
 * Looks up resource ids by name and type at run time, so code can refer to layouts, views, strings
 * and drawables without compile-time R constants.
 */
package zty.sdk.utils;

import android.content.Context;

/**
 * Finds the app's resources by name.
 */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getResId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getResStr(Context context, String name) {
		return getId(context, name, "string");
	}

	public static int getResDraw(Context context, String name) {
		return getId(context, name, "drawable");
	}

	private static int getId(Context context, String name, String type) {
		// Looks only in the app's own package. Resources.getIdentifier returns 0 when no resource
		// has that name and type, so callers receive 0 for a misspelled name.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
