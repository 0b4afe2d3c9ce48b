/*
 * Robolectric tests for the toolbar image button: downloading its icon and acting on a click. A
 * local HttpServer serves a 270x135 PNG at /icon.png but answers 404 to the first request, so the
 * button's delayed retry is exercised. The test and the server threads share a request counter,
 * which also lets tearDown wait until a download has started. The click tests check that a handler
 * message is posted and which activity intent is started for each action type.
 */
package com.aldatia.niceplaytoollist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NPToolImageButtonTest {
	private HttpServer server;
	/**
	 * Atomic because the server's threads increment it while the test thread reads it.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private String iconurl;
	private Activity activity;
	/**
	 * Handled on the main looper, so posted messages stay queued where hasMessages can see them.
	 */
	private final Handler menucontrol = new Handler(Looper.getMainLooper());

	@Before
	public void setUp() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank RGB image; its width, 270, is what the download test later reads back from the
		// bitmap.
		ImageIO.write(new BufferedImage(270, 135, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/icon.png", exchange -> {
			// the first answer fails, so that the button has to try again
			if (requests.incrementAndGet() == 1) {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
				// The declared length is the exact PNG size, so the client reads the whole image
				// and nothing more.
				exchange.sendResponseHeaders(200, png.size());
				exchange.getResponseBody().write(png.toByteArray());
			}
			exchange.close();
		});
		server.start();
		iconurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		// a request that stop() cuts off while it connects can hang for good, and hold up the next test's download
		waitForTheFirstRequest();
		server.stop(0);
	}

	private void waitForTheFirstRequest() throws InterruptedException {
		// Polls every 10 ms for at most 500 turns, about 5 s, and returns early once any request
		// has arrived; a timeout passes silently.
		for (int i = 0; i < 500 && requests.get() == 0; i++) {
			Thread.sleep(10);
		}
	}

	private NPToolImageButton addButton(int type, String actionurl) {
		// The account, password and key contain '+', '@' and '&' so that the signed URL test can
		// see how they are encoded.
		NPToolImageButton button = new NPToolImageButton(activity, 5, 90, 100,
				new NPButtonAction(type, iconurl, actionurl, "app7", "ann+1@mail.example", "p&w9", "key3"), menucontrol);
		// The button gets a parent layout set as the activity's content, as it would inside a real
		// menu.
		LinearLayout menu = new LinearLayout(activity);
		menu.addView(button);
		activity.setContentView(menu);
		return button;
	}

	@Test
	public void showsTheDownloadedIconScaledToTheHeight() throws Exception {
		NPToolImageButton button = addButton(2, "https://service.example/");
		ImageView image = (ImageView) button.getChildAt(0);
		// before the download: 178 * 90 / 135
		assertEquals(118, button.getLayoutParams().width);
		// The first request, the one answered with 404, has been served once this returns.
		waitForTheFirstRequest();
		// after the failed answer the next try waits
		for (int i = 0; i < 50; i++) {
			// idle() runs only tasks already due without moving the looper clock, so a retry
			// posted with a delay stays queued and the count remains 1.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, requests.get());
		for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
			// Each turn moves the looper clock on by one second, which releases the delayed retry;
			// the loop stops as soon as the icon is set.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(10);
		}
		assertEquals(270, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(2, requests.get());
		// 270 * 90 / 135
		assertEquals(180, button.getLayoutParams().width);
		assertEquals(180, image.getLayoutParams().width);
	}

	@Test
	public void opensTheBrowserOnTheSignedUrl() throws Exception {
		// The action URL uses placeholders {0} to {4}; the checks below expect app id, account,
		// password, time and signature in that order.
		NPToolImageButton button = addButton(2, "https://service.example/Go?a={0}&u={1}&p={2}&t={3}&s={4}");
		button.getChildAt(0).performClick();

		assertTrue(menucontrol.hasMessages(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The time varies per run, so it is read back from the started URL and used to rebuild the
		// expected signature.
		String time = started.getData().getQueryParameter("t");
		// The signature is the MD5 of key, app id, account, password, time and key again, joined
		// in that order as UTF-8.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("key3app7ann+1@mail.examplep&w9" + time + "key3").getBytes("UTF-8"));
		// %032x keeps leading zeros, giving all 32 lowercase hex digits.
		String sign = String.format("%032x", new BigInteger(1, md5));
		// Account and password arrive URL-encoded: '+' as %2B, '@' as %40 and '&' as %26.
		assertEquals(Uri.parse("https://service.example/Go?a=app7&u=ann%2B1%40mail.example&p=p%26w9&t=" + time
				+ "&s=" + sign), started.getData());
		// Decoding the query gives back the raw values, so the encoding round-trips.
		assertEquals("ann+1@mail.example", started.getData().getQueryParameter("u"));
		assertEquals("p&w9", started.getData().getQueryParameter("p"));
	}

	@Test
	public void opensTheInAppPage() {
		NPToolImageButton button = addButton(1, "https://service.example/Page?a={0}");
		button.getChildAt(0).performClick();

		assertTrue(menucontrol.hasMessages(1));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(NPToolWebView.class.getName(), started.getComponent().getClassName());
		// For the in-app type the URL is passed on unchanged, placeholders included.
		assertEquals("https://service.example/Page?a={0}", started.getStringExtra("url"));
	}
}
