/*
 * Robolectric test that opens the web page activity with a "url" extra and checks what it shows
 * and how its WebViewClient handles links. It reads the WebView from the layout, checks the loaded
 * page and the margins worked out from the screen width, then feeds the client a normal URL and a
 * close URL.
 */
package com.aldatia.niceplaytoollist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NPToolWebViewTest {

	@Test
	public void showsThePageAndClosesOnTheCloseUrl() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), NPToolWebView.class);
		i.putExtra("url", "https://service.example/Page");
		NPToolWebView activity = Robolectric.buildActivity(NPToolWebView.class, i).setup().get();

		ViewGroup content = activity.findViewById(android.R.id.content);
		// The WebView is the first child of the layout that the activity sets as its content.
		WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("https://service.example/Page", shadowOf(web).getLastLoadedUrl());
		// 320x470 screen: margin 320 / 20 = 16 on every side
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(16, params.leftMargin);
		assertEquals(16, params.topMargin);
		assertEquals(16, params.rightMargin);
		assertEquals(16, params.bottomMargin);
		// The size is the screen less two margins: 320 - 2 * 16 = 288 wide and 470 - 2 * 16 = 438
		// high.
		assertEquals(288, params.width);
		assertEquals(438, params.height);

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Returning true means the client loads the link itself in the same WebView, which the
		// next check confirms.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://service.example/Next"));
		assertEquals("https://service.example/Next", shadowOf(web).getLastLoadedUrl());
		assertFalse(activity.isFinishing());

		// A URL ending in /Contact/Close finishes the activity instead of staying open.
		client.shouldOverrideUrlLoading(web, "https://service.example/Contact/Close");
		assertTrue(activity.isFinishing());
	}
}
