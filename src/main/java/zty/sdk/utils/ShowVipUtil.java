/*
 * Picks a VIP drawable by building its resource name from a prefix and a number, then looks it up
 * with Helper.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows a VIP level as its icon: zsvip_N for a registered account, fzsvip_N for a guest. "0" and
 * "null" give level 0, "1" to "12" their level, and anything else leaves the image as it is.
 */
public class ShowVipUtil {

	public static void zsvip_level(String level, Activity activity, ImageView imageView) {
		show("zsvip_", level, activity, imageView);
	}

	public static void fzsvip_level(String level, Activity activity, ImageView imageView) {
		show("fzsvip_", level, activity, imageView);
	}

	private static void show(String prefix, String level, Activity activity, ImageView imageView) {
		// Only the four-letter text "null" is mapped; an actual null level matches no number below
		// and leaves the image unchanged.
		if ("null".equals(level)) {
			level = "0";
		}
		// Compares the exact text with each of 0 to 12. "7" sets zsvip_7 or fzsvip_7, while "07",
		// " 7" or "13" match nothing.
		for (int i = 0; i <= 12; i++) {
			if (String.valueOf(i).equals(level)) {
				imageView.setImageDrawable(activity.getResources().getDrawable(Helper.getResDraw(activity, prefix + i)));
			}
		}
	}
}
