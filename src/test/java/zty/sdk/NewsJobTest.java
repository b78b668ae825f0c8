/*
 * Covers the message-centre page and the picture path behind it. The page's JavaScript bridge
 * object is fetched from the WebView and its methods are called by reflection. A picture chosen
 * from the gallery or the camera goes through ProcessActivity, which is built and run here, and is
 * then uploaded to the server. The result is reported to the page as updateMsg(1) on success or
 * updateMsg(2) on failure. The last test checks which links the page keeps and which it hands to
 * the system.
 */
package zty.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;

import zty.sdk.fragment.BuoyFrag;
import zty.sdk.fragment.NewsCenterFrag;
import zty.sdk.photo.ProcessActivity;

public class NewsJobTest extends SdkTestBase {
	private WebView web;
	/**
	 * The object registered on the page under the name "ContactJs".
	 */
	private Object bridge;

	private void openNews() {
		loginAsGuest();
		game(a -> sdk.openMenu(a));
		click("txt_xx");
		assertTrue(page() instanceof NewsCenterFrag);
		web = (WebView) view("web_news");
		bridge = shadowOf(web).getJavascriptInterface("ContactJs");
	}

	private Object js(String method, Object... args) throws Exception {
		Method m = null;
		// Picks a public method by name alone; if the name is overloaded, the last match wins.
		for (Method candidate : bridge.getClass().getMethods()) {
			if (candidate.getName().equals(method)) {
				m = candidate;
			}
		}
		// Allows the call even when the bridge's class itself is not public.
		m.setAccessible(true);
		return m.invoke(bridge, args);
	}

	private static File png(File file) throws Exception {
		// Writes a blank 40×30 RGB PNG with ImageIO, so the test needs no Android drawing to make
		// a file.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Hands the page the result of the activity it started last, then the processed picture. */
	private void pickedAndProcessed(Intent result) {
		IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		// Delivers the picker's result, which makes the page start ProcessActivity next.
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
		idle();
		IntentForResult process = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ProcessActivity.class.getName(), process.intent.getComponent().getClassName());
		// Runs ProcessActivity with the intent the page built and checks that it succeeded before
		// passing its result back.
		Activity processor = Robolectric.buildActivity(ProcessActivity.class, process.intent).setup().get();
		assertEquals(Activity.RESULT_OK, shadowOf(processor).getResultCode());
		shadowOf(screen).receiveResult(process.intent, Activity.RESULT_OK, null);
		// Pauses and resumes the screen, as happens when a started activity returns.
		controller.pause().resume();
	}

	@Test
	public void aPickedPictureIsProcessedAndUploadedThroughTheBridge() throws Exception {
		openNews();
		assertEquals("https://game.example/htmlsupport/androidH5/online.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(sdk.account.getUsn(), js("getUsername"));
		assertEquals("1001", js("getGameId"));
		assertEquals(sdk.account.getUserid(), js("getAccountId"));

		js("picture", "q1");
		pickedAndProcessed(new Intent().setData(Uri.fromFile(png(File.createTempFile("pick", ".png")))));
		waitForToast("发送成功");
		// A successful upload tells the page updateMsg(1), and the server holds the image under
		// the id q1.
		assertEquals("javascript:updateMsg(1)", shadowOf(web).getLastLoadedUrl());
		assertNotNull(server.image("q1"));

		// The mzBack bridge call returns to the menu.
		js("mzBack");
		idle();
		assertTrue(page() instanceof BuoyFrag);
	}

	@Test
	public void aTakenPhotoGoesThroughTheCameraAndAFailedUploadIsReported() throws Exception {
		openNews();
		js("takePhoto", "q2");
		IntentForResult camera = shadowOf(screen).peekNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// The camera intent carries an output Uri; writing a PNG there takes the place of the
		// photo the camera would save.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		png(new File(output.getPath()));
		// With the server stopped, the upload fails, and the page is told updateMsg(2).
		server.stop();
		pickedAndProcessed(null);
		waitForToast("图片上传失败");
		assertEquals("javascript:updateMsg(2)", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFileThatIsNoPictureIsNotProcessed() throws Exception {
		File text = File.createTempFile("note", ".txt");
		java.nio.file.Files.writeString(text.toPath(), "not a picture");
		Activity processor = Robolectric.buildActivity(ProcessActivity.class,
				new Intent().putExtra("path", text.getPath())).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(processor).getResultCode());
	}

	@Test
	public void linksToOtherSitesOrWithoutTlsGoToTheSystemAndUsfunLinksToTheMenu() {
		openNews();
		// A link to another host, or one without TLS, is returned true and opened with
		// ACTION_VIEW.
		for (String link : new String[] {"https://other.example/page", "http://game.example/htmlsupport/androidH5/more.html"}) {
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(link, view.getDataString());
		}
		// A link that no installed app opens is dropped, not a crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "usfun://close");
		idle();
		assertTrue(page() instanceof BuoyFrag);
	}
}
