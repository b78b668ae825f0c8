/*
 * Opens each page that has no test of its own in landscape, then in portrait. The check passes if
 * every page inflates, finds its views and becomes the current page without throwing.
 */
package zty.sdk;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.BuoyAgreementFrag;
import zty.sdk.fragment.BuoyBindFrag;
import zty.sdk.fragment.BuoyChangePsdFrag;
import zty.sdk.fragment.BuoyRealNameFrag;
import zty.sdk.fragment.BuoyUpgradeFrag;
import zty.sdk.fragment.LoginUitlFrag;
import zty.sdk.fragment.NewsCenterFrag;

public class PagesTest extends SdkTestBase {

	@Test
	public void everyPageOpensWithAllItsViewsInBothOrientations() {
		loginAsGuest();
		for (String orientation : new String[] {"+land", "+port"}) {
			// Switches the orientation before the menu is opened, so each pass inflates that
			// orientation's layouts.
			RuntimeEnvironment.setQualifiers(orientation);
			game(a -> sdk.openMenu(a));
			for (BaseFragment page : new BaseFragment[] {new LoginUitlFrag(), new BuoyAgreementFrag(), new BuoyBindFrag(),
					new BuoyChangePsdFrag(), new BuoyRealNameFrag(), new BuoyUpgradeFrag(), new NewsCenterFrag()}) {
				screen.showPage(page);
				idle();
				// assertSame confirms that this exact instance is the page now on screen.
				assertSame(page, page());
			}
		}
	}
}
