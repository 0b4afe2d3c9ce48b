/*
 * Shows a clickable picture downloaded from the action's icon URL; clicking it opens the action's
 * URL. The constructor sizes the container from a preset width for the action type, then
 * setViewData starts the download and adds the ImageView with its click handler. LoadImage decodes
 * the picture off the UI thread. On success the width is reset to keep the picture's shape at
 * height mheight. On failure imagehandler asks for another download five seconds later, and this
 * repeats until one succeeds. Before a link opens, message 1 goes to the menu-control handler.
 */
package com.aldatia.niceplaytoollist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class NPToolImageButton extends RelativeLayout {
	/**
	 * Holds the last decoded picture; the background task writes it and returns it.
	 */
	Bitmap bitmap;
	Context mContext;
	NPButtonAction mbuttonaction;
	int mheight;
	ImageView imgv;
	ImageView Pressed;
	int imagewidth = 0;
	Handler mmenucontrol;
	int mtopmargin;
	
	NPToolImageButton mimgbutton;

	/**
	 * height is the image height, layoutheight is the height of this whole container, and
	 * topmargin is the space above the image inside it.
	 */
	public NPToolImageButton(Context context,int topmargin,int height,int layoutheight,NPButtonAction ba,Handler menucontrol) {
		super(context);
		mimgbutton = this;
		mbuttonaction = ba;
		mheight = height;
		mContext = context;
		mtopmargin = topmargin;
		mmenucontrol = menucontrol;
		
		// Preset widths scale from a 135-pixel reference height: 178 for most types and 288 for
		// type 4, which becomes 192 at height 90. Any other type leaves the width at 0 until the
		// picture arrives.
		switch (mbuttonaction.getActionType()) {
		case 1: //內部WebView
			
			imagewidth = CountwidthByHeight(135,mheight,178);
			break;
		case 2: //外部瀏覽器
			
			imagewidth = CountwidthByHeight(135,mheight,178);
			break;
		case 3:
			
			imagewidth = CountwidthByHeight(135,mheight,178);
			break;
		case 4:
			
			imagewidth = CountwidthByHeight(135,mheight,288);
			break;
		case 5:
			
			imagewidth = CountwidthByHeight(135,mheight,178);
			break;
		}
		
		LayoutParams adaptLayout = new LayoutParams(imagewidth,layoutheight);
		adaptLayout.setMargins(0, 0, 0, 0);
		setLayoutParams(adaptLayout);
		
		setViewData();

	}
	//下載圖片的handle
	Handler imagehandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Only message 1, posted after a failed download, starts another attempt.
			if(msg.what == 1)
			{
				RefreshView();
			}
		}

	};
	
	private void RefreshView() {
		new LoadImage().execute(this.mbuttonaction.getIconurl());
	}
	
	//非同步下載圖片
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... args) {

			try {
				// An exception leaves the field unchanged, so until one download has worked a
				// failed attempt returns null.
				bitmap = BitmapFactory.decodeStream((InputStream) new URL(
						args[0]).getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap image) {

			if (image != null) {
				imgv.setImageBitmap(image);
				
				// This cast assumes the parent gave LinearLayout.LayoutParams. The container and
				// the image both take the width that keeps the picture's shape at height mheight,
				// so a 270-wide picture at height 90 becomes 180 wide.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mimgbutton.getLayoutParams();
				param.width = CountwidthByHeight(135,mheight,image.getWidth());
				mimgbutton.setLayoutParams(param);
				mimgbutton.requestLayout();
				
				RelativeLayout.LayoutParams imgbuttonparams = (RelativeLayout.LayoutParams) imgv.getLayoutParams();
				imgbuttonparams.width = CountwidthByHeight(135,mheight,image.getWidth());
				imgv.setLayoutParams(imgbuttonparams);
				imgv.requestLayout();
				
				Log.i("tag","finish download set image " + CountwidthByHeight(135,mheight,image.getWidth()) + " old width " + image.getWidth());
				
			} else {
				imagehandler.sendEmptyMessageDelayed(1, 5000);
			}
		}
	}
	
	//寬度 by 高度
	private int CountwidthByHeight(int height,int wantheight,int width) {
		
		int wantwidth = 0;
		
		// This scales width by wantheight/height in double and then truncates: (135, 90, 178)
		// gives 178 × 0.666… = 118.
		double scale = (double)wantheight/(double)height;
		
		wantwidth = (int) (width * scale);
		
		return wantwidth;
	}
	
	private void setViewData() {
		// The download starts before imgv exists; onPostExecute applies the result to imgv.
		RefreshView();
		imgv = new ImageView(mContext);
		
		// Type 1 opens the in-app web view, and types 2, 4 and 5 open the external browser. Type 3
		// and any other type get no click handler.
		switch (mbuttonaction.getActionType()) {
		case 1: // 內部 WebView
			imgv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowWebView(mbuttonaction.getActionUrl());
				}
			});
			break;
		case 2: // 外部瀏覽器
			imgv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowWebBrowser(mbuttonaction.getActionUrl());
				}
			});
			break;
		case 4:
			imgv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowWebBrowser(mbuttonaction.getActionUrl());
				}
			});
			break;
		case 5:
			imgv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowWebBrowser(mbuttonaction.getActionUrl());
				}
			});
			break;
		}
		
		LayoutParams param_imgview;
		
		param_imgview = new LayoutParams(imagewidth, mheight);
				
		param_imgview.setMargins(0, this.mtopmargin, 0, 0);
		imgv.setLayoutParams(param_imgview);
		// FIT_XY stretches the picture to the view's size, so only the width set after download
		// keeps the picture's shape.
		imgv.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		addView(imgv);
		
		
	}
	
	private void ShowWebBrowser(String url) {
		mmenucontrol.sendEmptyMessage(1);
		String lasturl = ResetUrl(url);
		
		
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(lasturl));
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);

	}

	private void ShowWebView(String url) {
		mmenucontrol.sendEmptyMessage(1);
		
		Intent i = new Intent();
		// The URL goes unchanged into the "url" extra that NPToolWebView reads; unlike browser
		// links, no placeholders are filled.
		i.setClass(mContext.getApplicationContext(), NPToolWebView.class);
		i.putExtra("url", url);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
	
	/**
	 * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex digits, with a 0 padding each
	 * byte below 16 (0x0a becomes "0a"). It returns an empty string if MD5 is unavailable.
	 */
	private static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		byte[] byteArray = str.getBytes(StandardCharsets.UTF_8);

		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();

	}
	
	private String ResetUrl(String url) {
		String AppId 	=	mbuttonaction.getAppId(); 
		String Account 	=	mbuttonaction.getUseraccount();
		String Password =	mbuttonaction.getUserpwd();
		// The current time in milliseconds goes into Sign, so the result changes from call to
		// call.
		String TimeSpan = 	"" + System.currentTimeMillis();
		
		// The API key, app id, account, password, time and API key again are joined with no
		// separators before hashing.
		String Sign = MD5("" + mbuttonaction.getApikey() + AppId
						+ Account + Password + TimeSpan + mbuttonaction.getApikey());
		
		// This replaces every {0} to {4} with the app id, URL-encoded account, URL-encoded
		// password, time and sign; indices 5 to 9 match no case. For example "a={0}&t={3}" becomes
		// "a=" + AppId + "&t=" + TimeSpan. If a replace throws, as on a null value, that
		// placeholder stays in the URL.
		for (int cn = 0; cn < 10; cn++) {
			
				switch (cn) {
				case 0:
					if (url.contains("{" + cn + "}")) {
						try {
							url = url.replace("{" + cn + "}", AppId);
						} catch (Exception e) {
						}
					}
					break;
				case 1:
					if (url.contains("{" + cn + "}")) {
						try {
							url = url.replace("{" + cn + "}", Uri.encode(Account));
						} catch (Exception e) {
						}
					}
					break;
				case 2:
					if (url.contains("{" + cn + "}")) {
						try {
							url = url.replace("{" + cn + "}", Uri.encode(Password));
						} catch (Exception e) {
						}
					}
					break;
				case 3:
					if (url.contains("{" + cn + "}")) {
						try {
							url = url.replace("{" + cn + "}", TimeSpan);
						} catch (Exception e) {
						}
					}
					break;
				case 4:
					if (url.contains("{" + cn + "}")) {
						try {
							url = url.replace("{" + cn + "}", Sign);
						} catch (Exception e) {
						}
					}
					break;
				
				}
			

		}
		
		return url;
	}
	
}
