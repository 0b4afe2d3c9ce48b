/*
 * Shows the page named in the "url" extra in a WebView with JavaScript, file and content access
 * enabled, inset from every screen edge. Every link opens inside the same view, and the fixed
 * close address finishes the activity.
 */
package com.aldatia.niceplaytoollist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(11)
public class NPToolWebView extends Activity {

	RelativeLayout layout_base;
	WebView webview;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		layout_base = new RelativeLayout(this);
		layout_base.setBackgroundColor(0);
		RelativeLayout.LayoutParams param_base;
		param_base = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout_base.setPadding(0, 0, 0, 0);
		layout_base.setLayoutParams(param_base);
		
		String loadurl = getIntent().getStringExtra("url");
		
		webview = new WebView(this);
		int margin = 0;
		int div = 20;
		// The margin is a twentieth of the shorter side on each edge, so a 1080 by 1920 screen
		// gives 54 and a 972 by 1812 view.
		if(width > height)
			margin = height / div;
		else
			margin = width / div;
		
		Log.i("tag","margin" + margin);
		
		// The view's size comes from the display metrics read at creation, not from its parent.
		RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(width - margin * 2,height - margin * 2);
		webviewparams.setMargins(margin, margin, margin, margin);
		webview.setLayoutParams(webviewparams);
		webview.setKeepScreenOn(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setAllowContentAccess(true);
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setScrollbarFadingEnabled(false);
		
		webview.requestFocus();
		
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("tag","url "+ url);
						
				// compareTo returns 0 only for an exact match with the close address. The activity
				// then finishes, but the URL is still loaded below.
				switch (url.compareTo("https://service.example/Contact/Close")) {
				case 0:
						NPToolWebView.this.finish();
					break;
				default:
					break;
				}
				
				view.loadUrl(url);
				// Returning true keeps every navigation in this WebView rather than passing it to
				// another app.
				return true;
			}
		});
		
		webview.loadUrl(loadurl);
		
		layout_base.addView(webview);

		setContentView(layout_base);

	}

}
