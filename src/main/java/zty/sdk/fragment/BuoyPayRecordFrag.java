/*
 * A menu page on the empty layout that sends 7 to the real-name page and no code to the message
 * centre.
 */
package zty.sdk.fragment;

/**
 * The menu's payment records. Nothing says which records it would list, so it lists none.
 */
public class BuoyPayRecordFrag extends BuoyTabFrag {

	public BuoyPayRecordFrag() {
		super("buoy_empty", 7, -1);
	}
}
