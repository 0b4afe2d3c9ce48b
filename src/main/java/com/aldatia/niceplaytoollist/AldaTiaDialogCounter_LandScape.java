/*
 * Sizes a dialog, its three buttons and a banner picture for a landscape layout, using the
 * display's pixel size. StartCount reads the display metrics and passes the longer side as width
 * and the shorter side as height, whatever the current rotation. DialogCount then sets the dialog
 * size, and the other four private methods derive their sizes from it. The getters return 0 until
 * StartCount has run.
 */
package com.aldatia.niceplaytoollist;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class AldaTiaDialogCounter_LandScape {

	public int getDialogHeight() {
		return DialogHeight;
	}

	public int getDialogWidth() {
		return DialogWidth;
	}

	public int getBtn_FiveStar_Width() {
		return Btn_FiveStar_Width;
	}

	public int getBtn_FiveStar_Height() {
		return Btn_FiveStar_Height;
	}

	public int getBtn_Nothing_Width() {
		return Btn_Nothing_Width;
	}

	public int getBtn_Nothing_Height() {
		return Btn_Nothing_Height;
	}

	public int getBtn_Support_Width() {
		return Btn_Support_Width;
	}

	public int getBtn_Support_Height() {
		return Btn_Support_Height;
	}

	public int getBannerPic_Width() {
		return BannerPic_Width;
	}

	public int getBannerPic_Height() {
		return BannerPic_Height;
	}

	private int DialogHeight;
	private int DialogWidth;

	private int Btn_FiveStar_Width;
	private int Btn_FiveStar_Height;

	private int Btn_Nothing_Width;
	private int Btn_Nothing_Height;

	private int Btn_Support_Width;
	private int Btn_Support_Height;

	private int BannerPic_Width;
	private int BannerPic_Height;

	public AldaTiaDialogCounter_LandScape() {

	}

	public int StartCount(Activity act) {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (dm == null)
			return -1;

		int ScreenHeight;
		int ScreenWidth;

		// A device held upright is measured as if turned sideways, so ScreenWidth is always the
		// longer side.
		if (dm.heightPixels > dm.widthPixels) {
			// Hight > Width = 豎屏
			ScreenHeight = dm.widthPixels;
			ScreenWidth = dm.heightPixels;

		} else {
			// Hight < Width 橫屏
			ScreenHeight = dm.heightPixels;
			ScreenWidth = dm.widthPixels;
		}

		// This must run first, because the four calls below read only DialogWidth and
		// DialogHeight.
		DialogCount(ScreenWidth, ScreenHeight);

		// 五星名片大小計算
		FiveStarButtonCount();

		// 無名片大小計算
		NothingButtonCount();

		// 支持名片大小計算
		SupportButtonCount();

		// 圖片大小計算
		BannerPictureCount();

		return 0;
	}

	private void BannerPictureCount() {
		// Dividing before multiplying truncates: an 852-high dialog gives a banner 568 high and
		// 1136 wide, always twice as wide as high.
		BannerPic_Height = DialogHeight / 3 * 2;
		BannerPic_Width = BannerPic_Height * 2;
		Log.i("Print", "BannerPic_Width " + BannerPic_Width);
		Log.i("Print", "BannerPic_Height " + BannerPic_Height);
	}

	private void SupportButtonCount() {
		Btn_Support_Width = DialogWidth / 9 * 2;
		Btn_Support_Height = DialogHeight / 9;
		Log.i("Print", "Btn_Support_Width " + Btn_Support_Width);
		Log.i("Print", "Btn_Support_Height " + Btn_Support_Height);
	}

	private void NothingButtonCount() {
		Btn_Nothing_Width = DialogWidth / 9 * 2;
		Btn_Nothing_Height = DialogHeight / 9;
		Log.i("Print", "Btn_Nothing_Width " + Btn_Nothing_Width);
		Log.i("Print", "Btn_Nothing_Height " + Btn_Nothing_Height);
	}

	private void FiveStarButtonCount() {
		// The five-star button gets a third of the dialog width and the other two get 2/9, so a
		// 1280 by 852 dialog gives 426 by 94 here.
		Btn_FiveStar_Width = DialogWidth / 3;
		Btn_FiveStar_Height = DialogHeight / 9;
		Log.i("Print", "Btn_FiveStar_Width " + Btn_FiveStar_Width);
		Log.i("Print", "Btn_FiveStar_Height " + Btn_FiveStar_Height);
	}

	private void DialogCount(int ScreenWidth, int ScreenHeight) {
		// 長寬比重 = 2:3

		Log.i("Print", "ScreenWidth " + ScreenWidth);
		Log.i("Print", "ScreenHeight " + ScreenHeight);

		// A 1920 by 1080 screen gives a width of 1280 and a height of 852, since each division
		// truncates before the multiply.
		DialogWidth = ScreenWidth / 3 * 2;
		DialogHeight = DialogWidth / 3 * 2;

		Log.i("Print", "ScreenWidth " + ScreenWidth);
		Log.i("Print", "ScreenHeight " + ScreenHeight);

		// The dialog shrinks when the screen is not more than 40 pixels taller than it.
		// ScreenHeight - delnum is ScreenHeight - 40 rounded down to a multiple of 100. On 2400 by
		// 1080, the first pass gives 1066 high, delnum is 80, and the dialog becomes 1000 by 1500.
		if ((ScreenHeight - 40) <= DialogHeight) {
			// 螢幕 比 對話視窗 矮

			int delnum = (ScreenHeight - 40) % 100 + 40;
			Log.i("Print", "delnum " + delnum);
			DialogHeight = ScreenHeight - delnum;
			DialogWidth = DialogHeight / 2 * 3;
		}

		Log.i("Print", "DialogHeight " + DialogHeight);
		Log.i("Print", "DialogWidth " + DialogWidth);

	}

}
