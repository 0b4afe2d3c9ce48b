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
	WebView NPToolWebView;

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
		
		NPToolWebView = new WebView(this);
		int limit = 0;
		int div = 20;
		if(width > height)
			limit = height / div;
		else
			limit = width / div;
		
		Log.i("tag","limit" + limit);
		
		RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(width - limit * 2,height - limit * 2);
		webviewparams.setMargins(limit, limit, limit, limit);
		NPToolWebView.setLayoutParams(webviewparams);
		NPToolWebView.setKeepScreenOn(true);
		NPToolWebView.getSettings().setAllowFileAccess(true);
		NPToolWebView.getSettings().setAllowContentAccess(true);
		NPToolWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		NPToolWebView.getSettings().setUseWideViewPort(true);
		NPToolWebView.getSettings().setLoadWithOverviewMode(true);
		NPToolWebView.getSettings().setJavaScriptEnabled(true);
		NPToolWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		NPToolWebView.setScrollbarFadingEnabled(false);
		
		NPToolWebView.requestFocus();
		
		NPToolWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("tag","url "+ url);
						
				switch (url.compareTo("https://service.example/Contact/Close")) {
				case 0:
						NPToolWebView.this.finish();
					break;
				default:
					break;
				}
				
				view.loadUrl(url);
				return true;
			}
		});
		
		NPToolWebView.loadUrl(loadurl);
		
		layout_base.addView(NPToolWebView);

		setContentView(layout_base);

	}

}
