/*
 * Runs the WeChat payment page for channels z and tjy. It reads what the ThirdApi object recorded
 * for each attempt and checks the toast and whether the screen closes. ThirdApi starts each test
 * not paid, so the first click fails. setPaid(true) makes the second click succeed.
 */
package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tbat.sdk.ThirdApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import zty.sdk.fragment.BuoyMZPayFrag;

public class PayJobTest extends SdkTestBase {

	private void pay(String channel) {
		loginAsGuest();
		// Six yuan under the order id order-42, through the given channel.
		game(a -> sdk.payByWeChat(a, "6", "order-42", channel));
		assertTrue(page() instanceof BuoyMZPayFrag);
		String shown = ((TextView) view("txt_amount")).getText().toString();
		assertTrue(shown, shown.contains("6") && shown.contains("元宝"));

		// Payments are compared by identity, so waitFor ends only when a new map has been
		// recorded.
		Map<String, String> before = ThirdApi.getInstance().getLastPayment();
		click("bt_wechat");
		waitFor(() -> ThirdApi.getInstance().getLastPayment() != before);
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A failed payment keeps the screen open, so the player can try again.
		assertFalse(screen.isFinishing());
		Map<String, String> unpaid = ThirdApi.getInstance().getLastPayment();
		// The amount "6" is recorded as "600", which is 6 × 100 fen.
		assertEquals("600", unpaid.get("money"));
		assertEquals("测试游戏", unpaid.get("appName"));
		assertEquals("元宝", unpaid.get("pricePointName"));
		assertEquals(screen.getPackageName(), unpaid.get("packageName"));
		assertEquals("order-42", unpaid.get("cpParam"));
		assertEquals(channel, unpaid.get("qd"));
		// The key is 32 lowercase hex characters.
		assertTrue(unpaid.get("key").matches("[0-9a-f]{32}"));

		ThirdApi.getInstance().setPaid(true);
		click("bt_wechat");
		waitFor(() -> ThirdApi.getInstance().getLastPayment() != unpaid);
		idle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// A successful payment closes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void payThroughChannelZ() {
		pay("z");
	}

	@Test
	public void payThroughChannelTjy() {
		pay("tjy");
	}

	@Test
	public void anAmountThatIsNotWholeIsRefusedAndNoPaymentStarts() {
		loginAsGuest();
		game(a -> sdk.payByWeChat(a, "6.5", "order-43", "z"));
		Map<String, String> before = ThirdApi.getInstance().getLastPayment();
		click("bt_wechat");
		waitForToast("支付金额必须是整数");
		// "6.5" is refused with a toast, and assertSame shows that no payment was recorded.
		assertSame(before, ThirdApi.getInstance().getLastPayment());
	}
}
