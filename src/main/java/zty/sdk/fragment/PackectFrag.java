/*
 * The gift page uses the empty layout and sends 1 to the real-name page and 2 to the message
 * centre.
 */
package zty.sdk.fragment;

/**
 * The menu's gift page. Nothing says which gifts it would list, so it lists none.
 */
public class PackectFrag extends BuoyTabFrag {

	public PackectFrag() {
		super("buoy_empty", 1, 2);
	}
}
